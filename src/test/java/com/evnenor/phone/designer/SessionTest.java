/*
 * Drives the app's session flows under Robolectric against the in-memory backend: splash start-up
 * with auto-login or the login page, the version check and its update dialogs, manual login and
 * its refusals, the main tabs, the back-key exit dialog, settings and log out. Each test first
 * edits backend.data or puts a canned body in backend.raw, then starts a screen. It then polls
 * with waitFor until the asynchronous result shows as a toast, a dialog, a started activity or a
 * stored preference. Helpers chain screens in the order the app needs: splash before login, and
 * the fourth tab before its settings row.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.EditText;

import com.evnenor.phone.designer.activity.LoginActiviry;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.SettingActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.fragment.FragmentMy;
import com.evnenor.phone.designer.fragment.FragmentNotification;
import com.evnenor.phone.designer.fragment.newFragmentHome;
import com.miaocloud.library.db.FriendsDao;
import com.miaocloud.library.mjj.fragment.FragmentFinder2;
import com.miaocloud.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Start-up, log in, the main tabs, updates, settings and log out. */
public class SessionTest extends AppTest {

	/**
	 * Application context for reading and writing preferences outside any activity; shared
	 * preferences belong to the application, so values written here are seen by every activity the
	 * test starts.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	/**
	 * Rewrites the version record the backend answers with, so the next version check compares
	 * against it; the tests below show force 0 leading to version_update 1 and force 1 to
	 * version_update 2.
	 */
	private void serverVersion(String version, int force) {
		backend.data.getJSONObject("version").fluentPut("version", version).fluentPut("forceUpdate", force);
	}

	/**
	 * Marks the first run as done so the splash skips the guide, then polls until the splash has
	 * started its next activity and expects that to be the login page.
	 */
	private LoginActiviry loginScreen() {
		SPUtils.putSharePre(app, "is_first_open", "1.0");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		return next(splash, LoginActiviry.class);
	}

	/**
	 * Null when no alert dialog has been shown yet, which is why the settings test checks for null
	 * before reading a title.
	 */
	private static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String title(AlertDialog d) {
		// String.valueOf turns a null title into the text "null" instead of throwing, so a missing
		// title only makes the comparison fail.
		return String.valueOf(shadowOf(d).getTitle());
	}

	@Test
	public void autoLoginOpensMainWithTheSameVersion() {
		// With the server version unchanged, version_update stays 0 and the designer info is
		// filled from the auto-login answer.
		MainActivity main = loggedIn();
		assertEquals(0, SPUtils.getSharePreInt(main, "version_update"));
		assertEquals(DESIGNER, MyApplication.getInstance().getDesingnerInfo().getUserId());
		assertTrue(MyApplication.getInstance().getDesingnerInfo().getCount1() > 0);
		assertFalse(backend.plain.contains("User/appLogin") || backend.plain.contains("ClientVersion/findByClientType"));
	}

	@Test
	public void aBrokenAutoLoginAnswerLeadsToTheLoginPage() {
		// First a body that is not JSON at all: the splash still falls through to the login page.
		backend.raw.put("User/appLogin", "<html>502 Bad Gateway</html>");
		next(launch(null), LoginActiviry.class);
		// Then a JSON answer with status 500: a failure toast is shown before the login page
		// opens.
		backend.raw.put("User/appLogin", "{\"status\":500}");
		Activity splash = launch(null);
		assertEquals("获取数据失败", toast());
		next(splash, LoginActiviry.class);
	}

	@Test
	public void optionalUpdateIsOfferedAndDownloadsTheApk() {
		// The server reports 1.1 with forceUpdate 0, so the check stores version_update 1 and
		// offers an optional upgrade.
		serverVersion("1.1", 0);
		MainActivity main = loggedIn();
		assertEquals(1, SPUtils.getSharePreInt(main, "version_update"));
		AlertDialog d = dialog();
		assertEquals("是否升级到最新版本?", title(d));
		// Confirming starts the download; the install intent appears only after it finishes
		// asynchronously, so the test polls for it before checking that the APK in the external
		// files directory is non-empty.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		File apk = new File(main.getExternalFilesDir(null), "EvneNorDesigner.apk");
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void forcedUpdateCannotBeDismissed() {
		// forceUpdate 1 stores version_update 2 and shows a dialog that is not cancelable, so back
		// or an outside tap cannot close it.
		serverVersion("1.1", 1);
		MainActivity main = loggedIn();
		assertEquals(2, SPUtils.getSharePreInt(main, "version_update"));
		AlertDialog d = dialog();
		assertEquals("提示：", title(d));
		assertFalse(shadowOf(d).isCancelable());
	}

	@Test
	public void loginStoresTheSessionAndOpensMain() {
		LoginActiviry login = loginScreen();
		((EditText) login.findViewById(R.id.et_login_username)).setText(DESIGNER);
		((EditText) login.findViewById(R.id.et_login_passwd)).setText("123456");
		// On success the session is stored: auto-login flag, password, user id, and a chat token
		// of the form rtk- followed by the user id.
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		next(login, MainActivity.class);
		assertTrue(SPUtils.getSharePreBoolean(app, "autologin"));
		assertEquals("123456", SPUtils.getSharePreStr(app, "login_password"));
		assertEquals(DESIGNER, SPUtils.getSharePreStr(app, "userUsreid"));
		assertEquals("rtk-" + DESIGNER, SPUtils.getSharePreStr(app, "rong_token"));
		assertFalse(backend.plain.contains("User/appLogin"));
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		LoginActiviry login = loginScreen();
		EditText user = (EditText) login.findViewById(R.id.et_login_username);
		EditText pass = (EditText) login.findViewById(R.id.et_login_passwd);
		// Validation runs in order: the empty account is refused first, then the empty password,
		// both answered at once; the wrong password needs a request, so that toast is polled.
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("账号不能为空", toast());
		user.setText(DESIGNER);
		login.findViewById(R.id.btn_login_login).performClick();
		assertEquals("密码不能为空", toast());
		pass.setText("654321");
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> "账号或密码错误".equals(toast()));
		// A status 500 answer gets the same toast as a wrong password; waiting for the toast count
		// to grow makes sure a new toast is read, not the previous identical one.
		backend.raw.put("User/appLogin", "{\"status\":500}");
		int shown = ShadowToast.shownToastCount();
		login.findViewById(R.id.btn_login_login).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("账号或密码错误", toast());
		// None of the failed attempts started another activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	/**
	 * Returns the first non-hidden fragment, skipping null entries the support manager can list;
	 * null when every fragment is hidden or there are none.
	 */
	private Fragment shownTab(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f != null && !f.isHidden()) {
				return f;
			}
		}
		return null;
	}

	@Test
	public void mainTabsSwapAndStartFetchesLogoAndFriends() {
		MainActivity main = loggedIn();
		// The logo request runs after main opens, so the test waits for a stored address before
		// touching the tabs.
		waitFor(() -> !SPUtils.getSharePreStr(main, "logo_picAddress").isEmpty());
		assertTrue(shownTab(main) instanceof newFragmentHome);
		// With the chat token emptied, tapping the second tab leaves no fragment shown; after the
		// token is restored and tab 3 is visited, the second tab shows the notifications fragment.
		SPUtils.putSharePre(main, "rong_token", "");
		main.findViewById(R.id.ib_tab2).performClick();
		waitFor(() -> shownTab(main) == null);
		SPUtils.putSharePre(main, "rong_token", "rtk-" + DESIGNER);
		main.findViewById(R.id.ib_tab3).performClick();
		main.findViewById(R.id.ib_tab2).performClick();
		waitFor(() -> shownTab(main) instanceof FragmentNotification);
		main.findViewById(R.id.ib_tab3).performClick();
		waitFor(() -> shownTab(main) instanceof FragmentFinder2);
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> shownTab(main) instanceof FragmentMy);
		// The logo address and the friends list fetched at start were saved to preferences and to
		// the friends database.
		assertEquals("http://img.salon.example/files/logo.png", SPUtils.getSharePreStr(main, "logo_picAddress"));
		assertEquals("王强", new FriendsDao(main).getUserInfoByid("13800000002").getName());
	}

	@Test
	public void anAnswerWithoutALogoClearsTheStoredOne() {
		// An answer whose data is null must clear a previously stored logo address rather than
		// keep it.
		backend.raw.put("HairLogo/findUserPic", "{\"status\":200,\"data\":null}");
		SPUtils.putSharePre(app, "logo_picAddress", "http://img.salon.example/files/logo.png");
		MainActivity main = loggedIn();
		waitFor(() -> SPUtils.getSharePreStr(main, "logo_picAddress").isEmpty());
	}

	@Test
	public void backAsksBeforeLeaving() {
		MainActivity main = loggedIn();
		// The key event goes straight to onKeyDown; the activity must not finish until the
		// dialog's positive button is clicked.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = dialog();
		assertEquals("退出应用", title(d));
		assertFalse(main.isFinishing());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(main::isFinishing);
	}

	/**
	 * Opens the fourth tab, waits for its settings row to be inflated, clicks it and expects the
	 * settings activity to be started.
	 */
	private SettingActivity settings(MainActivity main) {
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_setting) != null);
		main.findViewById(R.id.ll_mypager_setting).performClick();
		return next(main, SettingActivity.class);
	}

	@Test
	public void settingsClearTheCacheAndCheckForUpdates() {
		SettingActivity settings = settings(loggedIn());
		// Cache clearing, then three update checks: the same version gives a toast, version 1.1
		// gives the upgrade dialog, and an empty JSON object gives an error-number toast.
		settings.findViewById(R.id.ll_mypager_clearcache).performClick();
		waitFor(() -> "清除缓存完成..".equals(toast()));
		settings.findViewById(R.id.ll_mypager_checkupdate).performClick();
		waitFor(() -> "当前已经是最新版本".equals(toast()));
		serverVersion("1.1", 0);
		settings.findViewById(R.id.ll_mypager_checkupdate).performClick();
		waitFor(() -> dialog() != null && "是否升级到最新版本?".equals(title(dialog())));
		backend.raw.put("ClientVersion/findByClientType", "{}");
		settings.findViewById(R.id.ll_mypager_checkupdate).performClick();
		waitFor(() -> "错误号:50".equals(toast()));
		assertFalse(backend.plain.contains("ClientVersion/findByClientType"));
	}

	@Test
	public void logoutReturnsToLoginAndTheNextStartStopsThere() {
		MainActivity main = loggedIn();
		// Waits until the backend has stored a push registration id for user 0, so that log out
		// can be seen removing it.
		waitFor(() -> backend.data.getJSONArray("users").getJSONObject(0).containsKey("registrationId"));
		settings(main).findViewById(R.id.tv_setting_logout).performClick();
		// The login intent is read from the application's shadow, not from an activity's.
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActiviry.class.getName(), login.getComponent().getClassName());
		assertFalse(SPUtils.getSharePreBoolean(app, "autologin"));
		waitFor(() -> !backend.data.getJSONArray("users").getJSONObject(0).containsKey("registrationId"));
		// A fresh start after log out must stop at the login page, because the autologin flag is
		// now false.
		loginScreen();
	}
}
