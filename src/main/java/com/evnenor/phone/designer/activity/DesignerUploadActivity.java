/*
 * Lets the user review up to three photos held in the shared static BitmapSD.bitmapList, add a
 * description of up to 64 characters, and post both in one multipart request. initView merges the
 * launching intent's path into that list. initData turns the list into grid entries, and the
 * adapter callbacks edit the list and then rebuild those entries. The loading view's visibility
 * also serves as the in-flight flag: the request's onStart shows it, its callbacks hide it, and
 * the submit and add handlers refuse to act while it is visible. Leaving through the confirmed
 * back dialog, or a successful upload, clears the list and resets BitmapSD.isHave.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.DesignerUploadAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.DesignerUploadBean;
import com.evnenor.phone.designer.utils.BitmapSD;
import com.evnenor.phone.designer.utils.FileUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 图片预览
 */

public class DesignerUploadActivity extends Activity implements View.OnClickListener {
	private ImageButton ib_designerupload_back;// 返回
	private TextView tv_title;// 标题
	private TextView tv_right;// 提交
	private GridView gv_designerupload;// 图片显示
	private EditText et_designerupload;// 描述

	/**
	 * Loading indicator. While it is VISIBLE an upload is in progress, which blocks a second
	 * submit and the add action.
	 */
	private View base_loading;

	private DesignerUploadAdapter designerUploadAdapter;
	/**
	 * Grid entries built from BitmapSD.bitmapList by initData. The adapter is given this same list
	 * object.
	 */
	private List<DesignerUploadBean> mDUBlist = new ArrayList<DesignerUploadBean>();
	/**
	 * Image path from the launching intent, kept only so initView can merge it into the shared
	 * list.
	 */
	private String path = "";
	private TextView tv_designerupload_count;// 文字输入统计提示

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_designerupload);
		MyApplication.getInstance().addActivity(this);
		// initView must run first, because it adds the intent's path to the shared list that
		// bindEvent reads through initData.
		initView();
		bindEvent();
	}

	private void initView() {
		// The extra path is appended to the static BitmapSD.bitmapList, so it joins photos picked
		// on earlier visits; that shared list drives both the grid and the upload. A screen built
		// again with the same intent does not add its path twice.
		path = getIntent().getStringExtra("path");
		if (!TextUtils.isEmpty(path) && !BitmapSD.bitmapList.contains(path)) {
			BitmapSD.bitmapList.add(path);
		}
		ib_designerupload_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		ib_designerupload_back.setVisibility(View.VISIBLE);
		tv_right.setVisibility(View.VISIBLE);
		tv_title.setText("\u7167\u7247\u9884\u89c8");
		ib_designerupload_back.setImageResource(com.miaocloud.library.R.drawable.btn_back_selected);
		gv_designerupload = (GridView) findViewById(R.id.gv_designerupload);
		et_designerupload = (EditText) findViewById(R.id.et_designerupload);
		base_loading = findViewById(R.id.loading_designerupload);
		tv_designerupload_count = (TextView) findViewById(R.id.tv_designerupload_count);

		et_designerupload.addTextChangedListener(new TextWatcher() {
			// Text seen just before each edit. afterTextChanged compares its length with the
			// limit.
			private CharSequence temp;// 监听前的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置
			private final int charMaxNum = 64;// 最大输入
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Shows how many characters remain, which is 64 minus the current length, so 60
				// typed characters give 4.
				tv_designerupload_count.setText("\u8fd8\u80fd\u8f93\u5165" + (charMaxNum - s.length()) + "\u4e2a\u5b57");
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				temp = s;
			}

			@Override
			public void afterTextChanged(Editable s) {

				editStart = et_designerupload.getSelectionStart();
				editEnd = et_designerupload.getSelectionEnd();
				// When the text is past 64 characters, the range from one before the selection
				// start to the selection end is deleted and the caret is put back at the old
				// start. For example, typing a 65th character with the caret at the end deletes
				// range 64 to 65 and leaves 64 characters.
				if (temp.length() > charMaxNum) {
					s.delete(editStart - 1, editEnd);
					int tempSelection = editStart;
					et_designerupload.setText(s);
					et_designerupload.setSelection(tempSelection);
				}
			}

		});
	}

	private void bindEvent() {
		ib_designerupload_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// initData must fill mDUBlist before the adapter is built on it.
		initData();
		designerUploadAdapter = new DesignerUploadAdapter(this, mDUBlist, callBack);
		gv_designerupload.setAdapter(designerUploadAdapter);
	}

	/**
	 * Maps the shared list to grid entries in the same order. Each photo gets an entry marked 1,
	 * and while fewer than three photos exist a trailing entry with an empty path and 0 is added.
	 * So two photos give three entries, and three photos give three entries with no trailing one.
	 * This method only appends, so a rebuild must clear mDUBlist first.
	 */
	private void initData() {
		if (BitmapSD.bitmapList.size() <= 0) {
			mDUBlist.add(new DesignerUploadBean("", 0));
		} else if (BitmapSD.bitmapList.size() == 1) {
			mDUBlist.add(new DesignerUploadBean(BitmapSD.bitmapList.get(0), 1));
			mDUBlist.add(new DesignerUploadBean("", 0));
		} else if (BitmapSD.bitmapList.size() == 2) {
			mDUBlist.add(new DesignerUploadBean(BitmapSD.bitmapList.get(0), 1));
			mDUBlist.add(new DesignerUploadBean(BitmapSD.bitmapList.get(1), 1));
			mDUBlist.add(new DesignerUploadBean("", 0));
		} else if (BitmapSD.bitmapList.size() == 3) {
			for (int i = 0; i < 3; i++) {
				mDUBlist.add(new DesignerUploadBean(BitmapSD.bitmapList.get(i), 1));
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// Confirmation is asked only when the shared list holds photos. With none, the screen
			// closes at once.
			if (BitmapSD.bitmapList != null && BitmapSD.bitmapList.size() > 0) {
				BaseDialogs.showTwoBtnDialog(DesignerUploadActivity.this, 
						"\u6e29\u99a8\u63d0\u793a",
						"\u786e\u5b9a\u8fd4\u56de\uff1f\u8fd4\u56de\u5c06\u5931\u53bb\u5df2\u8fdb\u884c\u64cd\u4f5c",
						new BaseDialogs.DialogClickListener() {
					@Override
					public void confirm() {
						// finish only schedules the close, so the reset below still runs and a
						// later visit does not start with these photos.
						DesignerUploadActivity.this.finish();

						BitmapSD.bitmapList.clear();
						BitmapSD.isHave = false;
					}

					@Override
					public void cancel() {
					}
				});
			} else {
				finish();
			}
			break;

		case R.id.tv_right:
			// An empty list blocks submitting. A visible loading view also blocks it, so taps made
			// while a request is running do not send it twice.
			if (BitmapSD.bitmapList != null && BitmapSD.bitmapList.size() <= 0) {
				ToastUtils.showShort(DesignerUploadActivity.this, "\u8bf7\u6dfb\u52a0\u56fe\u7247");
				return;
			} else if (base_loading != null && base_loading.getVisibility() == View.VISIBLE) {
				ToastUtils.showShort(DesignerUploadActivity.this, "\u6b63\u5728\u4e0a\u4f20...");
				return;
			}
			sendPicToNet();
			break;
		}
	}

	/**
	 * @Description 返回监听
	 */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key, so the default handling does not also finish the
		// activity without the confirmation dialog. Other keys keep their own action.
		if (keyCode != KeyEvent.KEYCODE_BACK) {
			return super.onKeyDown(keyCode, event);
		}
		// Same confirmation flow as the title-bar back button.
		if (BitmapSD.bitmapList != null && BitmapSD.bitmapList.size() > 0) {
			BaseDialogs.showTwoBtnDialog(DesignerUploadActivity.this, 
					"\u6e29\u99a8\u63d0\u793a",
					"\u786e\u5b9a\u8fd4\u56de\uff1f\u8fd4\u56de\u5c06\u5931\u53bb\u5df2\u8fdb\u884c\u64cd\u4f5c",
					new BaseDialogs.DialogClickListener() {
				@Override
				public void confirm() {
					DesignerUploadActivity.this.finish();

					BitmapSD.bitmapList.clear();
					BitmapSD.isHave = false;
				}

				@Override
				public void cancel() {
				}
			});
		} else {
			finish();
		}
		return true;
	}

	/**
	 * Grid actions from the adapter. Both edit the shared BitmapSD.bitmapList, not only the grid
	 * entries.
	 */
	public DesignerUploadAdapter.DUAdapterCallback callBack = new DesignerUploadAdapter.DUAdapterCallback() {
		// 删除
		@Override
		public void deleteClick(int position) {
			// position indexes the shared list directly, which works because initData puts the
			// photo entries first and in list order. The grid is then rebuilt from scratch.
			BitmapSD.bitmapList.remove(position);

			mDUBlist.clear();
			initData();

			designerUploadAdapter.updateAdapter(mDUBlist);
		}

		// 添加
		@Override
		public void addClick(int position) {
			// Adding is refused while an upload is running.
			if (base_loading != null && base_loading.getVisibility() == View.VISIBLE) {
				ToastUtils.showShort(DesignerUploadActivity.this, "\u6709\u64cd\u4f5c\u6b63\u5728\u8fdb\u884c...");

			} else {
				// 创建图片文件夹
				File sdcardPath = Environment.getExternalStorageDirectory();
				// The folder is built as external storage plus package name plus dynamic, and it
				// is created when absent.
				String imagePath = sdcardPath.getAbsolutePath() + java.io.File.separator + 
						getPackageName() + java.io.File.separator + "dynamic";
				File file = new File(imagePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// 检查图片文件是否存在
				String filePath = imagePath + File.separator + "temp.jpg";
				// BitmapSD.isHave is set and this screen closed only when temp.jpg already exists
				// in that folder. Otherwise a toast is shown and the screen stays.
				if (!TextUtils.isEmpty(filePath) && FileUtil.fileIsExists(filePath)) {
					BitmapSD.isHave = true;
					finish();
				} else {
					ToastUtils.showShort(DesignerUploadActivity.this, "\u56fe\u7247\u4fdd\u5b58\u83b7\u53d6\u5931\u8d25");
				}
			}
		}
	};

	// 发送图片到服务器
	@SuppressWarnings("deprecation")
	private void sendPicToNet() {
		// Builds one multipart body. It holds photo parts modelingPhoto1 to modelingPhoto3, one
		// per list entry in order, plus text parts for modelId and designerUserId read from shared
		// preferences. A message part is added only when the text is non-empty.
		String message = et_designerupload.getText().toString();
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		MultipartEntity multipartEntity = new MultipartEntity();
		Map<String, String> stringParams = new HashMap<String, String>();
		// 参数填写
		stringParams.put("modelId", SPUtils.getSharePreStr(DesignerUploadActivity.this, "dynamicModelId"));
		stringParams.put("designerUserId", SPUtils.getSharePreStr(DesignerUploadActivity.this, "userUsreid"));
		if (BitmapSD.bitmapList.size() == 1) {
			multipartEntity.addPart("modelingPhoto1", new FileBody(new File(BitmapSD.bitmapList.get(0))));

		} else if (BitmapSD.bitmapList.size() == 2) {
			multipartEntity.addPart("modelingPhoto1", new FileBody(new File(BitmapSD.bitmapList.get(0))));
			multipartEntity.addPart("modelingPhoto2", new FileBody(new File(BitmapSD.bitmapList.get(1))));

		} else if (BitmapSD.bitmapList.size() == 3) {
			multipartEntity.addPart("modelingPhoto1", new FileBody(new File(BitmapSD.bitmapList.get(0))));
			multipartEntity.addPart("modelingPhoto2", new FileBody(new File(BitmapSD.bitmapList.get(1))));
			multipartEntity.addPart("modelingPhoto3", new FileBody(new File(BitmapSD.bitmapList.get(2))));
		}
		if (!TextUtils.isEmpty(message)) {
			stringParams.put("message", message);
		}
		if (params != null) {
			for (Map.Entry<String, String> entry : stringParams.entrySet()) {
				String key = entry.getKey();
				String val = entry.getValue();
				try {
					// Text parts are sent as UTF-8. If a part cannot be built, the exception is
					// printed, that field is left out, and the loop goes on with the rest.
					multipartEntity.addPart(key, new StringBody(val, Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		}
		// The multipart entity becomes the whole request body.
		params.setBodyEntity(multipartEntity);
		String dyupload_url = "http://api.upload.example/app/MyModel/addMyModelDetails";
		// These callbacks run after the request is sent. The loading view they toggle is the flag
		// that onClick and addClick check.
		httpUtils.send(HttpRequest.HttpMethod.POST, dyupload_url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				base_loading.setVisibility(View.VISIBLE);
				super.onStart();
			}

			@Override
			public void onFailure(HttpException exception, String msg) {
				base_loading.setVisibility(View.GONE);
				System.out.println(msg);
				ToastUtils.showShort(DesignerUploadActivity.this, "\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				base_loading.setVisibility(View.GONE);
				try {
					// Status 200 means success. Any other value, or a missing status (optInt then
					// gives 0), is treated as a failure.
					JSONObject obt = new JSONObject(responseInfo.result);
					// 200 成功
					if (obt.optInt("status") == 200) {
						ToastUtils.showShort(DesignerUploadActivity.this, "\u63d0\u4ea4\u4f5c\u54c1\u6210\u529f");

						// After success the local photo files are deleted, then the shared list
						// and flag are reset before DynamicActivity is opened with fromUpload set
						// to true.
						for (String p : BitmapSD.bitmapList) {
							if (!TextUtils.isEmpty(p) && FileUtil.fileIsExists(p)) {
								FileUtil.deleteFile(new File(p));
							}
						}

						BitmapSD.bitmapList.clear();
						BitmapSD.isHave = false;

						Intent intent = new Intent(DesignerUploadActivity.this, DynamicActivity.class);
						intent.putExtra("fromUpload", true);
						startActivity(intent);

					} else {
						// 失败
						JSONObject error = obt.optJSONObject("error");
						String errorMsg = error == null ? "" : error.optString("errorMsg");
						if (TextUtils.isEmpty(errorMsg)) {
							ToastUtils.showShort(getApplicationContext(), "\u63d0\u4ea4\u4f5c\u54c1\u5931\u8d25");
						} else {
							ToastUtils.showShort(getApplicationContext(), errorMsg);
						}
					}
				} catch (JSONException e) {
					// A reply that is not valid JSON is reported as a failure too.
					e.printStackTrace();
					ToastUtils.showShort(getApplicationContext(), "\u63d0\u4ea4\u4f5c\u54c1\u5931\u8d25");
				}
			}
		});
	}
}
