/*
 * Runs a designer's home screen: it fills a header with the designer's photo, name, level and
 * branch from the application's designer info, refreshes three counters from the server on every
 * resume, and routes taps on six tiles to other screens. The back button is reused to fetch a
 * live-stream address and open it in an outside viewer. The scan button opens a QR scanner, and
 * onActivityResult turns the scanned text into a link to open, a mirror login, a video page or a
 * member-card page. One progress dialog, mdialog, is shared by the live-stream request and both
 * mirror logins.
 */
package com.evnenor.phone.designer.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.gallery.ui.EleGalleryUI;
import com.miaocloud.library.mclass.ui.NewMyClassActivity;
import com.miaocloud.library.mclass.ui.VideoDetailsActivity;
import com.miaocloud.library.member.ui.MemberHomeUI;
import com.miaocloud.library.mstore.ui.MStoreMemberCardUI;
import com.miaocloud.library.mstore.ui.NewMstoreHomeUI;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.activity.DynamicActivity;
import com.evnenor.phone.designer.activity.MipcaActivityCapture;
import com.evnenor.phone.designer.activity.NewMyBookStateActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.LoginData;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.x;

/**
 * One onClick handles all eight views that bindEvent registers, choosing what to do by view id.
 */
public class newFragmentHome extends Fragment implements View.OnClickListener {

	private Context mContext;
	private View mBaseView;
	public static interface HomePagerCallback{
		void ScanCode();
	}

	private RoundedImageView iv_designer_photo;
	private TextView tv_homepager_designer_name, tv_homepager_designer_level,
			tv_homepager_designer_bookstate_number,tv_homepager_total_number,
			tv_homepager_customer_number,tv_title,tv_zhibo;
	/**
	 * Despite the ll_ prefix these are held as TextView, so the casts in initUI need each of these
	 * layout views to be a TextView or a subclass of it.
	 */
	private TextView ll_designer_mybookstate, ll_designer_hairshop, ll_designer_mycustomer, ll_designer_myclass, ll_designer_mygoodlevel,
			ll_designer_mygoodexper;
	/**
	 * Built once in initUI and shown or dismissed by the live-stream request, the scan login in
	 * doLogin and the training-mirror login.
	 */
	private Dialog mdialog;
	private ImageButton btn_back,ib_home_scan;
	/**
	 * Display options for both photo loads: the icon_pic placeholder appears for an empty URL,
	 * while loading and on failure, and RGB_565 stores two bytes per pixel instead of four.
	 */
	private DisplayImageOptions mOptions;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// mContext is set only while the fragment is attached, and the inflate below and most
		// later calls depend on it.
		if (getActivity() != null) {
			mContext = getActivity();
		}

		// With no parent passed, the layout_ attributes on the layout's root are not applied here;
		// the fragment manager attaches the returned view itself.
		mBaseView = View.inflate(mContext,R.layout.new_fragmenthome_ui, null);

		// initUI must run first, because bindEvent uses the views and the mOptions that it
		// assigns.
		initUI();
		bindEvent();

		return mBaseView;
	}

	private void initUI() {
		mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pic)
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		mdialog = DialogUtils.alertProgress(getActivity());
		btn_back = (ImageButton) mBaseView.findViewById(R.id.btn_back);
		tv_zhibo = (TextView) mBaseView.findViewById(R.id.tv_zhibo);
		// The left button is turned into the live-stream button, with its own image and a visible
		// label beside it.
		btn_back.setVisibility(View.VISIBLE);
		btn_back.setImageResource(com.miaocloud.library.R.drawable.btn_zhibo);
		tv_zhibo.setVisibility(View.VISIBLE);
		tv_title = (TextView) mBaseView.findViewById(R.id.tv_title);
		ib_home_scan = (ImageButton) mBaseView.findViewById(R.id.btn_right1);
		ib_home_scan.setVisibility(View.VISIBLE);
		ib_home_scan.setImageResource(R.drawable.new_home_scan);
		// The title falls back to "门店" when there is no application instance, no designer info, or
		// an empty branch name.
		if (MyApplication.getInstance() != null
				&& MyApplication.getInstance().getDesingnerInfo() != null) {
			String branchName = MyApplication.getInstance()
					.getDesingnerInfo().getBranchName();
			if(!TextUtils.isEmpty(branchName)){
				tv_title.setText(branchName);
			}else{
				tv_title.setText("门店");
			}
		}else{
			tv_title.setText("门店");
		}
		iv_designer_photo = (RoundedImageView) mBaseView
				.findViewById(R.id.iv_designer_photo);
		tv_homepager_designer_name = (TextView) mBaseView
				.findViewById(R.id.tv_homepager_designer_name);
		tv_homepager_designer_level = (TextView) mBaseView
				.findViewById(R.id.tv_homepager_designer_level);
		tv_homepager_designer_bookstate_number = (TextView) mBaseView
				.findViewById(R.id.tv_homepager_designer_bookstate_number);
		tv_homepager_total_number = (TextView) mBaseView
				.findViewById(R.id.tv_homepager_total_number);
		tv_homepager_customer_number = (TextView) mBaseView
				.findViewById(R.id.tv_homepager_customer_number);
		ll_designer_mybookstate = (TextView) mBaseView
				.findViewById(R.id.ll_designer_mybookstate);
		ll_designer_hairshop = (TextView) mBaseView
				.findViewById(R.id.ll_designer_hairshop);
		ll_designer_mycustomer = (TextView) mBaseView
				.findViewById(R.id.ll_designer_mycustomer);
		ll_designer_myclass = (TextView) mBaseView
				.findViewById(R.id.ll_designer_myclass);
		ll_designer_mygoodlevel = (TextView) mBaseView
				.findViewById(R.id.ll_designer_mygoodlevel);
		ll_designer_mygoodexper = (TextView) mBaseView
				.findViewById(R.id.ll_designer_mygoodexper);
		iv_home_backg = (ImageView) mBaseView
				.findViewById(R.id.iv_home_backg);
	}

	private ImageView iv_home_backg;

	/**
	 * When designer info exists, the photo loads from its URL or shows the placeholder, and the
	 * background is always logo_default; without info, fixed default name and level texts are
	 * shown and the background is left alone.
	 */
	private void bindEvent() {
		if (MyApplication.getInstance() != null
				&& MyApplication.getInstance().getDesingnerInfo() != null) {
			if(!TextUtils.isEmpty(MyApplication.getInstance().getDesingnerInfo()
					.getPhoto())){
				ImageLoader
						.getInstance()
						.displayImage(
								MyApplication.getInstance()
										.getDesingnerInfo().getPhoto(),
								iv_designer_photo, mOptions);
				iv_home_backg.setImageResource(R.drawable.logo_default);
			}else{
				iv_designer_photo.setImageResource(R.drawable.icon_pic);
				iv_home_backg.setImageResource(R.drawable.logo_default);
			}

			tv_homepager_designer_name.setText(MyApplication.getInstance()
					.getDesingnerInfo().getName());
			tv_homepager_designer_level.setText(MyApplication.getInstance()
					.getDesingnerInfo().getLevel());
		} else {
			iv_designer_photo.setImageResource(R.drawable.icon_pic);
			tv_homepager_designer_name.setText("造型师");
			tv_homepager_designer_level.setText("暂无级别");
		}

		// Every tile and both title buttons report to this fragment's onClick.
		ll_designer_mybookstate.setOnClickListener(this);
		ll_designer_hairshop.setOnClickListener(this);
		ll_designer_mycustomer.setOnClickListener(this);
		ll_designer_myclass.setOnClickListener(this);
		ll_designer_mygoodlevel.setOnClickListener(this);
		ll_designer_mygoodexper.setOnClickListener(this);

		btn_back.setOnClickListener(this);
		ib_home_scan.setOnClickListener(this);
		
	}


	/**
	 * Holds the handle of the request that doLogin sends, and is assigned only there.
	 */
	private HttpHandler<String> httpHandler = null;


	/**
	 * Called from onResume, so the counters are reloaded each time the screen returns; when
	 * offline it only shows a toast, and an HTTP failure is ignored, leaving the old numbers on
	 * screen.
	 */
	private void getNumber() {
		if (!NetUtils.hasNetwork(mContext)) {
			ToastUtils.showShort(mContext, R.string.no_net);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(mContext, "userUsreid"));
			// The role is sent as the string "2", together with the user id saved in shared
			// preferences.
			params.addBodyParameter("role", String.valueOf(2));
			String getdesigner_url = "http://api.salon.example/app/User/queryUserInfo";
			httpUtils.send(HttpRequest.HttpMethod.POST, getdesigner_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(HttpException error, String msg) {

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							processData(responseInfo.result);
						}

					});
		}
	}

	/**
	 * Only status 200 updates the screen, and any other status shows an error toast; unparseable
	 * JSON is only printed to the log, so the counters keep their old values.
	 */
	protected void processData(String result) {
		JSONObject obt;
		try {
			obt = new JSONObject(result);
			if (obt.optInt("status") == 200) {
				String data = obt.optString("data");
				LoginData bean = FastJsonTools.getBean(data, LoginData.class);
				if (tv_homepager_customer_number != null) {
					// count3 fills the customer counter and count1 the booking counter, while
					// count2 is wrapped in text, so a count2 of 5 shows as "待处理5条".
					tv_homepager_customer_number.setText(String.valueOf(bean
							.getCount3()));
				}
				if (tv_homepager_designer_bookstate_number != null) {
					tv_homepager_designer_bookstate_number.setText(String
							.valueOf(bean.getCount1()));
				}
				if (tv_homepager_total_number != null) {
					tv_homepager_total_number.setText("待处理"+bean.getCount2()+"条");
				}
				// The photo is reloaded from the application's designer info, not from the
				// response.
				ImageLoader.getInstance().displayImage(
						MyApplication.getInstance().getDesingnerInfo()
								.getPhoto(), iv_designer_photo, mOptions);
			} else {
				ToastUtils.showShort(mContext, R.string.error_data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The dialog shows before the request, and onFinished dismisses it after either success or
		// error.
		case R.id.btn_back:
			mdialog.show();
			// 请求云直播地址
			String url = "http://api.salon.example/app//areaInfo/getLiveUrl";
			org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {
				@Override
				public void onCancelled(Callback.CancelledException cex) {
				}
				@Override
				public void onError(Throwable ex, boolean isOnCallback) {
					ToastUtils.showShort(mContext, "获取直播地址失败");
				}
				@Override
				public void onFinished() {
					if (mdialog != null && mdialog.isShowing()) {
						mdialog.dismiss();
					}
				}
				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						JSONObject data = obt.optJSONObject("data");
						String url = data != null ? data.optString("url") : null;
						// The viewer opens only for a non-empty URL and only while the fragment is
						// still added, because startActivity on a detached fragment throws
						// IllegalStateException.
						if (!TextUtils.isEmpty(url) && isAdded()) {
							Uri uri = Uri.parse(url);
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							startActivity(it);
						}
					} else {
						ToastUtils.showShort(mContext, "获取直播地址失败");
					}
				}
			});
			break;
		case R.id.btn_right1:// 扫码
			doScanCode();
			break;
		case R.id.ll_designer_mybookstate:// 预约表

			// Some cases start the screen through mContext and others through the fragment; either
			// way a new screen opens over this one.
			intent = new Intent(mContext, NewMyBookStateActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_designer_mycustomer:// 客户

			intent = new Intent(mContext, MemberHomeUI.class);
			startActivity(intent);
			break;
		case R.id.ll_designer_myclass:// 我的课程

			intent = new Intent(mContext, NewMyClassActivity.class);
			mContext.startActivity(intent);
			break;
		case R.id.ll_designer_mygoodlevel:// 动态

			mContext.startActivity(new Intent(mContext, DynamicActivity.class));
			break;
		case R.id.ll_designer_mygoodexper:// 美图
			intent = new Intent(mContext, EleGalleryUI.class);
			startActivity(intent);
			break;
		case R.id.ll_designer_hairshop:// 我的商铺

			intent = new Intent(mContext, NewMstoreHomeUI.class);
			mContext.startActivity(intent);
			break;

		default:
			break;
		}

	}

	/**
	 * Request code 1001 must match the check in onActivityResult, or the scan result is ignored.
	 */
	private void doScanCode() {
		Intent intent = new Intent();
		intent.setClass(mContext, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivityForResult(intent, 1001);
	}

	@Override
	public void onResume() {
		super.onResume();
		getNumber();
	
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan started by doScanCode is handled; a cancelled scan or other
		// request codes fall through silently.
		if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				Bundle extras = data.getExtras();
				// The scanner is expected to return its text in the "result" extra.
				String result = extras.getString("result");
				if (result.contains("http://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(result);
					intent.setData(content_url);
					startActivity(intent);
				} else {
					// Any other text is split on commas; with three fields, as in
					// "miaocloud,1,abc", the second field picks the action and the third is its
					// id, so role 1 asks for confirmation and then calls doLogin("abc").
					final String[] strArr = result.split(",");
					if (strArr.length == 3) {
						// A first field other than "miaocloud", or a role other than 0, 1, 4 or 7,
						// does nothing and shows no message.
						if (strArr[0].equals("miaocloud")) {
							if (strArr[1].equals("0")) {
								ToastUtils.showLong(mContext, "扫码角色错误，请重新扫码！！");
							} else if (strArr[1].equals("1")) {
								// The cast holds because mContext was taken from getActivity.
								BaseDialogs.showTwoBtnDialog(
										(Activity) mContext,
										"温馨提示",
										"是否确认登录镜台？",
										new BaseDialogs.DialogClickListener() {
											@Override
											public void confirm() {
												// 发送服务器请求，镜台登录
												doLogin(strArr[2]);
											}
											@Override
											public void cancel() {
											}
										});
							} else if (strArr[1].equals("4")) {
								// Role 4 opens the video page with the third field as contentID,
								// and an empty id only shows a toast.
								if (TextUtils.isEmpty(strArr[2])) {
									ToastUtils.showShort(mContext, "节目编码无效,请确认后重试");
								} else {
									Intent intent = new Intent(mContext,
											VideoDetailsActivity.class);
									intent.putExtra("contentID",strArr[2]);
									startActivity(intent);
								}
							}else if(strArr[1].equals("7")){
								// 镜台实训二维码
								if (TextUtils.isEmpty(strArr[2])) {
									ToastUtils.showShort(mContext, "镜台编码无效,请确认后重试");
								} else {
									BaseDialogs.showTwoBtnDialog(
											(Activity) mContext,
											"温馨提示",
											"是否登录实训智能镜台？",
											new BaseDialogs.DialogClickListener() {
												@Override
												public void confirm() {
													// The dialog is shown here because doShiXunLogin
													// does not show it itself, though its onFinished
													// does dismiss it.
													mdialog.show();
													doShiXunLogin(strArr[2]);
												}
												@Override
												public void cancel() {
												}
									});
								}
							}
						}
					} else if (strArr.length == 6) {
						if (strArr[0].equals("miaocloud")) {
							if (strArr[1].equals("0")) {
								ToastUtils.showLong(mContext, "扫码角色错误，请重新扫码！！");
							} else if (strArr[1].equals("5")) {
								Intent intent = new Intent(mContext,
										MStoreMemberCardUI.class);
								intent.putExtra("isFromScan", true);
								intent.putExtra("mirrorUserId", strArr[2]);
								intent.putExtra("orderId", strArr[3]);
								intent.putExtra("spZonge", strArr[4]);
								intent.putExtra("allPrice", strArr[5]);
								startActivity(intent);
							}
						}
					} else {
						// Any field count other than three or six counts as unreadable data.
						ToastUtils.showShort(mContext, "获取数据失败");
					}
				}
			}
		}
	}
	/**
	 * 屏幕登录实训镜台
	 * @param mirrorUserId
	 */
	private void doShiXunLogin(String mirrorUserId) {
		// The designer id from shared preferences and the scanned mirror id are sent; an error
		// shows no message, and only onFinished dismisses the dialog.
		String url = "http://api.salon.example/app//school/loginMirrorForUser";
		org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(url);
		params.addBodyParameter("designerUserId", SPUtils.getSharePreStr(mContext, "userUsreid"));
		params.addBodyParameter("mirrorUserId", mirrorUserId);
		x.http().get(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(Callback.CancelledException cex) {
			}
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
			}
			@Override
			public void onFinished() {
				if (mdialog != null && mdialog.isShowing()) {
					mdialog.dismiss();
				}
			}

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					ToastUtils.showLong(mContext, "登录实训镜台成功");					
				} else {
					// On a non-200 status, the server's error.errorMsg is shown when present,
					// otherwise a generic retry message.
					JSONObject error = obt.optJSONObject("error");
					String errorMsg = error != null ? error.optString("errorMsg") : null;
					if (!TextUtils.isEmpty(errorMsg)) {
						ToastUtils.showShort(mContext, errorMsg);
					} else {
						ToastUtils.showLong(mContext, "登录实训镜台失败，请重试！");
					}
				}
			}
		});
		
	}

	/**
	 * 扫码登录
	 * 
	 * @param result
	 */
	private void doLogin(String result) {
		// When offline it only shows a toast and no request is sent, so the dialog never appears.
		if (!NetUtils.hasNetwork(mContext)) {
			ToastUtils.showShort(mContext, R.string.no_net);
		} else {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The group code and branch id, like the user id, come from shared preferences, and
			// type is always "1" for this scan login.
			params.addBodyParameter("groupCode",SPUtils.getSharePreStr(mContext, "userGroupCode"));
			params.addBodyParameter("type","1");
			params.addBodyParameter("designerBranchId",SPUtils.getSharePreStr(mContext, "userBranchid"));
			params.addBodyParameter("designerUserId",SPUtils.getSharePreStr(mContext, "userUsreid"));
			params.addBodyParameter("mirrorUserId", result);
			String mirror_login_url = "http://api.salon.example/app/User/appQrCodeLogin";
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,mirror_login_url, params,
					new RequestCallBack<String>() {

						// The dialog is shown in onStart, so it appears only once the request
						// actually begins.
						@Override
						public void onStart() {
							super.onStart();
							mdialog.show();

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							ToastUtils.showShort(mContext, R.string.error_link);
							mdialog.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							// The dialog is dismissed before parsing, so it closes even when the
							// JSON below fails to parse and the error is only printed.
							mdialog.dismiss();
							JSONObject obt;
							try {
								obt = new JSONObject(responseInfo.result);
								if (obt.optInt("status") == 200) {
									ToastUtils.showLong(mContext, "登录镜台成功");
								} else {
									// A missing error object or an empty errorMsg falls back to
									// the generic "登录镜台失败" toast.
									JSONObject error = obt.optJSONObject("error");
									String errorMsg = error != null ? error.optString("errorMsg") : null;
									if (TextUtils.isEmpty(errorMsg)) {
										ToastUtils.showShort(mContext, "登录镜台失败");
									} else {
										ToastUtils.showShort(mContext, errorMsg);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
		}
	}

}
