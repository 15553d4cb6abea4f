/*
 * Collects a new customer's details and posts them to the customer service as one multipart
 * request. Tapping a row opens a sub-screen or a dialog, and each answer comes back through
 * onActivityResult or a dialog callback. That answer is stored both in a label and in one of the
 * Flag fields or newCapturePhotoPath, and saving reads only those fields. A successful save
 * returns an IsOK result to the caller and closes the screen; any failure shows a toast and keeps
 * the screen open.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加客户、编辑客户
 */
public class CustomerEditActivity extends Activity implements OnClickListener {
	private ImageButton btn_back;
	private TextView tv_title, tv_right;
	/**
	 * Progress dialog shown for the life of the save request; the sex dialog uses its own local
	 * dialog with the same name, not this one.
	 */
	private Dialog mdialog;

	private RelativeLayout rl_customeredit_photo, rl_customeredit_nickname,
			rl_customeredit_sex, rl_customeredit_phone, rl_customeredit_weichat;
	private ImageView iv_customeredit_photo;
	private TextView tv_customeredit_nickname, tv_customeredit_sex,
			tv_customeredit_phone, tv_customeredit_weichat;
	/**
	 * Each Flag field stays null until its sub-screen or dialog returns a value; saving requires
	 * phone, name and sex, while WeChat may stay null.
	 */
	private String phoneFlag;// 手机号码
	private String nameFlag;// 名字
	private String weichatFlag;// 微信
	/**
	 * Path of the photo to upload; it is replaced on each capture, crop or picker result, so only
	 * the latest image is sent.
	 */
	private String newCapturePhotoPath;
	private String sexFlag;// 性别
	// 异步ASyncTask
	private HttpHandler<String> httpHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_customeredit);
		MyApplication.getInstance().addActivity(CustomerEditActivity.this);
		mdialog = DialogUtils.alertProgress(this);
		initView();
		// Despite its name, fillData only attaches this activity as the click listener of the back
		// button, the save text and the five rows.
		fillData();

	}

	/**
	 * umeng统计的发发
	 */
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
	 * 初始化控件
	 */
	private void initView() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("添加客户");
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("保存");
		
		rl_customeredit_photo = (RelativeLayout) findViewById(R.id.rl_customeredit_photo);
		iv_customeredit_photo = (ImageView) findViewById(R.id.iv_customeredit_photo);
		rl_customeredit_nickname = (RelativeLayout) findViewById(R.id.rl_customeredit_nickname);
		rl_customeredit_sex = (RelativeLayout) findViewById(R.id.rl_customeredit_sex);
		rl_customeredit_phone = (RelativeLayout) findViewById(R.id.rl_customeredit_phone);
		rl_customeredit_weichat = (RelativeLayout) findViewById(R.id.rl_customeredit_weichat);
		tv_customeredit_nickname = (TextView) findViewById(R.id.tv_customeredit_nickname);
		tv_customeredit_sex = (TextView) findViewById(R.id.tv_customeredit_sex);
		tv_customeredit_phone = (TextView) findViewById(R.id.tv_customeredit_phone);
		tv_customeredit_weichat = (TextView) findViewById(R.id.tv_customeredit_weichat);
	}

	/**
	 * 点击事件触发
	 */
	private void fillData() {
		btn_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		rl_customeredit_photo.setOnClickListener(this);
		rl_customeredit_nickname.setOnClickListener(this);
		rl_customeredit_sex.setOnClickListener(this);
		rl_customeredit_phone.setOnClickListener(this);
		rl_customeredit_weichat.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_customeredit_photo:
			// The picker screen is expected to answer with result code 2002 and a "path" extra,
			// which onActivityResult loads into the photo view.
			Intent photoIntent = new Intent(CustomerEditActivity.this, SwitchPhotoActivity.class);
			photoIntent.putExtra("flag", 1);
			startActivityForResult(photoIntent, 1000);
			break;
		case R.id.rl_customeredit_nickname:// Nickname
			Intent nickIntent = new Intent( CustomerEditActivity.this, CustomerNickActivity.class);
			// Each sub-screen must reply with a result code equal to its request code (1, 2 or 3)
			// or its value is ignored.
			startActivityForResult(nickIntent, 1);
			break;
		case R.id.rl_customeredit_sex:// Sex
			SelectCustomerSex();
			break;
		case R.id.rl_customeredit_phone:// Phone
			Intent phoneIntent = new Intent(CustomerEditActivity.this, CustomerPhoneActivity.class);
			startActivityForResult(phoneIntent, 2);
			break;
		case R.id.rl_customeredit_weichat:// WeiChat
			Intent wechatIntent = new Intent(CustomerEditActivity.this, CustomerWCActivity.class);
			startActivityForResult(wechatIntent, 3);
			break;
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_right:// 上传数据
			sendAllDataToNet();
			break;
		default:
			break;
		}
	}

	/**
	 * 从本地选择图片
	 */
	protected void getPhotoFromLocal() {
		Intent intent = new Intent();
		intent.setType("image/*");// 设置文件类型
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1002);
	}

	/**
	 * 从相机获取照片
	 */
	protected void getPhotoFromCamera() {
		// create Intent to take a picture and return control to the calling
		Intent takePhotoIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE);

		// With EXTRA_OUTPUT set, the camera writes the full image to newCapturePhotoPath; that is
		// why request 1001 is handled by reading this path rather than the returned Intent.
		takePhotoIntent.putExtra("return-data", true);
		newCapturePhotoPath = getFileNmae();

		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newCapturePhotoPath)));// 直接将照相保存成文件
		startActivityForResult(takePhotoIntent, 1001);

	}

	/**
	 * 提交客户资料到网络
	 */
	private void sendAllDataToNet() {
		// Validation checks only for null or empty strings, so a value of spaces passes and is
		// sent unchanged.
		if (phoneFlag == null || phoneFlag.equals("")
				||  nameFlag == null || nameFlag.equals("")
				||  sexFlag == null || sexFlag.equals("")) {
			ToastUtils.showShort(getApplicationContext(), "姓名，手机号，性别均不能为空");
		} else {
			if (!NetUtils.hasNetwork(getApplicationContext())) {
				ToastUtils.showShort(getApplicationContext(), R.string.no_net);
			} else {
				HttpUtils httpUtils = new HttpUtils();
				RequestParams params = new RequestParams();
				MultipartEntity multipartEntity = new MultipartEntity();

				// 集合
				Map<String, String> map = new HashMap<String, String>();
				// Branch and user ids come from shared preferences under the keys "userBranchid"
				// and "userUsreid".
				map.put("branchId",SPUtils.getSharePreStr(this, "userBranchid"));
				map.put("userId", SPUtils.getSharePreStr(this, "userUsreid"));
				map.put("mobile", phoneFlag);
				map.put("realName", nameFlag);
				// Sex is sent as a code: "男" gives gender 1 and "女" gives gender 2; any other text
				// adds no gender field.
				if (sexFlag.equals("男")) {
					map.put("gender", "1");
				} else if (sexFlag.equals("女")) {
					map.put("gender", "2");
				}

				if (weichatFlag != null && !weichatFlag.equals("")) {
					map.put("tencent", weichatFlag);
				}

				// 上传图片图片
				if (newCapturePhotoPath != null
						&& !newCapturePhotoPath.equals("")) {
					// The photo part is added before the text parts; the text parts follow in
					// HashMap iteration order, which is not fixed.
					multipartEntity.addPart("photo",new FileBody(new File(newCapturePhotoPath)));
				}

				if (map != null) {
					for (Map.Entry<String, String> entry : map.entrySet()) {
						String key = entry.getKey();
						String value = entry.getValue();
						try {
							// UTF-8 is set on each text part so Chinese names and labels keep
							// their characters; if a part cannot be encoded it is logged and left
							// out of the request.
							multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
						} catch (UnsupportedEncodingException e) {
							e.printStackTrace();
						}
					}
				}
				params.setBodyEntity(multipartEntity);
				String addcustomer_url = "https://api.customer-service.example/evnenor/CustomerInfo/addCustomer";
				// The returned handle is kept so onDestroy can cancel a request still in flight.
				httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
						addcustomer_url, params, new RequestCallBack<String>() {
							@Override
							public void onStart() {
								super.onStart();
								mdialog.show();
							}

							@Override
							public void onFailure(
									HttpException error,
									String msg) {
								mdialog.dismiss();
								ToastUtils.showShort(getApplicationContext(), R.string.error_link);
							}

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								mdialog.dismiss();
								try {
									JSONObject obt = new JSONObject(responseInfo.result);
									// Only status 200 counts as saved; for example
									// {"status":500,"error":{"errorMsg":"x"}} shows "x". A missing
									// error object or errorMsg falls back to the generic failure
									// toast.
									if (obt.optInt("status") == 200) {
										ToastUtils.showShort(CustomerEditActivity.this, R.string.success_hander);
										Intent intent = getIntent();
										Bundle bundle = new Bundle();
										bundle.putInt("IsOK", 1);
										intent.putExtras(bundle);
										// Reports success to the caller as result code 1001 with
										// extra IsOK = 1 on the Intent that started this screen,
										// then closes.
										CustomerEditActivity.this.setResult(1001, intent);
										CustomerEditActivity.this.finish();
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
									// A body that is not JSON is told as a failed save; the screen
									// stays open.
									e.printStackTrace();
									ToastUtils.showShort(getApplicationContext(), "提交数据失败");
								}
							}
						});
			}
		}
	}

	/**
	 * 创建添加客户的对话框，Sex客户的性别
	 */
	private void SelectCustomerSex() {
		// Built fresh on each tap, so nothing is reused between openings; it cannot be dismissed
		// by touching outside, only by picking a sex.
		final Dialog mdialog = new Dialog(this, R.style.LoadingDialogStyle);
		mdialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(this, R.layout.dialogs_sex_btn, null);
		mdialog.setContentView(view);

		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("性别");

		final ImageView iv_sex_man = (ImageView) view.findViewById(R.id.iv_sex_man);
		final ImageView iv_sex_woman = (ImageView) view.findViewById(R.id.iv_sex_woman);

		iv_sex_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_sex_man.setBackgroundResource(R.drawable.btn_choose_select);
				mdialog.dismiss();
				// The label and sexFlag are set 200 ms after the dialog closes; until then a save
				// still sees the previous sex value.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						tv_customeredit_sex.setText("男");
						sexFlag = "男";
					}
				}, 200);
			}
		});
		iv_sex_woman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				iv_sex_woman.setBackgroundResource(R.drawable.btn_choose_select);
				mdialog.dismiss();

				new Handler().postDelayed(new Runnable() {
					public void run() {
						tv_customeredit_sex.setText("女");
						sexFlag = "女";
					}
				}, 200);
			}
		});

		mdialog.show();
	}

	/**
	 * 返回值结果处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 1001) {
			if (resultCode == RESULT_OK) {
				// The camera answers with RESULT_OK after writing the file; cancelling it only
				// sets this screen's own result to cancelled and keeps the screen open.
				clipPhoto(Uri.fromFile(new File(newCapturePhotoPath)));
			} else {
				setResult(RESULT_CANCELED);
			}
		} else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				// The gallery returns the chosen image as a content Uri in data, which is passed
				// on unchanged to the crop step.
				clipPhoto(data.getData());
			} else {
				setResult(RESULT_CANCELED);
			}
		} else if (requestCode == 1003) {
			if (resultCode == Activity.RESULT_OK) {
				// The crop result was written to the fresh path set in clipPhoto, so the view and
				// the later upload both use the cropped image.
				ShowInIV(newCapturePhotoPath);
			}else{
				setResult(RESULT_CANCELED);
				// A cancelled crop closes the whole screen with RESULT_CANCELED, discarding
				// anything entered so far.
				finish();
			}
		}
		// The data null check guards the extras read; a sub-screen closed with the back key
		// returns no data and leaves the field as it was.
		if (requestCode == 1 && resultCode == 1 && data != null) {
			String nickName = data.getExtras().getString("Nickname");
			tv_customeredit_nickname.setText(nickName);
			nameFlag = nickName;
		}
		if (requestCode == 2 && resultCode == 2 && data != null) {
			String PhoneStr = data.getExtras().getString("Phone");
			tv_customeredit_phone.setText(PhoneStr);
			phoneFlag = PhoneStr;
		}
		if (requestCode == 3 && resultCode == 3 && data != null) {
			String WeiChatStr = data.getExtras().getString("WeiChat");
			tv_customeredit_weichat.setText(WeiChatStr);
			weichatFlag = WeiChatStr;
		}
		
		// The picker screen hands back a file path string instead of a Uri, so its result skips
		// the crop step.
		if (requestCode == 1000 && resultCode == 2002 && data != null) {
			newCapturePhotoPath = data.getStringExtra("path");
			ShowInIV(newCapturePhotoPath);
		}

	}
	/**
	 * 展示到控件
	 * @param path
	 */
	private void ShowInIV(String path) {
		// Decodes the whole file at full size; if the file cannot be decoded, the resulting null
		// bitmap leaves the view empty.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		iv_customeredit_photo.setImageBitmap(bitmap);
	}
	/**
	 * 裁剪图片
	 * @param uri
	 */
	private void clipPhoto(Uri uri) {
		// Uses the system crop action with square 1:1 framing and a 200 by 200 pixel output.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// crop为true是设置在开启的intent中设置显示的view可以剪裁
		intent.putExtra("crop", "true");

		// aspectX aspectY 是宽高的比例
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		// outputX,outputY 是剪裁图片的宽高
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);

		// The crop output goes to a new random file, so the source photo is left in place and
		// newCapturePhotoPath moves to the cropped copy.
		newCapturePhotoPath = getFileNmae();

		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, 1003);
	}
	/**
	 * 得到随机名称的文件名
	 * @return
	 */
	private String getFileNmae() {
		// A random UUID gives every call a new file, for example <external
		// storage>/com.evnenor.phone.boss/image/<uuid>.jpg. The directory is created on first
		// use.
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		String savePath = Environment.getExternalStorageDirectory().getAbsolutePath() 
				+ File.separator + "com.evnenor.phone.boss" + File.separator
				+ "image";
		File dir = new File(savePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}

		String filename = savePath + File.separator + str + ".jpg";
		return filename;
	}
	
	/**
	 * 销毁的时候将未完成的请求取消掉
	 */
	@Override
	protected void onDestroy() {
		// Cancels only a request that has not yet failed, succeeded or been cancelled, so a
		// finished request is never cancelled twice.
		if(httpHandler!=null && httpHandler.getState() != HttpHandler.State.FAILURE && 
				httpHandler.getState() != HttpHandler.State.SUCCESS &&
				httpHandler.getState() !=HttpHandler.State.CANCELLED){
			httpHandler.cancel();
		}
		
		super.onDestroy();
	}
	@Override
	public Resources getResources() {
		// Resets the shared Resources configuration to defaults each time it is read.
		// setToDefaults sets fontScale to 1, so the user's system font size does not change text
		// sizes here.
		Resources res = super.getResources();
		Configuration config=new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config,res.getDisplayMetrics() );
		return res;
	}
}
