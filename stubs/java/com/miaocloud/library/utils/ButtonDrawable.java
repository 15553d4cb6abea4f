/*
 * Stand-in for the company library com.miaocloud.library (not served): puts a drawable on the left
 * of a TextView.
 */
package com.miaocloud.library.utils;

import android.content.Context;
import android.widget.TextView;

public class ButtonDrawable {

	public static void setDrawable(Context context, int drawableRes, TextView textView) {
		textView.setCompoundDrawablesWithIntrinsicBounds(
				context.getResources().getDrawable(drawableRes), null, null, null);
	}
}
