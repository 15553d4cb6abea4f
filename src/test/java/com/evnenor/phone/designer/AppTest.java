package com.evnenor.phone.designer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.notification.utils.ChatRongEventUtils;
import com.miaocloud.library.utils.SPUtils;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.Backend;

/** Starts the back-end replacement for each test and drives screens as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Backend backend;

	@Before
	public void startBackend() throws Exception {
		// Each test is a new start of the app: the chat listeners are made anew with its context.
		ReflectionHelpers.setStaticField(ChatRongEventUtils.class, "mChatRongEventUtils", null);
		backend = Backend.start();
	}

	@After
	public void stopBackend() throws Exception {
		backend.stop();
	}

	/** Runs the main looper, its clock going on 100 ms a step, until the condition holds (ten seconds at most). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** Opens the next screen that the given one started, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			return (T) open((Class<T>) Class.forName(intent.getComponent().getClassName()), intent, expected);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	protected static <T extends Activity> T open(Class<T> cls, Intent intent, Class<?> expected) {
		if (!expected.isAssignableFrom(cls)) {
			fail("expected " + expected.getSimpleName() + " but " + cls.getSimpleName() + " started");
		}
		ActivityController<T> c = Robolectric.buildActivity(cls, intent);
		return c.setup().get();
	}

	protected static final String DESIGNER = "13800000001";

	/** Starts the app from the launcher with a saved login, as after an earlier session. */
	protected static Activity launch(Intent intent) {
		Context app = RuntimeEnvironment.getApplication();
		SPUtils.putSharePre(app, "is_first_open", "1.0");
		SPUtils.putSharePre(app, "autologin", true);
		SPUtils.putSharePre(app, "userUsreid", DESIGNER);
		SPUtils.putSharePre(app, "login_password", "123456");
		Activity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return splash;
	}

	protected static MainActivity loggedIn() {
		return next(launch(null), MainActivity.class);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Shown to the user: visible up to the window and laid out inside it with a width and height. */
	protected static boolean shown(View v) {
		return v.isShown() && v.getGlobalVisibleRect(new Rect());
	}

	/** Waits until each of the screen's views is shown. */
	protected static void shown(Activity a, int... ids) {
		for (int id : ids) {
			waitFor(() -> shown(a.findViewById(id)));
		}
	}
}
