/*
 * Scans QR codes from live camera preview frames. The camera is opened with the first supported
 * preview size in onResume and released in onPause. The surface callbacks track the holder, so the
 * preview is attached whichever of camera and surface arrives second. Every frame goes to one
 * shared QRCodeReader. The first successful decode is returned as the result extra with RESULT_OK
 * and the activity finishes; frames with no code are skipped.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;

import java.io.IOException;

/**
 * 扫描二维码：从相机预览帧中识别，识别到后以 RESULT_OK 和 "result" 返回
 */
@SuppressWarnings("deprecation")
public class MipcaActivityCapture extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
	/**
	 * Non-null only between a successful onResume and the next onPause.
	 */
	private Camera camera;
	/**
	 * Set while the preview surface exists; null before it is created and after it is destroyed.
	 */
	private SurfaceHolder holder;
	/**
	 * One reader reused for every frame and reset after each attempt.
	 */
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture);
		MyApplication.getInstance().addActivity(this);
		((SurfaceView) findViewById(R.id.preview_view)).getHolder().addCallback(this);
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			ToastUtils.showShort(this, "无法打开相机");
			finish();
			return;
		}
		Camera.Parameters parameters = camera.getParameters();
		// Takes the first supported size, whatever it is; onPreviewFrame reads the size back from
		// the parameters, so frame decoding always uses the matching dimensions.
		Camera.Size size = parameters.getSupportedPreviewSizes().get(0);
		parameters.setPreviewSize(size.width, size.height);
		camera.setParameters(parameters);
		camera.setPreviewCallback(this);
		// If the surface does not exist yet, preview starts without a display, and surfaceCreated
		// calls startPreview again once the holder arrives.
		startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before stopping and releasing, so no frame is delivered for
			// a camera that has been released.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			if (holder != null) {
				camera.setPreviewDisplay(holder);
			}
			camera.startPreview();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.holder = holder;
		// The surface may appear before onResume opens the camera; in that case the holder is only
		// stored, and onResume attaches it later.
		if (camera != null) {
			startPreview();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Size size = camera.getParameters().getPreviewSize();
		// Covers the whole frame, with no crop and no mirroring.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			String text = reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
			Intent intent = new Intent();
			intent.putExtra("result", text);
			setResult(RESULT_OK, intent);
			finish();
		} catch (ReaderException e) {
			// 这一帧没有二维码，继续识别下一帧
		} finally {
			// Reset in finally so state from one decode attempt, whether it succeeded or failed,
			// never carries into the next frame.
			reader.reset();
		}
	}
}
