/*
 * Changes the logged-in user's password. initView looks up the three password boxes and masks
 * their input; fillData creates the progress dialog and binds the back and "完成" buttons. Pressing
 * "完成" runs the checks in order: no field empty, old password equal to the one stored under
 * "login_password", and new password equal to its confirmation. Only after that, and only with a
 * network, does it POST the change. A 200 status stores the new password locally and closes the
 * screen, and onDestroy cancels any request still in flight through httpHandler.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码修改页面
 */
public class PwdEditActivity extends Activity implements View.OnClickListener{
    private ImageButton ib_pwdedit;
    private TextView tv_title;
    private TextView tv_right;
    private EditText et_pwdedit_newpwd;
    private EditText et_pwdedit_confirm_newpwd;
    private EditText et_pwdedit_oldpwd;
    /**
     * Created in fillData; the callbacks check that it is non-null and showing before dismissing
     * it.
     */
    private Dialog mdialog; //进度条
    /**
     * Set when a request is sent and read by onDestroy to cancel it.
     */
    private HttpHandler<String> httpHandler = null;//取消请求的handler

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwdedit);
        MyApplication.getInstance().addActivity(this); // 加入Activity管理里
        // initView first, because fillData binds listeners on views that initView looks up.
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


    private void initView() {
        ib_pwdedit = (ImageButton) findViewById(R.id.btn_back);
        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_right=(TextView) findViewById(R.id.tv_right);
        ib_pwdedit.setVisibility(View.VISIBLE);
        tv_title.setText("修改密码");
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        et_pwdedit_newpwd = (EditText) findViewById(R.id.et_pwdedit_newpwd);
        et_pwdedit_confirm_newpwd = (EditText) findViewById(R.id.et_pwdedit_confirm_newpwd);
        et_pwdedit_oldpwd = (EditText) findViewById(R.id.et_pwdedit_oldpwd);
        // Masks the characters typed into each of the three boxes.
        et_pwdedit_oldpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入密码方式
        et_pwdedit_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入密码方式
        et_pwdedit_confirm_newpwd.setTransformationMethod(PasswordTransformationMethod.getInstance());//设置输入密码方式

    }

    private void fillData() {
        mdialog = DialogUtils.alertProgress(this);
        ib_pwdedit.setOnClickListener(this);
        tv_right.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                PwdEditActivity.this.finish();
                break;
            case R.id.tv_right:
                // All three values are trimmed, so leading or trailing spaces never become part of
                // a password.
                String oldPwd = et_pwdedit_oldpwd.getText().toString().trim();
                String newPwd = et_pwdedit_newpwd.getText().toString().trim();
                String confirmPwd = et_pwdedit_confirm_newpwd.getText().toString().trim();
                // Any single empty field stops here with one combined message.
                if (newPwd.equals("") || confirmPwd.equals("") ||oldPwd.equals("")){
                    ToastUtils.showShort(PwdEditActivity.this, "旧密码或者新密码或者确认密码不能为空");
                }else{
                    // The old password is checked on the device against the locally stored one, so
                    // a wrong entry is rejected without contacting the server.
                    if (!oldPwd.equals(SPUtils.getSharePreStr(this,"login_password"))){
                        ToastUtils.showShort(PwdEditActivity.this, "旧密码输入错误");
                    }else {
                        // Reached only after the old password matched; a mismatch between the new
                        // password and its confirmation stops here.
                        if (!confirmPwd.equals(newPwd)){ToastUtils.showShort(PwdEditActivity.this, "两次输入密码不一致");}else{
                            //判断网络
                            if(NetUtils.hasNetwork(getApplicationContext())){//有网络
                                HttpUtils httpUtils = new HttpUtils();
                                RequestParams params = new RequestParams();
                                params.addBodyParameter("userId",SPUtils.getSharePreStr(this, "userUsreid"));
                                // The role is sent as the fixed value "2" with every request.
                                params.addBodyParameter("role", "2");
                                // Sends the stored password, which at this point equals the typed
                                // old one because of the earlier check.
                                params.addBodyParameter("oldPassword", SPUtils.getSharePreStr(this, "login_password"));
                                // confirmPwd equals newPwd here, so sending either one gives the
                                // same request.
                                params.addBodyParameter("newPassword", confirmPwd);
                                String pwdedit_url = "https://api.site.example/service/User/appEditPassword";
                                httpHandler =  httpUtils.send(HttpRequest.HttpMethod.POST, pwdedit_url, params, new RequestCallBack<String>() {
                                    @Override
                                    public void onStart() {
                                        mdialog.show();
                                        super.onStart();
                                    }
                                    @Override
                                    public void onFailure(HttpException exception, String message) {
                                        //数据提交失败
                                        if(mdialog != null && mdialog.isShowing()) {
                                            mdialog.dismiss();
                                        }
                                        ToastUtils.showShort(PwdEditActivity.this, "提交失败，请检查网址");
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        //数据提交成功在网址返回数据
                                        if(mdialog != null && mdialog.isShowing()) {
                                            mdialog.dismiss();
                                        }
                                        try {
                                            JSONObject obt = new JSONObject(responseInfo.result);
                                            // optInt gives 0 for a missing or non-numeric status,
                                            // which is handled as a failure.
                                            int status = obt.optInt("status");
                                            if (status == 200) { //成功
                                                ToastUtils.showShort(PwdEditActivity.this, "密码修改成功");
                                                // Storing the new password keeps the local
                                                // old-password check in line with the server for the
                                                // next change.
                                                SPUtils.putSharePre(PwdEditActivity.this, "login_password", confirmPwd);
                                                PwdEditActivity.this.finish();
                                            } else {
                                                JSONObject error = obt.optJSONObject("error");
                                                // The server's message is shown when present; a
                                                // missing "error" object or an empty "errorMsg"
                                                // falls back to a generic failure text.
                                                String errorMsg = error == null ? "" : error.optString("errorMsg");
                                                if(TextUtils.isEmpty(errorMsg)){
                                                    ToastUtils.showShort(PwdEditActivity.this.getApplicationContext(), "密码修改失败");
                                                }else{
                                                    ToastUtils.showShort(PwdEditActivity.this.getApplicationContext(), errorMsg);
                                                }
                                            }

                                        }catch (JSONException e) {   e.printStackTrace();    ToastUtils.showShort(PwdEditActivity.this.getApplicationContext(), "密码修改失败");    }
                                    }
                                });
                            }else{//无网络
                                ToastUtils.showShort(PwdEditActivity.this, "暂无网络连接 ");
                            }
                        }

                    }
                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        if(httpHandler!=null) {
            HttpHandler.State state = httpHandler.getState();
            // Only a request not yet finished, failed or cancelled is cancelled, so its callbacks
            // do not touch the dialog of a destroyed activity.
            if (!(state == HttpHandler.State.FAILURE || state == HttpHandler.State.SUCCESS || state == HttpHandler.State.CANCELLED)) {
                httpHandler.cancel();
            }
        }
        super.onDestroy();
    }
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config=new Configuration();
        config.setToDefaults();
        // Resets the configuration to defaults, including a font scale of 1, on every lookup, so
        // text sizes here ignore the system font-size setting.
        res.updateConfiguration(config,res.getDisplayMetrics() );

        return res;
    }
}
