/*
 * Launch screen that shows a splash image and the version name, records device metrics, and checks
 * the server version. It then either logs in with saved credentials or routes to the login, main
 * or guide screen. onCreate starts two tracks together: initInfo posts a 3-second delayed message
 * to mHandler, and checkUpdate sends a POST whose callbacks store a version_update flag and call
 * autoLogin. sendGoto needs two calls, one from each track, before it starts the next screen, so
 * that route waits at least 3 seconds and until the network work ends. A successful auto-login
 * skips sendGoto and opens MainActivity directly.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DeviceInfo;
import com.evnenor.phone.designer.domain.LoginData;
import com.evnenor.phone.designer.domain.VersionInfo;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.utils.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设计师端的启动页
 */
public class SplashActivity extends Activity {

	/**
	 * Flag value for the login route in sendGoto; 0 selects the main route.
	 */
	protected static final int UPTOANOTHER = 1;
	private ImageView iv_splash;
	private TextView tv_splash_version;
	/**
	 * Value stored under is_first_open; sendGoto compares it with the current version and opens
	 * GuideActivity when they differ.
	 */
	private String oldVersion;
	private String apkCode;
	private String des;
	private String apkUrl;
	/**
	 * Saved credentials, loaded in autoLogin and sent by login.
	 */
	private String password;
	private String username;
	private int apkForceNum;

	/**
	 * Handle of the most recent request, either the version check or the login; login overwrites
	 * it, so onDestroy can cancel only the latest one.
	 */
	private HttpHandler<String> httpHandler = null;

	/**
	 * Route remembered between the two sendGoto calls; mHandler passes it back when the delay
	 * ends.
	 */
	private int flag = UPTOANOTHER;
	/** 
	 * 第一次调用sendGoto时置为true，第二次调用时才真正跳转
	 */
	private boolean isGoto = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		
		MyApplication.getInstance().addActivity(this);
		initView();
		initInfo();
		fillData();
		checkUpdate();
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



	/** 控制跳转的Handler */
	Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
           // what 0 is the 3-second message posted by initInfo.
           if (msg.what == 0) {
        	   sendGoto(flag);
            }
        }
    };
    
	/**
	 * Resets the configuration to its defaults, such as font scale 1, on every resource lookup, so
	 * system settings like a larger font are not applied to this screen.
	 */
	@Override
    public Resources getResources() {
        Resources res = super.getResources();    
        Configuration config=new Configuration();     
        config.setToDefaults();     
        res.updateConfiguration(config,res.getDisplayMetrics() );     
        return res;  
    }
	
	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // Consumes Back so the splash cannot be left before routing; every other key returns false
        // without reaching the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            return true;  
        }  
        return false;  
    }

	/**
	 * 保证从welcome 页只能跳转一次
	 */
	protected void sendGoto(int gotoFlag) {
		// Both branches follow one rule: the first call only sets isGoto and stores the route, and
		// the second call performs it. For example, the timer fires first with flag 1 and sets
		// isGoto; when autoLogin later calls sendGoto(1), the login or guide screen opens.
		// Removing the queued messages drops the pending timer, so it cannot call back in.
		if(gotoFlag==0){//到首页
			if(isGoto){//如果当前的跳转有效，那么再进行跳转
				isGoto=false;
				mHandler.removeCallbacksAndMessages(null);// 移除所有消息
				//判断是否已经进入过此当前版本了
				if(MyApplication.getInstance().getVersion().equals(oldVersion)){//最新版本
					Intent intent=new Intent(SplashActivity.this, MainActivity.class);
					// Forwards the incoming bundle extra only when it is present.
					if(getIntent().getBundleExtra(Constants.EXTRA_BUNDLE)!=null){
						intent.putExtra(Constants.EXTRA_BUNDLE, getIntent().getBundleExtra(Constants.EXTRA_BUNDLE));
					}
					startActivity(intent);
				}else{//用户第一次进入此版本，就要去引导页了
					Intent intent=new Intent(SplashActivity.this, GuideActivity.class);
					startActivity(intent);
				}
				finish();
			}else{//如果当前的跳转无效，那么需要设置跳转标志，等待再次调用此方法时进行跳转
				isGoto=true;
				flag=gotoFlag;
			}
		}else if (gotoFlag==UPTOANOTHER) {//到登录页
			if(isGoto){//如果当前的跳转有效，那么再进行跳转
				isGoto=false;
				mHandler.removeCallbacksAndMessages(null);// 移除所有消息
				//判断是否已经进入过此当前版本了
				if(MyApplication.getInstance().getVersion().equals(oldVersion)){//最新版本
					Intent intent=new Intent(SplashActivity.this, LoginActiviry.class);
					startActivity(intent);
				}else{//用户第一次进入此版本，就要去引导页了
					Intent intent=new Intent(SplashActivity.this, GuideActivity.class);
					startActivity(intent);
				}
				finish();
			}else{//如果当前的跳转无效，那么需要设置跳转标志，等待再次调用此方法时进行跳转
				isGoto=true;
				flag=gotoFlag;
			}
		}
	}

	/**
	 * 填充数据
	 */
	private void fillData() {
		String splash = SPUtils.getSharePreStr(SplashActivity.this,"welcome_splash");
		// A stored splash image address takes precedence over the bundled drawable.
		if (splash != null && !splash.equals("")) {
			ImageLoader.getInstance().displayImage(splash, iv_splash);
		} else {
			iv_splash.setBackgroundResource(R.drawable.qidong);
		}
		tv_splash_version.setText(getVersionName());
	}
	/**
	 * 初始化视图
	 */
	private void initView() {
		iv_splash = (ImageView) findViewById(R.id.iv_splash);
		tv_splash_version=(TextView)findViewById(R.id.tv_splash_version);
	}

	/**
	 * 检查更新方法
	 */
	protected void checkUpdate() {
		// Every outcome, whether no network, a failed request or a parsed reply, writes
		// version_update and then calls autoLogin, so routing always continues.
		if (NetUtils.hasNetwork(SplashActivity.this)) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("clientType", "10");
			String version_url ="https://api.service.example/evnenor/ClientVersion/findByClientType";//版本号
			
			httpHandler=httpUtils.send(HttpRequest.HttpMethod.POST, version_url, params, new RequestCallBack<String>() {
				@Override
				public void onFailure(HttpException e, String data) {
					ToastUtils.showShort(SplashActivity.this,R.string.error_link);
					SPUtils.putSharePre(SplashActivity.this, "version_update", 0);
					autoLogin();
				}

				@Override
				public void onSuccess(ResponseInfo<String> decode) {
					String json = decode.result;
					try {
						JSONObject jsonObject = new JSONObject(json);
						apkCode = jsonObject.getString("version");
						des = jsonObject.getString("message");
						apkUrl = jsonObject.getString("url");
						apkForceNum = jsonObject.getInt("forceUpdate");
						VersionInfo versionInfo=new VersionInfo(apkCode,des,apkUrl,apkForceNum);
						MyApplication.getInstance().setVersionInfo(versionInfo);
					} catch (JSONException e) {
						e.printStackTrace();
						apkCode = getVersionName();// 读不出版本信息时不提示升级
					}
					// version_update uses 0 for no update, 1 for optional and 2 for forced; a
					// forceUpdate other than 0 or 1 writes nothing and leaves any earlier value.
					if (getVersionName().equals(apkCode)) { // 已经是最新版本了，没有新版本可以升级
						SPUtils.putSharePre(SplashActivity.this, "version_update", 0);// 不更新
					} else {
						if(apkForceNum==0){ //新版本可以升级，可以提示给户显示一个升级的对话框
							SPUtils.putSharePre(SplashActivity.this, "version_update", 1);// 可选更新,可以显示弹框
						}else if(apkForceNum==1){ // 强制升级
							SPUtils.putSharePre(SplashActivity.this, "version_update", 2);// 强制更新,必须更新
						}
						
					}
					autoLogin();
				}
			});
		} else {// 网络没有连接
			ToastUtils.showShort(SplashActivity.this,R.string.no_net);
			SPUtils.putSharePre(SplashActivity.this, "version_update", 0);
			autoLogin();
		}
	}

	/**
	 * 自动登录
	 */
	protected void autoLogin() {
		// These are the keys SettingActivity clears on logout, so after a logout autologin is
		// false and this goes straight to sendGoto.
		username=SPUtils.getSharePreStr(SplashActivity.this, "userUsreid");
		password=SPUtils.getSharePreStr(SplashActivity.this, "login_password");
		boolean autologin=SPUtils.getSharePreBoolean(SplashActivity.this, "autologin");
		if(autologin){
			login();
		}else{
			sendGoto(UPTOANOTHER);
		}
		
		
	}
	/**
	 * Role 2 matches the userRole that saveData writes; this request's handle replaces the
	 * version-check handle in httpHandler.
	 */
	private void login() {
		
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", username);
			params.addBodyParameter("password", password);
			params.addBodyParameter("role", "2");
			String login_url = "https://api.service.example/evnenor/User/appLogin";
			httpHandler=httpUtils.send(HttpRequest.HttpMethod.POST, login_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onFailure(HttpException e, String data) {
							// A failed request routes through sendGoto, and it counts as the
							// second call if the timer has already set isGoto.
							ToastUtils.showShort(getApplicationContext(), R.string.error_link);
							sendGoto(UPTOANOTHER);
							return;
						}

						@Override
						public void onSuccess(ResponseInfo<String> decode) {
							processData(decode.result);
						}
					});
		
	}

	
	protected void processData(String result) {
		try {
			JSONObject object = new JSONObject(result);
			// optInt returns 0 when status is missing, so such replies take the failure branch.
			if (object.optInt("status") == 200) {// 登录成功
				String data = object.optString("data");
				LoginData designerInfo=FastJsonTools.getBean(data, LoginData.class);
				
				// 需要启动IM模块
				//只有有融云Token的时候才能登录融云
				if(!TextUtils.isEmpty(designerInfo.getRongToken())) {
					// The IM session starts only when a token is present, but the IM profile
					// details below are set either way.
					ChatInit.init(this, designerInfo.getRongToken());
				}
				// 设置关于IM的信息
				ChatInit.setUrlInfo(designerInfo.getGroupCode(), designerInfo.getUserId(), 
						"2", designerInfo.getBranchId(),
						designerInfo.getName(), designerInfo.getPhoto());
				// An empty photo becomes an empty string, so Uri.parse is never handed null.
				String photoPath;
				if(!TextUtils.isEmpty(designerInfo.getPhoto())) {
					photoPath = designerInfo.getPhoto();
				} else {
					photoPath = "";
				}
				ChatInit.refreshUserInfo(new UserInfo(designerInfo.getUserId(), designerInfo.getName(),  
					     Uri.parse(photoPath)));  
				
				MyApplication.getInstance().setDesingnerInfo(designerInfo);
				
				saveData(designerInfo);
				
				// 登录成功后直接跳转到首页
				Intent intent = new Intent(this,MainActivity.class);
				// Forwards the bundle extra without checking it, unlike sendGoto, which checks for
				// null first.
				intent.putExtra(Constants.EXTRA_BUNDLE, getIntent().getBundleExtra(Constants.EXTRA_BUNDLE));
				startActivity(intent);
				// Finishes without going through sendGoto, so the 3-second message stays queued
				// until onDestroy removes it.
				finish();
			} else {// 登录失败
				JSONObject error = object.optJSONObject("error");
				// A missing error object or an empty message falls back to a generic toast.
				String errorMs = error == null ? "" : error.optString("errorMsg");
				if (TextUtils.isEmpty(errorMs)) {
					ToastUtils.showShort(getApplicationContext(), "获取数据失败");
				} else {
					ToastUtils.showShort(getApplicationContext(), errorMs);
				}
				//去登录页
				sendGoto(UPTOANOTHER);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			sendGoto(UPTOANOTHER);
		}
	}
	
	/**
	 * Writes the role, the logged-in flag and the invitation code; the credentials stay as
	 * autoLogin found them.
	 */
	private void saveData(LoginData data) {
		// 保存登录成功以后的信息
		SPUtils.putSharePre(SplashActivity.this, "userRole", "2");
		SPUtils.putSharePre(SplashActivity.this, "userIslogin", true);
		SPUtils.putSharePre(SplashActivity.this, "userInvitationCode", data.getInvitationCode());
		
	}

	/**
	 * 获取本地包的版本号
	 * @return
	 */
	protected String getVersionName() {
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
		// Drops the pending timer so sendGoto is not called after the activity is gone.
		mHandler.removeCallbacksAndMessages(null);
		if (httpHandler != null
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.FAILURE
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.SUCCESS
				&& httpHandler.getState() != com.lidroid.xutils.http.HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 初始化手机的宽高和像素密度信息
	 */
	private void initInfo() {
		// Stores the pixel size, density and installed version name on MyApplication; sendGoto
		// later compares that version with oldVersion.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		DeviceInfo deviceInfo=new DeviceInfo();
		deviceInfo.setScreenWidth(dm.widthPixels);
		deviceInfo.setScreenHeight(dm.heightPixels);
		float density=dm.density;
		MyApplication.getInstance().setDensity(density);
		MyApplication.getInstance().setDeviceInfo(deviceInfo);
		MyApplication.getInstance().setVersion(getVersionName());
		// Starts the timer track of the two-call handshake in sendGoto; oldVersion is read right
		// after it and is set in time, because the message arrives no sooner than 3 seconds later.
		mHandler.sendEmptyMessageDelayed(0, 3000);
		oldVersion=SPUtils.getSharePreStr(SplashActivity.this, "is_first_open");
	}
}
