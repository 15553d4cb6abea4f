/*
 * Lists the phone's photo folders, shows the chosen folder's images in a grid, and lets the user
 * pick an image or take a new photo, then opens MJJPhotosUploading with the choice. onCreate first
 * restores any pending camera path and starts loading folders through MyAsyncTask, then wires
 * views and handlers. The task's post step fills the folder list and shows folder 0 through
 * getData, which uses listview and mAdapter, both assigned later in onCreate. Grid position 0
 * opens the camera, and the other positions map to imageList at position minus one. When the
 * "isMty" extra is true, a pick only checks that the file is non-empty instead of opening the
 * upload screen.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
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

import com.miaocloud.library.mjj.ui.MJJPhotosUploading;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.MJJImageGridAdapter;
import com.evnenor.phone.designer.adapter.PhotoAlbumListAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.choosephoto.AlbumHelper;
import com.evnenor.phone.designer.choosephoto.ImageBucket;
import com.evnenor.phone.designer.choosephoto.ImageItem;
import com.evnenor.phone.designer.utils.MyAsyncTask;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.UUID;

public class MJJPhotoAlbumActivity extends Activity implements View.OnClickListener {

	private GridView gridView;
	private MJJImageGridAdapter mAdapter;
	private Button btn_left;

	// 标题
	private LinearLayout ll_title;
	private TextView tv_title;
	private ImageView iv_title;

	// 列表背景
	private LinearLayout list_layout_bg;
	// 列表
	private LinearLayout list_layout;
	private ListView listview;

	private Animation showAnim;
	private Animation dismissAnim;

	// 扫描到的手机上照片文件夹
	private List<ImageBucket> imageFloders;

	// 选中的文件夹中照片列表
	private List<ImageItem> imageList;

	/**
	 * Request codes that onActivityResult uses to tell a camera result from an upload result.
	 */
	private final int CAMERA = 1001;
	private final int UPLOADING = 1002;
	/**
	 * Target file for the camera shot, set before the camera starts and saved across recreation so
	 * onActivityResult can still find it.
	 */
	private String newCapturePhotoPath;

	/**
	 * Read from the launching intent in initView and checked on both grid picks and camera
	 * results.
	 */
	private boolean isMty = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.newmjj_activity_album_grid);
		if (savedInstanceState != null) {// 拍照时界面被重建，取回照片路径
			newCapturePhotoPath = savedInstanceState.getString("newCapturePhotoPath");
		}
		initData();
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

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The key must match the one read in onCreate, or a recreated activity loses the capture
		// path.
		outState.putString("newCapturePhotoPath", newCapturePhotoPath);
	}

	private void initData() {
		MyAsyncTask myAsyncTask = new MyAsyncTask() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected void doInBackgroundExecute() {
				// Assigns the shared folder list that onPostExecute, getData and the folder list
				// clicks index into.
				imageFloders = AlbumHelper.getHelper().getAlbumData(
						MJJPhotoAlbumActivity.this);
			}

			@Override
			protected void onPostExecute() {
				listview.setAdapter(new PhotoAlbumListAdapter(
						MJJPhotoAlbumActivity.this, imageFloders));
				// Shows folder 0 as the initial grid content, which also sets the title text.
				getData(0);
			}
		};
		myAsyncTask.execute();
	}

	private void initView() {
		isMty = getIntent().getBooleanExtra("isMty", false);
		btn_left = (Button) findViewById(R.id.btn_left);
		ll_title = (LinearLayout) findViewById(R.id.ll_title);
		tv_title = (TextView) findViewById(R.id.tv_title);
		iv_title = (ImageView) findViewById(R.id.iv_title);
		gridView = (GridView) findViewById(R.id.gridview);

		list_layout_bg = (LinearLayout) findViewById(R.id.list_layout_bg);
		list_layout = (LinearLayout) findViewById(R.id.list_layout);
		listview = (ListView) findViewById(R.id.listview);

		ViewGroup.LayoutParams params = list_layout.getLayoutParams();
		// The folder panel is 70% of the screen height, truncated to int; a 1920 px screen gives
		// 1344 px.
		params.height = (int) (MyApplication.getInstance().getDeviceInfo()
				.getScreenHeight() * 0.7);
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
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The adapter's first cell is the camera entry, so the image cells are shifted by
				// one: position 3 reads imageList index 2.
				if (position == 0) {
					getPhotoFromCamera();
				} else {
					if (isMty) {

						// In this mode a damaged (zero-length) file only shows a toast, and
						// nothing is launched.
						File file = new File(imageList.get(position - 1)
								.getImagePath());

						if (file == null || file.length() == 0) {
							ToastUtils
									.showShort(getApplicationContext(), "图片已损坏");
						}
					} else {
						Intent intent = new Intent(MJJPhotoAlbumActivity.this,
								MJJPhotosUploading.class);
						// The ImageItem itself goes under "path" here, while the camera branch in
						// onActivityResult puts a String path under the same key.
						intent.putExtra("path",
								(Serializable) imageList.get(position - 1));
						MJJPhotoAlbumActivity.this.startActivityForResult(
								intent, UPLOADING);
					}
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The list's position matches the imageFloders index because the list adapter was
				// built from that same list.
				getData(position);
				hintListLayout();
			}
		});
	}

	/**
	 * 显示列表布局
	 */
	private void showListLayout() {
		// Title and backdrop clicks are blocked while the panel slides in and are re-enabled in
		// onAnimationEnd, so a tap cannot start a hide mid-animation.
		ll_title.setClickable(false);
		list_layout_bg.setClickable(false);
		// showAnim stays null until the title is first clicked, because onClick loads it lazily.
		if (null != showAnim) {
			iv_title.startAnimation(showAnim);
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_in_from_top);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// The panel becomes VISIBLE only once the slide ends, and onClick decides between
				// show and hide from this visibility.
				list_layout.setVisibility(View.VISIBLE);
				ll_title.setClickable(true);
				list_layout_bg.setClickable(true);
			}
		});
		anim.setDuration(300);
		list_layout.startAnimation(anim);

		Animation listbg_anim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_in);
		listbg_anim.setAnimationListener(new Animation.AnimationListener() {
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
		listbg_anim.setDuration(300);
		list_layout_bg.startAnimation(listbg_anim);
	}

	/**
	 * 隐藏列表布局
	 */
	private void hintListLayout() {
		ll_title.setClickable(false);
		// The folder list is disabled too, so taps on folders during the slide-out are ignored
		// until onAnimationEnd enables it again.
		listview.setEnabled(false);
		list_layout_bg.setClickable(false);
		if (null != dismissAnim) {
			iv_title.startAnimation(dismissAnim);
		}
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.slide_out_to_top);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// INVISIBLE rather than GONE keeps the panel's layout space. onClick treats any
				// non-VISIBLE state as hidden.
				list_layout.setVisibility(View.INVISIBLE);
				ll_title.setClickable(true);
				list_layout_bg.setClickable(true);
				listview.setClickable(true);
				listview.setEnabled(true);
			}
		});
		anim.setDuration(300);
		list_layout.startAnimation(anim);

		Animation listbg_anim = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.fade_out);
		listbg_anim.setAnimationListener(new Animation.AnimationListener() {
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
		listbg_anim.setDuration(300);
		list_layout_bg.startAnimation(listbg_anim);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			// 返回
			finish();
			break;
		case R.id.ll_title:
			// 相簿
			if (showAnim == null) {
				showAnim = AnimationUtils.loadAnimation(this,
						R.anim.mjj_photo_icon_show);
				showAnim.setFillAfter(true);
			}
			if (dismissAnim == null) {
				dismissAnim = AnimationUtils.loadAnimation(this,
						R.anim.mjj_photo_icon_dismiss);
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

	private void getData(int position) {
		// Replaces the shared imageList that grid clicks index into, refreshes the grid, scrolls
		// to the top and shows the folder name as the title.
		imageList = imageFloders.get(position).getImages();
		mAdapter.upadteData(imageList);
		gridView.setSelection(0);
		tv_title.setText(imageFloders.get(position).getName());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-OK result from either request, such as backing out of the camera, marks this
		// screen cancelled and skips the switch.
		if (resultCode != RESULT_OK) {
			setResult(RESULT_CANCELED);
			return;
		}
		switch (requestCode) {
		case UPLOADING:
			// A successful upload is passed on to this activity's caller with an empty intent, and
			// the picker closes.
			setResult(RESULT_OK, new Intent());
			finish();
			break;
		case CAMERA:
			if (isMty) {
				// newCapturePhotoPath comes from getPhotoFromCamera, or from the saved state if
				// the activity was recreated while the camera ran.
				File file = new File(newCapturePhotoPath);
				if (file == null || file.length() == 0) {
					ToastUtils.showShort(getApplicationContext(), "图片已损坏");
				}
			} else {
				// The camera path is passed as a String under "path" and leads to the same upload
				// request code, so a successful upload also finishes this screen.
				Intent intent = new Intent(this, MJJPhotosUploading.class);
				intent.putExtra("path", newCapturePhotoPath);
				startActivityForResult(intent, UPLOADING);
			}
			break;

		default:
			break;
		}
	}

	/*****************************************************************
	 * 功能描述 ：从照相机获取照片
	 *****************************************************************/
	private void getPhotoFromCamera() {
		// 调用相机
		Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intentFromCapture.putExtra("return-data", true);
		// The path is stored before launching so that onSaveInstanceState and onActivityResult can
		// both read it.
		newCapturePhotoPath = getFileNmae();
		// With EXTRA_OUTPUT, the camera writes the full image to this file instead of returning it
		// in the result intent.
		intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(newCapturePhotoPath)));
		startActivityForResult(intentFromCapture, CAMERA);

	}

	/*****************************************************************
	 * 功能描述 ：得到文件路径
	 * 
	 * @return 返回文件路径
	 *****************************************************************/
	private String getFileNmae() {
		// A random UUID gives each capture a new name, such as a path ending in mjj/image/
		// followed by the UUID and .jpg, under external storage and the app's cache path.
		UUID uuid = UUID.randomUUID();
		String str = uuid.toString();

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ MyApplication.getInstance().getCachePath()
				+ File.separator + "mjj/image";
		File file = new File(path);
		// The folder is created before the path is handed to the camera, which needs the directory
		// to exist.
		if (!file.exists()) {
			file.mkdirs();
		}
		return path + File.separator + str + ".jpg";
	}

	@Override
	public Resources getResources() {// 禁止APP字体大小跟随系统字体大小调节
		Resources resources = super.getResources();
		// setToDefaults sets fontScale to 1, so text keeps its size whatever the system font
		// setting is. It is applied again on every getResources call.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}
}
