/*
 * Settings screen that shows the installed version name and handles four taps: clearing the image
 * caches, checking for a newer build, logging out, and going back. onCreate finds the views in
 * initView and attaches the listeners in fillData, and onClick routes each tap by view id. The
 * update check runs inside a MyAsyncTask. It parses the server JSON into fields and a VersionInfo
 * stored on MyApplication, then posts one result code to handler, whose switch picks a toast or
 * one of the two update dialogs. Both dialogs call download, which reads the URL back from
 * MyApplication, not from the fields here.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.VersionInfo;
import com.evnenor.phone.designer.utils.CommonUtils;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.DownloadUtil;
import com.evnenor.phone.designer.utils.MyAsyncTask;
import com.evnenor.phone.designer.utils.StreamUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingActivity extends Activity implements View.OnClickListener {
	/**
	 * Result codes carried in Message.what from doCheckUpdate to handler; they only need to be
	 * distinct, and three of them appear in toasts as error numbers.
	 */
	protected static final int MSG_SHOW_UPDATE = 10;
	protected static final int MSG_NODONE = 20;
	protected static final int MSG_URL_ERROR = 30;
	protected static final int MSG_IO_ERROR = 40;
	protected static final int MSG_JSON_ERROR = 50;
	protected static final int MSG_NET_ERROR = 60;
	protected static final int MSG_FORCE_SHOW_UPDATE = 70;
	private TextView tv_setting_logout;
	private TextView tv_mypager_version;
	private ImageButton ib_setting_back;
	private TextView tv_title;
	private Dialog dialog;
	private LinearLayout ll_mypager_clearcache;
	private LinearLayout ll_mypager_checkupdate;
	/**
	 * Last parsed server reply, written by doCheckUpdate; apkCode and apkForceNum decide which
	 * result code is sent.
	 */
	private String apkCode;
	private String des;
	private String apkUrl;
	private int apkForceNum;
	/**
	 * Handle of the logout POST, kept so onDestroy can cancel it while it is still running.
	 */
	private HttpHandler<String> httpHandler = null;
	/**
	 * Created with no Looper on the thread that builds the activity, so handleMessage runs on the
	 * UI thread, where the dialogs and toasts are shown.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case MSG_SHOW_UPDATE: //显示升级对话框
				
				showUpdateDialog();
				break;
			case MSG_FORCE_SHOW_UPDATE://显示强制升级对话框
				showForceUpdateDialog();
				break;
			case MSG_NODONE:
				ToastUtils.showShort(SettingActivity.this,"当前已经是最新版本");
				break;
			// Malformed URL and protocol failures both map to this code, so the toast cannot tell
			// them apart.
			case MSG_URL_ERROR:
				ToastUtils.showShort(SettingActivity.this,"错误号:30");
				break;
			case MSG_IO_ERROR:
				ToastUtils.showShort(SettingActivity.this,"错误号:40");
				break;
			case MSG_JSON_ERROR:
				ToastUtils.showShort(SettingActivity.this,"错误号:50");
				break;
			// Sent for any HTTP status other than 200, not only when there is no connectivity.
			case MSG_NET_ERROR:
				ToastUtils.showShort(SettingActivity.this,"您的手机网络不给力");
				break;

			default:
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_settting);
		initView();
		fillData();

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);		
	}

	private void fillData() {
		// Created once here and reused by both MyAsyncTask jobs, so fillData must run before any
		// tap can reach doCleanCache or doCheckUpdate.
		dialog = DialogUtils.alertProgress(this);
		ib_setting_back.setOnClickListener(this);
		ll_mypager_checkupdate.setOnClickListener(this);
		ll_mypager_clearcache.setOnClickListener(this);
		tv_setting_logout.setOnClickListener(this);
		// getVersionName returns null when the package lookup fails, hence the null check before
		// falling back to a fixed label.
		String code = getVersionName();
		if (code != null && !code.equals(""))
			tv_mypager_version.setText(code);
		else
			tv_mypager_version.setText("版本号获取失败");
	}

	/**
	 * 非强制升级时的对话框
	 */
	protected void showUpdateDialog() {
		// The body text comes from the VersionInfo that doCheckUpdate stored, with each '#' turned
		// into a line break, so the server can send a multi-line message as one string.
		BaseDialogs.showTwoBtnDialog(this, 
				"是否升级到最新版本?",MyApplication.getInstance().getVersionInfo().getDes().replace("#", "\n"), 
				new BaseDialogs.DialogClickListener() {
					@Override
					public void confirm() {
						download();
					}
					@Override
					public void cancel() {
					}
				});

			
	}
	/**
	 * 强制升级时的对话框
	 */
	protected void showForceUpdateDialog() {
		// The listener has only confirm, so this dialog's only action is to start download.
		CommonUtils.showDefineDialog(SettingActivity.this, "提示：",
		"该版本必须升级后才可以使用，点击升级。",new CommonUtils.DialogConfirmClickListener() {

				@Override
				public void confirm() {
					download();
				}
			});
	}
	/**
	 * 下载更新方法
	 */
	protected void download() {
		DownloadUtil downloadUtil=new DownloadUtil(SettingActivity.this);
		// A null or empty URL skips the download with no message; the file name is fixed, so every
		// download uses the same name.
		if(MyApplication.getInstance().getVersionInfo().getApkUrl()!=null&&!MyApplication.getInstance().getVersionInfo().getApkUrl().equals(""))
		{
			downloadUtil.downloadNewVersion(MyApplication.getInstance().getVersionInfo().getApkUrl(),"EvneNorDesigner.apk");
		}
		
	}

	private void initView() {
		tv_setting_logout = (TextView) findViewById(R.id.tv_setting_logout);
		tv_mypager_version = (TextView) findViewById(R.id.tv_mypager_version);
		ib_setting_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		// The back button is made visible here, and its taps finish the activity in onClick.
		ib_setting_back.setVisibility(View.VISIBLE);
		tv_title.setText("设置");
		ll_mypager_clearcache = (LinearLayout) findViewById(R.id.ll_mypager_clearcache);
		ll_mypager_checkupdate = (LinearLayout) findViewById(R.id.ll_mypager_checkupdate);
	}

	/**
	 * 清除缓存方法
	 */
	private void doCleanCache() {
		// Clears the ImageLoader memory cache, then its disk cache; onPostExecute dismisses the
		// progress dialog only if it is still showing, then shows a toast.
		new MyAsyncTask() {
			@Override
			protected void onPreExecute() {
				dialog.show();
			}
			@Override
			protected void onPostExecute() {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				ToastUtils.showShort(SettingActivity.this,"清除缓存完成..");
			}
			@Override
			protected void doInBackgroundExecute() {
				dialog.show();
				// 获取ImageLoader 的实例
				ImageLoader imageLoader = ImageLoader.getInstance();
				// 清除内存缓存
				imageLoader.clearMemoryCache();
				// 清除本地缓存
				imageLoader.clearDiskCache();
			}
		}.execute();

	}

	@Override
	public void onClick(View v) {
		// Dispatches on view id; an id with no case is ignored.
		switch (v.getId()) {
		case R.id.ll_mypager_clearcache://清理缓存
			doCleanCache();
			break;
		case R.id.ll_mypager_checkupdate://检查更新
			doCheckUpdate();
			break;
		case R.id.tv_setting_logout://退出
			LoginOut();
			break;
		case R.id.btn_back:
			finish();
			break;
		}
	}

	private void LoginOut() {
		// The server cleanup request is sent only when a network is available, and its result is
		// ignored; the local logout below runs either way.
		if (NetUtils.hasNetwork(getApplicationContext())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Reads the stored user id before the writes at the end of this method blank it.
			params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("type", "3");
			String phoneedit_url = "http://api.service.example/evnenor/User/cleanJpushRegId";
			// Stored in httpHandler so onDestroy can cancel a request that is still in flight.
			httpHandler=httpUtils.send(HttpRequest.HttpMethod.POST, phoneedit_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(HttpException e, String data) {
						}

						@Override
						public void onSuccess(ResponseInfo<String> decode) {
						}
					});
		}
		
		// Logs out of the IM session only when an instance exists.
		if(RongIM.getInstance() != null){
			RongIM.getInstance().logout();//登出融云
		}
		
		//清空当前登录信息的设计师sp和变量
		MyApplication.getInstance().exitAccount();
		// Clears the autologin flag, password and user id that SplashActivity.autoLogin reads, so
		// the next launch goes to the login page instead of logging in again.
		SPUtils.putSharePre(this, "autologin", false);
		SPUtils.putSharePre(this, "login_password", "");
		SPUtils.putSharePre(this, "userUsreid", "");
		SPUtils.putSharePre(this, "userIslogin", false);

	}

	private void doCheckUpdate() {
		new MyAsyncTask() {
			@Override
			protected void onPreExecute() {
				dialog.show();
			}
			@Override
			protected void onPostExecute() {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
			}
			@Override
			protected void doInBackgroundExecute() {
				dialog.show();
				// One Message is filled in by whichever branch runs and is sent once in the
				// finally block, so every exit path delivers a result, including the early return
				// on bad JSON.
				Message message = Message.obtain();
				// Start time for the minimum display delay applied in finally.
				long a_time = System.currentTimeMillis();
				HttpURLConnection conn = null;
				try {
					String one_url = "https://api.service.example/evnenor/ClientVersion/findByClientType";
					// clientType=10 is sent as a query parameter on a GET, while SplashActivity
					// sends the same value as a POST body field.
					URL url = new URL(one_url + "?clientType=10");
					conn = (HttpURLConnection) url.openConnection();
					conn.setRequestMethod("GET");
					// The 8000 ms limit covers connecting only; no read timeout is set.
					conn.setConnectTimeout(8000);
					int code = conn.getResponseCode();
					if (code == 200) {
						// 请求成功
						String json = StreamUtils.parserInputStream(conn.getInputStream());
						try {
							JSONObject jsonObject = new JSONObject(json);
							// getString and getInt throw JSONException for a missing key, so a
							// single absent field stops parsing and sends MSG_JSON_ERROR;
							// VersionInfo is stored only after all four fields are read.
							apkCode = jsonObject.getString("version");
							des = jsonObject.getString("message");
							apkUrl = jsonObject.getString("url");
							apkForceNum = jsonObject.getInt("forceUpdate");
							VersionInfo versionInfo=new VersionInfo(apkCode,des,apkUrl,apkForceNum);
							MyApplication.getInstance().setVersionInfo(versionInfo);
						} catch (JSONException e) {
							e.printStackTrace();
							message.what = MSG_JSON_ERROR;
							return;
						}
						// This is an exact string comparison, so any difference, including an
						// older version on the server, counts as an update. forceUpdate 0 shows
						// the optional dialog and 1 shows the forced one; any other value leaves
						// what at its default of 0, which handler's switch ignores.
						if (getVersionName().equals(apkCode)) { // 已经是最新版本了，没有新版本可以升级
							message.what = MSG_NODONE;
						} else {
							if(apkForceNum==0){ //新版本可以升级，可以提示给户显示一个升级的对话框
								message.what = MSG_SHOW_UPDATE;
							}else if(apkForceNum==1){ // 强制升级
								message.what = MSG_FORCE_SHOW_UPDATE;
							}
							
						}
					} else {
						// 请求失败
						message.what = MSG_NET_ERROR;
					}
				} catch (MalformedURLException e) {
					e.printStackTrace();
					message.what = MSG_URL_ERROR;

				} catch (ProtocolException e) {
					e.printStackTrace();
					message.what = MSG_URL_ERROR;
				} catch (IOException e) {
					e.printStackTrace();
					message.what = MSG_IO_ERROR;
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
					// 至少等待2秒再发送结果
					long b_time = System.currentTimeMillis();
					// For example, a reply after 700 ms sleeps another 1300 ms, so the progress
					// dialog stays up at least 2 seconds; a reply after 2500 ms is sent at once.
					long dTime = b_time - a_time;
					if (dTime < 2000) {
						try {
							Thread.sleep(2000 - dTime);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Hands the result to handler, which shows the dialog or toast on the UI
					// thread.
					handler.sendMessage(message);
				}
			}
		}.execute();

	}

	/**
	 * 获取本地包的版本号
	 * 
	 * @return
	 */
	protected String getVersionName() {
		// Reads versionName from this package's own PackageInfo; the catch path returns null.
		PackageManager pm = getPackageManager();
		try {
			PackageInfo packageInfo = pm.getPackageInfo(getPackageName(), 0);
			String versionName = packageInfo.versionName;
			return versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return null;
	}

	@Override
	protected void onDestroy() {
		// Cancels the logout request only when it has not yet failed, succeeded or been cancelled.
		if (httpHandler != null
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.FAILURE
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.SUCCESS
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}
}
