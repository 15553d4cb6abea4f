/*
 * Stand-in for the company library com.miaocloud.library (not served): the round head photo, here
 * a plain ImageView.
 */
package com.miaocloud.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
