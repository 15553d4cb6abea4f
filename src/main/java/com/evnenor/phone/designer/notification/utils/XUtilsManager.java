/*
 * Creates one HttpUtils and one BitmapUtils lazily and hands the same objects to every caller. The
 * fields are public, so assigning them directly changes what the getters return.
 */
package com.evnenor.phone.designer.notification.utils;

import android.content.Context;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

/**
 * 类名: XUtilsManager.java 说明: HttpUtils和BitmapUtils的单例管理类
 */
public class XUtilsManager {

	public static HttpUtils httpUtils = null;
	public static BitmapUtils bitmapUtils = null;

	/**
	 * 获取HttpUtils单例对象
	 * 
	 * @return
	 */
	public static HttpUtils getHttpUtilsInstance() {
		if (httpUtils == null) {
			httpUtils = new HttpUtils();
		}
		return httpUtils;
	}

	/**
	 * 获取BitmapUtils单例对象
	 * 
	 * @return
	 */
	public static BitmapUtils getBitmapUtilsInstance(Context context) {
		// Only the first Context builds the BitmapUtils, and later Contexts are ignored.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(context);
		}
		return bitmapUtils;
	}
}
