/*
 * Opens the styling-request detail screen when that notification is tapped. The comma-separated
 * message from MyReceiver supplies the message id (field 0) and the model id (field 4). If the app
 * process is alive, SplashActivity (in the background) or MainActivity (in the foreground) is
 * started with DynamicDetailsActivity on top. Otherwise the app's launcher activity is started
 * with the values in a Bundle under Constants.EXTRA_BUNDLE.
 */
package com.evnenor.phone.designer.notification.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.utils.Constants;
import com.evnenor.phone.designer.utils.SystemUtils;

public class NotificationReceiver2 extends BroadcastReceiver {

	@SuppressWarnings("deprecation")
	@Override
	public void onReceive(Context context, Intent intent) {
		String mes = intent.getStringExtra("message");

		// A missing or empty message does nothing.
		if (!TextUtils.isEmpty(mes)) {
			// At least five fields are needed, because index 4 is read; fewer fields throw
			// ArrayIndexOutOfBoundsException.
			String[] me = mes.split(",");
			if (SystemUtils.isAppAlive(context,
					"com.evnenor.phone.designer.aer")) {
				if (SystemUtils.isBackground(context)) {

					Intent launchIntent = new Intent(context, SplashActivity.class);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent detailIntent = new Intent(context,
							DynamicDetailsActivity.class);
					detailIntent.putExtra("modelId", me[4]);
					detailIntent.putExtra("messageId", me[0]);
					// The flag is 0 here, whereas the appointment path in NotificationReceiver
					// sends 1.
					detailIntent.putExtra("flag", 0);
					// The last intent ends up on top, so the detail screen opens over the launch
					// activity, which stays as the Back target.
					Intent[] intents = { launchIntent, detailIntent };
					context.startActivities(intents);

				} else {
					Intent launchIntent = new Intent(context, MainActivity.class);
					launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					Intent detailIntent = new Intent(context,
							DynamicDetailsActivity.class);
					detailIntent.putExtra("modelId", me[4]);
					detailIntent.putExtra("messageId", me[0]);
					detailIntent.putExtra("flag", 0);
					Intent[] intents = { launchIntent, detailIntent };
					context.startActivities(intents);
				}

			} else {
				PackageManager packageManager = context.getPackageManager();
				Intent launchIntent = packageManager
						.getLaunchIntentForPackage("com.evnenor.phone.designer.aer");
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
						| Intent.FLAG_ACTIVITY_NEW_TASK);
				// Unlike the alive branches, the extras go inside one Bundle, so the launcher
				// activity must unpack them from EXTRA_BUNDLE before passing them on.
				Bundle args = new Bundle();
				args.putString("modelId", me[4]);
				args.putString("messageId", me[0]);
				args.putInt("flag", 0);
				launchIntent.putExtra(Constants.EXTRA_BUNDLE, args);
				context.startActivity(launchIntent);
			}
		}
	}
}
