/*
 * Stand-in for the Baidu map SDK (com.baidu, not served): nothing of it is rebuilt.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

	public static void initialize(Context context) {
	}
}
