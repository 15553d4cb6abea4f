/*
 * Tests the home tab's counters and entries, the QR scanner's hand-off of codes back to the home
 * tab, and the me tab's rows. opens clicks a view and checks the class of the activity it starts.
 * scan runs the real capture screen on a shadowed camera fed with a generated QR frame, while
 * deliver skips the camera and hands a result string straight to the home tab. Scanned text of the
 * form prefix,role,… is routed by its second field to a mirror login, a training-mirror login, a
 * video, a member card or a plain link. An unknown role gives an error toast.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;

import com.evnenor.phone.designer.activity.DynamicActivity;
import com.evnenor.phone.designer.activity.MJJMessageActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.MipcaActivityCapture;
import com.evnenor.phone.designer.activity.MyEvaluateActivity;
import com.evnenor.phone.designer.activity.MyProductionActivity;
import com.evnenor.phone.designer.activity.NewMyBookStateActivity;
import com.evnenor.phone.designer.activity.RecommendActivity;
import com.evnenor.phone.designer.activity.SettingActivity;
import com.evnenor.phone.designer.activity.UploadPicActivity;
import com.evnenor.phone.designer.aer.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.miaocloud.library.gallery.ui.EleGalleryUI;
import com.miaocloud.library.mclass.ui.NewMyClassActivity;
import com.miaocloud.library.mclass.ui.VideoDetailsActivity;
import com.miaocloud.library.member.ui.MemberHomeUI;
import com.miaocloud.library.mjj.ui.MJJReUploadActivity;
import com.miaocloud.library.mstore.ui.MStoreMemberCardUI;
import com.miaocloud.library.mstore.ui.NewMstoreHomeUI;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/** The home tab, the QR scan and the me tab. */
public class HomeTest extends AppTest {

	/**
	 * Clicks the view and takes the started intent, consuming it so that each later call sees only
	 * its own start.
	 */
	private static void opens(MainActivity main, int id, Class<?> screen) {
		main.findViewById(id).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void homeShowsTheSessionAndCountersAndOpensItsScreens() {
		MainActivity main = loggedIn();
		// Waits for the total counter first, since the counters fill in after login. The other
		// texts are checked after it.
		waitFor(() -> text(main, R.id.tv_homepager_total_number).equals("待处理2条"));
		assertEquals("3", text(main, R.id.tv_homepager_designer_bookstate_number));
		assertEquals("2", text(main, R.id.tv_homepager_customer_number));
		assertEquals("示例沙龙旗舰店", text(main, R.id.tv_title));
		assertEquals("李美美", text(main, R.id.tv_homepager_designer_name));
		assertEquals("高级造型师", text(main, R.id.tv_homepager_designer_level));
		shown(main, R.id.iv_designer_photo, R.id.tv_homepager_designer_bookstate_number, R.id.tv_homepager_total_number,
				R.id.tv_homepager_customer_number, R.id.ll_designer_mybookstate);
		opens(main, R.id.ll_designer_mybookstate, NewMyBookStateActivity.class);
		opens(main, R.id.ll_designer_mygoodlevel, DynamicActivity.class);
		opens(main, R.id.ll_designer_mycustomer, MemberHomeUI.class);
		opens(main, R.id.ll_designer_myclass, NewMyClassActivity.class);
		opens(main, R.id.ll_designer_mygoodexper, EleGalleryUI.class);
		opens(main, R.id.ll_designer_hairshop, NewMstoreHomeUI.class);
		// The back button here starts a view intent whose data is the seeded live-room address.
		main.findViewById(R.id.btn_back).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals("http://live.salon.example/room/1", shadowOf(main).getNextStartedActivity().getDataString());
	}

	/** A QR code as the Y plane of an NV21 camera frame. */
	private static byte[] frame(String text, int w, int h) throws Exception {
		// Dark modules become luma 0 and light ones 255.
		BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
		// NV21 holds w*h luma bytes followed by w*h/2 interleaved chroma bytes. For example,
		// 640×480 gives 460800 bytes, of which 307200 are luma.
		byte[] nv21 = new byte[w * h * 3 / 2];
		// Filling with 128 leaves the chroma neutral, and the loop below overwrites only the luma
		// plane.
		Arrays.fill(nv21, (byte) 128);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				nv21[y * w + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		return nv21;
	}

	/** Scans the code with the camera and hands the scanner's answer back to the home tab. */
	private static void scan(MainActivity main, String code) throws Exception {
		main.findViewById(R.id.btn_right1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		MipcaActivityCapture capture = open(MipcaActivityCapture.class, started.intent, MipcaActivityCapture.class);
		// Reads the scanner's private camera field so the test can call its preview callback with
		// chosen frames.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		// The first frame is all zero bytes with no code in it, and the second carries the code.
		shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
		shadowOf(camera).invokePreviewCallback(frame(code, size.width, size.height));
		waitFor(capture::isFinishing);
		// The capture's result code and intent are passed to the home tab by hand.
		shadowOf(main).receiveResult(started.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
	}

	private static void confirm() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void scanningAMirrorCodeLogsTheMirrorInOrShowsTheRefusal() throws Exception {
		MainActivity main = loggedIn();
		// A code for mirror M1001, once confirmed, logs the designer in and records DESIGNER on
		// the first mirror. M9999 gives the refusal toast instead.
		scan(main, "miaocloud,1,M1001");
		confirm();
		waitFor(() -> "登录镜台成功".equals(toast()));
		assertEquals(DESIGNER, backend.data.getJSONArray("mirrors").getJSONObject(0).getString("designerUserId"));
		scan(main, "miaocloud,1,M9999");
		confirm();
		waitFor(() -> "镜台不存在".equals(toast()));
	}

	/**
	 * Starts the scanner but answers it at once with RESULT_OK and the text in the result extra.
	 * Returns the activity the home tab starts next, or null if it starts none.
	 */
	private static Intent deliver(MainActivity main, String result) {
		main.findViewById(R.id.btn_right1).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", result));
		return shadowOf(main).getNextStartedActivity();
	}

	@Test
	public void theOtherScannedCodesGoWhereTheySay() {
		MainActivity main = loggedIn();
		// Role 7 asks for confirmation and then logs into the training mirror.
		deliver(main, "miaocloud,7,S2001");
		confirm();
		waitFor(() -> "登录实训镜台成功".equals(toast()));
		assertEquals(DESIGNER, backend.data.getJSONArray("schoolMirrors").getJSONObject(0).getString("designerUserId"));
		Intent video = deliver(main, "miaocloud,4,701");
		assertEquals(VideoDetailsActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("701", video.getStringExtra("contentID"));
		// Role 5 opens the member card, whose allPrice comes from the last field, 99.
		Intent card = deliver(main, "miaocloud,5,M1001,O1,2,99");
		assertEquals(MStoreMemberCardUI.class.getName(), card.getComponent().getClassName());
		assertEquals("99", card.getStringExtra("allPrice"));
		// Text without the prefix is opened as a link, with the text as its data.
		assertEquals("http://www.site.example/", deliver(main, "http://www.site.example/").getDataString());
		// Role 0 starts nothing and only shows the role-error toast.
		deliver(main, "miaocloud,0,x");
		assertEquals("扫码角色错误，请重新扫码！！", toast());
	}

	@Test
	public void meTabShowsTheSessionAndOpensEachRow() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.tv_mypager_designer_name) != null);
		assertEquals("李美美", text(main, R.id.tv_mypager_designer_name));
		assertEquals("示例沙龙旗舰店", text(main, R.id.tv_mypager_designer_account));
		opens(main, R.id.ll_mypager_myproduction, MyProductionActivity.class);
		opens(main, R.id.ll_mypager_uploadpic, UploadPicActivity.class);
		opens(main, R.id.ll_mypager_message, MJJMessageActivity.class);
		opens(main, R.id.ll_mypager_myevaluate, MyEvaluateActivity.class);
		opens(main, R.id.ll_mypager_myrecommend, RecommendActivity.class);
		opens(main, R.id.ll_mypager_caogaoxiang, MJJReUploadActivity.class);
		opens(main, R.id.ll_mypager_setting, SettingActivity.class);
	}
}
