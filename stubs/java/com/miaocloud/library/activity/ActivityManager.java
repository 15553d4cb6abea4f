/*
 * Stand-in for the company library com.miaocloud.library (not served): the stack of open
 * activities, which it can finish all at once or all but one kind.
 */
package com.miaocloud.library.activity;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class ActivityManager {

	private static final ActivityManager INSTANCE = new ActivityManager();
	private final List<Activity> stack = new ArrayList<Activity>();

	public static ActivityManager getInstance() {
		return INSTANCE;
	}

	public void pushActivity(Activity activity) {
		stack.remove(activity);
		stack.add(activity);
	}

	public void removeActivity(Activity activity) {
		stack.remove(activity);
	}

	public void clearStack() {
		clearStackExcept(null);
	}

	public void clearStackExcept(Class<?> keep) {
		for (Activity activity : new ArrayList<Activity>(stack)) {
			if (keep == null || !keep.isInstance(activity)) {
				stack.remove(activity);
				activity.finish();
			}
		}
	}
}
