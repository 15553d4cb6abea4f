package com.evnenor.phone.designer.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.activity.NewHomeDetailActivity;

import java.util.List;

/**
 * 应用是否在运行、是否在后台，以及推送要打开的详情页
 */
public class SystemUtils {

	/** 是否有该应用的任务栈（界面）在运行 */
	@SuppressWarnings("deprecation")
	public static boolean isAppAlive(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			if (task.baseActivity != null && packageName.equals(task.baseActivity.getPackageName())) {
				return true;
			}
		}
		return false;
	}

	/** 应用进程是否不在前台 */
	public static boolean isBackground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				if (process.processName.equals(context.getPackageName())) {
					return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
				}
			}
		}
		return true;
	}

	public static void startDynamicDetailActivity(Context context, String messageId, String modelId) {
		Intent intent = new Intent(context, DynamicDetailsActivity.class);
		intent.putExtra("modelId", modelId);
		intent.putExtra("messageId", messageId);
		context.startActivity(intent);
	}

	public static void startHomeDetailActivity(Context context, String messageId, String item_number,
			int service_state, boolean isShowCall) {
		Intent intent = new Intent(context, NewHomeDetailActivity.class);
		intent.putExtra("item_number", item_number);
		intent.putExtra("service_state", service_state);
		intent.putExtra("isShowCall", isShowCall);
		context.startActivity(intent);
	}
}
