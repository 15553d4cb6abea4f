/*
 * Stand-in for the company library com.miaocloud.library (not served): whether an app is
 * installed.
 */
package com.miaocloud.library.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class CodeUtils {

	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
