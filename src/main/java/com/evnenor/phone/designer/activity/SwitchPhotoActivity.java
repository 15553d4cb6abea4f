/*
 * Shows the device's photos grouped by album in a grid and lets the user switch albums from a
 * drop-down list. Depending on the integer "flag" intent extra, a chosen or newly captured photo
 * goes either to the system crop screen or, after confirmation, to a multipart upload. Album data
 * loads in initData, and getData then fills the grid and title. The click handlers and
 * onActivityResult share imageList, newCapturePhotoPath and flag. Camera and crop results return
 * through onActivityResult by request code, and a successful upload or the refresh broadcast
 * closes the screen.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.miaocloud.library.activity.ActivityManager;
import com.miaocloud.library.camera.CameraActivity;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.MJJImageGridAdapter;
import com.evnenor.phone.designer.adapter.PhotoAlbumListAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.choosephoto.AlbumHelper;
import com.evnenor.phone.designer.choosephoto.ImageBucket;
import com.evnenor.phone.designer.choosephoto.ImageItem;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.MyAsyncTask;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 *	相册列表
 *
 */
public class SwitchPhotoActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds the most recently created instance; it is null until onCreate runs and is never
	 * cleared here.
	 */
	private static SwitchPhotoActivity myActivity;
	private Button btn_left;
	private TextView tv_title;
	private GridView gridView;
	private MJJImageGridAdapter mAdapter;
	private ImageView iv_title;
	private LinearLayout ll_title, list_layout_bg, list_layout;
	private ListView listview;
	private List<ImageBucket> imageFloders;
	private Animation showAnim, dismissAnim;
	
	/**
	 * Request code for the camera capture, matched in onActivityResult.
	 */
	private final int CAMERA = 1001;
	private final int UPLOADING = 1002;
	
	/** 当前相册集合对象 */
	private List<ImageItem> imageList;
	
	private Dialog mdialog;
	
	/** 1 裁剪图片，2 上传图片 */
	private int flag = 1;
	/** 新近的拍照的图片path*/
	private String newCapturePhotoPath;
	
	/**
	 * Kept so onDestroy can cancel an upload that is still running.
	 */
	private HttpHandler<String> httpHandler = null;

	/**
	 * Any broadcast with the refresh action registered in onResume simply closes this screen.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			/** 关闭当前Activity*/
			finish();
		}
	};
	
	public static SwitchPhotoActivity getInstance() {
		return myActivity;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(SwitchPhotoActivity.this);
		setContentView(R.layout.newmjj_activity_album_grid);
		// initData starts the album load before bindEvent runs, but its completion calls getData,
		// which needs the mAdapter that bindEvent creates.
		myActivity = this;
		initView();
		initData();
		bindEvent();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		/** 刷新图片数据,关闭当前Activity*/
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.evnenor.designer.uploadpic.refresh");
		registerReceiver(receiver, intentFilter);
	}
	
	private void initData() {
		new MyAsyncTask() {
			
			@Override
			protected void onPreExecute() {
			}
			
			@Override
			protected void onPostExecute() {
				listview.setAdapter(new PhotoAlbumListAdapter(SwitchPhotoActivity.this, imageFloders));
				// Shows the first album by default, which assumes at least one album was found.
				getData(0);
			}
			
			@Override
			protected void doInBackgroundExecute() {
				// Runs in the background part of the task, so imageFloders is only valid once
				// onPostExecute runs.
				imageFloders = AlbumHelper.getHelper().getAlbumData(SwitchPhotoActivity.this);
			}
		}.execute();
	}
	
	private void initView() {
		// A missing extra gives 0, in which case grid taps on photos do nothing and the camera
		// tile takes the crop-path capture.
		flag = getIntent().getIntExtra("flag", 0);
		btn_left = (Button) findViewById(R.id.btn_left);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		gridView = (GridView) findViewById(R.id.gridview);
		
		list_layout_bg = (LinearLayout) findViewById(R.id.list_layout_bg);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		listview = (ListView) findViewById(R.id.listview);
		ViewGroup.LayoutParams params = list_layout.getLayoutParams();
		int screenHeight = MyApplication.getInstance().getDeviceInfo().getScreenHeight();
		// Caps the album list at 70% of the screen height, for example 0.7 × 1920 = 1344 pixels.
		params.height = (int)(0.7*screenHeight);
		list_layout.setLayoutParams(params);
	}
		
	private void bindEvent() {
		btn_left.setOnClickListener(this);
		ll_title.setOnClickListener(this);
		list_layout_bg.setOnClickListener(this);
		mAdapter = new MJJImageGridAdapter(this);
		gridView.setAdapter(mAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Position 0 is the camera tile, so photo positions are shifted by one: grid
				// position 3 maps to imageList index 2.
				if(pos ==0){
					// In upload mode the camera tile opens the library camera screen without
					// waiting for a result; other modes capture through the system camera and come
					// back via onActivityResult.
					if (flag == 2) {
						Intent cameraIntent = new Intent(SwitchPhotoActivity.this, CameraActivity.class);
                        cameraIntent.putExtra("EXTRA_AUTO_ADJUST_DIRECTION", true);
						startActivity(cameraIntent);
					} else {
						getPhotoFromCamera();
					}
				} else {
					if (flag == 1) {
						// Keeps the source path, but clipPhoto replaces it with the crop output
						// path before starting the crop.
						newCapturePhotoPath = imageList.get(pos-1).getImagePath();
						clipPhoto(Uri.fromFile(new File(newCapturePhotoPath)));
					} else if(flag == 2){
						String path = imageList.get(pos-1).getImagePath();
						upload(path);
					}
				}
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				// Switches the grid to the tapped album and then slides the list away.
				getData(pos);
				hintListLayout();
			}
		});
	}
	
	private void showListLayout() {
		// Title and backdrop taps are blocked until the slide-in finishes, so a second tap cannot
		// start a competing animation.
		ll_title.setClickable(false);
		list_layout_bg.setClickable(false);
		if (showAnim != null) {
			iv_title.startAnimation(showAnim);
		}
		Animation listAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_from_top);
		listAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// The list becomes VISIBLE only at the end of the animation, which onClick and
				// onKeyDown read to decide between showing and hiding.
				list_layout.setVisibility(View.VISIBLE);
				ll_title.setClickable(true);
				list_layout_bg.setClickable(true);
			}
		});
		listAnim.setDuration(300);
		list_layout.startAnimation(listAnim);
		
		Animation bgAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
		bgAnim.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				list_layout_bg.setVisibility(View.VISIBLE);
			}
		});
		bgAnim.setDuration(300);
		list_layout_bg.startAnimation(bgAnim);
		
	}
	
	private void hintListLayout() {
		ll_title.setClickable(false);
		// Disabling the list stops a second album tap from calling getData again while the list is
		// sliding out.
		listview.setEnabled(false);
		list_layout_bg.setClickable(false);
		// The arrow animations exist only after the title has been tapped once, which is why both
		// are checked for null.
		if (dismissAnim != null) {
			iv_title.startAnimation(dismissAnim);
		}
		Animation listAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_to_top);
		listAnim.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE rather than GONE keeps the list's layout space while it is hidden.
				list_layout.setVisibility(View.INVISIBLE);
				ll_title.setClickable(true);
				list_layout_bg.setClickable(true);
				listview.setClickable(true);
				listview.setEnabled(true);
			}
		});
		listAnim.setDuration(300);
		list_layout.startAnimation(listAnim);
		
		Animation bgAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_out);
		bgAnim.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				list_layout_bg.setVisibility(View.INVISIBLE);
			}
		});
		bgAnim.setDuration(300);
		list_layout_bg.startAnimation(bgAnim);
	}
	
	/**
	 * Asks for confirmation first, and only the confirm button starts the upload.
	 */
	protected void upload(final String path) {
		BaseDialogs.showTwoBtnDialog(this, "确定要上传该图片?", "", new BaseDialogs.DialogClickListener() {
			
			@Override
			public void confirm() {
				uploadPictures(path);
			}
			
			@Override
			public void cancel() {
			}
		});
	}

	protected void uploadPictures(final String path) {
		// The progress dialog is created here but shown only from the request's onStart callback.
		mdialog = DialogUtils.alertProgress(SwitchPhotoActivity.this);
		File file = new File(path);
		if(!file.exists()){
			ToastUtils.showShort(this, "照片文件不存在，请重新选择");
		} else {
			HttpUtils httpUtils = new HttpUtils();
			/**1.请求的URL*/
			String url = "https://api.photoservice.example/evnenor//HairMobileImgInfo/commonImageUpload";
			/**2.封装RequestParams参数*/
			RequestParams requestParams = new RequestParams();
			MultipartEntity multipartEntity = new MultipartEntity();
			Map<String,String> mParamsMap = new HashMap<String, String>();
			// The user id is read from shared preferences under the key as written and sent as a
			// UTF-8 text part next to the "image" file part.
			mParamsMap.put("userId", SPUtils.getSharePreStr(this, "userUsreid"));
			FileBody fileBody_file = new FileBody(new File(path));
			multipartEntity.addPart("image", fileBody_file);
			if(requestParams != null){
				for(Map.Entry<String, String> entry : mParamsMap.entrySet()){
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						multipartEntity.addPart(key, new StringBody(value, Charset.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			requestParams.setBodyEntity(multipartEntity);
			// Both callbacks dismiss the progress dialog before reacting to the outcome.
			httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, requestParams, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					mdialog.show();
					super.onStart();
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					if (mdialog != null && mdialog.isShowing()) {
						mdialog.dismiss();
					}
					ToastUtils.showShort(SwitchPhotoActivity.this, R.string.error_link);
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					if (mdialog != null && mdialog.isShowing()) {
						mdialog.dismiss();
					}
					try {
						JSONObject jsonObject = new JSONObject(responseInfo.result);
						// Only a JSON body with status 200 counts as success, and the returned
						// data.key is shown in the success dialog.
						if (jsonObject.optInt("status") == 200) {
							JSONObject jsonData = jsonObject.optJSONObject("data");
							final String keyValue = jsonData.optString("key");
							BaseDialogs.showSingleBtnDialog(SwitchPhotoActivity.this, "上传成功", keyValue, new BaseDialogs.DialogClickListener() {
								
								@Override
								public void confirm() {
									// Closing the success dialog returns RESULT_OK with an empty
									// intent to the caller.
									setResult(RESULT_OK, new Intent());
									finish();
								}
								
								@Override
								public void cancel() {
									
								}
							});
						}else {
							// Any other status shows error.errorMsg when present and otherwise
							// stays silent; unparseable JSON is only logged.
							if(jsonObject.has("error")){
								JSONObject jsonError = jsonObject.optJSONObject("error");
								if(jsonError != null){
									if(jsonError.has("errorMsg")){
										String msg = jsonError.optString("errorMsg");
										if(msg != null){
											ToastUtils.showShort(SwitchPhotoActivity.this, msg);
										}
									}
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.ll_title:
			// Both arrow animations are loaded lazily on the first title tap, and fill-after keeps
			// the arrow in its end state.
			if (showAnim == null) {
				showAnim = AnimationUtils.loadAnimation(SwitchPhotoActivity.this, R.anim.mjj_photo_icon_show);
				showAnim.setFillAfter(true);
			}
			if (dismissAnim == null) {
				dismissAnim = AnimationUtils.loadAnimation(SwitchPhotoActivity.this, R.anim.mjj_photo_icon_dismiss);
				dismissAnim.setFillAfter(true);
			}
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else {
				showListLayout();
			}
			break;
		case R.id.list_layout_bg:
			hintListLayout();
			break;

		default:
			break;
		}
	}


	/**
	 * Replaces the current album list shared with the grid click handler, scrolls the grid back to
	 * the top and shows the album name as the title.
	 */
	private void getData(int position) {
		imageList = imageFloders.get(position).getImages();
		mAdapter.upadteData(imageList);
		gridView.setSelection(0);
		tv_title.setText(imageFloders.get(position).getName());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result, from camera or crop, marks this screen as cancelled without closing
		// it.
		if (resultCode == RESULT_OK) {
			if (requestCode == CAMERA) {
				if (flag == 1) {
					if (newCapturePhotoPath != null && !newCapturePhotoPath.equals("")) {
						// In crop mode the captured photo, written to the path set in
						// getPhotoFromCamera, is passed straight to the crop screen.
						clipPhoto(Uri.fromFile(new File(newCapturePhotoPath)));
					}
				} else if(flag == 2){
					upload(newCapturePhotoPath);
				} else {
					setResult(RESULT_CANCELED);
				}
			} else if (requestCode == HEAD_CLIP) {
				// The intent only carries the cropped file path back to the caller with result
				// code 2002; it is not started here.
				Intent intentToMyEdit = new Intent(SwitchPhotoActivity.this, MyEditActivity.class);
				intentToMyEdit.putExtra("path", newCapturePhotoPath);
				setResult(2002, intentToMyEdit);
				finish();
			}
		} else {
			setResult(RESULT_CANCELED);
		}
	}

	private void getPhotoFromCamera() {
		// 拍照
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); // 拍照
		// EXTRA_OUTPUT asks the camera to write the full image to a file at newCapturePhotoPath,
		// which onActivityResult later reads.
		intent.putExtra("return-data", true);
		newCapturePhotoPath = getFileNmae();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, CAMERA);
	}
	
	/**
	 * Builds a fresh path of the form external storage/package name/carmer/image/random UUID.jpg,
	 * creating the folders if needed, so each capture or crop gets its own file.
	 */
	private String getFileNmae() {
		UUID uuid = UUID.randomUUID();
		String randomNumberStr = uuid.toString();
		String imgFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() 
				+ File.separator+ getPackageName() + File.separator + "carmer/image";
		File dir = new File(imgFilePath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		imgFilePath += File.separator + randomNumberStr + ".jpg";
		return imgFilePath;
	}
	
	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// Every resource lookup applies a default configuration, so user settings such as font
		// scale are reset before resources are returned.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}
	
	/**
	 * Request code for the crop screen.
	 */
	private static final int HEAD_CLIP = 2001;
	
	private void clipPhoto(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// Asks the crop screen for a square crop scaled to 200 by 200 pixels.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);
		intent.putExtra("outputY", 200);
		// Points newCapturePhotoPath at a new file for the crop output, which is the path the
		// HEAD_CLIP branch returns.
		newCapturePhotoPath = getFileNmae();
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intent, HEAD_CLIP);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManager.getInstance().removeActivity(this);
		// Cancels only a request that has not yet failed, succeeded or been cancelled.
		if (httpHandler != null 
				&& httpHandler.getState() != HttpHandler.State.FAILURE
				&& httpHandler.getState() != HttpHandler.State.SUCCESS
				&& httpHandler.getState() != HttpHandler.State.CANCELLED) {
			httpHandler.cancel();
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back closes the open album list first and only finishes the screen when the list is
			// hidden. Returning true in either case consumes the key.
			if (list_layout.getVisibility() == View.VISIBLE) {
				hintListLayout();
			} else {
				SwitchPhotoActivity.this.finish();
			}
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
}
