package com.evnenor.phone.designer.utils;

import android.app.Dialog;
import android.content.Context;

import com.miaocloud.library.utils.BaseDialogs;

/**
 * 加载中对话框
 */
public class DialogUtils {

	public static Dialog alertProgress(Context context) {
		return BaseDialogs.alertProgress(context);
	}
}
