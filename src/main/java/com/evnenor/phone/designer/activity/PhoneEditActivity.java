/*
 * Lets the user change their mobile number. onCreate reads the current number from the launching
 * intent; initView sets up the title bar and fields; fillData creates the progress dialog, binds
 * the two buttons and pre-fills the edit box. Pressing the right-hand "保存" text validates the
 * input, checks the network and POSTs the user id and new number. On a 200 status the activity
 * returns the number to its caller under "Phone", updates the application's designer info and
 * closes. The request handle is kept in httpHandler so onDestroy can cancel a request still in
 * flight.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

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
 * 手机号修改页面
 */
public class PhoneEditActivity extends Activity implements View.OnClickListener{

    /**
     * Created in fillData and shown by the request's onStart, so onClick depends on fillData
     * having run first.
     */
    private Dialog mdialog; //进度条
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_right;
    private TextView tv_phone;
    private EditText et_phoneedit_revise;
    /**
     * Current number passed in by the caller; it is only used to pre-fill the edit box.
     */
    private String DePhone;
    /**
     * Result code sent to the caller on a successful change; the new number travels in the "Phone"
     * extra.
     */
    public static final int PHONE_OK=0;
    private HttpHandler<String> httpHandler = null;//取消请求的handler
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phoneedit);
        MyApplication.getInstance().addActivity(this); // 加入Activity管理里
        Intent intent = getIntent();
        // getExtras returns null when the intent carries no extras, so the caller must always
        // supply "dePhone".
        DePhone = intent.getExtras().getString("dePhone");
        // initView must run first because fillData binds listeners on the views it looks up.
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
        btn_back = (ImageButton) findViewById(R.id.btn_back);
        tv_title =(TextView) findViewById(R.id.tv_title);
        tv_right=(TextView) findViewById(R.id.tv_right);
        btn_back.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
        tv_title.setText("我的手机号码");
        et_phoneedit_revise = (EditText) findViewById(R.id.et_phoneedit_revise);
        tv_phone=(TextView) findViewById(R.id.tv_phone);
        tv_phone.setText("我的手机号码");

    }

    private void fillData() {
        mdialog = DialogUtils.alertProgress(this);
        btn_back.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        et_phoneedit_revise.setText(DePhone);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back:
                PhoneEditActivity.this.finish();
                break;
            case R.id.tv_right:
                String PhoneStr = et_phoneedit_revise.getText().toString().trim();
                    // Only empty or whitespace-only input is caught here; trim has already removed
                    // surrounding spaces.
                    if (TextUtils.isEmpty(PhoneStr)){
                        Toast.makeText(getApplicationContext(),"请输入手机号码",Toast.LENGTH_SHORT).show();
                    }else{
                        // Requires exactly eleven digits, the first 1 and the second 3 to 9. An
                        // 11-digit string starting 13 passes, while one starting 12, or one of
                        // only 10 digits, is rejected before any request is made.
                        if (!PhoneStr.matches("[1][3-9]\\d{9}")) {
                            Toast.makeText(getApplicationContext(),"请输入正确规则的手机号码",Toast.LENGTH_SHORT).show();
                        }else{
                            //判断网络
                            if(NetUtils.hasNetwork(getApplicationContext())){//有网络
                                //提交手机号码
                                HttpUtils httpUtils = new HttpUtils();
                                RequestParams params = new RequestParams();
                                // The server identifies the account by this stored id, not by the
                                // old number.
                                params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
                                params.addBodyParameter("mobile", PhoneStr);
                                String phoneedit_url ="https://api.site.example/service/User/appEdit";
                                // Keeping the handler lets onDestroy cancel the request if the
                                // user leaves before it finishes.
                                httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, phoneedit_url,params, new RequestCallBack<String>() {
                                    @Override
                                    public void onStart() {
                                        mdialog.show();//进度条启动
                                        super.onStart();
                                    }

                                    @Override
                                    public void onFailure(HttpException exception, String message) {
                                        //数据提交失败
                                        mdialog.dismiss();//进度条关闭
                                        Toast.makeText(PhoneEditActivity.this.getApplicationContext(), "提交失败，请检查网址", Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        //数据提交成功在网址返回数据
                                        mdialog.dismiss();//进度条关闭
                                        try {
                                            JSONObject obt = new JSONObject(responseInfo.result);
                                            // optInt yields 0 when "status" is missing or not a
                                            // number, so such a reply falls into the error branch.
                                            int status = obt.optInt("status");
                                            if (status == 200) {
                                                // Reuses the launching intent as the result, so the
                                                // caller gets back its own extras along with
                                                // "Phone".
                                                Intent intent = PhoneEditActivity.this.getIntent();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("Phone", PhoneStr);
                                                intent.putExtras(bundle);
                                                PhoneEditActivity.this.setResult(PHONE_OK, intent);

                                                // Keeps the in-memory designer profile in step with
                                                // the server, so other screens see the new number
                                                // without reloading it.
                                                MyApplication.getInstance().getDesingnerInfo().setMobile(PhoneStr);
                                                Toast.makeText(PhoneEditActivity.this.getApplicationContext(), "手机号码修改成功", Toast.LENGTH_SHORT).show();
                                                PhoneEditActivity.this.finish();
                                            } else {
                                                JSONObject error = obt.optJSONObject("error");
                                                // The server's message is shown when present; a
                                                // missing "error" object or an empty "errorMsg"
                                                // falls back to a generic failure text.
                                                String errorMsg = error == null ? "" : error.optString("errorMsg");
                                                if(TextUtils.isEmpty(errorMsg)){
                                                    ToastUtils.showShort(PhoneEditActivity.this.getApplicationContext(), "提交数据失败");
                                                }else{
                                                    ToastUtils.showShort(PhoneEditActivity.this.getApplicationContext(), errorMsg);
                                                }
                                            }
                                        }catch (JSONException e) {   e.printStackTrace();    ToastUtils.showShort(PhoneEditActivity.this.getApplicationContext(), "提交数据失败");    }
                                    }
                                });
                            }else{//无网络,提示
                                Toast.makeText(getApplicationContext(), "暂无网络连接 ", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                break;
        }}

    @Override
    protected void onDestroy() {
        if(httpHandler!=null) {
            HttpHandler.State state = httpHandler.getState();
            // Only a request not yet in a final state is cancelled, so its callbacks do not show
            // the dialog or toasts for an activity being destroyed.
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
        // Every resource lookup resets the configuration to defaults, including a font scale of 1,
        // so text sizes here ignore the system font-size setting.
        res.updateConfiguration(config,res.getDisplayMetrics() );

        return res;
    }
}
