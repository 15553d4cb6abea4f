/*
 * Shows the signed-in designer's profile for editing and sends each change to the server. onCreate
 * binds the views, fills them from the profile held by MyApplication, and wires every row to
 * onClick. Name, phone, photo source and the personal-history row each open another activity;
 * their results come back through onActivityResult. Gender and the grid choice are edited in
 * dialogs here and sent at once. All three uploads share the progress dialog `mdialog` and the
 * `httpHandler` field, and onDestroy cancels a request that is still running.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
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
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.RoundedImageView;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.LoginData;
import com.evnenor.phone.designer.notification.utils.ChatInit;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.analytics.MobclickAgent;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MyEditActivity extends Activity implements OnClickListener {

	/**
	 * Progress dialog created in fillData and shown by the onStart of every upload, so fillData
	 * must run before any request. The `mdialog` declared inside selectSex is a different, local
	 * dialog.
	 */
	private Dialog mdialog;
	private TextView tv_myedit_account, tv_myedit_memnum, tv_title,
			tv_myedit_name, tv_myedit_sex, tv_my_edit_phone,tv_myedit_xingzuo,tv_myedit_gerenjingli;
	private ImageButton ib_myedit_back;
	private RoundedImageView iv_myedit_photo;
	private RelativeLayout ll_myedit_photo, ll_myedit_name, ll_myedit_sex,
			ll_myedit_password, ll_myedit_received, ll_myedit_phone,ll_myedit_xingzuo,ll_myedit_gerenjingli;

	/**
	 * Target file for the camera or crop output. clipPhoto replaces it with a new name, so after a
	 * crop it points at the cropped file rather than the source image.
	 */
	private String newCapturePhotoPath;
	/**
	 * True means gender code 1, false means code 2. selectSex uses it to decide which choice
	 * starts highlighted.
	 */
	private boolean sex = false;
	/**
	 * Holds only the most recent request, so onDestroy can cancel just that one if it has not
	 * finished.
	 */
	private HttpHandler<String> httpHandler = null;
	/**
	 * Grid position of the chosen label; -1 means nothing has been chosen yet. Because it is a
	 * field, it keeps its value when the dialog is opened again.
	 */
	private int Isselect = -1;
	/**
	 * Twelve labels shown in the grid. A position p is sent to the server as p+1, so the values
	 * run 1 to 12.
	 */
	private String [] texts;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myedit);
		MyApplication.getInstance().addActivity(this);
		texts = new String[]{"白羊座", "金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座",
        "天蝎座", "射手座", "魔蝎座", "水瓶座", "双鱼座"};
		// Must come first: fillData reads and sets listeners on the views that initView looks up.
		initView();// 初始化数据
		fillData();// 填充数据
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reads gender again on every resume, so a change to the shared profile made elsewhere
		// shows up here. Any code other than 1 or 2 leaves both the label and `sex` as they were.
		if (MyApplication.getInstance().getDesingnerInfo().getGender() == 1) {
			sex = true;
			tv_myedit_sex.setText("男");
		} else if (MyApplication.getInstance().getDesingnerInfo().getGender() == 2) {
			sex = false;
			tv_myedit_sex.setText("女");
		}
		MobclickAgent.onResume(this);
	}

	private void initView() {
		ib_myedit_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		ib_myedit_back.setVisibility(View.VISIBLE);

		tv_title.setText("账号设置");

		tv_myedit_account = (TextView) findViewById(R.id.tv_myedit_account);
		tv_myedit_memnum = (TextView) findViewById(R.id.tv_myedit_memnum);

		iv_myedit_photo = (RoundedImageView) findViewById(R.id.iv_myedit_photo);
		tv_myedit_name = (TextView) findViewById(R.id.tv_myedit_name);
		tv_myedit_sex = (TextView) findViewById(R.id.tv_myedit_sex);
		tv_my_edit_phone = (TextView) findViewById(R.id.tv_my_edit_phone);
		tv_myedit_xingzuo = (TextView) findViewById(R.id.tv_myedit_xingzuo);
		tv_myedit_gerenjingli = (TextView) findViewById(R.id.tv_myedit_gerenjingli);

		ll_myedit_photo = (RelativeLayout) findViewById(R.id.ll_myedit_photo);
		ll_myedit_name = (RelativeLayout) findViewById(R.id.ll_myedit_name);
		ll_myedit_sex = (RelativeLayout) findViewById(R.id.ll_myedit_sex);
		ll_myedit_phone = (RelativeLayout) findViewById(R.id.ll_myedit_phone);
		ll_myedit_password = (RelativeLayout) findViewById(R.id.ll_myedit_password);
		ll_myedit_received = (RelativeLayout) findViewById(R.id.ll_myedit_received);
		ll_myedit_xingzuo = (RelativeLayout) findViewById(R.id.ll_myedit_xingzuo);
		ll_myedit_gerenjingli = (RelativeLayout) findViewById(R.id.ll_myedit_gerenjingli);
	}

	/**
	 * Fills the views only when both the application and its profile are non-null; the click
	 * listeners are attached either way.
	 */
	private void fillData() {
		mdialog = DialogUtils.alertProgress(this);
		// One grey placeholder is used for an empty URI, while loading and on failure. RGB_565 and
		// in-sample scaling keep the decoded avatar small, and the image is cached in memory and
		// on disk.
		DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_pic)
				.showImageOnLoading(R.drawable.icon_pic)
				.showImageOnFail(R.drawable.icon_pic).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
		// Without a profile the views keep their layout defaults.
		if (null != MyApplication.getInstance()
				&& null != MyApplication.getInstance().getDesingnerInfo()) {
			ImageLoader.getInstance().displayImage(
					MyApplication.getInstance().getDesingnerInfo().getPhoto(),
					iv_myedit_photo, mOptions);
			tv_myedit_name.setText(MyApplication.getInstance()
					.getDesingnerInfo().getName());
			if (MyApplication.getInstance().getDesingnerInfo().getGender() == 1) {
				sex = true;
				tv_myedit_sex.setText("男");
			} else if (MyApplication.getInstance().getDesingnerInfo().getGender() == 2) {
				sex = false;
				tv_myedit_sex.setText("女");
			}
			tv_my_edit_phone.setText(MyApplication.getInstance()
					.getDesingnerInfo().getMobile());

			tv_myedit_account.setText(MyApplication.getInstance()
					.getDesingnerInfo().getUserId());
			tv_myedit_memnum.setText(MyApplication.getInstance()
					.getDesingnerInfo().getNickName());
		}

		ib_myedit_back.setOnClickListener(this);
		ll_myedit_photo.setOnClickListener(this);
		ll_myedit_name.setOnClickListener(this);
		ll_myedit_password.setOnClickListener(this);
		ll_myedit_sex.setOnClickListener(this);
		ll_myedit_phone.setOnClickListener(this);
		ll_myedit_received.setOnClickListener(this);
		ll_myedit_xingzuo.setOnClickListener(this);
		ll_myedit_gerenjingli.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each row either opens an editor, whose request code is matched in onActivityResult, or
		// opens a dialog in this activity. Codes used: 1000 photo, 0 name, 3 phone, 2 personal
		// history. The password screen is started without waiting for a result.
		switch (v.getId()) {
		case R.id.ll_myedit_photo:
			Intent photoIntent = new Intent(this, SwitchPhotoActivity.class);
			photoIntent.putExtra("flag", 1);
			startActivityForResult(photoIntent, 1000);
			break;

		case R.id.ll_myedit_name:
			Intent intent = new Intent(this, NameEditActivity.class);
			Bundle bundle = new Bundle();
			// A null or empty name is sent to the editor as an empty string, so the editor always
			// receives a non-null "deName".
			if (MyApplication.getInstance().getDesingnerInfo().getName() != null
					&& !MyApplication.getInstance().getDesingnerInfo()
							.getName().equals("")) {
				bundle.putString("deName", MyApplication.getInstance()
						.getDesingnerInfo().getName());
			} else {
				bundle.putString("deName", "");

			}
			intent.putExtras(bundle);
			startActivityForResult(intent, 0);
			break;

		case R.id.ll_myedit_sex:
			selectSex(sex);
			break;

		case R.id.ll_myedit_phone:
			Intent phoneIntent = new Intent(this, PhoneEditActivity.class);
			Bundle phoneBundle = new Bundle();
			// Same rule as for the name: a null or empty mobile number is passed as "".
			if (MyApplication.getInstance().getDesingnerInfo().getMobile() != null
					&& !MyApplication.getInstance().getDesingnerInfo()
							.getMobile().equals("")) {
				phoneBundle.putString("dePhone", MyApplication.getInstance()
						.getDesingnerInfo().getMobile());
			} else {
				phoneBundle.putString("dePhone", "");

			}
			phoneIntent.putExtras(phoneBundle);
			startActivityForResult(phoneIntent, 3);
			break;

		case R.id.ll_myedit_password:
			Intent pwdIntent = new Intent(this, PwdEditActivity.class);
			startActivity(pwdIntent);
			break;

		case R.id.ll_myedit_xingzuo:
			showIntroductionEdit();
			break;

		case R.id.ll_myedit_gerenjingli:
			Intent jingLiIntent = new Intent(this, NewGerenJingLiActivity.class);
			startActivityForResult(jingLiIntent, 2);
			break;

		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Asks for any image from a content picker; the chosen URI comes back under request code 1002
	 * and is then cropped.
	 */
	protected void getPhotoFromLocal() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1002);
	}

	/**
	 * The camera writes its full picture to `newCapturePhotoPath`; on RESULT_OK for code 1001 that
	 * file is cropped before upload.
	 */
	protected void getPhotoFromCamera() {
		// 为换取相机
		Intent takePhotoIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// 使intent有返回值或者带回截取后的图片
		takePhotoIntent.putExtra("return-data", true);
		// 获取新拍照的图片保存的文件名
		newCapturePhotoPath = getFileNmae();
		// 传递到指定的文件夹路径里
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(newCapturePhotoPath)));
		// 开启系统照相
		startActivityForResult(takePhotoIntent, 1001);
	}

	/**
	 * Builds external-storage/com.evnenor.phone.designer/image/<random UUID>.jpg and creates the
	 * folder if it is missing. The random name means each capture or crop gets its own file.
	 */
	private String getFileNmae() {
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();
		File sdcardPath = Environment.getExternalStorageDirectory();// SD卡的路径
		String path = sdcardPath.getAbsolutePath() + File.separator
				+ "com.evnenor.phone.designer" + File.separator + "image";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		return path + File.separator + str + ".jpg";
	}

	/**
	 * The dialog cannot be closed by a tap outside it, so the user has to pick one of the two
	 * choices.
	 */
	private void selectSex(Boolean b) {
		final Dialog mdialog = new Dialog(this, R.style.LoadingDialogStyle);
		// 设置它的ContentView
		mdialog.setCanceledOnTouchOutside(false);
		View view = View.inflate(this, R.layout.dialogs_sex_btn, null);
		mdialog.setContentView(view);
		TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
		tv_title.setText("性别");

		final ImageView iv_sex_man = (ImageView) view
				.findViewById(R.id.iv_sex_man);
		final ImageView iv_sex_woman = (ImageView) view
				.findViewById(R.id.iv_sex_woman);

		// Marks only the current choice; the other choice keeps its layout background.
		if (b) {
			iv_sex_man.setBackgroundResource(R.drawable.btn_choose_select);
		} else {
			iv_sex_woman.setBackgroundResource(R.drawable.btn_choose_select);
		}

		iv_sex_man.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sex_man.setBackgroundResource(R.drawable.btn_choose_select);
				// The dialog closes at once, while the label, the shared profile gender and the
				// request are updated 500 ms later. The Handler is created on the main thread, so
				// the runnable also runs there and may touch views.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						tv_myedit_sex.setText("男");
						sex = true;
						MyApplication.getInstance().getDesingnerInfo()
								.setGender(1);
						SendSexToNet(sex);
					}
				}, 500);
				mdialog.dismiss();
			}
		});
		iv_sex_woman.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				iv_sex_woman.setBackgroundResource(R.drawable.btn_choose_select);
				new Handler().postDelayed(new Runnable() {
					public void run() {
						tv_myedit_sex.setText("女");
						sex = false;
						MyApplication.getInstance().getDesingnerInfo()
								.setGender(2);
						SendSexToNet(sex);
					}
				}, 500);
				mdialog.dismiss();
			}
		});

		// 让弹出框显示
		mdialog.show();
	}

	/**
	 * Maps true to "1" and false to "2". The request is only sent when a network is present;
	 * otherwise a toast is shown and nothing is sent. The local gender has already been changed in
	 * either case.
	 */
	private void SendSexToNet(boolean sex) {
		String SexStr;
		if (sex) {
			SexStr = 1 + "";
		} else {
			SexStr = 2 + "";
		}
		if (NetUtils.hasNetwork(getApplicationContext())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// The user id comes from shared preferences, not from the in-memory profile.
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("gender", SexStr);
			String address = "http://api.salon.example/app/User/appEdit";
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, address, params,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							mdialog.show();
							super.onStart();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (null != mdialog && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (null != mdialog && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							try {
								JSONObject obt = new JSONObject(responseInfo.result);
								// Only status 200 counts as success. Otherwise the server's
								// error.errorMsg is shown when present, else a generic error
								// string. A body that is not JSON is only logged.
								if (obt.optInt("status") == 200) {
									ToastUtils
											.showShort(
													getApplicationContext(),
													R.string.success_hander);

								} else {
									JSONObject error = obt.optJSONObject("error");
									String errorMsg = error == null ? "" : error.optString("errorMsg");
									if (TextUtils.isEmpty(errorMsg)) {
										ToastUtils
												.showShort(
														getApplicationContext(),
														R.string.error_hander);
									} else {
										ToastUtils.showShort(
												getApplicationContext(),
												errorMsg);
									}
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		} else {
			ToastUtils.showShort(getApplicationContext(), R.string.no_net);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each result is matched on both its request code and the result code that the called
		// screen sets. For example, the name editor must return 2222 with a "Name" extra for the
		// label to change. The checks for codes 1001, 1002 and 1003 form one chain; the other
		// checks are separate ifs.
		if (requestCode == 0 && resultCode == 2222 && data != null) {
			String Name = data.getExtras().getString("Name");
			tv_myedit_name.setText(Name);
		}
		if (requestCode == 1 && resultCode == 0 && data != null) {
			String Sex = data.getExtras().getString("Sex");
			tv_myedit_sex.setText(Sex);
		}

		if (requestCode == 3 && resultCode == PhoneEditActivity.PHONE_OK && data != null) {
			String Phone = data.getExtras().getString("Phone");
			tv_my_edit_phone.setText(Phone);
		}

		// 拍照并且保存图片
		if (requestCode == 1001) {
			// The camera result carries no data of its own; the picture is read back from the file
			// path chosen before it was launched.
			if (resultCode == RESULT_OK) {
				clipPhoto(Uri.fromFile(new File(newCapturePhotoPath)));
			} else {
				// 取消拍照
				setResult(RESULT_CANCELED);
			}
		}
		// 从图库中选择图片
		else if (requestCode == 1002) {
			if (resultCode == RESULT_OK) {
				// The picked image URI is passed to the crop screen, which writes to a new file.
				Uri uri = data.getData();
				// 裁剪图片
				clipPhoto(uri);
			} else {
				// 取消加载
				setResult(RESULT_CANCELED);
			}
		}
		// 从图片剪切结束后返回数据
		else if (requestCode == 1003) {
			// After the crop, `newCapturePhotoPath` already names the cropped output set in
			// clipPhoto, so that file is the one uploaded.
			if (resultCode == RESULT_OK) {
				// 上传网络
				sendBitmapToNet(newCapturePhotoPath);
			} else {
				setResult(RESULT_CANCELED);
				finish();
			}
		}

		// 从本地根据返回路径拿图片
		if (requestCode == 1000 && resultCode == 2002 && data != null) {
			// The photo chooser returns a file path under result code 2002, and that file is
			// uploaded without cropping.
			sendBitmapToNet(data.getStringExtra("path"));
		}

		//从个人经历AC返回时改变其内容
		if(requestCode == 2 && resultCode == 1 && data!=null){
			String IntroductionStr  = data.getExtras().getString("indroduction_detail");
			tv_myedit_gerenjingli.setText(IntroductionStr);
		}
		
	}

	// 裁剪图片
	private void clipPhoto(Uri uri) {
		// Asks the system crop action for a square 1:1 image scaled to 200 by 200 pixels; its
		// result arrives as request code 1003.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// A fresh file name is taken here, so the crop never overwrites its own input when that
		// input is a camera capture.
		newCapturePhotoPath = getFileNmae();
		intent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, 1003);
	}

	/**
	 * The same edit endpoint as for gender, but sent with the image file as the "photo" part. The
	 * reply's data object replaces the whole in-memory profile.
	 */
	private void sendBitmapToNet(String path) {
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId",
				SPUtils.getSharePreStr(this, "userUsreid"));
		params.addBodyParameter("photo", new File(path));
		String address = "http://api.salon.example/app/User/appEdit";
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, address, params,
				new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						mdialog.show();
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if (null != mdialog && mdialog.isShowing()) {
							mdialog.dismiss();
						}
						ToastUtils.showShort(getApplicationContext(),
								R.string.error_link);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (null != mdialog && mdialog.isShowing()) {
							mdialog.dismiss();
						}
						try {
							JSONObject obt = new JSONObject(responseInfo.result);
							// The profile is rebuilt from the reply's "data" string. The photo is
							// also set on the old profile object before the new object takes its
							// place.
							if (obt.optInt("status") == 200) {
								 String data = obt.optString("data");
						         LoginData bean = FastJsonTools.getBean(data,
						                   LoginData.class);
								ToastUtils.showShort(getApplicationContext(),
										R.string.success_hander);
								// 跟新数据
								MyApplication.getInstance()
								.getDesingnerInfo().setPhoto(bean.getPhoto());
								MyApplication.getInstance()
										.setDesingnerInfo(bean);
								// The new photo URL is kept in preferences under "userPhoto" as
								// well, and the view is refreshed from the local file rather than
								// from the network.
								SPUtils.putSharePre(MyEditActivity.this,
										"userPhoto", bean.getPhoto());
								ShowInIV(path);
								/*更新IM个人信息*/
								LoginData userinfo = MyApplication.getInstance().getDesingnerInfo();
								try {
									// Sends the updated id, name and photo to the chat library's
									// user cache and to ChatInit. An empty photo becomes an empty
									// URI, and any exception here is ignored so that the upload
									// still counts as a success.
									if (RongIM.getInstance() != null) {
										RongIM.getInstance().refreshUserInfoCache(
												new UserInfo(userinfo.getUserId(),
														userinfo.getName(), Uri.parse(TextUtils.isEmpty(userinfo
																.getPhoto()) ? "" : userinfo.getPhoto())));
										ChatInit.refreshUserInfo(
												new UserInfo(userinfo.getUserId(),
														userinfo.getName(), Uri.parse(TextUtils.isEmpty(userinfo
																.getPhoto()) ? "" : userinfo.getPhoto())));
									}
								} catch (Exception e) {
								}
							} else {
								JSONObject error = obt.optJSONObject("error");
								String errorMsg = error == null ? "" : error.optString("errorMsg");
								if (TextUtils.isEmpty(errorMsg)) {
									ToastUtils
											.showShort(getApplicationContext(),
													"提交数据失败");
								} else {
									ToastUtils.showShort(
											getApplicationContext(), errorMsg);
								}
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});

	}

	protected void ShowInIV(String path) {
		// Decodes the local file at full size straight into the avatar view.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		iv_myedit_photo.setImageBitmap(bitmap);
	}

	
	 @Override  
	    protected void onDestroy() {  
	             // Cancels only a request that has not reached FAILURE, SUCCESS or CANCELLED,
	             // which avoids cancelling one that has already finished.
	             if (httpHandler != null  
	                    && httpHandler.getState() != HttpHandler.State.FAILURE  
	                    && httpHandler.getState() != HttpHandler.State.SUCCESS  
	                    && httpHandler.getState() != HttpHandler.State.CANCELLED) {  
	            	 httpHandler.cancel();  
	             }  
	        super.onDestroy();  
	    }
	 
	 @Override
	 public Resources getResources() {//禁止app字体大小跟随系统字体大小调节
	  Resources res = super.getResources();
	  // On every call, the resources' configuration is replaced with a default one, whose font
	  // scale is 1, so system font-size settings do not resize text.
	  Configuration config=new Configuration();
	  config.setToDefaults();
	  res.updateConfiguration(config,res.getDisplayMetrics() );
	  return res;
	 }
	 
	 
	
	 /**
	  * Opens a dialog with the twelve labels in a grid. A tap updates the selection and the
	  * profile label right away; nothing is sent until save is pressed.
	  */
	 private void showIntroductionEdit() {
			final Dialog dialog = new Dialog(this, R.style.LoadingDialogStyle);
			// 设置它的ContentView
			dialog.setCanceledOnTouchOutside(false);
			View view = View.inflate(this, R.layout.popup, null);
			dialog.setContentView(view);
			
			GridView gv_constellatory  = (GridView) view.findViewById(R.id.gv_constellatory);
			TextView tv_xingzuo_save = (TextView) view.findViewById(R.id.tv_xingzuo_save);
			
			final MyPopupAdapter myPopupAdapter = new MyPopupAdapter();
			gv_constellatory.setAdapter(myPopupAdapter);
			//点击和滑动事件
			gv_constellatory.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Redrawing the grid lets getView move the highlight to the new position.
					Isselect = position;
					myPopupAdapter.notifyDataSetChanged();
					tv_myedit_xingzuo.setText(texts[position]);
				}

			});


			tv_xingzuo_save.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					//保存
					if(Isselect < 0){
					    ToastUtils.showShort(MyEditActivity.this,"尚未选择星座");
					}else{
						// With no selection (Isselect -1) a toast appears and the dialog stays
						// open. Otherwise position 4, for example, is sent as 5.
						dialog.dismiss();
					    sendXZtoNet(Isselect+1);
					}					
				}
			});
			
			
			// 让弹出框显示
			dialog.show();
		}
	 
	 
	 /**
	  * Sends the value as a multipart body in which each field is a UTF-8 text part. The field
	  * order follows HashMap iteration and is not fixed.
	  */
	 protected void sendXZtoNet(int i) {
		 HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			MultipartEntity multipartEntity = new MultipartEntity();
			Map<String, String> map = new HashMap<String, String>();
			map.put("userId",SPUtils.getSharePreStr(this, "userUsreid"));//账号id
			// Both ids are read from the same preference key.
			map.put("designerUserId",SPUtils.getSharePreStr(this, "userUsreid"));//账号id
			map.put("constellation",String.valueOf(i));//星座
			if (params != null) { // 运用集合的思想，取值方便简洁
				for (Map.Entry<String, String> entry : map.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						multipartEntity.addPart(key, new StringBody(value, Charset
								.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}// 解决中文乱码
				}
			}
			
			// The multipart entity is set as the whole request body, so it carries all three
			// fields.
			params.setBodyEntity(multipartEntity);

			String address = "http://api.salon.example/app/StyleDesigner/editDesigner";
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, address, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mdialog.show();
						}

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							if (null != mdialog && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (null != mdialog && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							try {
								JSONObject obt = new JSONObject(responseInfo.result);
								// Unlike the other uploads, any status other than 200 only shows
								// the generic error string; the server's message is not read.
								if (obt.optInt("status") == 200) {
									ToastUtils.showShort(getApplicationContext(),R.string.success_hander);
								} else {
									ToastUtils.showShort(getApplicationContext(),R.string.error_hander);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		 
	}
    
	 /**
	  * Supplies the grid with one cell per entry in `texts`. Selection comes from the `Isselect`
	  * field, so any notifyDataSetChanged call redraws the highlight.
	  */
	 public class MyPopupAdapter extends BaseAdapter {

			@Override
			public int getCount() {
				return texts.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				GridHolder gridHolder;
				// Reuses recycled cells and keeps the TextView in a GridHolder tag, so each view
				// is looked up only once per cell.
				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(),R.layout.item_gridview_constellatory, null);
					gridHolder = new GridHolder();
					gridHolder.bt_gridview = (TextView) convertView.findViewById(R.id.bt_gridview);
					convertView.setTag(gridHolder);
				} else {
					gridHolder = (GridHolder) convertView.getTag();
				}
				// Every cell resets both background and text colour, so a recycled cell never
				// keeps the highlight from its previous position.
				if(position == Isselect){
					gridHolder.bt_gridview.setBackgroundResource(R.drawable.btn_defing_bg);
					gridHolder.bt_gridview.setTextColor(Color.parseColor("#ffffff"));
				}else{
					gridHolder.bt_gridview.setBackgroundResource(R.drawable.btn_defing_bg1);
					gridHolder.bt_gridview.setTextColor(Color.parseColor("#504f49"));
				}
				gridHolder.bt_gridview.setText(texts[position]);
				return convertView;
			}

		}
	 
	 /**
	  * Holds the one TextView found in each grid cell so that getView can reuse it.
	  */
	 class GridHolder {
		 TextView bt_gridview;
		}
}
