/*
 * Stand-in for the company library com.miaocloud.library (not served): the base screen, on the
 * activity stack from onCreate to onDestroy. Subclasses call initUI() and bindEvent() themselves;
 * showLoading/hideLoading show and hide a progress view.
 */
package com.miaocloud.library.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public abstract class BaseActivity extends FragmentActivity {

	protected abstract void initUI();

	protected abstract void bindEvent();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.getInstance().pushActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	public void showLoading(View progress, ImageView progressImage) {
		Loading.show(progress, progressImage);
	}

	public void hideLoading(View progress, ImageView progressImage) {
		Loading.hide(progress, progressImage);
	}

	/** Shared by BaseActivity and BaseFragment. */
	public static class Loading {
		public static void show(View progress, ImageView progressImage) {
			if (progress != null) {
				progress.setVisibility(View.VISIBLE);
			}
			if (progressImage != null) {
				RotateAnimation spin = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				spin.setDuration(1000);
				spin.setRepeatCount(Animation.INFINITE);
				progressImage.startAnimation(spin);
			}
		}

		public static void hide(View progress, ImageView progressImage) {
			if (progressImage != null) {
				progressImage.clearAnimation();
			}
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		}
	}
}
