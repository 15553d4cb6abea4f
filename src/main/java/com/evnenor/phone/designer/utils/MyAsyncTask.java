package com.evnenor.phone.designer.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 异步任务：onPreExecute 和 onPostExecute 在主线程，doInBackgroundExecute 在子线程
 */
public abstract class MyAsyncTask {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	protected void onPreExecute() {
	}

	protected abstract void doInBackgroundExecute();

	protected void onPostExecute() {
	}

	public void execute() {
		onPreExecute();
		new Thread(new Runnable() {
			@Override
			public void run() {
				doInBackgroundExecute();
				MAIN.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute();
					}
				});
			}
		}).start();
	}
}
