/*
 * Logs a designer into the app from a username and password form. On start the form is pre-filled
 * from shared preferences, and it can submit itself when a stored auto-login flag is set. A click
 * checks the network and the two inputs, then posts them to the login endpoint. A response with
 * status 200 stores the login details, sets up chat, records the designer on the application and
 * opens MainActivity. The username and password fields are shared between the click, the request
 * and the response handling, and onDestroy cancels a request that is still running.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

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
import com.evnenor.phone.designer.domain.LoginData;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.view.ClearEditText;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 * 
 */
public class LoginActiviry extends Activity implements View.OnClickListener {

	private ClearEditText et_login_username;
	private ClearEditText et_login_passwd;
	private Button btn_login_login;

	private String username;
	private String password;

	private HttpHandler<String> httpHandler = null;
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		MyApplication.getInstance().addActivity(this);
		// 初始化对话框
		dialog = DialogUtils.alertProgress(this);
		initView();
		bindEvent();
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

	/**
	 * 控件初始化
	 */
	private void initView() {

		et_login_username = (ClearEditText) findViewById(R.id.et_login_username);
		et_login_passwd = (ClearEditText) findViewById(R.id.et_login_passwd);
		btn_login_login = (Button) findViewById(R.id.btn_login_login);
	}

	/**
	 * 控件绑定
	 */
	private void bindEvent() {
		btn_login_login.setOnClickListener(this);

		username = SPUtils
				.getSharePreStr(LoginActiviry.this, "userUsreid");
		password = SPUtils
				.getSharePreStr(LoginActiviry.this, "login_password");
		// A stored value of "-1" is treated as nothing saved, so the field is left empty.
		if (!username.equals("-1")) {
			et_login_username.setText(username);
		}
		if (!password.equals("-1")) {
			et_login_username.setText(username);
			et_login_passwd.setText(password);
		}
		boolean autologin = SPUtils
				.getSharePreBoolean(LoginActiviry.this, "autologin");
		// This must come after the fields are filled, because the click rereads both fields and so
		// logs in with the saved values.
		if (autologin) {
			btn_login_login.performClick();
		}
	}

	@Override
	public void onClick(View v) {

		// 获取账号用户名和密码
		username = et_login_username.getText().toString().trim();
		password = et_login_passwd.getText().toString().trim();

		if (!NetUtils.hasNetwork(LoginActiviry.this)) {
			ToastUtils.showShort(getApplicationContext(), R.string.no_net);
		} else {
			if (username == null || "".equals(username)) {
				ToastUtils.showShort(getApplicationContext(), "账号不能为空");
			} else {
				if (password == null || "".equals(password)) {
					ToastUtils.showShort(getApplicationContext(), "密码不能为空");
				} else {
					login();
				}
			}
		}
	}

	private void login() {
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", username);
		params.addBodyParameter("password", password);
		// Role "2" is also what saveData stores as the user role and what ChatInit.setUrlInfo
		// receives.
		params.addBodyParameter("role", "2");

		String login_url = "https://api.service.example/designer/User/appLogin";

		// The handler is kept so that onDestroy can cancel the request if it is still in progress.
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, login_url, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						// The dialog is dismissed before the toast so that no progress spinner is
						// left on screen after a failure.
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						ToastUtils.showShort(getApplicationContext(),
								R.string.error_link);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (dialog != null && dialog.isShowing()) {
							dialog.dismiss();
						}
						String result = responseInfo.result;
						processData(result);
					}

				});
	}

	protected void processData(String result) {

		try {
			JSONObject object = new JSONObject(result);
			// optInt returns 0 when "status" is missing, so a response without it takes the error
			// branch.
			int status = object.optInt("status");
			if (status == 200) { // 如果ｓｔａｔｕｓ为200，表示登陆成功
				// Setting this flag makes the next visit to this screen submit the form on its
				// own.
				SPUtils.putSharePre(LoginActiviry.this,
						"autologin", true);
				SPUtils.putSharePre(LoginActiviry.this,
						"login_password", password);

				String data = object.optString("data");

				LoginData designerInfo = FastJsonTools.getBean(data,
						LoginData.class);

				// Chat is connected only when a token is present, but the chat URL info and user
				// info below are set either way.
				if (!TextUtils.isEmpty(designerInfo.getRongToken())) {
					ChatInit.init(this, designerInfo.getRongToken());
				}
				ChatInit.setUrlInfo(designerInfo.getGroupCode(),
						designerInfo.getUserId(), "2",
						designerInfo.getBranchId(), designerInfo.getName(),
						designerInfo.getPhoto());
				// The empty-string default means Uri.parse always gets a non-null value when there
				// is no photo.
				String photoPath="";
				if (!TextUtils.isEmpty(designerInfo.getPhoto())) {
					photoPath=designerInfo.getPhoto();
				}
				ChatInit.refreshUserInfo(new UserInfo(designerInfo.getUserId(),
						designerInfo.getName(), Uri.parse(photoPath)));
				MyApplication.getInstance().setDesingnerInfo(designerInfo);
				saveData(designerInfo);
				Intent intent = new Intent(LoginActiviry.this,
						MainActivity.class);
				startActivity(intent);
				// Finishing removes the login screen, so going back from MainActivity does not
				// return here.
				finish();

			} else {
				JSONObject error = object.optJSONObject("error");
				// A missing "error" object gives an empty message, which shows the general
				// account-or-password message.
				String errorMsg = error == null ? "" : error.optString("errorMsg");
				// The server text for a wrong password is also replaced by the general
				// account-or-password message.
				if (TextUtils.isEmpty(errorMsg) || errorMsg.equals("密码错误")) {
					ToastUtils.showShort(getApplicationContext(), "账号或密码错误");
				} else {
					ToastUtils.showShort(getApplicationContext(), errorMsg);
				}

			}
		} catch (JSONException e) {
			// A body that cannot be parsed is only logged, and the user sees no message.
			e.printStackTrace();
		}

	}

	private void saveData(LoginData data) {
		SPUtils.putSharePre(LoginActiviry.this, "userRole",
				"2");
		SPUtils.putSharePre(LoginActiviry.this,
				"userIslogin", true);
		SPUtils.putSharePre(LoginActiviry.this,
				"userInvitationCode", data.getInvitationCode());
	}

	@Override
	protected void onDestroy() {
		// The request is cancelled only when it has not already failed, succeeded or been
		// cancelled.
		if (httpHandler != null && httpHandler.getState()
				!= HttpHandler.State.FAILURE
				&& httpHandler.getState()
				!= HttpHandler.State.SUCCESS
				&& httpHandler.getState()
				!= HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	/**
	 * 每次获取资源时恢复默认配置
	 * 
	 */
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// A fresh configuration reset with setToDefaults replaces the device settings on every
		// call, for example the font scale goes back to 1. This keeps the layout the same whatever
		// the system font size is.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
}
