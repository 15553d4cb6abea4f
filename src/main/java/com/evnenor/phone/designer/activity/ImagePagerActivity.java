/*
 * Shows a set of image URLs in a swipeable full-screen pager with a page counter, a top bar, and a
 * bottom bar holding a like button, a collect count, share and delete for one work. onCreate reads
 * every value from the launching intent's extras in initUI, then bindEvent wires clicks, the
 * adapter and the page listener before the pager moves to the start page. Taps on an image come
 * back through one shared callback and toggle both bars, which slide in and out with paired
 * animations tracked by isShow. Like, delete and share each post to a server endpoint behind a
 * progress dialog, and like status and count go back to the caller through setResult on leaving.
 */
package com.evnenor.phone.designer.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.ButtonDrawable;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.fragment.ImageDetailFragment;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.DipPx;
import com.evnenor.phone.designer.utils.ShareUtils;
import com.evnenor.phone.designer.view.HackyViewPager;
import com.umeng.socialize.UMShareAPI;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片预览
 */
public class ImagePagerActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Bundle key for the current page, written in onSaveInstanceState and read back in onCreate.
	 */
	private static final String STATE_POSITION = "STATE_POSITION";

	private Button btn_back;
	private TextView indicator;

	private HackyViewPager mPager;

	private LinearLayout ll_item_image_share;

	/**
	 * Start page: taken from the intent extra, then replaced by the saved page when the activity
	 * is recreated.
	 */
	private int pagerPosition;
	private String[] urls;
	/**
	 * Caller's list position of this work; it is only echoed back in the result so the caller can
	 * update that row.
	 */
	private int position;
	private int WorkId;
	/**
	 * 0 means not yet liked and 1 means liked; fillData only changes the icon for these two
	 * values.
	 */
	private int supportStatus;
	private int supportNum;
	private int collectNum;
	private Dialog dialog;
	private TextView tv_support, tv_collect, tv_image;

	private LinearLayout ll_bottom;
	private RelativeLayout rl_top;

	/**
	 * Screen height minus 40, used as the top margin at which the bottom bar sits while hidden.
	 */
	private int hight;
	/**
	 * Height of each bar in pixels (40dp); for example, on a 3.0-density screen this is 120.
	 */
	private int h;

	private boolean isShowDelete;
	private boolean fromUpload;
	private ImageView iv_delete;
	/**
	 * URL of the page now shown, which is what the share action posts; it starts as the first URL
	 * and is updated on each page change.
	 */
	private String urlStr;

	/**
	 * True while both bars are on screen; showTools and hideTools set it, and the tap callback and
	 * scroll listener read it to choose which one to run.
	 */
	private boolean isShow = false;

	/**
	 * Holds the most recent like or delete request, so doSupport and onDestroy can cancel it while
	 * it is still running.
	 */
	private HttpHandler<String> httpHandler = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.jf_image_detail_pager);

		dialog = DialogUtils.alertProgress(ImagePagerActivity.this);

		initUI();

		bindEvent();

		// A saved page wins over the intent's start page, so rotation keeps the page the user was
		// on.
		if (savedInstanceState != null) {
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// Runs after bindEvent, so the adapter and page listener are already in place and the
		// counter and urlStr follow the move to the start page.
		mPager.setCurrentItem(pagerPosition);

	}

	private void fillData() {
		tv_support.setText(supportNum + "");
		tv_collect.setText(collectNum + "");

		// Status values other than 0 and 1 leave whatever icon the layout set.
		if (supportStatus == 0) {
			ButtonDrawable.setDrawable(getApplicationContext(), R.drawable.icon_dianzan_heise, tv_support);
		} else if (supportStatus == 1) {
			ButtonDrawable.setDrawable(getApplicationContext(), R.drawable.icon_dianzan_selected, tv_support);
		}

	}

	private void initUI() {
		Display mDisplay = getWindowManager().getDefaultDisplay();
		// Worked example: a 1920-pixel-high display gives 1880, so with h = 120 the shown bottom
		// bar sits at 1760.
		hight = mDisplay.getHeight() - 40;
		h = DipPx.dip2px(this, 40.0F);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// The extras bundle and the images array must be present; the first URL becomes the
		// initial share target.
		urls = bundle.getStringArray(Constants.Extra.IMAGES);
		urlStr = urls[0];
		pagerPosition = bundle.getInt(Constants.Extra.IMAGE_POSITION, 0);
		position = bundle.getInt("work_position");
		WorkId = bundle.getInt("workId");
		supportStatus = bundle.getInt("work_supporStatus");
		supportNum = bundle.getInt("work_supporNum");
		collectNum = bundle.getInt("work_collectNum");
		isShowDelete = bundle.getBoolean("is_show_delete");
		fromUpload = bundle.getBoolean("FromUpload");

		mPager = (HackyViewPager) findViewById(R.id.pager);

		rl_top = (RelativeLayout) findViewById(com.miaocloud.library.R.id.rl_top);
		ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);

		indicator = (TextView) findViewById(R.id.indicator);
		btn_back = (Button) findViewById(R.id.btn_back);
		tv_support = (TextView) findViewById(R.id.tv_support);
		tv_collect = (TextView) findViewById(R.id.tv_collect);
		ll_item_image_share = (LinearLayout) findViewById(R.id.ll_item_image_share);

		iv_delete = (ImageView) findViewById(R.id.iv_delete);

		if (isShowDelete) {
			iv_delete.setVisibility(View.VISIBLE);
		} else {
			iv_delete.setVisibility(View.GONE);
		}

		// Images opened from an upload screen show no bars at all, though the tap callback still
		// animates them.
		if (fromUpload) {
			rl_top.setVisibility(View.GONE);
			ll_bottom.setVisibility(View.GONE);
		} else {
			rl_top.setVisibility(View.VISIBLE);
			ll_bottom.setVisibility(View.VISIBLE);
		}

		tv_image = (TextView) findViewById(R.id.tv_image);
		tv_image.setText("图片详情");
	}

	private void bindEvent() {

		btn_back.setOnClickListener(this);
		tv_support.setOnClickListener(this);
		tv_collect.setOnClickListener(this);
		ll_item_image_share.setOnClickListener(this);
		iv_delete.setOnClickListener(this);

		ImagePagerAdapter mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), urls);
		mPager.setAdapter(mAdapter);

		// Draws the like count and icon from the intent values before the bars slide in.
		fillData();

		showTools();

		// Starts the counter at page 1; onPageSelected rewrites it with the real page.
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager.getAdapter().getCount());
		indicator.setText(text);

		// 更新下标
		mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {
				// Any change in scroll state, such as the start of a swipe, hides the bars if they
				// are showing.
				if (isShow) {
					hideTools();
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int page) {
				// The page index is zero-based, so index 2 of 5 images passes 3 and 5 to the
				// format string.
				CharSequence text = getString(R.string.viewpager_indicator, page + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				urlStr = urls[page];
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, mPager.getCurrentItem());
	}

	/**
	 * Each bar has its margins reset to 0 and its old animation cleared first, so the translate
	 * values below count from the top of the parent; when the animation ends, the final spot is
	 * written into the margins so the bar really sits there and takes touches, not just draws
	 * there.
	 */
	private void showTools() {
		isShow = true;
		RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
		topParams.setMargins(0, 0, 0, 0);
		rl_top.clearAnimation();
		rl_top.setLayoutParams(topParams);
		// Slides the top bar from -h (just above the screen) down to 0.
		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, -h, 0);
		topAnimation.setInterpolator(new LinearInterpolator());
		topAnimation.setDuration(200);
		topAnimation.setFillAfter(true);
		topAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				rl_top.clearAnimation();
				rl_top.setLayoutParams(params);
			}
		});
		rl_top.startAnimation(topAnimation);

		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
		bottomParams.setMargins(0, 0, 0, 0);
		ll_bottom.clearAnimation();
		ll_bottom.setLayoutParams(bottomParams);

		// Slides the bottom bar from hight (below the visible area) up to hight - h, such as 1880
		// to 1760 in the example above.
		TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, hight, hight - h);
		bottomAnimation.setInterpolator(new LinearInterpolator());
		bottomAnimation.setDuration(200);
		bottomAnimation.setFillAfter(true);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
				// Fixes the bottom bar at its shown position as a top margin once the slide is
				// done.
				params.setMargins(0, hight - h, 0, 0);
				ll_bottom.clearAnimation();
				ll_bottom.setLayoutParams(params);
			}
		});
		ll_bottom.startAnimation(bottomAnimation);
	}

	/**
	 * Mirror of showTools: the bars move out with the same 200 ms linear slides, and the end
	 * margins keep them off screen.
	 */
	private void hideTools() {
		isShow = false;
		RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
		topParams.setMargins(0, 0, 0, 0);
		rl_top.clearAnimation();
		rl_top.setLayoutParams(topParams);

		TranslateAnimation topAnimation = new TranslateAnimation(0, 0, 0, -h);
		topAnimation.setInterpolator(new LinearInterpolator());
		topAnimation.setDuration(200);
		topAnimation.setFillAfter(true);
		topAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rl_top.getLayoutParams();
				// A negative top margin of one bar height parks the top bar just above the screen.
				params.setMargins(0, -h, 0, 0);
				rl_top.clearAnimation();
				rl_top.setLayoutParams(params);
			}
		});
		rl_top.startAnimation(topAnimation);

		RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
		bottomParams.setMargins(0, 0, 0, 0);
		ll_bottom.clearAnimation();
		ll_bottom.setLayoutParams(bottomParams);

		TranslateAnimation bottomAnimation = new TranslateAnimation(0, 0, hight - h, hight);
		bottomAnimation.setInterpolator(new LinearInterpolator());
		bottomAnimation.setDuration(200);
		bottomAnimation.setFillAfter(true);
		bottomAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation arg0) {

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_bottom.getLayoutParams();
				// A top margin of hight pushes the bottom bar down past the visible area.
				params.setMargins(0, hight, 0, 0);
				ll_bottom.clearAnimation();
				ll_bottom.setLayoutParams(params);
			}
		});
		ll_bottom.startAnimation(bottomAnimation);
	}

	/**
	 * Makes one ImageDetailFragment per URL; the state adapter drops fragments far from the
	 * current page and rebuilds them as the user swipes back.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		public String[] fileList;

		public ImagePagerAdapter(FragmentManager fm, String[] fileList) {
			super(fm);
			this.fileList = fileList;
		}

		@Override
		public int getCount() {
			// A null list yields an empty pager, not a crash.
			return fileList == null ? 0 : fileList.length;
		}

		@Override
		public Fragment getItem(int position) {
			String url = fileList[position];
			// Every fragment gets the same callback, so a tap on any image toggles the shared
			// bars.
			return ImageDetailFragment.newInstance(url, callBack);
		}

	}

	/**
	 * Toggles the bars on each image tap, reading isShow to choose the direction.
	 */
	ImageDetailFragment.ImageTouchCallBack callBack = new ImageDetailFragment.ImageTouchCallBack() {
		@Override
		public void touch() {
			if (isShow) {
				hideTools();
			} else {
				showTools();
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_support:
			// Only a work that is not yet liked sends a like request; otherwise the user just gets
			// a toast.
			if (supportStatus == 0) {
				doSupport();
			} else {
				ToastUtils.showShort(getApplicationContext(), "该作品已点赞");
			}
			break;

		// Leaves with result code 1001 and adds the current like count, like status and list
		// position to the original extras; the back key does the same in onKeyDown.
		case R.id.btn_back:
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bundle.putInt("support_num", supportNum);
			bundle.putInt("support_status", supportStatus);
			bundle.putInt("work_position", position);
			intent.putExtras(bundle);
			setResult(1001, intent);
			finish();
			break;

		case R.id.ll_item_image_share:
			// A null or empty current URL is refused before any request is made.
			if (urlStr == null || urlStr.equals("")) {
				ToastUtils.showShort(ImagePagerActivity.this, "暂无图片链接，请重试");
			} else {
				sendPicToNet(urlStr);
			}
			break;

		case R.id.iv_delete:

			// The work is only deleted after the user confirms in the two-button dialog; cancel
			// does nothing.
			BaseDialogs.showTwoBtnDialog(this, "温馨提示：", "是否确定删除该作品？", new BaseDialogs.DialogClickListener() {

				@Override
				public void confirm() {
					doDelete();

				}

				@Override
				public void cancel() {

				}
			});
			break;
		}
	}

	/**
	 * This posts the current image URL and the stored user id as UTF-8 multipart text fields. On
	 * status 200, a non-empty shareAddress from the response opens the share with that address.
	 */
	protected void sendPicToNet(String path) {
		// The user id comes from shared preferences under the key shown, so it can be null if it
		// was never stored.
		HttpUtils hUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();

		Map<String, String> map = new HashMap<String, String>();
		map.put("userId", SPUtils.getSharePreStr(ImagePagerActivity.this, "userUsreid"));
		map.put("originalAddress", path);
		
		if(params != null){
			for(Map.Entry<String, String> entry: map.entrySet()) {
				String key = entry.getKey();
				String value = entry.getValue();
			    
				try {
					// Each field is sent as its own UTF-8 text part of one multipart body.
					multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		params.setBodyEntity(multipartEntity);

		String logo_url = "http://api.service.example/evnenor/ShareInfo/addSharePic";
		// The progress dialog is shown in onStart and closed in both outcomes before anything else
		// happens.
		hUtils.send(HttpRequest.HttpMethod.POST, logo_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				dialog.show();

				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				ToastUtils.showShort(ImagePagerActivity.this, R.string.error_link);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				try {
					JSONObject obt = new JSONObject(responseInfo.result);
					if (obt.optInt("status") == 200) {
						JSONObject data = obt.optJSONObject("data");
						String shareAddress = data.optString("shareAddress");
						if (!TextUtils.isEmpty(shareAddress)) {
							ShareUtils.share(ImagePagerActivity.this, shareAddress);
						}
					} else {
						// A missing error object or errorMsg falls back to a generic toast; a body
						// that is not JSON is only logged here.
						JSONObject error = obt.optJSONObject("error");
						String errorMsg = error == null ? "" : error.optString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							ToastUtils.showShort(getApplicationContext(), "提交数据失败");
						} else {
							ToastUtils.showShort(getApplicationContext(), errorMsg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * Posts the group code and this work's id; this request is stored in httpHandler just like a
	 * like request, so doSupport and onDestroy can cancel it too.
	 */
	private void doDelete() {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("groupCode", Constants.GROUPCODE);
		params.addBodyParameter("workId", WorkId + "");

		String praise_url = "http://api.service.example/evnenor/WorkInfo/deleteWork";

		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, praise_url, params, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				dialog.show();
				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				ToastUtils.showShort(getApplicationContext(), R.string.error_link);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

				try {
					JSONObject obt = new JSONObject(responseInfo.result);
					if (obt.optInt("status") == 200) {

						ToastUtils.showShort(getApplicationContext(), R.string.success_delete_production);

						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						// The caller learns of the deletion through result code 112 with IsDelete
						// set to 1, added to the intent's extras.
						bundle.putInt("IsDelete", 1);
						intent.putExtras(bundle);
						setResult(112, intent);

						finish();

					} else {
						JSONObject error = obt.optJSONObject("error");
						String errorMsg = error == null ? "" : error.optString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							ToastUtils.showShort(getApplicationContext(), "提交数据失败");
						} else {
							ToastUtils.showShort(getApplicationContext(), errorMsg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					ToastUtils.showShort(getApplicationContext(), "提交数据失败");
				}
			}
		});

	}

	private void doSupport() {
		// A like or delete still waiting or running is cancelled before the new like request
		// replaces it in httpHandler.
		if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE && httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}

		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", SPUtils.getSharePreStr(ImagePagerActivity.this, "userUsreid"));
		params.addBodyParameter("type", "1");
		params.addBodyParameter("workId", String.valueOf(WorkId));

		String praise_url = "http://api.service.example/evnenor/WorkSupport/addSupport";

		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, praise_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				dialog.show();

				super.onStart();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				dialog.dismiss();
				ToastUtils.showShort(getApplicationContext(), R.string.error_link);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				dialog.dismiss();
				try {
					JSONObject obt = new JSONObject(responseInfo.result);
					// On success the count and status change only on this screen; they reach the
					// caller through the result set on leaving.
					if (obt.optInt("status") == 200) {
						ToastUtils.showShort(getApplicationContext(), "点赞成功");

						supportNum = supportNum + 1;
						tv_support.setText(supportNum + "");
						supportStatus = 1;
						ButtonDrawable.setDrawable(getApplicationContext(), R.drawable.icon_dianzan_selected, tv_support);
					} else {
						// Any status other than 200 is reported as already liked, whatever the
						// server's reason.
						ToastUtils.showShort(getApplicationContext(), "该作品已点赞");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Cancels a request still in flight so its callbacks do not touch the dialog or views
		// after the activity is gone.
		if (httpHandler != null && httpHandler.getState() != HttpHandler.State.FAILURE && httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key builds the 1001 result and is consumed; repeats and
		// all other keys return false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			bundle.putInt("support_num", supportNum);
			bundle.putInt("support_status", supportStatus);
			bundle.putInt("work_position", position);
			intent.putExtras(bundle);
			setResult(1001, intent);

			finish();

			return true;
		}
		return false;
	}

	/**
	 * Each call resets the configuration to defaults, including a font scale of 1, so text in this
	 * screen ignores the system font-size setting.
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands results from the share flow opened by ShareUtils to the share library so it can
		// finish its callbacks.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data); 
	}
}
