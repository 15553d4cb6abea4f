/*
 * Checks where the splash leads depending on the is_first_open preference. Without it, the splash
 * opens the guide, whose start button leads to login and stores 1.0. With it, the splash goes
 * straight to login.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.evnenor.phone.designer.activity.GuideActivity;
import com.evnenor.phone.designer.activity.LoginActiviry;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.aer.R;
import com.miaocloud.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTest {

	/**
	 * Builds and resumes the splash, then polls until it has started its next activity, which
	 * happens asynchronously.
	 */
	private Activity splash() {
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	@Test
	public void firstRunGoesThroughTheGuideToLogin() {
		GuideActivity guide = next(splash(), GuideActivity.class);
		guide.findViewById(R.id.btn_guide_start).performClick();
		LoginActiviry login = next(guide, LoginActiviry.class);
		// Passing the guide records the first run, so later starts skip it.
		assertEquals("1.0", SPUtils.getSharePreStr(login, "is_first_open"));
	}

	@Test
	public void laterRunGoesStraightToLogin() {
		SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "is_first_open", "1.0");
		next(splash(), LoginActiviry.class);
	}
}
