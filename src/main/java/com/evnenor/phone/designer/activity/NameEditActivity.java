/*
 * Edits the user's name, starting from the "deName" intent extra shown in the edit box. Tapping
 * the right-hand "保存" text trims the input, requires 2–8 characters and a network, then POSTs the
 * name with the stored user id. On status 200 it returns result 2222 with a "Name" extra, updates
 * the application's designer info and the "name" preference, and finishes. Any other outcome shows
 * a toast and keeps the screen open. getResources resets the configuration to defaults on every
 * call, so resources load as if, for example, font scale were 1.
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
 * 我的昵称的修改界面
 */
public class NameEditActivity extends Activity implements View.OnClickListener
{

	public static final int NAME_OK = 1;
	private ImageButton btn_back;
	private TextView tv_title, tv_tv3;
	private TextView tv_right;
	private EditText et_nameedit_revise;
	private String deName;
	/**
	 * Holds the last save request so onDestroy can cancel it while it is still running.
	 */
	private HttpHandler<String> httpHandler = null;
	// 正在加载对话框
	private Dialog mdialog;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_nameedit);
		MyApplication.getInstance().addActivity(this);
		Intent intent = getIntent();
		// Extras must be present; a missing "deName" gives null, which leaves the edit box empty.
		deName = intent.getExtras().getString("deName");
		initView();
		fillData();
	}
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}
	private void initView()
	{

		// 找到控件
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		// 设置可见
		btn_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		// 设置控件值
		tv_right.setText("保存");
		tv_title.setText("昵称");

		tv_tv3 = (TextView) findViewById(R.id.tv_tv3);
		tv_tv3.setText("我的姓名：");

		et_nameedit_revise = (EditText) findViewById(R.id.et_nameedit_revise);
		et_nameedit_revise.setText(deName);

	}

	/**
	 * 将数据填充到视图
	 */
	private void fillData()
	{
		// UI控件的初始化与赋值
		mdialog = DialogUtils.alertProgress(this);
		// 页面的点击事件
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		et_nameedit_revise.setText(deName);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			// 返回
			finish();
			break;
		// 保存
		case R.id.tv_right:
			// Captured as final because the anonymous callback uses it to report and store the
			// saved name.
			final String NameStr = et_nameedit_revise.getText().toString()
					.trim();
			if (!TextUtils.isEmpty(NameStr))
			{
				// Length counts UTF-16 units after trimming: " ab " becomes "ab" and passes with
				// 2, while a 9-character name is rejected.
				if ((NameStr.length() >= 2) && (NameStr.length() <= 8))
				{

					if (NetUtils.hasNetwork(getApplicationContext()))
					{

						String phoneedit_url = "https://api.backend.example/evnenor/User/appEdit";
						HttpUtils httpUtils = new HttpUtils();
						RequestParams params = new RequestParams();
						// The user id comes from the same "userUsreid" preference key the other
						// screens use.
						params.addBodyParameter("userId",
								SPUtils.getSharePreStr(NameEditActivity.this,
										"userUsreid"));
						params.addBodyParameter("name", NameStr);
						httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
								phoneedit_url, params,
								new RequestCallBack<String>()
								{

									@Override
									public void onStart()
									{
										mdialog.show();
										super.onStart();
									}

									@Override
									public void onFailure(
											HttpException exception,
											String message)
									{
										// Dismissed only when it is showing, so a callback after
										// the dialog has closed does nothing to it.
										if(mdialog != null && mdialog.isShowing())
										{
											mdialog.dismiss();
										}
										ToastUtils.showShort(
												getApplicationContext(),
												R.string.error_link);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo)
									{
										if(mdialog != null && mdialog.isShowing())
										{
											mdialog.dismiss();
										}
										String result = responseInfo.result;
										try
										{
											JSONObject obt = new JSONObject(
													result);
											int status = obt.optInt("status");
											if (status == 200)
											{
												// Reuses the launching intent as the result data and
												// adds the new name under "Name" for the caller to
												// read with code 2222.
												Intent intent = getIntent();
												Bundle bundle = new Bundle();
												bundle.putString("Name",
														NameStr);
												intent.putExtras(bundle);
												NameEditActivity.this
														.setResult(2222, intent);
												// The cached designer info and the "name" preference
												// are both updated, so later reads see the new name
												// without a reload.
												MyApplication
														.getInstance()
														.getDesingnerInfo()
														.setName(NameStr);
												ToastUtils.showShort(
														getApplicationContext(),
														R.string.success_hander);
												// 保存新的名称
												SPUtils.putSharePre(NameEditActivity.this, "name", NameStr);
												finish();
											} else
											{
												// A missing "error" object or empty "errorMsg" falls
												// back to a generic submit-failure toast.
												JSONObject error = obt.optJSONObject("error");
												String errorMsg = error == null ? "" : error.optString("errorMsg");
												if (TextUtils
														.isEmpty(errorMsg))
												{
													ToastUtils
															.showShort(
																	getApplicationContext(),
																	"提交数据失败");
												} else
												{
													ToastUtils
															.showShort(
																	getApplicationContext(),
																	errorMsg);
												}
											}
										} catch (JSONException e)
										{
											// A body that is not a JSON object gets the same
											// generic toast, and the screen stays open.
											e.printStackTrace();
											ToastUtils.showShort(getApplicationContext(), "提交数据失败");
										}
									}
								});
					} else
					{
						ToastUtils
								.showShort(getApplicationContext(), R.string.no_net);
					}
				} else
				{
					// Reached for trimmed names shorter than 2 or longer than 8 characters.
					ToastUtils.showShort(this, "输入的字数不符合规则");
				}

			} else
			{
				ToastUtils.showShort(getApplicationContext(),
						"您输入的姓名为空，请重新输入");
			}
			break;

		default:
			break;
		}
	}
	@Override
	protected void onDestroy()
	{
		// As on the details screen, cancel is called only while the request is in a non-final
		// state.
		if (httpHandler != null
				&& httpHandler.getState() != HttpHandler.State.FAILURE
				&& httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}
	@Override
	public Resources getResources() {
		// Runs on every resource lookup. setToDefaults plus updateConfiguration overwrite the
		// shared Resources configuration each time, discarding system settings such as font scale.
		Resources res = super.getResources();    
		Configuration config=new Configuration();      
		config.setToDefaults();    
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}

}
