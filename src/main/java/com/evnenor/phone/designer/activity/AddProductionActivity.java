/*
 * Screen for creating a new work: the user collects up to nine photos from the camera or a picker
 * activity, and each one is compressed, saved under external storage and tracked in the shared
 * static path list Bimp.drr, which the photo grid reads directly. On start it requests the
 * designer's style attributes and shows them through ProductionAdapter2. Tapping "完成" checks for a
 * photo and a chosen attribute, then posts a multipart upload with the first photo as cover, every
 * photo as work images, the tag and the designer id. Both requests store their handle in
 * httpHandler, so back, a second submit or destroy can cancel an unfinished one. Leaving, or a
 * successful upload, deletes the saved files and resets Bimp.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.HttpHandler.State;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.http.client.multipart.MultipartEntity;
import com.lidroid.xutils.http.client.multipart.content.FileBody;
import com.lidroid.xutils.http.client.multipart.content.StringBody;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.ProductionAdapter2;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.choosephoto.Bimp;
import com.evnenor.phone.designer.choosephoto.PhotosActivity;
import com.evnenor.phone.designer.domain.StyleItem;
import com.evnenor.phone.designer.utils.BitMapUtils;
import com.evnenor.phone.designer.utils.DialogUtils;
import com.evnenor.phone.designer.utils.FileUtil;
import com.evnenor.phone.designer.utils.ImageUtils;
import com.evnenor.phone.designer.utils.MyAsyncTask;
import com.evnenor.phone.designer.view.MyGridView;
import com.evnenor.phone.designer.view.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加作品
 */
public class AddProductionActivity extends Activity implements OnClickListener {

	/**
	 * Rebuilt on each "完成" tap as a copy of Bimp.drr; only its first entry is used, as the cover
	 * path.
	 */
	private List<String> list;
	// 新增作品
	private ImageButton ib_addproduction_back;
	private TextView tv_title, tv_right;
	/**
	 * Grid adapter that reads Bimp.drr itself, so any change to that list needs
	 * notifyDataSetChanged before the grid shows it.
	 */
	private GridAdapter adapter;
	private MyGridView noScrollgridview;
	/**
	 * Starts empty and is handed to the first ProductionAdapter2; processData later builds a new
	 * adapter from the server list instead of filling this one.
	 */
	private List<StyleItem> styleList = new ArrayList<StyleItem>();
	/**
	 * Source of the selected attribute id read by the "完成" handler through getAttid.
	 */
	private ProductionAdapter2 productionAdapter;
	/**
	 * Set just before the camera launches and read again when result 1001 arrives, to find the
	 * full-size capture.
	 */
	private String newCapturePhotoPath;
	/**
	 * One progress dialog shared by both network requests and both image compression tasks.
	 */
	private Dialog mdialog;
	private String mainImages;
	private TextView tv_production_no;
	private MyListView mlv_production;
	/**
	 * Handle of the most recent request, either the style fetch or the upload; tested for FAILURE,
	 * SUCCESS or CANCELLED before cancelling.
	 */
	private HttpHandler<String> httpHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addproduction);
		MyApplication.getInstance().addActivity(this);
		// initView must run before fillData, which attaches adapters and listeners to the views it
		// looks up.
		initView();
		fillData();

	}

	private void initView() {
		ib_addproduction_back = (ImageButton) findViewById(R.id.btn_back);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_right = (TextView) findViewById(R.id.tv_right);

		// back
		ib_addproduction_back.setVisibility(View.VISIBLE);

		// title
		tv_title.setText("新增作品");

		// right
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText("完成");

		noScrollgridview = (MyGridView) findViewById(R.id.noScrollgridview);

		tv_production_no = (TextView) findViewById(R.id.tv_production_no);

		mlv_production = (MyListView) findViewById(R.id.mlv_production);
	}

	private void fillData() {

		// Created before getStyleFromNet so the request's onStart callback has a dialog to show.
		mdialog = DialogUtils.alertProgress(AddProductionActivity.this);

		noScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new GridAdapter(getApplicationContext());
		noScrollgridview.setAdapter(adapter);
		noScrollgridview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tile at index Bimp.drr.size() is the trailing add tile, e.g. with 3 photos
				// it is position 3; taps on photo tiles are ignored.
				if (position == Bimp.drr.size()) {
					showPhotoDialog();
				}

			}
		});
		ib_addproduction_back.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		// An adapter over the empty styleList exists from the start, so a "完成" tap before the
		// styles load reaches getAttid instead of the "标签不能为空" toast.
		if (productionAdapter == null) {
			productionAdapter = new ProductionAdapter2(this, styleList);
		}
		getStyleFromNet();
	}

	/**
	 * 获取作品风格
	 */
	private void getStyleFromNet() {
		// Without a network only a toast is shown and no request is made.
		if (NetUtils.hasNetwork(getApplicationContext())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();
			// Designer id read from shared preferences under the key "userUsreid", as it stands.
			params.addBodyParameter("designerUserId",
					SPUtils.getSharePreStr(this, "userUsreid"));
			String designer_priduction_dtyle_url = "http://api.server.example/evnenor/Mobile/findDesignerWorkAttrs";
			// The handle is kept so the request can be cancelled on back, on a new submit or on
			// destroy.
			httpHandler = httpUtils.send(HttpMethod.POST,
					designer_priduction_dtyle_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							mdialog.show();
							super.onStart();
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							processData(responseInfo.result);
						}

					});

		} else {
			ToastUtils.showShort(getApplicationContext(), R.string.no_net);
		}

	}

	/**
	 * 获取照片对话框
	 */
	protected void showPhotoDialog() {
		final Dialog dialog = new Dialog(AddProductionActivity.this,
				R.style.LoadingDialogStyle);
		/**
		 * 设置点击外部不能取消dialog
		 */
		dialog.setCanceledOnTouchOutside(false);
		// Bottom sheet with camera, gallery and cancel choices; each choice dismisses the dialog
		// before acting.
		View view = View.inflate(getApplicationContext(),
				R.layout.dialog_photo, null);
		dialog.setContentView(view);
		// The window's attribute object is adjusted in place to anchor the dialog bottom-left and
		// stretch it to full width.
		LayoutParams params = dialog.getWindow().getAttributes();
		params.gravity = Gravity.BOTTOM | Gravity.LEFT;
		params.width = LayoutParams.MATCH_PARENT;

		/********* 相机 ********/
		view.findViewById(R.id.tv_photo_camera).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						getPhotoFromCamera();
					}
				});

		/******** 相册 **************/
		view.findViewById(R.id.tv_photo_gallery).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
						getPhotoFromLocal();

					}
				});

		/************* 取消 ***************/
		view.findViewById(R.id.tv_photo_quxiao).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});

		dialog.show();
	}

	protected void getPhotoFromLocal() {
		// The current photo count is stored in Bimp.max and passed as the "count" extra; the
		// picker's answer comes back under request code 1011.
		Bimp.max = Bimp.drr.size();
		Intent intent = new Intent();
		intent.setClass(AddProductionActivity.this, PhotosActivity.class);
		intent.putExtra("count", Bimp.max);
		startActivityForResult(intent, 1011);
	}

	protected void getPhotoFromCamera() {
		// EXTRA_OUTPUT makes the camera write the full image to the generated path; the result
		// returns under request code 1001.
		Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 设置返回数据
		takePhotoIntent.putExtra("return-data", true);
		// 设置图片名称
		newCapturePhotoPath = getFileNmae();
		takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(newCapturePhotoPath)));
		// 开打相机
		startActivityForResult(takePhotoIntent, 1001);
	}

	/**
	 * 获取图片名称文件
	 * 
	 * @return
	 */
	private String getFileNmae() {
		// Builds a random "<uuid>.jpg" path in the "妙镜造型师/Camera" folder of external storage,
		// creating the folder if needed; the file itself is left for the camera to create.
		UUID uuid = UUID.randomUUID();
		String fileName = uuid.toString();

		// 先获取sd卡的路径
		File sdcardPath = Environment.getExternalStorageDirectory();
		String path = sdcardPath.getAbsolutePath() + File.separator + "妙镜造型师"
				+ File.separator + "Camera";
		File file = new File(path);
		if (!file.exists())
			file.mkdirs();

		return path + File.separator + fileName + ".jpg";
	}

	public String getString(String s) {
		String path = null;
		if (s == null) {
			return "";
		}
		for (int i = s.length() - 1; i > 0; i--) {
			s.charAt(i);
		}
		return path;
	}

	/**
	 * 处理返回的数据
	 * 
	 * @param result
	 * 
	 */
	protected void processData(String result) {
		// Expects JSON with status 200 and a data object whose "pageItems" string holds StyleItem
		// entries; a non-empty list shows the list view, an empty one shows the "no works" text,
		// and a JSON error is only logged.
		try {
			JSONObject obt = new JSONObject(result);
			if (obt.optInt("status") == 200) {
				String pageItems = obt.optJSONObject("data").optString(
						"pageItems");
				List<StyleItem> sl = FastJsonTools.getBeans(pageItems,
						StyleItem.class);
				if (sl != null && sl.size() > 0) {
					tv_production_no.setVisibility(View.GONE);
					mlv_production.setVisibility(View.VISIBLE);
					// Replacing the adapter means the attribute the "完成" handler reads comes from
					// this new list.
					productionAdapter = new ProductionAdapter2(this, sl);
					mlv_production.setAdapter(productionAdapter);
				} else {
					tv_production_no.setVisibility(View.VISIBLE);
					mlv_production.setVisibility(View.GONE);
				}

			} else {
				ToastUtils.showShort(getApplicationContext(), "获取标签属性为空");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/******************* 按钮点击事件 ******************/
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_back:
			// 清空集合
			for (int i = 0; i < Bimp.drr.size(); i++) {
				File file = new File(Bimp.drr.get(i));
				FileUtil.deleteFile(file);
			}
			Bimp.drr.clear();
			Bimp.max = 0;

			finish();

			break;
		case R.id.tv_right:
			// 接口
			if (productionAdapter != null) {
				// Attribute id chosen in the style list; empty or null when nothing is selected.
				String tag = productionAdapter.getAttid();
				// 获取所有图片
				list = new ArrayList<String>();
				for (int i = 0; i < Bimp.drr.size(); i++) {
					String Str = Bimp.drr.get(i);
					list.add(Str);
				}
				if (list.size() > 0) {
					mainImages = list.get(0);
				}
				// Checks run in order: no photos gives "no picture", then an empty tag gives "no
				// flag", and only then is the upload sent.
				if (list.size() == 0) {
					ToastUtils.showShort(getApplicationContext(),
							R.string.no_picturg);
				} else if (TextUtils.isEmpty(tag)) {
					ToastUtils.showShort(getApplicationContext(),
							R.string.no_flag);

				} else {
					// A request still running, for example a slow style fetch, is cancelled so its
					// callbacks cannot dismiss the dialog during the upload.
					if (httpHandler != null && httpHandler.getState() != State.FAILURE && httpHandler.getState() != State.SUCCESS && httpHandler.getState() != State.CANCELLED) {
						httpHandler.cancel();
					}
					// 将数据提交至服务器
					sendProToNet(tag);
				}
			} else {
				ToastUtils.showShort(getApplicationContext(), "标签不能为空");
			}
			break;
		}

	}

	/**
	 * 将 图片、标签提交到服务器 designerUserId mainImages tags
	 * 
	 * @param tag
	 */
	@SuppressWarnings("deprecation")
	private void sendProToNet(String tag) {
		if (NetUtils.hasNetwork(getApplicationContext())) {
			HttpUtils httpUtils = new HttpUtils();
			RequestParams params = new RequestParams();

			MultipartEntity multipartEntity = new MultipartEntity();
			Map<String, String> textParams = new HashMap<String, String>();

			// 添加用户ID
			textParams.put("designerUserId",
					SPUtils.getSharePreStr(this, "userUsreid"));

			// 1、添加封面图
			if (BitMapUtils.isImage(BitMapUtils.getFileType(mainImages))) {
				multipartEntity.addPart("mainImages", new FileBody(new File(
						mainImages)));
			} else {
				ToastUtils.showShort(getApplicationContext(),
						R.string.check_right_img);
				return;
			}

			// 添加标签
			textParams.put("tags", tag);

			// 2、添加作品
			for (int i = 0; i < Bimp.drr.size(); i++) {
				String file = Bimp.drr.get(i);
				multipartEntity.addPart("workImages", new FileBody(new File(file)));
			}

			if (params != null) {
				// Text fields become UTF-8 string parts; since they come from a HashMap, their
				// order in the body is not fixed.
				for (Entry<String, String> entry : textParams.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					try {
						multipartEntity.addPart(key, new StringBody(value,
								Charset.forName("UTF-8")));
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
			}
			// The multipart entity becomes the whole request body, carrying files and text fields
			// together.
			params.setBodyEntity(multipartEntity);

			String addpro_url = "http://api.server.example/evnenor/WorkInfo/add";
			httpHandler = httpUtils.send(HttpMethod.POST, addpro_url, params,
					new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							mdialog.show();
						}

						@Override
						public void onFailure(HttpException exception,
								String msg) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							ToastUtils.showShort(getApplicationContext(),
									R.string.error_link);
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							if (mdialog != null && mdialog.isShowing()) {
								mdialog.dismiss();
							}
							try {
								JSONObject obt = new JSONObject(
										responseInfo.result);
								// On status 200 the saved files are deleted, Bimp is reset, the
								// "com.evnenor.phone.designer.Refresh" broadcast goes out and the
								// screen closes; any other status only toasts, leaving the photos
								// in place.
								if (obt.optInt("status") == 200) {
									ToastUtils.showShort(
											getApplicationContext(),
											R.string.success_hander);
									// 清空数据
									for (int i = 0; i < Bimp.drr.size(); i++) {
										File file = new File(Bimp.drr.get(i));
										FileUtil.deleteFile(file);
									}
									Bimp.drr.clear();
									Bimp.max = 0;
									// 发送广播通知刷新数据
									String broadcastIntent = "com.evnenor.phone.designer.Refresh";
									Intent intent = new Intent(broadcastIntent);
									sendBroadcast(intent);
									// 关闭Activity
									finish();

								} else {
									ToastUtils.showShort(
											getApplicationContext(),
											R.string.error_hander);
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The hardware back key does what the back button does and also cancels an unfinished
		// request; every key returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (httpHandler != null && httpHandler.getState() != State.FAILURE && httpHandler.getState() != State.SUCCESS && httpHandler.getState() != State.CANCELLED) {
				httpHandler.cancel();
			}
			for (int i = 0; i < Bimp.drr.size(); i++) {
				File file = new File(Bimp.drr.get(i));
				FileUtil.deleteFile(file);
			}
			Bimp.drr.clear();
			Bimp.max = 0;
			finish();
			return false;
		}

		return false;
	}
	
	@Override
	protected void onDestroy() {
		// An unfinished request is cancelled so its callbacks do not reach the dialog and views of
		// a destroyed screen.
		if (httpHandler != null && httpHandler.getState() != State.FAILURE && httpHandler.getState() != State.SUCCESS && httpHandler.getState() != State.CANCELLED) {
			httpHandler.cancel();
		}
		super.onDestroy();
	}

	/******************************* 封面 ******************************/
	/**
	 * grida 适配器
	 * 
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * selectedPosition and shape are only stored and returned here; getView does not read
		 * them.
		 */
		private LayoutInflater inflater; // 视图容器
		private int selectedPosition = -1;// 选中的位置
		private boolean shape;

		public boolean isShape() {
			return shape;
		}

		public GridAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setShape(boolean shape) {
			this.shape = shape;
		}

		public int getCount() {
			// One tile per photo plus the add tile, capped at nine: 3 photos give 4 tiles, 9
			// photos give 9 tiles and no add tile.
			return (Bimp.drr.size() < 9) ? (Bimp.drr.size() + 1) : 9;
		}

		public Object getItem(int arg0) {
			return null;
		}

		public long getItemId(int arg0) {
			return 0;
		}

		public void setSelectedPosition(int position) {
			selectedPosition = position;
		}

		public int getSelectedPosition() {
			return selectedPosition;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; convertView is not reused.
			View view = inflater.inflate(R.layout.item_published_grida, null);
			final ImageView image = (ImageView) view
					.findViewById(R.id.item_grida_image);
			final ImageView cancleimage = (ImageView) view
					.findViewById(R.id.tv_grida_cancel);
			// The position is stored in the tag so the delete listener knows which path to remove.
			cancleimage.setTag(position);
			if (position == Bimp.drr.size()) {
				// 在添加的图片上设置图片，没有选择的时候
				image.setImageResource(R.drawable.icon_shangchuan_tianjia);
				cancleimage.setVisibility(View.GONE);
				if (position == 9) {
					image.setVisibility(View.GONE);
				}
			} else {
				/********************** 读取手机上的图片文件 *******************************/
				ImageLoader.getInstance().displayImage(
						"file://" + Bimp.drr.get(position), image);

				cancleimage.setVisibility(View.VISIBLE);
				cancleimage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Removes only the path from the shared list, then syncs Bimp.max to the
						// new size and redraws the grid.
						int n = (Integer) v.getTag();
						Bimp.drr.remove(n);
						Bimp.max = Bimp.drr.size();
						adapter.notifyDataSetChanged();
					}
				});

			}
			return view;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera result: the captured file is compressed with the limits 243 and 432, saved as a
		// new file and appended to Bimp.drr, then the grid refresh is posted through handler.
		if (requestCode == 1001) {
			if (resultCode == Activity.RESULT_OK) {

				new MyAsyncTask() {

					@Override
					protected void onPreExecute() {

						mdialog.show();
					}

					@Override
					protected void onPostExecute() {
						mdialog.dismiss();
					}

					@Override
					protected void doInBackgroundExecute() {
						// 对拍摄的图片进行处理
						Bitmap photo = ImageUtils.compressImageFromFile(
								newCapturePhotoPath, 243f, 432f);
						SaveBitmapToLocal(photo);
						Bimp.max = Bimp.drr.size();
						handler.sendEmptyMessage(1);

					}
				}.execute();

			} else {
				setResult(RESULT_CANCELED);
			}
		} else if (requestCode == 1011) {
			if (resultCode == Activity.RESULT_OK) {
				// The picker returns its chosen paths under "result"; each one is compressed and
				// saved in the same way as a camera photo.
				final List<String> result = data
						.getStringArrayListExtra("result");
				// 异步压缩图片
				new MyAsyncTask() {
					@Override
					protected void onPreExecute() {
						mdialog.show();
					}

					@Override
					protected void onPostExecute() {
						mdialog.dismiss();
					}

					@Override
					protected void doInBackgroundExecute() {
						if (result != null && result.size() > 0) {
							for (int i = 0; i < result.size(); i++) {
								Bitmap bitmap = ImageUtils
										.compressImageFromFile(result.get(i),
												243f, 432f);
								SaveBitmapToLocal(bitmap);
							}
						}
						Bimp.max = Bimp.drr.size();
						handler.sendEmptyMessage(1);
					}
				}.execute();

			} else {
				setResult(RESULT_CANCELED);
			}
		}
	}

	/**
	 * Created with the activity on the main thread; message 1, sent after a background save,
	 * refreshes the grid there.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1: // 表示选择图片添加到集合中成功
				adapter.notifyDataSetChanged();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 获取角度值
	 * 
	 * @return
	 */
	protected int getBitmapDegree() {
		// Reads the EXIF orientation of the captured photo and maps the 90, 180 and 270 tags to
		// degrees; any other tag, or an IOException, gives 0.
		int degree = 0;

		try {
			ExifInterface exifInterface = new ExifInterface(
					newCapturePhotoPath);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			default:
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return degree;
	}

	/**
	 * 旋转的方法
	 * 
	 * @param bm
	 * @param degree
	 * @return
	 */
	protected Bitmap rotateBitmapByDegree(Bitmap bm, int degree) {
		// 构建矩阵
		Matrix matrix = new Matrix();
		// 设置 角度
		matrix.postRotate(degree);
		// 创建图片缓存
		Bitmap returnBm = null;

		try {
			// A 90-degree turn of a 243x432 bitmap yields 432x243; on OutOfMemoryError the
			// original is returned, and the source is recycled only when a new bitmap was made.
			returnBm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(),
					bm.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
		}
		if (returnBm == null) {
			returnBm = bm;
		}
		if (bm != returnBm) {
			bm.recycle();
		}

		return returnBm;
	}

	/**
	 * Saves the bitmap under "妙镜造型师/compressImage" with a random ".jpg" name and appends the path
	 * to Bimp.drr; if the stream cannot be opened, nothing is added.
	 */
	private void SaveBitmapToLocal(Bitmap bitmap) {
		// 先获取sd卡的路径
		File sdcardPath = Environment.getExternalStorageDirectory();
		String path = sdcardPath.getAbsolutePath() + File.separator + "妙镜造型师"
				+ File.separator + "compressImage";
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		UUID uuid = UUID.randomUUID();
		String filename = uuid.toString();
		String fileName = path + File.separator + filename + ".jpg";
		// 图片文件
		File f = new File(fileName);
		// 判断文件是否存在，如果不存在那么创建
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;// 存储不可写时不保存这张图片
		}

		// PNG is lossless, so the quality value 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The path is added even if flush or close failed, since those errors are only logged.
		Bimp.drr.add(fileName);

	}

	/**
	 * 重写getResource方法，防止系统字体影响
	 */
	@Override
	public Resources getResources() {// 重写getResources()方法
		Resources res = super.getResources();
		Configuration config = new Configuration();
		// Resetting the configuration to defaults each time resources are fetched puts the font
		// scale back to 1, so the system font size setting does not change this screen's text.
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;
	}

}
