/*
 * Replacement for xUtils 2 (com.lidroid.xutils, not served): the image loader object, which the
 * app only creates and keeps.
 */
package com.lidroid.xutils;

import android.content.Context;

public class BitmapUtils {

	public BitmapUtils(Context context) {
	}
}
