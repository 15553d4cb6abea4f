/*
 * Shows one store's detail page. It reads branchId and name from the launching Intent, fetches the
 * store details over HTTP, and fills a list header with a photo carousel or a single image,
 * ratings, phone, address and fare images; the store's designers are listed below that header.
 * onCreate runs initUI and then bindEvent, and the order matters: bindEvent attaches listeners and
 * the adapter to views that initUI looks up, then starts the first load, whose result procressData
 * applies. Shared state connects the parts: designerList backs MyDesignerAdapter, items backs the
 * pager, fares backs MyFareAdapter, and mCurrentItem, mItem and isFrist drive the auto-scroll
 * runnable, which onDestroy removes. Header taps can follow the store, call it, chat with its
 * manager, open a map or open the price list.
 */
package com.evnenor.phone.designer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.db.FriendsDao;
import com.miaocloud.library.db.MUser2;
import com.miaocloud.library.store.ui.StorePriceListActivity;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.CodeUtils;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.BranchDesignerItem;
import com.evnenor.phone.designer.domain.BranchDetailBean;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.view.NoScrollGridView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 门店详情界面
 */
public class BranchDetailActivity extends BaseActivity implements View.OnClickListener {

	private ImageButton ib_branch_back;
	private TextView tv_branch_detail;
	/**
	 * Store id from the launching Intent. It is sent with the detail, follow, manager and
	 * price-list requests, and the follow tap refuses to run when it is empty.
	 */
	private String branchId;
	private ListView list_store;
	private ImageView progress_image;
	private NetMessageView view_storedetails_netmessage;
	private View storedetails_progress;
	private View header_view;
	private ImageView store_header_image;
	private ImageView iv_sup_focus;
    private TextView stroe_detail_name_text;
    private ImageView stroe_detail_sort_image;
    private RatingBar stroe_detail_ratingBar1;
    private TextView stroe_detail_env_text;
    private TextView stroe_detail_service_text;
    private TextView stroe_detail_phone_text;
    private TextView store_detail_consult_text;
    private TextView store_detail_address_text;
    private LinearLayout pricelist_rel;
    private TextView designerlist_text;
	private ViewPager tuijian_pager;
	private MyDesignerAdapter myDesignerAdapter;
	private DisplayImageOptions mOptions;
	/**
	 * Carousel pages, one inflated view per photo URL. initAllItems appends to this list, and the
	 * pager adapter, the page listener and the auto-scroll runnable all index into it.
	 */
	private ArrayList<View> items = new ArrayList<>();
	/**
	 * Backing list for MyDesignerAdapter. procressData clears and refills it in place, so the
	 * adapter keeps the same list reference and only needs notifyDataSetChanged.
	 */
	private List<BranchDesignerItem> designerList;
	/**
	 * Indicator dot ids indexed by carousel position. mCurrentItem is used as an index into this
	 * array, so it must stay below its nine entries.
	 */
	private int[] radioButtonID = new int[] {R.id.radio0, R.id.radio1, R.id.radio2,R.id.radio3,R.id.radio4,R.id.radio5,R.id.radio6,R.id.radio7,R.id.radio8};
	/**
	 * Current carousel page, shared by the page-change listener and the auto-scroll runnable.
	 */
	private int mCurrentItem=0;
	private Runnable mPagerAction;
	/**
	 * Number of carousel pages, set at the end of initAllItems. The auto-scroll runnable only
	 * moves pages while this is non-zero.
	 */
	private int mItem;
	private RadioGroup radioGroup1;
	/**
	 * Makes the first auto-scroll tick show page 0 instead of advancing.
	 */
	private boolean isFrist=true;
	/**
	 * Follow state as reported by the server. While it is true, tapping the follow icon does
	 * nothing.
	 */
	private boolean isGuanzhu=false;
    private String theAddress;
    /**
     * Store coordinates from the detail response, used in the map URI. They stay 0 until data has
     * loaded.
     */
    private double mLongitude=0,mLatitude=0;
    private String name;
    private NoScrollGridView gridview;
    private String[] fares;
    private String phone;
    /**
     * Static, so other classes can read it without a reference to this activity. It is overwritten
     * on every successful detail load.
     */
    public static String city;
    /**
     * Progress dialog created in bindEvent. It is shown during the follow request and dismissed in
     * that request's onFinished.
     */
    private Dialog mDialog;

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.activity_detail_store);
	    MyApplication.getInstance().addActivity(this);
		// initUI must run before bindEvent, because bindEvent registers listeners on views that
		// initUI finds and starts the first load.
		initUI();
		bindEvent();	
	}
	/**
	 * 加载门店的详情数据
	 */
	private void getDataFromNet() {
		// Without a network no request is made: the spinner is hidden, the error view is shown and
		// the list is hidden. The error view's refresh listener calls this method again.
		if (NetUtils.hasNetwork(this)) {
	        String url="http://api.server.example/evnenor/PartyBranchInfo/findBranchDetail";
	        RequestParams params = new RequestParams(url);
	        // The group code is read from shared preferences under the key userGroupCode. branchId
	        // is added only when it is non-empty.
	        params.addBodyParameter("groupCode",SPUtils.getSharePreStr(this, "userGroupCode"));
	        if (!TextUtils.isEmpty(branchId)) {
	        	params.addBodyParameter("branchId",branchId);
			}
	        // onSuccess hands the raw body to procressData. onFinished runs after both success and
	        // error.
	        x.http().get(params, new Callback.CommonCallback<String>(){
	            @Override
	            public void onSuccess(String result){
	            	procressData(result);
	            }      	
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {					
					view_storedetails_netmessage.setVisibility(View.VISIBLE);
					view_storedetails_netmessage.showNetError("获取数据失败");
				}
	            @Override
	            public void onCancelled(Callback.CancelledException cex) {
	            	
	            }
	            @Override
	            public void onFinished() {
					// Because this runs after errors too, the list becomes visible even while the
					// error view is showing.
					hideLoading(storedetails_progress, progress_image);
					list_store.setVisibility(View.VISIBLE);
				}
	        });
		}else {
			hideLoading(storedetails_progress, progress_image);
			view_storedetails_netmessage.setVisibility(View.VISIBLE);
			view_storedetails_netmessage.showNetError();
			list_store.setVisibility(View.GONE);
		}
	}

	/**
	 * Parses the response envelope. Only status 200 fills the header; any other status hides the
	 * list and shows the error view. A JSONException is only printed, leaving the screen as it
	 * was.
	 */
	protected void procressData(String result) {
		try {
			JSONObject obt=new JSONObject(result);
			int status = obt.optInt("status");
			if (status == 200) {
				String data = obt.optString("data");
				// The data field is read back as a string and mapped to BranchDetailBean by
				// FastJsonTools.
				BranchDetailBean detailBean = FastJsonTools.getBean(data, BranchDetailBean.class);
				String photos = detailBean.photos;
                // A non-empty, comma-separated photos string switches the header to the carousel
                // with its indicator dots. Otherwise the single store image is shown.
                if (photos != null && !photos.equals("")) {
                    radioGroup1.setVisibility(View.VISIBLE);
                    store_header_image.setVisibility(View.GONE);
                    tuijian_pager.setVisibility(View.VISIBLE);
                    final String[] photoArrs = photos.split(",");
                    // Caps the photos at eight. For example, 10 URLs keep the first eight, so this
                    // call adds at most eight pages.
                    if (photoArrs.length>8) {
                        // 最多只显示前8张图片
                        ArrayList<String> list=new ArrayList<String>(Arrays.asList(photoArrs).subList(0, 8));
                        String values_bak[] =list.toArray(new String[list.size()]);
                        initAllItems(values_bak);
                    }else {
                        initAllItems(photoArrs);
                    }
                    // Serves the prebuilt views in items. instantiateItem adds the view to the
                    // pager itself and returns that view as the page key, which isViewFromObject
                    // matches by identity.
                    tuijian_pager.setAdapter(new PagerAdapter() {
                        @Override
                        public boolean isViewFromObject(View view, Object o) {
                            return view == o;
                        }

                        @Override
                        public int getCount() {
                            return items.size();
                        }

                        @Override
                        public Object instantiateItem(View container, int position) {
                            // getCount equals items.size(), so the modulo leaves every valid
                            // position unchanged.
                            View layout = items.get(position % items.size());
                            tuijian_pager.addView(layout);
                            return layout;
                        }

                        @Override
                        public void destroyItem(View container, int position, Object object) {
                            View layout = items.get(position % items.size());
                            tuijian_pager.removeView(layout);
                        }

                    });
                    //滑动时的监听
                    tuijian_pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {

                        }

                        @Override
                        public void onPageSelected(int position) {
                            // Keeps mCurrentItem and the checked dot in step with manual swipes,
                            // so the next auto-scroll tick continues from the page the user chose.
                            mCurrentItem = position % items.size();
                            tuijian_pager.setCurrentItem(mCurrentItem);
                            radioGroup1.check(radioButtonID[mCurrentItem]);
                        }


                        @Override
                        public void onPageScrollStateChanged(int arg0) {

                        }
                    });
                    /**
                     * 定时滑动
                     */
                    mPagerAction = new Runnable() {

                        public void run() {
                            // With no pages mItem is 0, so the tick only reschedules itself.
                            if (mItem !=0) {
                                if (isFrist) {
                                    mCurrentItem = 0;
                                    isFrist = false;
                                } else {
                                    if (mCurrentItem == items.size() - 1)
                                        mCurrentItem = 0;
                                    else
                                        mCurrentItem++;
                                }
                                tuijian_pager.setCurrentItem(mCurrentItem);
                                radioGroup1.check(radioButtonID[mCurrentItem]);
                            }
                            tuijian_pager.postDelayed(mPagerAction, 2500);
                        }
                    };
                    // The first tick runs after 100 ms and sets isFrist to false.
                    tuijian_pager.postDelayed(mPagerAction, 100);

                }else {
                    radioGroup1.setVisibility(View.GONE);
                    store_header_image.setVisibility(View.VISIBLE);
                    tuijian_pager.setVisibility(View.GONE);
                    // With no carousel photos, the main photo is loaded. When the main photo is
                    // empty too, the default house drawable is set as the background.
                    if (!TextUtils.isEmpty(detailBean.mainPhoto)) {
                        ImageLoader.getInstance().displayImage(detailBean.mainPhoto, store_header_image, mOptions);
                    }else {
                        store_header_image.setBackgroundResource(R.drawable.icon_house_moren);
                    }
                }
                mLongitude = detailBean.longitude;
                mLatitude = detailBean.latitude;
				stroe_detail_name_text.setText(detailBean.name);
                // type 1 selects one badge drawable; any other value selects the other.
                if (detailBean.type==1) {
                    stroe_detail_sort_image.setBackgroundResource(R.drawable.icon_zhiying);
                }else {
                    stroe_detail_sort_image.setBackgroundResource(R.drawable.icon_jiameng);
                }
                // concernedStatus 0 means not followed. Any other value marks the store as
                // followed, which makes the follow tap in onClick do nothing.
                if (detailBean.concernedStatus==0) {
                    isGuanzhu=false;
                    iv_sup_focus.setImageResource(R.drawable.btn_focus_selecter);
                }else {
                    isGuanzhu=true;
                    iv_sup_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                }
                stroe_detail_ratingBar1.setRating(detailBean.avgComRemark);
                stroe_detail_env_text.setText("环境："+detailBean.avgEnvRemark);
                stroe_detail_service_text.setText("服务："+detailBean.avgSerRemark);
                stroe_detail_phone_text.setText(detailBean.telephone);
                // Kept for the fallback toast shown when the manager chat can't be opened.
                phone = detailBean.telephone;
                theAddress = detailBean.address;
                city = detailBean.city;
                if (!TextUtils.isEmpty(theAddress)) {
                    store_detail_address_text.setText(detailBean.address);
                }else {
                    store_detail_address_text.setText("");
                }
                // fares is filled before MyFareAdapter is created, because that adapter's getCount
                // reads fares.length. The grid click also passes fares on. With no fare list the
                // grid is hidden.
                if (detailBean.fareList!=null&&!detailBean.fareList.equals("")) {
                    fares = detailBean.fareList.split(",");
                    MyFareAdapter myFareAdapter = new MyFareAdapter();
                    gridview.setAdapter(myFareAdapter);
                }else {
                    gridview.setVisibility(View.GONE);
                }
                // A null designer list leaves the previous list and its count text untouched.
                if(detailBean.designerList != null){
                    List<BranchDesignerItem> dlist = detailBean.designerList;
                    designerList.clear();
                    designerList.addAll(dlist);
                    if (designerList.size()!=0) {
                        designerlist_text.setText("造型师(共"+designerList.size()+"个)");
                        ArrayList<MUser2> userList = new ArrayList<MUser2>();
                        // Only designers with a user id become MUser2 records; a missing photo
                        // becomes an empty string.
                        for (BranchDesignerItem designer : designerList) {
                            if (designer.getUserId()!=null ) {
                                MUser2 user = new MUser2(designer.getUserId(), designer.getName(), (!TextUtils.isEmpty(designer.getPhoto())? designer.getPhoto():""));
                                userList.add(user);
                            }
                        }
                        if (userList!=null&&userList.size()>0) {
                            //将门店造型师存入好友表
                            FriendsDao friendsDao = new FriendsDao(getApplicationContext());
                            friendsDao.insertListData(userList,0);
                        }
                    }else {
                        designerlist_text.setText("造型师(共0个)");
                    }
                    // Notifies the adapter after the in-place refill so the rows below the header
                    // show the new designers.
                    myDesignerAdapter.notifyDataSetChanged();
                }
			}else {
				list_store.setVisibility(View.GONE);
				view_storedetails_netmessage.setVisibility(View.VISIBLE);
				view_storedetails_netmessage.showNetError("获取数据失败");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Appends one page per URL to items, hides the indicator dots beyond the photo count, and
	 * records the page count in mItem. Example: 3 URLs keep radio0 to radio2 visible and hide
	 * radio3 to radio8.
	 */
	private void initAllItems(String[] photoUrls){
        for (int i = 0; i < photoUrls.length; i++) {
            items.add(initPagerItem(photoUrls[i]));
        }
        if (photoUrls.length==1) {
            header_view.findViewById(R.id.radio1).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio2).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio3).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio4).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio5).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==2) {
            header_view.findViewById(R.id.radio2).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio3).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio4).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio5).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==3) {
            header_view.findViewById(R.id.radio3).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio4).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio5).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==4) {
            header_view.findViewById(R.id.radio4).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio5).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==5) {
            header_view.findViewById(R.id.radio5).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==6) {
            header_view.findViewById(R.id.radio6).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==7) {
            header_view.findViewById(R.id.radio7).setVisibility(View.GONE);
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }else if (photoUrls.length==8) {
            header_view.findViewById(R.id.radio8).setVisibility(View.GONE);
        }
        // mItem takes the total size of items, which includes any pages appended by earlier calls.
        mItem =items.size();
	}

    /**
     * Inflates one carousel page. A null or empty URL shows the default house drawable instead of
     * starting an image load.
     */
    private View initPagerItem(String url) {
        View layout = View.inflate(this, R.layout.jf_tuijian_header, null);
        ImageView imageView = (ImageView) layout.findViewById(R.id.tuijian_header_img);
        if (url!=null&&!url.equals("")) {
            ImageLoader loader =ImageLoader.getInstance();
            loader.displayImage(url,imageView,mOptions);
        }else {
            imageView.setImageResource(R.drawable.icon_house_moren);
        }
        return layout;
    }
	@Override
	public void onClick(View v) {
		// Dispatches, by view id, the clicks that bindEvent registered on the title bar and header
		// views.
		switch (v.getId()) {
		case R.id.btn_back:
			BranchDetailActivity.this.finish();
			break;
		case R.id.iv_sup_focus:
			// The follow request starts only when the store is not yet followed; this switch has
			// no unfollow path.
			if (!isGuanzhu) {
				if (TextUtils.isEmpty(branchId)) {
					ToastUtils.showShort(BranchDetailActivity.this,"门店编码为空");
					return;
				}
				GuanZhuMenDian(branchId);
			}
			break;
		case R.id.stroe_detail_phone_text:
			// The number is read from the label, so a store without a telephone never opens the
			// confirm dialog.
			String PhoneStr = stroe_detail_phone_text.getText().toString();
			if (!TextUtils.isEmpty(PhoneStr)) {
				DoRequestCall(PhoneStr);
			}
			break;
		case R.id.store_detail_consult_text:
            // The spinner shown here is hidden in AskFrounter, either in its onFinished or in its
            // no-network branch.
            showLoading(storedetails_progress, progress_image);
			AskFrounter();
			break;
		case R.id.store_detail_address_text:
			// Builds a marker URI with latitude first and then longitude, the store name from the
			// Intent as title and the shown address as content. The map app is checked by package
			// name through CodeUtils.isAvilible; when it is not installed, only a toast appears.
			String address = store_detail_address_text.getText().toString().trim();
			String mapName = "com.baidu.BaiduMap";//调用百度地图
			String uri="";
			if (CodeUtils.isAvilible(this, mapName)) {//传入指定应用包名
				Intent intent = new Intent();
				uri="baidumap://map/marker?location="+ mLatitude+","+ mLongitude+"&title="+ name +"&content="+ address +"&traffic=on";
				intent.setData(Uri.parse(uri));
				startActivity(intent); //启动调用
			} else {//未安装
				ToastUtils.showShort(this,"请安装百度地图客户端");
			}
			break;
        case R.id.pricelist_rel:
            // The price list screen receives the same branchId extra.
            Intent priceIntent = new Intent(this, StorePriceListActivity.class);
            priceIntent.putExtra("branchId",branchId);
            startActivity(priceIntent);
            break;
		default:
			break;
		}
	}
	//关注门店
	private void GuanZhuMenDian(String branchId) {
        mDialog.show();
        String url="http://api.server.example/evnenor//UserAttentionInfo/saveUserAttentionInfo";
        RequestParams params=new RequestParams(url);
        // The user id comes from the designer info held by MyApplication, so that info must be set
        // before a follow tap.
        params.addBodyParameter("userId",MyApplication.getInstance().getDesingnerInfo().getUserId());
        params.addBodyParameter("branchId",branchId);
        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject obt) {
                int status=obt.optInt("status");
                if (status==200) {
                    isGuanzhu=true;
                    iv_sup_focus.setImageResource(R.drawable.btn_focus_big_yiguanzhu);
                }else {
                    isGuanzhu=false;
                    String errorMsg=obt.optJSONObject("error").optString("errorMsg");
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.showShort(BranchDetailActivity.this,errorMsg);
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                isGuanzhu = false;
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // The null and isShowing checks let this run safely however the request ended.
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            }
        });
	}

	/**
	  * 网络请求客服
	  */
	private void AskFrounter() {
		// Asks the server for the store's manager and opens a private chat with them. The chat
		// starts only for status 200 with a non-empty userId and an available RongIM instance. A
		// non-200 status or a network error shows a toast with the store phone instead.
		if (NetUtils.hasNetwork(this)) {
	        String url="http://api.server.example/evnenor/UserDetailInfo/getManager";
	        RequestParams params = new RequestParams(url);
	        params.addBodyParameter("branchId", branchId);
	        x.http().get(params, new Callback.CommonCallback<JSONObject>() {
	            @Override
	            public void onSuccess(JSONObject obt) {
					int status=obt.optInt("status");
					if (status==200) {
						JSONObject object = obt.optJSONObject("data");
						String name = object.optString("name");
						String userid = object.optString("userId");
						String photo = object.optString("photo");
						if (!TextUtils.isEmpty(userid)&& RongIM.getInstance()!=null) {
							// An empty photo is normalized to an empty string before Uri.parse.
							// The manager's user info is refreshed before the private chat opens.
							if (TextUtils.isEmpty(photo)) {
								photo = "";
							}
							ChatInit.refreshUserInfo(new UserInfo(userid,name,Uri.parse(photo)));
							RongIM.getInstance().startPrivateChat(BranchDetailActivity.this,userid,name);
						}
					}else {
						ToastUtils.showShort(BranchDetailActivity.this, "客服不在线，请拨打电话"+phone+"咨询");
					}
	            }
	            @Override
	            public void onError(Throwable ex, boolean isOnCallback) {
	                ToastUtils.showShort(BranchDetailActivity.this, "客服不在线，请拨打电话"+phone+"咨询");
	            }

	            @Override
	            public void onCancelled(Callback.CancelledException cex) {

	            }

	            @Override
	            public void onFinished() {
                    hideLoading(storedetails_progress, progress_image);
				}
	        });
		}else {
            hideLoading(storedetails_progress, progress_image);
			ToastUtils.showShort(this, R.string.no_net);
		}
	}

	/**
	 * 调用打电话界面
	 * @param phone
	 */
	private void DoRequestCall(String phone) {
		// Asks for confirmation first. Only confirm starts ACTION_CALL with a tel: URI, and that
		// action needs the CALL_PHONE permission.
		BaseDialogs.showTwoBtnDialog(this, "温馨提示", "是否确认呼叫"+phone+"?", new BaseDialogs.DialogClickListener() {
            @Override
            public void confirm() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
                        + phone));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        });
	}

	/**
	 * 重置字体大小，不受系统字体大小影响
	 */
	@Override
	public Resources getResources() {
		// Every call applies a default Configuration, whose fontScale is 1, to the Resources
		// before returning them. Text sizes therefore ignore the system font setting.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onDestroy() {
		// Removes the pending auto-scroll tick so the runnable stops rescheduling. When no photos
		// were loaded mPagerAction is null, and View.removeCallbacks ignores a null action.
		tuijian_pager.removeCallbacks(mPagerAction);// 停止定时滑动
		super.onDestroy();
	}

	@Override
	protected void initUI() {
		// The launching Intent must carry extras holding branchId and name. An empty or null name
		// falls back to the generic title.
		Bundle bundle=getIntent().getExtras();
		branchId = bundle.getString("branchId");
		name = bundle.getString("name");
		designerList=new ArrayList<>();
		// Store images fall back to the default house drawable while loading, for empty URIs and
		// on failure, and are cached in memory and on disk.
		mOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_house_moren)
				.showImageOnLoading(R.drawable.icon_house_moren)
				.showImageOnFail(R.drawable.icon_house_moren)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

		ib_branch_back = (ImageButton) findViewById(R.id.btn_back);
		tv_branch_detail = (TextView) findViewById(R.id.tv_title);
		ib_branch_back.setVisibility(View.VISIBLE);
        if (name != null && !name.equals("")) {
            tv_branch_detail.setText(name);
        }else {
            tv_branch_detail.setText("门店详情");
        }

		list_store = (ListView) findViewById(R.id.list_store);
		storedetails_progress=findViewById(R.id.storedetails_progress);
		progress_image=(ImageView) findViewById(R.id.progress_image);
		view_storedetails_netmessage=(NetMessageView) findViewById(R.id.view_storedetails_netmessage);

		header_view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_store_detail,null, false);
		// The header becomes list position 0, so designer rows start at position 1.
		list_store.addHeaderView(header_view);
		store_header_image=(ImageView) header_view.findViewById(R.id.store_header_image);
        iv_sup_focus = (ImageView)header_view.findViewById(R.id.iv_sup_focus);
        stroe_detail_name_text = (TextView) header_view.findViewById(R.id.stroe_detail_name_text);
        stroe_detail_sort_image = (ImageView) header_view.findViewById(R.id.stroe_detail_sort_image);
        stroe_detail_ratingBar1 = (RatingBar) header_view.findViewById(R.id.stroe_detail_ratingBar1);
        stroe_detail_env_text = (TextView) header_view.findViewById(R.id.stroe_detail_env_text);
        stroe_detail_service_text = (TextView) header_view.findViewById(R.id.stroe_detail_service_text);
        stroe_detail_phone_text = (TextView) header_view.findViewById(R.id.stroe_detail_phone_text);
        store_detail_consult_text = (TextView) header_view.findViewById(R.id.store_detail_consult_text);
        store_detail_address_text = (TextView) header_view.findViewById(R.id.store_detail_address_text);
        pricelist_rel = (LinearLayout) header_view.findViewById(R.id.pricelist_rel);
        gridview = (NoScrollGridView) header_view.findViewById(R.id.gridview);
		tuijian_pager=(ViewPager) header_view.findViewById(R.id.tuijian_pager);
		// The carousel takes the full screen width and three quarters of it as height; for
		// example, 1080 px wide gives 810 px high.
		RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) tuijian_pager.getLayoutParams();
        lParams.width =  MyApplication.getInstance().getDeviceInfo().getScreenWidth();
        lParams.height =  MyApplication.getInstance().getDeviceInfo().getScreenWidth()*3/4;
        tuijian_pager.setLayoutParams(lParams);
		radioGroup1=(RadioGroup) header_view.findViewById(R.id.radioGroup1);
		designerlist_text = (TextView) header_view.findViewById(R.id.designerlist_text);
		//门店造型师列表的点击进入详情
		list_store.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				Intent intent = new Intent(BranchDetailActivity.this, DesignerDetailActivity.class);
				Bundle bundle = new Bundle();
				if (store_header_image.getVisibility()==View.VISIBLE) {
					if (position == 0) {
						return;
					}else {
						bundle.putString("designer_name",designerList.get(position-1).getName());
						bundle.putString("designer_userId",designerList.get(position-1).getUserId());
					}
				}else {
					if (position == 0) {
						return;
					}
					bundle.putString("designer_name",designerList.get(position-1).getName());
					bundle.putString("designer_userId",designerList.get(position -1).getUserId());
				}
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
        // Opens FareImagePagerActivity at the tapped index, passing the whole fares array and
        // isPrice set to true.
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(BranchDetailActivity.this, FareImagePagerActivity.class);
                intent.putExtra("image_index", position);
                intent.putExtra("image_urls", fares);
                intent.putExtra("isPrice",true);
                startActivity(intent);
            }
        }); 	
		// Retrying from the error view hides it, shows the spinner and repeats the detail request.
		view_storedetails_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {	
			@Override
			public void onRefreshDeal() {
				view_storedetails_netmessage.setVisibility(View.GONE);
                showLoading(storedetails_progress, progress_image);
				getDataFromNet();
			}
		});
	
	}
	@Override
	protected void bindEvent() {
        mDialog = BaseDialogs.alertProgress(this);
		ib_branch_back.setOnClickListener(this);
        stroe_detail_phone_text.setOnClickListener(this);
        store_detail_consult_text.setOnClickListener(this);
        pricelist_rel.setOnClickListener(this);
        iv_sup_focus.setOnClickListener(this);
        store_detail_address_text.setOnClickListener(this);
		// designerList is already created in initUI; this check keeps the adapter from ever
		// reading a null list.
		if (designerList==null) {
			designerList=new ArrayList<BranchDesignerItem>();
		}
		myDesignerAdapter = new MyDesignerAdapter();
		list_store.setAdapter(myDesignerAdapter);
        showLoading(storedetails_progress, progress_image);
		getDataFromNet();
	}

	/**
	 * 门店造型师列表项的控件持有者
	 */
	class BranchHolder{
		RoundedImageView iv_branch_designer_photo;
		TextView tv_branch_designer_name;
		TextView tv_branch_designer_level;
		RatingBar rb_branch_designer;
	}
	/**
	 * One row per designerList entry. getItem and getItemId return placeholders, so the click
	 * listener reads designerList directly. Its own image options use icon_pic rather than the
	 * house drawable.
	 */
	public class MyDesignerAdapter extends BaseAdapter{
		DisplayImageOptions mOptions=new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.icon_pic)
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic)
				.cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		@Override
		public int getCount() {
			return designerList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BranchHolder branchHolder;
			// Recycled rows reuse the holder from their tag; new rows inflate the layout and store
			// a fresh holder.
			if (convertView==null) {
				convertView = View.inflate(getApplicationContext(), R.layout.item_branch_designer, null);
				branchHolder = new BranchHolder();
				branchHolder.iv_branch_designer_photo = (RoundedImageView) convertView.findViewById(R.id.iv_branch_designer_photo);
				branchHolder.tv_branch_designer_name = (TextView) convertView.findViewById(R.id.tv_branch_designer_name);
				branchHolder.tv_branch_designer_level = (TextView) convertView.findViewById(R.id.tv_branch_designer_level);
				branchHolder.rb_branch_designer = (RatingBar) convertView.findViewById(R.id.rb_branch_designer);
				convertView.setTag(branchHolder);
			}else {
				branchHolder = (BranchHolder) convertView.getTag();
			}
			if (designerList.get(position).getPhoto() !=null && !designerList.get(position).getPhoto().equals("")) {
				ImageLoader.getInstance().displayImage(designerList.get(position).getPhoto(), branchHolder.iv_branch_designer_photo, mOptions);
			}else {
				branchHolder.iv_branch_designer_photo.setImageResource(R.drawable.icon_pic);
			}
			branchHolder.tv_branch_designer_name.setText(designerList.get(position).getName());
			// A level that is empty or is the literal text null shows as blank.
			if (!TextUtils.isEmpty(designerList.get(position).getLevel()) && !designerList.get(position).getLevel().equals("null")) {
				branchHolder.tv_branch_designer_level.setText(designerList.get(position).getLevel());
			}else{
				branchHolder.tv_branch_designer_level.setText("");
			}
			branchHolder.rb_branch_designer.setRating(designerList.get(position).getAvgDesignerRemark());
			return convertView;
		}	
	}

    class BranchImageHolder{
        ImageView iv_evalute_image;
    }
    /**
     * Shows fares as a grid of images. The holder is a field reassigned on each getView call,
     * taken from the row's tag for recycled rows.
     */
    public class  MyFareAdapter extends BaseAdapter {
        private BranchImageHolder branchImageHolder;

        @Override
        public int getCount() {
            return fares.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(getApplicationContext(), R.layout.item_evalute_image,null);
                branchImageHolder = new BranchImageHolder();
                branchImageHolder.iv_evalute_image = (ImageView) convertView.findViewById(R.id.iv_evalute_image);
                convertView.setTag(branchImageHolder);
            }else {
                branchImageHolder = (BranchImageHolder) convertView.getTag();
            }
            // Loaded with ImageLoader's default options, not the store or designer image options.
            ImageLoader.getInstance().displayImage(fares[position], branchImageHolder.iv_evalute_image);
            return convertView;
        }
    }
}
