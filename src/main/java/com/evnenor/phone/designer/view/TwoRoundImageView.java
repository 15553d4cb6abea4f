package com.evnenor.phone.designer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 头像
 */
public class TwoRoundImageView extends ImageView {

	public TwoRoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
