/*
 * Shows one chat image full screen. It reads the imgUrl extra and loads the image with Universal
 * Image Loader, with a progress bar standing in for the PhotoView until loading ends, then keeps a
 * PNG copy of the bitmap in baos. A long press asks whether to save: confirming passes the URL and
 * those bytes to SDCardUtils.saveImage, and cancelling closes the screen. A tap on the photo also
 * closes it. initView must run before fillData, because fillData uses the attacher that initView
 * creates.
 */
package com.evnenor.phone.designer.notification.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.notification.utils.SDCardUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ShowDownImage extends Activity implements View.OnClickListener{
	
	private PhotoView img;
	private String imgUrl;
	private ProgressBar progressBar;
	/**
	 * PNG bytes of the loaded image; null until loading completes, so a save confirmed earlier
	 * writes nothing.
	 */
	private ByteArrayOutputStream baos;
	private PhotoViewAttacher mAttacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// requestWindowFeature has to come before setContentView, or the platform throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chat_activity__show_down_image);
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
	private void fillData() {
		img.setOnClickListener(this);
		
	    mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
	        @Override
	        public void onPhotoTap(View view, float x, float y) {
	        	finish();
	        }
	    });
	}

	private void initView() {
		img = (PhotoView) findViewById(R.id.iv_image);
		progressBar = (ProgressBar) findViewById(R.id.progress_textview);
	    // The attacher wraps img and carries the long-press listener set below and the tap
	    // listener set in fillData.
	    mAttacher = new PhotoViewAttacher(img);
		imgUrl = this.getIntent().getExtras().getString("imgUrl");
		// A null or empty URL shows a toast and finishes. finish only schedules closing, so the
		// long-press listener below is still installed.
		if(imgUrl != null && !imgUrl.equals("")){
			loadImage(imgUrl);
		}else{
			ToastUtils.showShort(this,"图片路径为空");
			this.finish();
		}
		mAttacher.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				BaseDialogs.showTwoBtnDialog(ShowDownImage.this, "温馨提示", "确认保存该图片？", "取消",
						"保存", false, new BaseDialogs.DialogClickListener() {
							
							@Override
							public void confirm() {
								if (baos != null) {
									// Saving uses the PNG bytes captured on load, with imgUrl
									// passed alongside; saveImage's boolean result picks the
									// toast.
									if (SDCardUtils.saveImage(imgUrl,baos.toByteArray(), ShowDownImage.this)) {
										Toast.makeText(ShowDownImage.this, "保存图片成功", Toast.LENGTH_SHORT).show();
									}else {
										Toast.makeText(ShowDownImage.this, "保存图片失败", Toast.LENGTH_SHORT).show();
									}
								}
							}
							
							@Override
							public void cancel() {
								finish();
							}
						});
		    	return false;
			}
		});
	}
	private void saveByte(byte[] bs) {
		String ImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +
	             "evnenor_designer"
	             + File.separator + "chat" + File.separator + System.currentTimeMillis() + ".jpg";
		try {
			//打开要写入的文件
			File file = new File(ImagePath);
			//获取文件的输出流
			FileOutputStream fops = new FileOutputStream(file);
			//向文件中写入内容
			fops.write(bs);
			//刷新缓存区
			fops.flush();
			fops.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private void loadImage(String imgUrl) {
		ImageLoader.getInstance().loadImage(imgUrl, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
				img.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				ToastUtils.showShort(ShowDownImage.this, "显示图片详情失败");
				progressBar.setVisibility(View.GONE);
				img.setVisibility(View.GONE);
				// A failed load closes the viewer after the toast.
				finish();
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				// A fresh stream is created on each load. PNG is lossless, so quality 100 has no
				// effect and the bytes match the bitmap's pixels.
				baos = new ByteArrayOutputStream();
				loadedImage.compress(Bitmap.CompressFormat.PNG, 100, baos);
			    progressBar.setVisibility(View.GONE);
			    img.setVisibility(View.VISIBLE);
			    img.setImageBitmap(loadedImage);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				
			}
		});
	}
	/** 
	* 加载本地图片 
	* @param url 
	*/ 
	public static Bitmap getLoacalBitmap(String url) { 
		// Returns null if the file can't be opened or read, or if decodeStream can't decode it.
		Bitmap bitmap = null;
		try { 
			FileInputStream fis = new FileInputStream(url); 
			bitmap = BitmapFactory.decodeStream(fis); 
			fis.close();
		} catch (IOException e) { 
			e.printStackTrace(); 
		} 
		return bitmap; 
		} 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// baos exists only after a load has completed.
			if (baos != null) {
				baos.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_image:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	public Resources getResources() {
		// Resets the configuration to defaults on every call, so this screen's resources resolve
		// with default settings such as a font scale of 1 rather than the device's.
		Resources res = super.getResources();    
	    Configuration config=new Configuration();    
	    config.setToDefaults();    
	    res.updateConfiguration(config,res.getDisplayMetrics() );    
	    return res;
	}
}
