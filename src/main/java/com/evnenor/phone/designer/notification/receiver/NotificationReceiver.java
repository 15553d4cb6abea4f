/*
 * Opens the appointment detail screen when an appointment notification is tapped. The
 * comma-separated message from MyReceiver supplies the message id (field 0), the item number
 * (field 1) and a status code (field 5). If the app process is alive, two activities are started
 * together: SplashActivity when the app is in the background, MainActivity when it is in the
 * foreground, with NewHomeDetailActivity on top. Otherwise the app's launcher activity is started
 * with the same arguments packed into one Bundle.
 */
package com.evnenor.phone.designer.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.NewHomeDetailActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.SystemUtils;

public class NotificationReceiver extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		String mes = intent.getStringExtra("message");
		// A missing or empty message does nothing.
		if (!TextUtils.isEmpty(mes)) {
			// At least six fields are needed, because index 5 is read; fewer fields throw
			// ArrayIndexOutOfBoundsException.
			String[] me = mes.split(",");
			if (SystemUtils.isAppAlive(context,
					"com.evnenor.phone.designer.aer")) {
				if (SystemUtils.isBackground(context)) {

					Intent launchIntent = new Intent(context, SplashActivity.class);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent detailIntent = new Intent(context,
							NewHomeDetailActivity.class);
					Bundle args = new Bundle();
					args.putString("messageId", me[0]);
					args.putString("item_number", me[1]);
					// Maps status 3 to 1, 4 to 5 and anything else to -1; for example a field of
					// "4" stores 5, and a non-numeric field throws NumberFormatException.
					args.putInt("service_state",
							Integer.parseInt(me[5]) == 3 ? 1 : Integer
									.parseInt(me[5]) == 4 ? 5 : -1);
					args.putBoolean("isShowCall", false);
					args.putInt("flag", 1);
					detailIntent.putExtras(args);
					// startActivities puts the last intent on top, so the detail screen shows with
					// the launch activity beneath it for Back; only the first intent needs
					// FLAG_ACTIVITY_NEW_TASK when started from a receiver's context.
					Intent[] intents = { launchIntent, detailIntent };
					context.startActivities(intents);

				} else {
					Intent launchIntent = new Intent(context, MainActivity.class);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent detailIntent = new Intent(context,
							NewHomeDetailActivity.class);
					Bundle args = new Bundle();
					args.putString("messageId", me[0]);
					args.putString("item_number", me[1]);
					args.putInt("service_state",
							Integer.parseInt(me[5]) == 3 ? 1 : Integer
									.parseInt(me[5]) == 4 ? 5 : -1);
					args.putBoolean("isShowCall", false);
					args.putInt("flag", 1);
					detailIntent.putExtras(args);
					Intent[] intents = { launchIntent, detailIntent };
					context.startActivities(intents);
				}

			} else {
				PackageManager packageManager = context.getPackageManager();
				Intent launchIntent = packageManager
						.getLaunchIntentForPackage("com.evnenor.phone.designer.aer");
				// RESET_TASK_IF_NEEDED with NEW_TASK starts the app's task from its launcher
				// entry.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				Bundle args = new Bundle();
				args.putString("messageId", me[0]);
				args.putString("item_number", me[1]);
				args.putInt("service_state",
						Integer.parseInt(me[5]) == 3 ? 1 : Integer
								.parseInt(me[5]) == 4 ? 5 : -1);
				args.putBoolean("isShowCall", false);
				args.putInt("flag", 1);
				// Here the arguments travel nested under Constants.EXTRA_BUNDLE rather than as
				// flat extras, so the launched activity has to read them from that Bundle.
				launchIntent.putExtra(Constants.EXTRA_BUNDLE, args);
				context.startActivity(launchIntent);
			}
		}
	}
}
