/*
 * Lists the works of the user whose id is stored in shared preferences, as a paged pull-to-refresh
 * list, and lets the user open, like and share them. onCreate runs initUI and then bindEvent,
 * which builds the adapter over productionItemList and starts the first fetch of page 0. Every
 * reload goes through getDataFromNet, which reads the shared pageNo: page 0 replaces the list and
 * any later page appends to it. A broadcast, a retry tap and results from the image pager all
 * reset pageNo to 0 and reload, so the list and the count label follow server state.
 */
package com.evnenor.phone.designer.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.miaocloud.library.view.NetMessageView.OnRefreshDealListener;
import com.evnenor.phone.designer.adapter.MyProductionAdapter;
import com.evnenor.phone.designer.adapter.MyProductionAdapter.ProductionCallBack;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DesignerProductionItem;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.FileUtil;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 我的作品列表
 */
public class MyProductionActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Zero-based page index sent as the pageNo parameter; each fresh reload sets it to 0 and a
	 * pull-up sets it to the next page.
	 */
	private int pageNo = 0;
	/**
	 * Page size and page count as reported by the last successful response; pageSize stays 0 until
	 * the first page arrives.
	 */
	private int pageSize = 0;
	private int totalPage = 1;

	private LinearLayout ll_myp;
	private ImageButton ib_myproduction_back;
	private TextView tv_title;
	private ImageButton ib_myproduction_add;

	private TextView tv_myproduction_number;
	private PullToRefreshListView ptrg_myproduction;
	private NetMessageView view_myproduction_netmessage;

	/**
	 * Shared by reference with the adapter, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<DesignerProductionItem> productionItemList;
	private MyProductionAdapter adapter;
	private View progress;
	private ImageView progress_image;

	/**
	 * Used by pull-up when no further page exists: since no request runs, no onFinished ends the
	 * refresh, so any message ends the refresh indicator here, and what 0 also shows the
	 * no-more-data toast.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			ptrg_myproduction.onRefreshComplete();
			if (msg.what == 0) {
				ToastUtils.showShort(MyProductionActivity.this, "暂无更多数据");
			}
		};
	};

	/**
	 * Reacts to the refresh action registered in onResume by showing the loading view and, three
	 * seconds later, reloading from page 0.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if ((progress != null) && (progress_image != null)) {
				showLoading(progress, progress_image);
			}

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					pageNo = 0;
					getDataFromNet();
				}
			}, 3000);

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myproduction);
		MyApplication.getInstance().addActivity(this);
		initUI();
		bindEvent();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		// Registration happens on every resume, while unregistering happens only in onDestroy.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evnenor.phone.designer.Refresh");
		registerReceiver(receiver, intentFilter);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	/**
	 * 点击进入作品展示
	 */
	protected void doProduction(int position) {
		// Click positions here are one-based, so position - 1 indexes the list; tapping the first
		// row gives position 1 and reads item 0.
		Intent intent = new Intent(this, ImagePagerActivity.class);
		String images = productionItemList.get(position - 1).workImages;
		// workImages holds comma-separated URLs, so "a.jpg,b.jpg" becomes a two-element array for
		// the pager.
		String[] imageUrls = images.split(",");

		intent.putExtra(Constants.Extra.IMAGES, imageUrls);
		intent.putExtra("is_show_delete", true);
		intent.putExtra("workId", productionItemList.get(position - 1).workId);
		// The raw one-based position is passed on and comes back as work_position, where
		// onActivityResult subtracts 1 again to find the same item.
		intent.putExtra("work_position", position);
		intent.putExtra("work_supporStatus", productionItemList.get(position - 1).supporStatus);
		intent.putExtra("work_supporNum", productionItemList.get(position - 1).supportNum);
		intent.putExtra("work_collectNum", productionItemList.get(position - 1).collectNum);
		intent.putExtra("work_shareNum", productionItemList.get(position - 1).shareNum);
		// Request code 111 is matched in onActivityResult for both the delete result (112) and the
		// like result (1001).
		startActivityForResult(intent, 111);
	}

	/**
	 * 获取网络数据
	 */
	private void getDataFromNet() {
		// Without a network the error view replaces both the list and the count row, and no
		// request is made.
		if (!NetUtils.hasNetwork(this)) { // 没有网络
			hideLoading(progress, progress_image);
			view_myproduction_netmessage.setVisibility(View.VISIBLE);
			view_myproduction_netmessage.showNetError();
			ptrg_myproduction.setVisibility(View.GONE);
			ll_myp.setVisibility(View.GONE);
		} else {
			String url = "http://api.appserver.example/evnenor/WorkInfo/findList";
			RequestParams params = new RequestParams(url);
			// designerUserId and userId both come from the same stored preference key, so the list
			// is of the user's own works.
			params.addBodyParameter("groupCode",
					SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("designerUserId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException cex) {

				}

				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					// A failed request hides the list but leaves the count row as it was.
					ptrg_myproduction.setVisibility(View.GONE);
					view_myproduction_netmessage.setVisibility(View.VISIBLE);
					view_myproduction_netmessage.showNetError("获取 数据失败");
				}

				@Override
				public void onFinished() {
					// onFinished follows success and error alike, so this is where the pull
					// indicator and the loading view are always cleared after a request.
					ptrg_myproduction.onRefreshComplete();
					hideLoading(progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {

					if (obt.optInt("status") == 200) {
						// 成功
						JSONObject object = obt.optJSONObject("data");
						// pageSize and totalPage are kept for the next pull-up, and totalResult
						// becomes the count label text.
						pageSize = object.optInt("pageSize");
						totalPage = object.optInt("totalPage");
						tv_myproduction_number.setText(object
								.optInt("totalResult") + "");
						String pageItems = object.optString("pageItems");
						List<DesignerProductionItem> pList = FastJsonTools
								.getBeans(pageItems,
										DesignerProductionItem.class);
						// Page 0 means a fresh load, so old items are dropped; a later page that
						// comes back empty only shows the no-more-data toast and leaves the list
						// unchanged.
						if (pageNo == 0) {
							productionItemList.clear();
						} else {
							if (pList.size() == 0) {
								ToastUtils.showShort(MyProductionActivity.this,
										"暂无更多数据");
							}
						}
						productionItemList.addAll(pList);
						adapter.updateList(productionItemList);
						// Runs after every successful page so the empty view or the list is shown
						// to match the current item count.
						noData();
					} else {
						ptrg_myproduction.setVisibility(View.GONE);
						view_myproduction_netmessage.setVisibility(View.VISIBLE);
						view_myproduction_netmessage.showNetError("获取数据失败");
					}

				}
			});

		}
	}

	private void noData() {
		// An empty list shows the empty message in the shared message view and hides both the list
		// and the count row.
		if (productionItemList.size() < 1) {
			ptrg_myproduction.setVisibility(View.GONE);
			view_myproduction_netmessage.setVisibility(View.VISIBLE);
			view_myproduction_netmessage.showEmpty("暂无作品");
			ll_myp.setVisibility(View.GONE);
		} else {
			view_myproduction_netmessage.setVisibility(View.GONE);
			ptrg_myproduction.setVisibility(View.VISIBLE);
			ll_myp.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		// The add button is ignored while the loading view is visible, so a new work cannot be
		// started during a running request.
		case R.id.btn_right1:
			if ((progress != null)
					&& (progress.getVisibility() == View.VISIBLE)) {
				ToastUtils.showShort(getApplicationContext(), "有操作正在进行");
				break;
			}
			Intent intent = new Intent(MyProductionActivity.this,
					AddProductionActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Loads the image through Universal Image Loader and, on success, writes it as a JPEG at
	 * quality 100 into the external cache directory under an MD5-derived name of the URL, so the
	 * same URL always maps to the same file.
	 */
	protected void loadToNative(final String imageUrl) {

		ImageLoader.getInstance().loadImage(imageUrl, new ImageLoadingListener() {

			@Override
			public void onLoadingStarted(String imageUri, View view) {

			}

			@Override
			public void onLoadingFailed(String imageUri, View view,
					FailReason failReason) {

			}

			@Override
			public void onLoadingComplete(String imageUri, View view,
					Bitmap loadedImage) {
				File picFile = new File(getExternalCacheDir(),
						new Md5FileNameGenerator().generate(imageUrl));
				if (picFile != null) {
					FileOutputStream fos = null;
					try {
						fos = new FileOutputStream(picFile);
						loadedImage.compress(Bitmap.CompressFormat.JPEG, 100,
								fos);
					} catch (FileNotFoundException e) {
						// If the file cannot be opened the bitmap is dropped silently; the finally
						// block still closes the stream.
						return;
					} finally {
						FileUtil.closeQuietly(fos);
					}
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}

		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the result to the Umeng share API first so share callbacks are delivered no matter
		// which branch below matches.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
		// Result code 11 with IsOK 1 triggers a delayed full reload from page 0 with the loading
		// view shown.
		if ((requestCode == 10) && (resultCode == 11) && (data != null)) {
			int isOK = data.getExtras().getInt("IsOK");
			if (isOK == 1) {
				if (progress != null) {
					progress.setVisibility(View.VISIBLE);
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pageNo = 0;
						getDataFromNet();
					}
				}, 3000);
			}
		}

		// A delete reported by the image pager (112, IsDelete 1) reloads from page 0 after the
		// same three-second delay.
		if ((requestCode == 111) && (resultCode == 112) && (data != null)) {
			int isDelete = data.getExtras().getInt("IsDelete");
			if (isDelete == 1) {
				if (progress != null) {
					progress.setVisibility(View.VISIBLE);
				}
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						pageNo = 0;
						getDataFromNet();
					}
				}, 3000);
			}
		}

		// A like made inside the pager updates the item in place without a request; for example
		// work_position 3 updates item 2.
		if ((requestCode == 111) && (resultCode == 1001) && (data != null)) {
			Bundle bundle = data.getExtras();
			int position = bundle.getInt("work_position");
			int supportStatus = bundle.getInt("support_status");
			int supportNum = bundle.getInt("support_num");
			
			productionItemList.get(position-1).setSupporStatus(supportStatus);
			productionItemList.get(position-1).setSupportNum(supportNum);
			
			adapter.updateList(productionItemList);
		}
	}

	@Override
	protected void onDestroy() {
		// Undoes the registration made in onResume.
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public Resources getResources() {
		// Resetting the configuration to defaults on every call keeps font scale and similar
		// settings at their default values for this screen's resources.
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void initUI() {
		ll_myp = (LinearLayout) findViewById(R.id.ll_myp);
		ib_myproduction_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_myproduction_add = (ImageButton) findViewById(R.id.btn_right1);

		ib_myproduction_back.setVisibility(View.VISIBLE);
		ib_myproduction_add.setVisibility(View.VISIBLE);

		tv_title.setText("我的作品");
		ib_myproduction_add.setImageResource(R.drawable.new_icon_tianjia);

		tv_myproduction_number = (TextView) findViewById(R.id.tv_myproduction_number);
		ptrg_myproduction = (PullToRefreshListView) findViewById(R.id.ptrg_myproduction);
		view_myproduction_netmessage = (NetMessageView) findViewById(R.id.view_myproduction_netmessage);

		progress = findViewById(R.id.mywork_progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);

		// The retry action on the message view hides it, shows loading and reloads from page 0.
		view_myproduction_netmessage
				.setOnRefreshDealListener(new OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						view_myproduction_netmessage.setVisibility(View.GONE);
						showLoading(progress, progress_image);
						pageNo = 0;
						getDataFromNet();
					}
				});

	}

	@Override
	protected void bindEvent() {
		// initUI must have run first, since the listeners and adapter below use the views it
		// found.
		pageNo = 0;
		ib_myproduction_back.setOnClickListener(this);
		ib_myproduction_add.setOnClickListener(this);

		// The list is created before the adapter because the adapter is handed this same list and
		// later refreshed with it.
		if (productionItemList == null) {
			productionItemList = new ArrayList<>();
		}
		adapter = new MyProductionAdapter(MyProductionActivity.this,
				productionItemList, new ProductionCallBack() {

					/**
					 * 点赞
					 */
					@Override
					public void SupportCallBack(int position) {
						// Loading is shown before DoSupport; branches there that send a request
						// hide it in onFinished, and the already-liked branches hide it directly.
						showLoading(progress, progress_image);
						DoSupport(position);
					}

					/**
					 * 分享
					 */
					@Override
					public void ShareCallBack(int position) {
						// Share receives the adapter's own position, which DoShare uses directly
						// as a list index, unlike the one-based item click.
						DoShare(position);
					}
				});

		ptrg_myproduction.setAdapter(adapter);
		// The first fetch starts only after the adapter is attached, so the first page has
		// somewhere to go.
		showLoading(progress, progress_image);
		getDataFromNet();
		
		//item点击
		ptrg_myproduction.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				doProduction(position);
			}
		});

		ptrg_myproduction
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						pageNo = 0;
						getDataFromNet();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page index comes from PageUtil using the loaded item count and
						// the last pageSize; with totalPage 3 the valid indexes are 0 to 2, so a
						// result of 3 sends the handler message instead of a request.
						pageNo = PageUtil.getPage(productionItemList.size(),
								pageSize);
						if (pageNo > totalPage - 1) {
							mHandler.sendEmptyMessage(0);
						} else {
							getDataFromNet();
						}
					}
				});

	}

	/**
	 * 分享逻辑
	 */
	protected void DoShare(int position) {
		// mainImages of the item is sent as the original address; a null or empty value shows a
		// toast and makes no request.
		String str = productionItemList.get(position).mainImages;
		if (str != null && !str.equals("")) {
			showLoading(progress, progress_image);
			sendPicToNet(str);
		} else {
			ToastUtils.showShort(MyProductionActivity.this, "获取图片失败");
		}
	}

	/**
	 * 发送图片到网络
	 */
	protected void sendPicToNet(String path) {
		String url = "http://api.appserver.example/evnenor/ShareInfo/addSharePic";
		RequestParams params = new RequestParams(url);
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("originalAddress", path);
		// The request is sent as a multipart post; loading is cleared in onFinished whatever the
		// outcome.
		params.setMultipart(true);
		x.http().post(params, new CommonCallback<JSONObject>() {

			@Override
			public void onCancelled(CancelledException cex) {

			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				ToastUtils.showShort(MyProductionActivity.this,
						R.string.error_link);
			}

			@Override
			public void onFinished() {
				hideLoading(progress, progress_image);
			}

			@Override
			public void onSuccess(JSONObject obt) {
				// Only a 200 status with a non-empty shareAddress opens the share sheet; an empty
				// address shows a share-failed toast, and another status shows nothing.
				if (obt.optInt("status") == 200) {
					String shareAddress = obt.optJSONObject("data").optString(
							"shareAddress");
					if (!TextUtils.isEmpty(shareAddress)) {// 分享地址不为空
						ShareUtils.share(MyProductionActivity.this,
								shareAddress);
					} else {
						ToastUtils.showShort(MyProductionActivity.this, "分享失败");
					}
				}
			}
		});
	}

	/**
	 * 点赞逻辑
	 */
	protected void DoSupport(final int index) {
		
		// A request is sent only when getCollectStatus is 0 and supporStatus is 0; collect status
		// 1, any other collect status, or support status 1 each show the already-liked toast
		// without a request.
		if (productionItemList.get(index).getCollectStatus() == 0) {
			// 未收藏
			final int workId = productionItemList.get(index).workId;
			if (productionItemList.get(index).supporStatus == 0) {
				String url = "http://api.appserver.example/evnenor/WorkSupport/addSupport";
				RequestParams params = new RequestParams(url);
				params.addBodyParameter("userId",
						SPUtils.getSharePreStr(this, "userUsreid"));
				// Type 1 marks a like on a work, as the inline note says, and the work is
				// identified by workId.
				params.addBodyParameter("type", String.valueOf(1));// 1作品点赞
				params.addBodyParameter("workId", String.valueOf(workId));
				x.http().get(params, new CommonCallback<JSONObject>() {

					@Override
					public void onCancelled(CancelledException cex) {

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						ToastUtils.showShort(MyProductionActivity.this,
								"点赞失败");
					}

					@Override
					public void onFinished() {
						hideLoading(progress, progress_image);
					}

					@Override
					public void onSuccess(JSONObject obt) {
						int status = obt.optInt("status");
						// On 200 the count and status are updated locally, so for example
						// supportNum 4 becomes 5 without reloading the page; status 400 means the
						// server already holds the like.
						if (status == 200) {
							ToastUtils.showShort(getApplicationContext(),
									"点赞成功");
							productionItemList.get(index).setSupportNum(
									productionItemList.get(index).supportNum + 1);
							productionItemList.get(index).setSupporStatus(1);
							adapter.updateList(productionItemList);
						} else if (status == 400) {
							ToastUtils.showShort(getApplicationContext(),
									"该作品已点赞");
						} else {
							ToastUtils.showShort(getApplicationContext(),
									"点赞失败");
						}

					}
				});

			} else if (productionItemList.get(index).supporStatus == 1) {
				hideLoading(progress, progress_image);
				ToastUtils.showShort(getApplicationContext(), "该作品已点赞");
			}
		} else if (productionItemList.get(index).getCollectStatus() == 1) {
			hideLoading(progress, progress_image);
			ToastUtils.showShort(getApplicationContext(), "该作品已点赞");
		} else {
			hideLoading(progress, progress_image);
			ToastUtils.showShort(getApplicationContext(), "该作品已点赞");
		}
	}
}
