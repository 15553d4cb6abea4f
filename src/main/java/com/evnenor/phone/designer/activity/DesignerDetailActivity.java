/*
 * Shows one designer's profile screen. The designer name and id come from the launching intent,
 * and the id is also saved to shared preferences. A GET request fetches the detail JSON, which
 * fills the header and the personal-info panel. Tab clicks switch between that scrollable panel
 * and two fragments in rl_content; each fragment is added on first use and then shown or hidden
 * within a single transaction per click. A like request updates the count locally, and a shared
 * loading overlay is shown before each request and hidden when it ends or when no network is
 * found.
 */
package com.evnenor.phone.designer.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.store.ui.StorePriceListActivity;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.miaocloud.library.view.NetMessageView.OnRefreshDealListener;
import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DesignerDetailItem;
import com.evnenor.phone.designer.fragment.PingJiaFragment;
import com.evnenor.phone.designer.fragment.ZuoPinFragment;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One activity acts as the click listener for every tappable header view and tab, and onClick
 * dispatches on the view id.
 */
public class DesignerDetailActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView iv_back;
	private RoundedImageView riv_photo;
	private TextView tv_name;
	private ImageView iv_sex;
	private TextView tv_level;
	private RatingBar rb_designer_designer;
	private LinearLayout ll_dianzan;
	private ImageView iv_dianzan;
	private LinearLayout ll_liaotian;
	private TextView tv_gerenziliao;
	private TextView tv_zuopin;
	private TextView tv_gukepingjia;
	private TextView tv_jiamubiao;
	private View view_gerenziliao;
	private View view_zuopin;
	private View view_gukepingjia;
	private LinearLayout ll_geren_introduction;
	private TextView tv_geren_constellatory;
	private LinearLayout ll_geren_momo;
	private TextView tv_geren_detail;
	private ScrollView designer_scrollview;

	/**
	 * Null until its tab is first chosen; after that the same instance is shown and hidden, never
	 * recreated.
	 */
	private PingJiaFragment pingJiaFragment;
	private ZuoPinFragment zuoPinFragment;
	private String designerName;
	private String designerUserId;
	private TextView tv_designer_details_nogeren;
	/**
	 * Mirrors the server's supportStatus after a load and becomes true after a successful like;
	 * while true, the like button only shows a toast.
	 */
	private boolean isSupport = false;
	private View designer_peogress;
	private ImageView progress_image;
	private LinearLayout ll_all_content;
	private NetMessageView view_designer_message;
	/**
	 * Kept from the last successful load so the chat screen can show the designer's avatar; null
	 * until then.
	 */
	private String photo;
	private TextView tv_shoucnag_num;
	private TextView tv_dianzan_num;
	/**
	 * Like count from the last load; a successful like displays num + 1 but leaves this field
	 * unchanged.
	 */
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initData must run before bindEvent, because bindEvent starts getData, which sends
		// designerUserId; initUI must run before bindEvent, which attaches listeners to the views
		// it finds.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_designer_details);
		initData();
		initUI();
		bindEvent();
	}

	/**
	 * Both extras are null if the caller did not supply them, and a null id is still written under
	 * "designer_designer_id".
	 */
	private void initData() {
		designerName = getIntent().getStringExtra("designer_name");
		designerUserId = getIntent().getStringExtra("designer_userId");
		SPUtils.putSharePre(this, "designer_designer_id",
				designerUserId);
	}

	@Override
	protected void initUI() {
		iv_back = (ImageView) findViewById(R.id.iv_back);
		riv_photo = (RoundedImageView) findViewById(R.id.riv_photo);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		tv_level = (TextView) findViewById(R.id.tv_level);
		rb_designer_designer = (RatingBar) findViewById(R.id.rb_designer_designer);
		ll_dianzan = (LinearLayout) findViewById(R.id.ll_dianzan);
		iv_dianzan = (ImageView) findViewById(R.id.iv_dianzan);
		ll_liaotian = (LinearLayout) findViewById(R.id.ll_liaotian);
		tv_gerenziliao = (TextView) findViewById(R.id.tv_gerenziliao);
		tv_zuopin = (TextView) findViewById(R.id.tv_zuopin);
		tv_gukepingjia = (TextView) findViewById(R.id.tv_gukepingjia);
		tv_jiamubiao = (TextView) findViewById(R.id.tv_jiamubiao);
		view_gerenziliao = findViewById(R.id.view_gerenziliao);
		view_zuopin = findViewById(R.id.view_zuopin);
		view_gukepingjia = findViewById(R.id.view_gukepingjia);
		ll_geren_introduction = (LinearLayout) findViewById(R.id.ll_geren_introduction);
		tv_geren_constellatory = (TextView) findViewById(R.id.tv_geren_constellatory);
		ll_geren_momo = (LinearLayout) findViewById(R.id.ll_geren_momo);
		tv_geren_detail = (TextView) findViewById(R.id.tv_geren_detail);
		tv_designer_details_nogeren = (TextView) findViewById(R.id.tv_designer_details_nogeren);
		designer_peogress = findViewById(R.id.designer_peogress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		ll_all_content = (LinearLayout) findViewById(R.id.ll_all_content);
		view_designer_message = (NetMessageView) findViewById(R.id.view_designer_message);
		tv_shoucnag_num = (TextView) findViewById(R.id.tv_shoucnag_num);
		tv_dianzan_num = (TextView) findViewById(R.id.tv_dianzan_num);
		designer_scrollview = (ScrollView) findViewById(R.id.designer_scrollview);
		// The error view's retry hides itself, shows the overlay again and repeats the same
		// request.
		view_designer_message
				.setOnRefreshDealListener(new OnRefreshDealListener() {
					@Override
					public void onRefreshDeal() {
						view_designer_message.setVisibility(View.GONE);
						showLoading(designer_peogress, progress_image);
						getData();
					}
				});
	}

	@Override
	protected void bindEvent() {
		iv_back.setOnClickListener(this);
		ll_dianzan.setOnClickListener(this);
		ll_liaotian.setOnClickListener(this);
		tv_gerenziliao.setOnClickListener(this);
		tv_zuopin.setOnClickListener(this);
		tv_jiamubiao.setOnClickListener(this);
		tv_gukepingjia.setOnClickListener(this);
		// The first load starts here, so the overlay is visible from the moment the screen opens.
		showLoading(designer_peogress, progress_image);
		getData();
	}

	/**
	 * Runs on the first load and on each retry from the error view; every path ends with the
	 * overlay hidden.
	 */
	private void getData() {
		if (NetUtils.hasNetwork(this)) {
			String getdesigner_url = "http://api.example/service/StyleDesigner/findDesignerDetail";
			RequestParams params = new RequestParams(getdesigner_url);
			// The group code and the current user's id come from shared preferences; the user id
			// lets the server report whether this user already liked the designer.
			params.addBodyParameter("groupCode",
					SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("designerUserId", designerUserId);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			// xUtils calls onFinished after either onSuccess or onError, so the overlay is hidden
			// in one place for both outcomes.
			x.http().get(params, new CommonCallback<JSONObject>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ll_all_content.setVisibility(View.GONE);
					view_designer_message.setVisibility(View.VISIBLE);
					view_designer_message.showNetError("获取数据失败");
				}

				@Override
				public void onFinished() {
					hideLoading(designer_peogress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					// Any status other than 200 is handled like a transport error: the content is
					// hidden and the error view with retry is shown.
					if (obt.optInt("status") == 200) {
						ll_all_content.setVisibility(View.VISIBLE);
						view_designer_message.setVisibility(View.GONE);
						String data = obt.optString("data");
						// If the data field does not parse, the bean is null; the content stays
						// visible but keeps its layout defaults.
						DesignerDetailItem bean = FastJsonTools.getBean(data,
								DesignerDetailItem.class);
						if (bean != null) {
							procressData(bean);
						}
					} else {
						ll_all_content.setVisibility(View.GONE);
						view_designer_message.setVisibility(View.VISIBLE);
						view_designer_message.showNetError("获取数据失败");
					}
				}

			});
		} else {
			// No callback will run on this path, so the overlay has to be hidden here directly.
			hideLoading(designer_peogress, progress_image);
			ll_all_content.setVisibility(View.GONE);
			view_designer_message.setVisibility(View.VISIBLE);
			view_designer_message.showNetError();
		}
	}

	/**
	 * Copies one parsed detail record into the header and the personal-info panel; it does not
	 * change which tab is selected.
	 */
	protected void procressData(DesignerDetailItem bean) {
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pic)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置缩放算法
				.build();
		// The icon_pic placeholder covers an empty URL, the wait while loading and a failed
		// download, and images are cached in memory and on disk.
		ImageLoader.getInstance().displayImage(bean.photo, riv_photo, mOptions);
		photo = bean.photo;
		tv_name.setText(bean.name);
		// An empty or null level is replaced by a fixed placeholder text so the label is never
		// blank.
		if (TextUtils.isEmpty(bean.level)) {
			tv_level.setText("空");
		} else {
			tv_level.setText(bean.level);
		}
		// Only gender 1 selects the boy icon; 0, 2 or any other value shows the girl icon.
		if (bean.gender == 1) {
			iv_sex.setImageResource(R.drawable.icon_boy);
		} else {
			iv_sex.setImageResource(R.drawable.icon_girl);
		}
		rb_designer_designer.setRating(bean.avgDesignerRemark);
		// A supportStatus of 1 marks the designer as already liked, which blocks the like button
		// until the next load.
		if (bean.supportStatus == 1) {
			isSupport = true;
			iv_dianzan.setImageResource(R.drawable.icon_dianzan_selected);
		} else {
			isSupport = false;
			iv_dianzan.setImageResource(R.drawable.icon_dianzan_heise);
		}
		tv_dianzan_num.setText(bean.supportNum + "");
		num = bean.supportNum;
		tv_shoucnag_num.setText(bean.collectNum + "");
		// Codes 1 to 12 map to fixed names, and any other nonzero code shows a generic label; 0
		// hides the whole constellation row.
		if (bean.constellation != 0) {
			switch (bean.constellation) {
			case 1:
				tv_geren_constellatory.setText("白羊座");
				break;
			case 2:
				tv_geren_constellatory.setText("金牛座");
				break;
			case 3:
				tv_geren_constellatory.setText("双子座");
				break;
			case 4:
				tv_geren_constellatory.setText("巨蟹座");
				break;
			case 5:
				tv_geren_constellatory.setText("狮子座");
				break;
			case 6:
				tv_geren_constellatory.setText("处女座");
				break;
			case 7:
				tv_geren_constellatory.setText("天秤座");
				break;
			case 8:
				tv_geren_constellatory.setText("天蝎座");
				break;
			case 9:
				tv_geren_constellatory.setText("射手座");
				break;
			case 10:
				tv_geren_constellatory.setText("魔蝎座");
				break;
			case 11:
				tv_geren_constellatory.setText("水瓶座");
				break;
			case 12:
				tv_geren_constellatory.setText("双鱼座");
				break;
			default:
				tv_geren_constellatory.setText("星座");
				break;
			}
		} else {
			ll_geren_introduction.setVisibility(View.GONE);
		}
		// An empty or null memo hides its row instead of showing blank text.
		if (!TextUtils.isEmpty(bean.memo)) {
			tv_geren_detail.setText(bean.memo);
		} else {
			ll_geren_momo.setVisibility(View.GONE);
		}

		// 都为空的时候显示空
		if (ll_geren_introduction.getVisibility() == View.GONE
				&& ll_geren_momo.getVisibility() == View.GONE) {
			// If both rows were hidden above, a fallback text is shown in their place; this method
			// only ever makes it visible.
			tv_designer_details_nogeren.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A transaction is opened for every click, even though only the three tab cases use it.
	 */
	@Override
	public void onClick(View v) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		switch (v.getId()) {
		case R.id.iv_back:
			finish();
			break;
		case R.id.ll_dianzan:
			// The early return skips the commit below, so the unused transaction is dropped.
			if (isSupport) {
				ToastUtils.showShort(this, "该造型师已点赞");
				return;
			} else {
				// The overlay is hidden again by doSupport, either from its onFinished callback or
				// from its no-network branch.
				showLoading(designer_peogress, progress_image);
				doSupport();
			}
			break;
		case R.id.ll_liaotian:
			// Chat opens only if the chat SDK instance exists and the id is non-empty; otherwise a
			// toast is shown.
			if (RongIM.getInstance() != null && designerUserId != null
					&& !designerUserId.equals("")) {
				ChatInit.refreshUserInfo(new UserInfo(designerUserId,
						designerName, Uri.parse(!TextUtils.isEmpty(photo) ? photo : "")));
				RongIM.getInstance().startPrivateChat(this, designerUserId,
						designerName);

			} else {
				ToastUtils.showShort(this, "暂时无法聊天");
			}
			break;
		case R.id.tv_gerenziliao:
			// Each tab first greys all tab labels and hides every underline and fragment, then
			// highlights itself; the personal-info tab adds no fragment and just shows the scroll
			// view.
			resetView();
			hideFragments(transaction);
			tv_gerenziliao.setTextColor(Color.parseColor("#424242"));
			view_gerenziliao.setVisibility(View.VISIBLE);
			designer_scrollview.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_zuopin:
			resetView();
			hideFragments(transaction);
			tv_zuopin.setTextColor(Color.parseColor("#424242"));
			view_zuopin.setVisibility(View.VISIBLE);
			designer_scrollview.setVisibility(View.GONE);
			// The first click adds a fragment built with this activity and the designer id; later
			// clicks only show the existing one.
			if (zuoPinFragment == null) {
				zuoPinFragment = new ZuoPinFragment(this, designerUserId);
				transaction.add(R.id.rl_content, zuoPinFragment);
			} else {
				transaction.show(zuoPinFragment);
			}
			break;
		case R.id.tv_gukepingjia:
			resetView();
			hideFragments(transaction);
			designer_scrollview.setVisibility(View.GONE);
			tv_gukepingjia.setTextColor(Color.parseColor("#424242"));
			view_gukepingjia.setVisibility(View.VISIBLE);
			if (pingJiaFragment == null) {
				pingJiaFragment = new PingJiaFragment(this, designerUserId);
				transaction.add(R.id.rl_content, pingJiaFragment);
			} else {
				transaction.show(pingJiaFragment);
			}
			break;
		case R.id.tv_jiamubiao:
			// Opens the price list for this designer, passing the id under the extra key "userId";
			// the tab highlight is left unchanged.
			Intent intent = new Intent(DesignerDetailActivity.this,
					StorePriceListActivity.class);
			intent.putExtra("userId", designerUserId);
			startActivity(intent);
			break;
		}
		// Only a chosen tab hides the fragments; for back, like, chat and the price list the
		// transaction is empty.
		transaction.commit();
	}

	/**
	 * Underlines become INVISIBLE rather than GONE, so the tab row keeps its layout while the
	 * selection moves.
	 */
	private void resetView() {
		tv_gerenziliao.setTextColor(getResources().getColor(R.color.erjibiaoti));
		tv_zuopin.setTextColor(getResources().getColor(R.color.erjibiaoti));
		tv_gukepingjia.setTextColor(getResources().getColor(R.color.erjibiaoti));
		tv_jiamubiao.setTextColor(getResources().getColor(R.color.erjibiaoti));
		view_gerenziliao.setVisibility(View.INVISIBLE);
		view_gukepingjia.setVisibility(View.INVISIBLE);
		view_zuopin.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sends a like with type "2" for the current user and this designer; the caller has already
	 * shown the overlay.
	 */
	private void doSupport() {
		if (NetUtils.hasNetwork(getApplicationContext())) {
			String praise_url = "http://api.example/service/WorkSupport/addSupport";
			RequestParams params = new RequestParams(praise_url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("type", String.valueOf(2));
			params.addBodyParameter("designerUserId", designerUserId);
			x.http().get(params, new CommonCallback<JSONObject>() {
				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(DesignerDetailActivity.this, "点赞失败");
				}

				@Override
				public void onFinished() {
					hideLoading(designer_peogress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						// The count becomes the loaded num plus one, so 7 shows as 8; a second tap
						// is then blocked by isSupport.
						isSupport = true;
						ToastUtils.showShort(getApplicationContext(), "点赞成功");
						tv_dianzan_num.setText(String.valueOf(num + 1));
						iv_dianzan
								.setImageResource(R.drawable.icon_dianzan_selected);

					} else {
						ToastUtils.showShort(getApplicationContext(), "点赞失败");
					}
				}
			});
		} else {
			// Without a network no request is made, so the overlay is hidden here and the like
			// state stays false.
			hideLoading(designer_peogress, progress_image);
			isSupport = false;
			ToastUtils.showShort(getApplicationContext(), R.string.no_net);
		}
	}

	/**
	 * A fragment that is still null was never added, so it is skipped rather than passed to hide.
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (pingJiaFragment != null) {
			transaction.hide(pingJiaFragment);
		}
		if (zuoPinFragment != null) {
			transaction.hide(zuoPinFragment);
		}
	}

}
