/*
 * Stand-in for the company library com.miaocloud.library (not served): the shared dialogs. A
 * dialog shows at once; the cancel text labels the button that calls cancel(), the confirm text
 * the one that calls confirm().
 */
package com.miaocloud.library.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;

public class BaseDialogs {

	public interface DialogClickListener {
		void confirm();

		void cancel();
	}

	public static Dialog showTwoBtnDialog(Context context, String title, String msg,
			DialogClickListener listener) {
		return showTwoBtnDialog(context, title, msg, "取消", "确定", true, listener);
	}

	public static Dialog showTwoBtnDialog(Context context, String title, String msg,
			String cancelText, String confirmText, boolean cancelable,
			final DialogClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setCancelable(cancelable)
				.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.cancel();
					}
				}).setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.confirm();
					}
				}).create();
		dialog.show();
		return dialog;
	}

	public static Dialog showSingleBtnDialog(Context context, String title, String msg,
			final DialogClickListener listener) {
		AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						listener.confirm();
					}
				}).create();
		dialog.show();
		return dialog;
	}

	/** A progress dialog for the caller to show and dismiss. */
	public static Dialog alertProgress(Context context) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(new ProgressBar(context));
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}
}
