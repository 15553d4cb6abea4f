/*
 * Edits the signed-in designer's personal history text and posts it back to the server. onCreate
 * builds the views and a 250-character input limit in initView; fillData then creates the progress
 * dialog, sets the click listeners and calls getData, which loads the designer details and fills
 * the editor with their memo. Pressing the right-hand 完成 text trims the input, stores it in memo
 * and sends it with sendGJToNet as a UTF-8 multipart body. On a 200 status the activity returns
 * result code 1 with the text under "indroduction_detail" and closes; other outcomes show a toast
 * and keep the screen open. Both requests take the user id from shared preferences under
 * "userUsreid".
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.KeyBordUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DesignerDetailItem;
import com.evnenor.phone.designer.utils.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人经历页面
 * 
 */
public class NewGerenJingLiActivity extends Activity implements View.OnClickListener
{

	private ImageButton btn_back;
	private TextView tv_title;
	private TextView tv_right;
	private EditText et_introductionedit_detail;
	private TextView tv_text_numTextView;
	private Dialog mDialog;
	/**
	 * Holds the text last passed to sendGJToNet so the success callback can return it in the
	 * result.
	 */
	private String memo = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_activity_gerenui);
		MyApplication.getInstance().addActivity(this);
		initView();
		fillData();
	}

	private void initView()
	{
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("个人经历");
		tv_right.setText("完成");
		tv_right.setVisibility(View.VISIBLE);
		tv_text_numTextView = (TextView) findViewById(R.id.tv_text_num);
		et_introductionedit_detail = (EditText) findViewById(R.id.et_introductionedit_detail);

		// Focus is requested before the keyboard opens so the soft input targets this field.
		et_introductionedit_detail.requestFocus();

		KeyBordUtils.openKeybord(et_introductionedit_detail, getApplicationContext());

		// 输入框的监听
		et_introductionedit_detail.addTextChangedListener(new TextWatcher()
		{
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置
			// The same limit drives the remaining-count label and the trim in afterTextChanged.
			private final int charMaxNum = 250;

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// The label is recomputed on every change from the current length, e.g. 240
				// characters gives 还能输入10个字.
				tv_text_numTextView.setText("还能输入" + (charMaxNum - s.length()) + "个字");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				editStart = et_introductionedit_detail.getSelectionStart();
				editEnd = et_introductionedit_detail.getSelectionEnd();

				// temp is the sequence given to beforeTextChanged; when its length passes 250, the
				// range from editStart - 1 to editEnd is deleted, the text is set again and
				// setSelection is called with the saved editStart.
				if (temp.length() > charMaxNum)
				{
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_introductionedit_detail.setText(s);
					et_introductionedit_detail.setSelection(tempSelection);
				}

			}
		});
	}

	private void fillData()
	{
		// The dialog must exist before getData runs, because both request callbacks show and
		// dismiss it.
		mDialog = DialogUtils.alertProgress(this);
		// 设置监听
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);

		getData();
	}

	private void getData()
	{
		// The same stored id is sent as both designerUserId and userId, so the screen loads the
		// signed-in designer's own details.
		String userId = SPUtils.getSharePreStr(this, "userUsreid");
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addBodyParameter("groupCode", SPUtils.getSharePreStr(this, "userGroupCode"));
		params.addBodyParameter("designerUserId", userId);
		params.addBodyParameter("userId", userId);

		String getdesigner_url = "http://api.backend.example/evnenor/StyleDesigner/findDesignerDetail";
		httpUtils.send(HttpRequest.HttpMethod.POST, getdesigner_url, params, new RequestCallBack<String>()
		{

			@Override
			public void onLoading(long total, long current, boolean isUploading)
			{
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onStart()
			{
				mDialog.show();
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{

				// A failed load only closes the dialog; the editor stays empty and editable.
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				mDialog.dismiss();
				processData(responseInfo.result);

			}
		});
	}

	protected void processData(String result)
	{
		try
		{
			JSONObject object = new JSONObject(result);
			int status = object.optInt("status");
			if (status == 200)
			{
				String data = object.optString("data");
				DesignerDetailItem bean = FastJsonTools.getBean(data, DesignerDetailItem.class);
				if (bean != null)
				{
					if (!TextUtils.isEmpty(bean.memo))
						et_introductionedit_detail.setText("  " + bean.memo);
				}

			}
			else
			{
				// Any status other than 200 leaves the field unchanged and shows the generic
				// data-error toast.
				ToastUtils.showShort(getApplicationContext(), R.string.error_data);
			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:
			finish();
			// Also closes the soft keyboard opened in initView.
			KeyBordUtils.closeKeybord(et_introductionedit_detail, NewGerenJingLiActivity.this);
			break;
		case R.id.tv_right:// 完成
			KeyBordUtils.closeKeybord(et_introductionedit_detail, NewGerenJingLiActivity.this);
			String s = et_introductionedit_detail.getText().toString().trim();
			// Input that is empty after trimming, including input of only spaces, is rejected with
			// a toast and nothing is sent.
			if (!TextUtils.isEmpty(s))
			{
				memo = s;
				sendGJToNet(s);
			}
			else
			{// 数据为空的时候
				ToastUtils.showShort(getApplicationContext(), "个人经历为空，请输入数据");
			}
			break;
		default:
			break;
		}

	}

	/**
	 * 发送个人经历到网络
	 */
	private void sendGJToNet(String s)
	{
		HttpUtils httpUtils = new HttpUtils();

		RequestParams params = new RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		Map<String, String> map = new HashMap<String, String>();
		// Both ids come from the same preference key, as in getData; each map entry becomes one
		// text part.
		map.put("userId", SPUtils.getSharePreStr(this, "userUsreid"));
		map.put("designerUserId", SPUtils.getSharePreStr(this, "userUsreid"));
		map.put("memo", s);
		if (params != null)
		{
			for (Map.Entry<String, String> entry : map.entrySet())
			{
				String key = entry.getKey();
				String value = entry.getValue();
				try
				{
					// Each value becomes a UTF-8 text part; if one fails to encode, it is logged
					// and skipped, and the others stay in the body.
					multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
				}
				catch (UnsupportedEncodingException e)
				{
					e.printStackTrace();
				}
			}
		}

		// The multipart entity becomes the whole request body, so no addBodyParameter calls are
		// used here.
		params.setBodyEntity(multipartEntity);
		// 请求个人经历的url
		String introduction_url = "http://api.backend.example/evnenor/StyleDesigner/editDesigner";

		httpUtils.send(HttpRequest.HttpMethod.POST, introduction_url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();
				mDialog.show();
			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				ToastUtils.showShort(getApplicationContext(), R.string.error_link);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				if (mDialog != null && mDialog.isShowing())
				{
					mDialog.dismiss();
				}
				try
				{
					JSONObject obt = new JSONObject(responseInfo.result);
					int status = obt.optInt("status");
					if (status == 200)
					{
						// 提交成功
						ToastUtils.showShort(getApplicationContext(), R.string.success_hander);
						// 创建获取传递参数的Intent
						Intent intent = getIntent();
						Bundle bundle = new Bundle();
						bundle.putString("indroduction_detail", memo);
						intent.putExtras(bundle);
						// 设置返回数据和状态码
						setResult(1, intent);
						finish();
					}
					else
					{
						// 提交失败
						JSONObject error = obt.optJSONObject("error");
						// The server message under error.errorMsg is preferred; a missing error
						// object or an empty message falls back to 提交数据失败.
						String errorMsg = error == null ? "" : error.optString("errorMsg");
						if (TextUtils.isEmpty(errorMsg))
						{
							ToastUtils.showShort(getApplicationContext(), "提交数据失败");
						}
						else
						{
							ToastUtils.showShort(getApplicationContext(), errorMsg);
						}
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
					// A reply that is not valid JSON is also reported as a failed submit; the
					// dialog was already closed above.
					ToastUtils.showShort(getApplicationContext(), "提交数据失败");
				}

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the first back-key event is handled here: it finishes the activity, hides the
		// keyboard and returns true; repeats and all other keys return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0)
		{
			finish();
			KeyBordUtils.closeKeybord(et_introductionedit_detail, NewGerenJingLiActivity.this);
			return true;
		}
		return false;
	}
}
