package com.evnenor.phone.designer.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 只有一个按钮、不能取消的对话框（强制升级）
 */
public class CommonUtils {

	public interface DialogConfirmClickListener {
		void confirm();
	}

	public static void showDefineDialog(Context context, String title, String msg,
			final DialogConfirmClickListener listener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(false)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						listener.confirm();
					}
				}).show();
	}
}
