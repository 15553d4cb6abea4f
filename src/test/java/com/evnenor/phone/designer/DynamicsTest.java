/*
 * Drives the designer's dynamics screens through Robolectric: the open and designed model tabs, a
 * model's detail with its replies and the compare viewer, the design upload, the uploaded-pictures
 * list and the two photo albums. Helpers reach each screen from a logged-in main screen by
 * clicking its entry and passing the activity to next with the expected class. Tests then act on
 * views and check both the visible UI and the JSON held in backend.data. Tab pages are found by
 * scanning the support fragment manager for a visible fragment of the wanted class. Failure paths
 * are driven by putting a response body for a route key into backend.raw.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.BranchDetailActivity;
import com.evnenor.phone.designer.activity.DesignerUploadActivity;
import com.evnenor.phone.designer.activity.DyCompareActivity;
import com.evnenor.phone.designer.activity.DynamicActivity;
import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.activity.ImagePagerActivity;
import com.evnenor.phone.designer.activity.MJJPhotoAlbumActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.SwitchPhotoActivity;
import com.evnenor.phone.designer.activity.UploadPicActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.fragment.StyleedFragment;
import com.evnenor.phone.designer.fragment.StyleingFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.mjj.ui.MJJPhotosUploading;
import com.miaocloud.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/** Dynamics, a model's detail and compare, the design upload and the uploaded pictures. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DynamicsTest extends AppTest {

	/**
	 * Reaches the dynamics screen through the home tab's entry view.
	 */
	private DynamicActivity dynamics() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ll_designer_mygoodlevel).performClick();
		return next(main, DynamicActivity.class);
	}

	/**
	 * Returns the view of the first fragment of the given type that is not hidden and already has
	 * a view, or null when there is none. Skipping hidden fragments keeps an attached but hidden
	 * tab from being picked.
	 */
	private static View page(DynamicActivity d, Class<? extends Fragment> type) {
		for (Fragment f : d.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && !f.isHidden() && f.getView() != null) {
				return f.getView();
			}
		}
		return null;
	}

	/**
	 * Unwraps the tab's pull-to-refresh list to its inner ListView. Null passes through so that
	 * callers can poll until the page exists.
	 */
	private static ListView tab(DynamicActivity d, Class<? extends Fragment> type) {
		View page = page(d, type);
		return page == null ? null : ((PullToRefreshListView) page.findViewById(R.id.ptrg_istyle)).getRefreshableView();
	}

	/**
	 * Linear search of the backend's models array by modelId. It returns null when no model
	 * matches, so a chained call on an unknown id throws.
	 */
	private JSONObject model(String id) {
		for (Object o : backend.data.getJSONArray("models")) {
			if (((JSONObject) o).getString("modelId").equals(id)) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	@Test
	public void bothTabsListModelsAndAnOpenOneGivesASerialCode() {
		DynamicActivity d = dynamics();
		// Checks tab for null before counting rows, because the fragment may have no view yet.
		waitFor(() -> tab(d, StyleingFragment.class) != null && BookingTest.rows(tab(d, StyleingFragment.class)) == 2);
		ListView open = tab(d, StyleingFragment.class);
		// Clicking this view in the first open row should show a dialog with the serial code as
		// its message. It should also record the designer among the model's submitters.
		BookingTest.row(open, 0).findViewById(R.id.tv_dynamic_isdesi).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog serial = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("在镜台上输入此串码,为该客户设计造型", String.valueOf(shadowOf(serial).getTitle()));
		assertEquals("100001", String.valueOf(shadowOf(serial).getMessage()));
		// Ties the first open row to model 301 by checking the submitter the click added in the
		// backend.
		assertTrue(model("301").getJSONArray("submitters").contains(DESIGNER));
		// Switches to the designed tab, which should list two models too.
		d.findViewById(R.id.tv_istyle_ed).performClick();
		waitFor(() -> tab(d, StyleedFragment.class) != null && BookingTest.rows(tab(d, StyleedFragment.class)) == 2);
	}

	@Test
	public void offlineTheDesignedTabStopsLoadingAndShowsTheError() {
		DynamicActivity d = dynamics();
		waitFor(() -> tab(d, StyleingFragment.class) != null);
		// Clearing the active network info makes the connectivity shadow report no connection
		// before the designed tab loads, so that tab takes its offline path.
		shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		d.findViewById(R.id.tv_istyle_ed).performClick();
		waitFor(() -> page(d, StyleedFragment.class) != null && shown(page(d, StyleedFragment.class).findViewById(R.id.view_istyle_message)));
		// Once the message view shows, the loading view must be GONE, so loading does not keep
		// showing after the error.
		assertEquals(View.GONE, page(d, StyleedFragment.class).findViewById(R.id.loaing_istyle).getVisibility());
	}

	@Test
	public void aModelsDetailShowsTheRepliesTheBranchAndTheCompareViewer() {
		DynamicActivity d = dynamics();
		d.findViewById(R.id.tv_istyle_ed).performClick();
		waitFor(() -> tab(d, StyleedFragment.class) != null && BookingTest.rows(tab(d, StyleedFragment.class)) == 2);
		BookingTest.tap(tab(d, StyleedFragment.class), 0);
		DynamicDetailsActivity detail = next(d, DynamicDetailsActivity.class);
		ListView replies = (ListView) detail.findViewById(R.id.lv_dynamic_details);
		waitFor(() -> replies.getAdapter() != null && BookingTest.rows(replies) == 1);
		assertEquals("想换个发色", text(detail, R.id.tv_dynamic_chat));
		View reply = BookingTest.row(replies, 0);
		assertEquals("李美美", ((android.widget.TextView) reply.findViewById(R.id.tv_dynamicdetails_name)).getText().toString());
		assertTrue(shown(reply.findViewById(R.id.tv_dynamicdetails_name)) && shown(reply.findViewById(R.id.tv_dynamicdetails_store)));
		reply.findViewById(R.id.tv_dynamicdetails_store).performClick();
		Intent branch = shadowOf(detail).getNextStartedActivity();
		assertEquals(BranchDetailActivity.class.getName(), branch.getComponent().getClassName());
		assertEquals("1", branch.getStringExtra("branchId"));
		// The reply's third picture opens the compare viewer. Its intent carries position 1 and a
		// list of two picture URLs.
		reply.findViewById(R.id.sciv_dynamicdetails3).performClick();
		DyCompareActivity compare = next(detail, DyCompareActivity.class);
		assertEquals(1, compare.getIntent().getIntExtra("position", -1));
		View hold = compare.findViewById(R.id.iv_dycompare);
		// Both touch events share the down time t, and the release comes 100 ms later. Pressing
		// shows the original-picture view and releasing hides it again.
		long t = SystemClock.uptimeMillis();
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		waitFor(() -> shown(compare.findViewById(R.id.iv_dycompare_orig)));
		hold.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1, 1, 0));
		assertEquals(View.GONE, compare.findViewById(R.id.iv_dycompare_orig).getVisibility());
		assertEquals(2, compare.getIntent().getStringArrayListExtra("picUrls").size());
		// A non-JSON body under the details route makes the next detail screen, opened with the
		// same intent, show its error view.
		backend.raw.put("MyModel/getMyModelDetailsByModelId", "<html>502 Bad Gateway</html>");
		DynamicDetailsActivity broken = open(DynamicDetailsActivity.class, detail.getIntent(), DynamicDetailsActivity.class);
		waitFor(() -> shown(broken.findViewById(R.id.error_dynamic_details)));
	}

	@Test
	public void aDesignIsUploadedToTheModelAndTheDynamicsReopen() throws Exception {
		loggedIn();
		// Seeds the dynamicModelId preference with 301, the model whose designList is checked at
		// the end.
		SPUtils.putSharePre(RuntimeEnvironment.getApplication(), "dynamicModelId", "301");
		File photo = WorksTest.photo("design.jpg");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignerUploadActivity.class)
				.putExtra("path", photo.getAbsolutePath());
		ActivityController<DesignerUploadActivity> screen = Robolectric.buildActivity(DesignerUploadActivity.class, intent).setup();
		// recreate rebuilds the screen after setup, so every check that follows runs on the
		// rebuilt instance.
		DesignerUploadActivity upload = screen.recreate().get();
		shown(upload, R.id.gv_designerupload, R.id.et_designerupload);
		assertEquals("提交", text(upload, R.id.tv_right));
		GridView grid = (GridView) upload.findViewById(R.id.gv_designerupload);
		// The grid has two items. Item 1's view is passed as convertView for item 0, so a recycled
		// cell must still show the picture and its delete icon.
		assertEquals(2, grid.getAdapter().getCount());
		View picture = grid.getAdapter().getView(0, grid.getAdapter().getView(1, null, grid), grid);
		assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_item_designerupload).getVisibility());
		assertEquals(View.VISIBLE, picture.findViewById(R.id.iv_item_designerupload_delete).getVisibility());
		// A volume key must not be consumed and must not finish the screen.
		assertFalse(upload.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(upload.isFinishing());
		((EditText) upload.findViewById(R.id.et_designerupload)).setText("齐肩短发");
		// With a status 500 body for the add-details route, the first submit must end in the toast
		// given by the escaped string. Clearing raw afterwards lets the second submit reach the
		// normal backend.
		backend.raw.put("MyModel/addMyModelDetails", "{\"status\":500}");
		upload.findViewById(R.id.tv_right).performClick();
		waitFor(() -> "\u63d0\u4ea4\u4f5c\u54c1\u5931\u8d25".equals(toast()));
		backend.raw.clear();
		upload.findViewById(R.id.tv_right).performClick();
		// Peeking waits without consuming the intent, which the next line then takes.
		waitFor(() -> shadowOf(upload).peekNextStartedActivity() != null);
		Intent reopen = shadowOf(upload).getNextStartedActivity();
		assertEquals(DynamicActivity.class.getName(), reopen.getComponent().getClassName());
		// The reopened dynamics screen is flagged with fromUpload true.
		assertTrue(reopen.getBooleanExtra("fromUpload", false));
		// The saved design is entry 0 of model 301's designList. It holds the typed text and a
		// photo URL under the backend's image files prefix, which shows the photo was uploaded
		// before the design was saved.
		JSONArray designs = model("301").getJSONArray("designList");
		assertEquals("齐肩短发", designs.getJSONObject(0).getString("designerMassage"));
		assertTrue(designs.getJSONObject(0).getString("designerModelingPhoto1").startsWith("http://img.salon.example/files/"));
	}

	/**
	 * Opens the uploaded-pictures screen from the me tab, looking up the row only once the tab has
	 * built it. Returns when the list shows its two seeded pictures.
	 */
	private UploadPicActivity pictures() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_uploadpic) != null);
		main.findViewById(R.id.ll_mypager_uploadpic).performClick();
		UploadPicActivity pics = next(main, UploadPicActivity.class);
		waitFor(() -> BookingTest.rows(BookingTest.list(pics, R.id.ptrg_uploadpic)) == 2);
		return pics;
	}

	/**
	 * Presses the positive button of the most recent dialog, which throws if no dialog has been
	 * shown.
	 */
	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void uploadedPicturesAreListedOpenedDeletedUntilEmpty() {
		UploadPicActivity pics = pictures();
		ListView list = BookingTest.list(pics, R.id.ptrg_uploadpic);
		// Only row 1 shows the expired label. Row 0 keeps it hidden.
		TextView expired = (TextView) BookingTest.row(list, 1).findViewById(R.id.tv_expireStatus);
		assertTrue(shown(expired));
		assertEquals("已过期", expired.getText().toString());
		assertFalse(shown(BookingTest.row(list, 0).findViewById(R.id.tv_expireStatus)));
		// A plain tap on a row opens the image pager with FromUpload set to true.
		BookingTest.tap(list, 0);
		Intent viewer = shadowOf(pics).getNextStartedActivity();
		assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
		assertTrue(viewer.getBooleanExtra("FromUpload", false));
		// Each pass deletes the current first row, and left is the count expected afterwards: 1,
		// then 0. The press is held for more than 1000 ms of uptime before the up event, longer
		// than a tap. So no viewer may start, and the delete dialog is confirmed instead.
		for (int left = 1; left >= 0; left--) {
			View row = BookingTest.row(list, 0);
			// x is the row's center. y adds the row's top offset because the events go to the
			// list, not to the row.
			float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
			long t = SystemClock.uptimeMillis();
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
			waitFor(() -> SystemClock.uptimeMillis() > t + 1000);
			list.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
			waitFor(() -> true);
			assertNull(shadowOf(pics).getNextStartedActivity());
			confirm();
			// Copies left into a final local so that the lambda can capture it.
			final int n = left;
			// Both the backend's pictures array and the list must drop to n before the next pass.
			waitFor(() -> backend.data.getJSONArray("pictures").size() == n && BookingTest.rows(list) == n);
		}
		// After the last deletion the empty-state view shows.
		waitFor(() -> shown(pics.findViewById(R.id.tv_uploadpic_no)));
	}

	/**
	 * The request started by album(), kept so the album's result can be handed back with the same
	 * intent.
	 */
	private ShadowActivity.IntentForResult started;

	/**
	 * Opens the album from the pictures screen's right button and checks that its flag extra is 2.
	 * It then picks grid item 1 of two, and callers confirm the dialog that the pick raises.
	 */
	private SwitchPhotoActivity album(UploadPicActivity pics) {
		pics.findViewById(R.id.tv_right).performClick();
		started = shadowOf(pics).getNextStartedActivityForResult();
		assertEquals(2, started.intent.getIntExtra("flag", 0));
		SwitchPhotoActivity album = open(SwitchPhotoActivity.class, started.intent, SwitchPhotoActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		return album;
	}

	@Test
	public void aPictureFromTheAlbumIsUploadedAndListed() throws Exception {
		WorksTest.photo("upload.jpg");
		UploadPicActivity pics = pictures();
		SwitchPhotoActivity album = album(pics);
		confirm();
		// Waits for a third picture in the backend and for a dialog titled with the success text.
		// The second confirm dismisses that dialog, which finishes the album with RESULT_OK.
		waitFor(() -> backend.data.getJSONArray("pictures").size() == 3 && ShadowAlertDialog.getLatestAlertDialog() != null
				&& "上传成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		confirm();
		waitFor(album::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
		// The album's result is handed to the pictures screen by receiveResult with the original
		// request intent. The list then reloads to three rows.
		shadowOf(pics).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(album).getResultIntent());
		waitFor(() -> BookingTest.rows(BookingTest.list(pics, R.id.ptrg_uploadpic)) == 3);
	}

	@Test
	public void anAlbumLeftDuringTheUploadShowsNoAnswer() throws Exception {
		WorksTest.photo("left.jpg");
		UploadPicActivity pics = pictures();
		pics.findViewById(R.id.tv_right).performClick();
		ActivityController<SwitchPhotoActivity> album = Robolectric.buildActivity(SwitchPhotoActivity.class,
				shadowOf(pics).getNextStartedActivityForResult().intent).setup();
		GridView grid = (GridView) album.get().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		confirm();
		AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
		// Runs main-looper tasks one at a time, at most ten, until the album's httpHandler field
		// is set, so the upload is under way before destroy.
		for (int i = 0; i < 10 && ReflectionHelpers.getField(album.get(), "httpHandler") == null; i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		// The album is destroyed mid-upload. After 1500 ms of wall time, the latest dialog must
		// still be the one confirmed earlier, so no answer dialog appears for a destroyed album.
		album.destroy();
		long until = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > until);
		assertEquals(String.valueOf(shadowOf(asked).getTitle()), String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
	}

	@Test
	public void aRefusedUploadShowsTheServersMessageAndKeepsTheList() throws Exception {
		WorksTest.photo("refused.jpg");
		UploadPicActivity pics = pictures();
		SwitchPhotoActivity album = album(pics);
		// An unknown userUsreid makes the backend refuse the upload. The server's message shows as
		// a toast, the pictures stay at two and the album stays open.
		SPUtils.putSharePre(album, "userUsreid", "nobody");
		confirm();
		waitFor(() -> "用户不存在".equals(toast()));
		assertEquals(2, backend.data.getJSONArray("pictures").size());
		assertTrue(!album.isFinishing());
	}

	@Test
	public void theMjjAlbumHandsThePickToTheUploadScreen() throws Exception {
		WorksTest.photo("mjj.jpg");
		loggedIn();
		MJJPhotoAlbumActivity album = open(MJJPhotoAlbumActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MJJPhotoAlbumActivity.class), MJJPhotoAlbumActivity.class);
		GridView grid = (GridView) album.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		// Picking item 1 starts the upload screen for a result. A RESULT_OK answer finishes the
		// album with the same code.
		ShadowActivity.IntentForResult started = shadowOf(album).getNextStartedActivityForResult();
		assertEquals(MJJPhotosUploading.class.getName(), started.intent.getComponent().getClassName());
		shadowOf(album).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
		assertTrue(album.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(album).getResultCode());
	}

	@Test
	public void theMjjCameraPictureReachesTheUploadAfterTheAlbumIsRebuilt() throws Exception {
		WorksTest.photo("mjj.jpg");
		loggedIn();
		ActivityController<MJJPhotoAlbumActivity> album = Robolectric.buildActivity(MJJPhotoAlbumActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), MJJPhotoAlbumActivity.class)).setup();
		GridView grid = (GridView) album.get().findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter().getCount() == 2);
		// Item 0 starts a camera capture whose output Uri gives the photo path. The album is
		// recreated before the result arrives.
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(album.get()).getNextStartedActivityForResult();
		String path = ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		album.recreate();
		// The data is null because the camera writes to EXTRA_OUTPUT. The rebuilt album must still
		// start the upload with the same path, so the path has to survive recreation.
		shadowOf(album.get()).callOnActivityResult(camera.requestCode, Activity.RESULT_OK, null);
		assertEquals(path, shadowOf(album.get()).getNextStartedActivityForResult().intent.getStringExtra("path"));
	}
}
