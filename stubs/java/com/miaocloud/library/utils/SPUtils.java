/*
 * Stand-in for the company library com.miaocloud.library (not served): the app's
 * SharedPreferences. A missing String reads as "".
 */
package com.miaocloud.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtils {

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("config", Context.MODE_PRIVATE);
	}

	public static String getSharePreStr(Context context, String key) {
		return sp(context).getString(key, "");
	}

	public static boolean getSharePreBoolean(Context context, String key) {
		return sp(context).getBoolean(key, false);
	}

	public static int getSharePreInt(Context context, String key) {
		return getSharePreInt(context, key, 0);
	}

	public static int getSharePreInt(Context context, String key, int def) {
		return sp(context).getInt(key, def);
	}

	public static void putSharePre(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static void putSharePre(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void putSharePre(Context context, String key, int value) {
		sp(context).edit().putInt(key, value).commit();
	}
}
