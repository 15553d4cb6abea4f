/*
 * Stand-in for the Umeng share SDK (com.umeng, not served): an image to share.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

	public UMImage(Context context, int drawableRes) {
	}
}
