package com.evnenor.phone.designer.utils;

import android.content.Context;

/**
 * dp 转 px
 */
public class DipPx {

	public static int dip2px(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
