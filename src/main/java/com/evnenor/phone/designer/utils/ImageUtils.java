package com.evnenor.phone.designer.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 按目标宽高缩小采样读取图片
 */
public class ImageUtils {

	public static Bitmap compressImageFromFile(String path, float width, float height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
