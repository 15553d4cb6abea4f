/*
 * Turns push broadcasts into local notifications and registers the device for pushes. A custom
 * message is matched by text and shown as a notification; tapping it broadcasts the raw message to
 * NotificationReceiver2 or NotificationReceiver, which open the matching screen. A registration-id
 * broadcast posts the device's registration id with ChatInit.id to a server, but only when both
 * are known. Notification ids 1 and 2 keep the two message kinds apart, so each new message
 * replaces only the last one of its own kind.
 */
package com.evnenor.phone.designer.notification.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.notification.utils.ChatInit;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Bundle bundle = intent.getExtras();

		// Only custom messages are handled; the other push actions below are received and ignored.
		if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			String info = bundle.getString(JPushInterface.EXTRA_MESSAGE);

			// The checks run in order, so a message containing both phrases is treated as a
			// styling request, not an appointment.
			if (info.contains("顾客我要造型")) {
				Intent it = new Intent(context, NotificationReceiver2.class);
				// The whole raw message is passed on; the target receiver splits it on commas
				// itself.
				it.putExtra("message", info);
				// FLAG_UPDATE_CURRENT with request code 0 replaces the extras of a pending intent
				// for the same receiver, so tapping an older notification delivers the latest
				// message.
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				mBuilder.setContentTitle("造型师通知").setContentText("我要造型")
						.setContentIntent(pendingIntent)
						.setTicker("您有一条新造型信息")
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
						.setSmallIcon(R.drawable.icon_zxs);
				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				manager.notify(1, mBuilder.build());

			} else if (info.contains("预约单")) {
				// The message is comma-separated and its seventh field (index 6) becomes the text;
				// a message with fewer than seven fields throws ArrayIndexOutOfBoundsException
				// here.
				String[] mess = info.split(",");
				Intent it = new Intent(context, NotificationReceiver.class);
				it.putExtra("message", info);
				PendingIntent pendingIntent = PendingIntent.getBroadcast(
						context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);

				NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
						context);
				mBuilder.setContentTitle("造型师通知").setContentText(mess[6])
						.setContentIntent(pendingIntent).setTicker(mess[6])
						.setWhen(System.currentTimeMillis()).setAutoCancel(true)
						.setOngoing(false).setDefaults(Notification.DEFAULT_VIBRATE)
						.setSmallIcon(R.drawable.icon_zxs);

				NotificationManager manager = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);

				manager.notify(2, mBuilder.build());

			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
		} else if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent
				.getAction())) {
			String registionId = JPushInterface.getRegistrationID(context);
			// With either id empty nothing is sent, and a later registration broadcast is the next
			// chance to send it.
			if (!TextUtils.isEmpty(registionId)
					&& !TextUtils.isEmpty(ChatInit.id)) {
				System.out.println(registionId);
				sendIdsToNet(context, ChatInit.id, registionId);
			}

		}
	}

	/**
	 * Sends the ids with an asynchronous POST and returns at once; the callback runs later, after
	 * this method has finished.
	 */
	private static void sendIdsToNet(Context context, String id,
			String registionId) {

		HttpUtils utils = new HttpUtils();
		RequestParams params = new RequestParams();
		params.addBodyParameter("userId", id);
		params.addBodyParameter("registrationId", registionId);
		// The type is always sent as the fixed string "2".
		params.addBodyParameter("type", "2");

		String id_url = "http://api.example/app/User/setRegistrationId";
		utils.send(HttpRequest.HttpMethod.POST, id_url, params,
				new RequestCallBack<String>() {

					// Both callbacks are empty, so neither success nor failure is acted on and a
					// failed request is not retried.
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
					}

					@Override
					public void onFailure(HttpException error, String msg) {
					}
				});

	}

}
