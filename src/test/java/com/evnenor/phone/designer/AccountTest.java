package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.MyEditActivity;
import com.evnenor.phone.designer.activity.NameEditActivity;
import com.evnenor.phone.designer.activity.NewGerenJingLiActivity;
import com.evnenor.phone.designer.activity.PhoneEditActivity;
import com.evnenor.phone.designer.activity.PwdEditActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.activity.SwitchPhotoActivity;
import com.evnenor.phone.designer.aer.R;
import com.miaocloud.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Account settings: photo, name, sex, phone, password, sign and personal history. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	private JSONObject designer() {
		return backend.data.getJSONArray("users").getJSONObject(0);
	}

	private MyEditActivity account() {
		loggedIn();
		return open(MyEditActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyEditActivity.class), MyEditActivity.class);
	}

	/** Opens the screen a row starts for a result, and hands its answer back. */
	private static <T extends Activity> T edit(MyEditActivity account, int row, Class<T> type) {
		account.findViewById(row).performClick();
		return open(type, shadowOf(account).getNextStartedActivityForResult().intent, type);
	}

	private static void answer(MyEditActivity account, Activity from) {
		shadowOf(account).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void aNewPhotoIsCroppedUploadedAndShown() throws Exception {
		WorksTest.photo("head.jpg");
		MyEditActivity account = account();
		SwitchPhotoActivity album = edit(account, R.id.ll_myedit_photo, SwitchPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		ShadowActivity.IntentForResult crop = shadowOf(album).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		WorksTest.picture(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(album).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		assertEquals(2002, shadowOf(album).getResultCode());
		answer(account, album);
		waitFor(() -> designer().getString("photo").startsWith("http://img.salon.example/files/up"));
		waitFor(() -> designer().getString("photo").equals(SPUtils.getSharePreStr(account, "userPhoto")));
		assertEquals("高级造型师", com.evnenor.phone.designer.application.MyApplication.getInstance().getDesingnerInfo().getLevel());
		backend.raw.put("User/appEdit", "{\"status\":500}");
		answer(account, album);
		waitFor(() -> "提交数据失败".equals(toast()));
	}

	@Test
	public void nameIsSavedAndATooShortOneRefused() {
		MyEditActivity account = account();
		NameEditActivity name = edit(account, R.id.ll_myedit_name, NameEditActivity.class);
		shown(name, R.id.et_nameedit_revise);
		assertEquals("李美美", ((EditText) name.findViewById(R.id.et_nameedit_revise)).getText().toString());
		type(name, R.id.et_nameedit_revise, "李");
		name.findViewById(R.id.tv_right).performClick();
		assertEquals("输入的字数不符合规则", toast());
		type(name, R.id.et_nameedit_revise, "李美丽");
		backend.raw.put("User/appEdit", "{\"status\":500}");
		name.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "提交数据失败".equals(toast()));
		backend.raw.clear();
		name.findViewById(R.id.tv_right).performClick();
		waitFor(name::isFinishing);
		assertEquals("李美丽", designer().getString("name"));
		answer(account, name);
		assertEquals("李美丽", text(account, R.id.tv_myedit_name));
	}

	@Test
	public void sexIsChosenAndSaved() {
		MyEditActivity account = account();
		account.findViewById(R.id.ll_myedit_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_sex_man).performClick();
		waitFor(() -> designer().getIntValue("gender") == 1);
		assertEquals("男", text(account, R.id.tv_myedit_sex));
		backend.raw.put("User/appEdit", "{\"status\":500}");
		account.findViewById(R.id.ll_myedit_sex).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_sex_woman).performClick();
		waitFor(() -> "提交失败".equals(toast()));
	}

	@Test
	public void phoneIsSavedAndABadNumberRefused() {
		MyEditActivity account = account();
		PhoneEditActivity phone = edit(account, R.id.ll_myedit_phone, PhoneEditActivity.class);
		shown(phone, R.id.et_phoneedit_revise);
		type(phone, R.id.et_phoneedit_revise, "12345");
		phone.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入正确规则的手机号码", ShadowToast.getTextOfLatestToast());
		type(phone, R.id.et_phoneedit_revise, "19912345678");
		phone.findViewById(R.id.tv_right).performClick();
		waitFor(phone::isFinishing);
		assertEquals("19912345678", designer().getString("mobile"));
		assertFalse(backend.plain.contains("User/appEdit"));
		answer(account, phone);
		assertEquals("19912345678", text(account, R.id.tv_my_edit_phone));
	}

	@Test
	public void theSignIsPickedFromTheGridAndSaved() {
		MyEditActivity account = account();
		account.findViewById(R.id.ll_myedit_xingzuo).performClick();
		android.app.Dialog popup = ShadowDialog.getLatestDialog();
		GridView signs = (GridView) popup.findViewById(R.id.gv_constellatory);
		assertEquals(12, signs.getAdapter().getCount());
		signs.performItemClick(signs.getAdapter().getView(7, null, signs), 7, 7);
		popup.findViewById(R.id.tv_xingzuo_save).performClick();
		waitFor(() -> designer().getIntValue("constellation") == 8);
	}

	@Test
	public void personalHistoryIsLoadedCountedAndSaved() {
		MyEditActivity account = account();
		NewGerenJingLiActivity history = edit(account, R.id.ll_myedit_gerenjingli, NewGerenJingLiActivity.class);
		EditText memo = (EditText) history.findViewById(R.id.et_introductionedit_detail);
		waitFor(() -> memo.getText().toString().contains("从业八年"));
		shown(history, R.id.et_introductionedit_detail, R.id.tv_text_num);
		type(history, R.id.et_introductionedit_detail, "十年经验");
		assertTrue(text(history, R.id.tv_text_num).contains("246"));
		history.findViewById(R.id.tv_right).performClick();
		waitFor(history::isFinishing);
		assertEquals("十年经验", designer().getString("memo"));
		answer(account, history);
		assertEquals("十年经验", text(account, R.id.tv_myedit_gerenjingli));
	}

	@Test
	public void passwordChangesOnlyWithTheRightOldOneAndIsKeptForTheNextLogin() {
		MyEditActivity account = account();
		account.findViewById(R.id.ll_myedit_password).performClick();
		PwdEditActivity pwd = next(account, PwdEditActivity.class);
		shown(pwd, R.id.et_pwdedit_oldpwd, R.id.et_pwdedit_newpwd, R.id.et_pwdedit_confirm_newpwd);
		type(pwd, R.id.et_pwdedit_oldpwd, "000000");
		type(pwd, R.id.et_pwdedit_newpwd, "abcdef");
		type(pwd, R.id.et_pwdedit_confirm_newpwd, "abcdef");
		pwd.findViewById(R.id.tv_right).performClick();
		assertEquals("旧密码输入错误", toast());
		type(pwd, R.id.et_pwdedit_oldpwd, "123456");
		pwd.findViewById(R.id.tv_right).performClick();
		waitFor(pwd::isFinishing);
		assertEquals("abcdef", designer().getString("password"));
		assertEquals("abcdef", SPUtils.getSharePreStr(pwd, "login_password"));
		assertFalse(backend.plain.contains("User/appEditPassword"));
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null);
		next(splash, MainActivity.class);
	}
}
