/*
 * Stand-in for the company library com.miaocloud.library (not served): short and long toasts.
 */
package com.miaocloud.library.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showShort(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
