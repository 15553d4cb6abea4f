/*
 * Exercises the works screens against the in-memory backend: listing, liking and sharing the
 * designer's own works; adding a work from album and camera pictures plus a tag; and refusing
 * broken or unsaveable pictures. It also covers paging, liking, sharing and deleting in the image
 * viewer, and another designer's page with profile, works, reviews, chat and price list. Pictures
 * are real JPEG files, listed through Photos, which is registered as the media store provider so
 * the album screens can find them. Activities started for a result are opened by hand from the
 * recorded intent, and their results are handed back with receiveResult in reverse order. work(id)
 * reads backend records to check what the app sent.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.AddProductionActivity;
import com.evnenor.phone.designer.activity.BranchDetailActivity;
import com.evnenor.phone.designer.activity.DesignerDetailActivity;
import com.evnenor.phone.designer.activity.ImagePagerActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.MyProductionActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.choosephoto.ImageGridActivity;
import com.evnenor.phone.designer.choosephoto.PhotosActivity;
import com.evnenor.phone.designer.fragment.PingJiaFragment;
import com.evnenor.phone.designer.fragment.ZuoPinFragment;
import com.evnenor.phone.designer.notification.activity.ConversationActivity;
import com.miaocloud.library.store.ui.StorePriceListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** My works, adding a work, the image viewer and a designer's page. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WorksTest extends AppTest {

	/** The phone's media store, holding the pictures a test puts on the device. */
	public static class Photos extends ContentProvider {
		/**
		 * Absolute paths of the pictures on the device; static so photo() can fill it and every
		 * query sees it. Each query returns all paths as DATA rows, ignoring projection, selection
		 * and sort.
		 */
		static final List<String> paths = new ArrayList<String>();

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			for (String p : paths) {
				c.addRow(new Object[] { p });
			}
			return c;
		}

		/** Scanning a file answers with the file's own uri. */
		@Override
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle out = new Bundle();
			// Treats the argument as a file path and returns its file uri under the EXTRA_STREAM
			// key.
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Writes are not supported: insert answers null, and delete and update report zero
			// rows.
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** Puts a picture on the device, in its media store too. */
	static File photo(String name) throws Exception {
		// Clearing first means only the newest picture is listed; the provider is then registered
		// under the media store authority.
		Photos.paths.clear();
		Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
		// The file goes under the app's external files directory; picture() creates the parent
		// directories.
		File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
		picture(f);
		Photos.paths.add(f.getAbsolutePath());
		return f;
	}

	/**
	 * Writes a 400x600 magenta JPEG at quality 90; try-with-resources closes the stream even if
	 * compress throws. It is also used to fake camera output at the EXTRA_OUTPUT path.
	 */
	static void picture(File f) throws Exception {
		f.getParentFile().mkdirs();
		Bitmap b = Bitmap.createBitmap(400, 600, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.MAGENTA);
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	/**
	 * Linear search over the backend's works by workId; null when absent, which the delete test
	 * relies on.
	 */
	private JSONObject work(int id) {
		for (Object o : backend.data.getJSONArray("works")) {
			if (((JSONObject) o).getIntValue("workId") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Logs in, opens the my-works row on the fourth tab, and waits until the list shows the three
	 * works of the logged-in designer; later tests count rows against this 3.
	 */
	private MyProductionActivity works() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_myproduction) != null);
		main.findViewById(R.id.ll_mypager_myproduction).performClick();
		MyProductionActivity works = next(main, MyProductionActivity.class);
		waitFor(() -> BookingTest.rows(BookingTest.list(works, R.id.ptrg_myproduction)) == 3);
		return works;
	}

	@Test
	public void myWorksListsLikesAndSharesAWork() {
		MyProductionActivity works = works();
		ListView list = BookingTest.list(works, R.id.ptrg_myproduction);
		// A second tap on the same row's praise button must answer at once with the already-liked
		// toast, leaving the progress view gone.
		assertEquals("3", text(works, R.id.tv_myproduction_number));
		BookingTest.row(list, 1).findViewById(R.id.ib_item_image_praise).performClick();
		waitFor(() -> "点赞成功".equals(toast()));
		assertTrue(work(2).getJSONArray("supporters").contains(DESIGNER));
		BookingTest.row(list, 1).findViewById(R.id.ib_item_image_praise).performClick();
		assertEquals("该作品已点赞", toast());
		assertEquals(View.GONE, works.findViewById(R.id.mywork_progress).getVisibility());
		// Item 2 of the share board gives a toast with the share text and link twice. The recorded
		// share's original address equals work 3's main images, so row 0 is work 3.
		BookingTest.row(list, 0).findViewById(R.id.ib_item_image_share).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String shared = "http://share.salon.example/s/1";
		assertTrue(ShadowToast.showedToast("share WEIXIN: 示例造型师分享 " + shared + " " + shared));
		assertEquals(work(3).getString("mainImages"), backend.data.getJSONArray("shares").getJSONObject(0).getString("originalAddress"));
	}

	private static void addCell(AddProductionActivity add, int position, int choice) {
		GridView grid = (GridView) add.findViewById(R.id.noScrollgridview);
		// getView builds a fresh cell view so performItemClick has a view for that position; the
		// click opens the choice dialog whose option is then clicked.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		ShadowDialog.getLatestDialog().findViewById(choice).performClick();
	}

	@Test
	public void anAddedWorkWithTwoPicturesAndATagShowsInTheList() throws Exception {
		// One picture is put in the album before the screens open, so the bucket list has an
		// entry.
		File gallery = photo("gallery.jpg");
		MyProductionActivity works = works();
		works.findViewById(R.id.btn_right1).performClick();
		AddProductionActivity add = next(works, AddProductionActivity.class);
		ListView tags = (ListView) add.findViewById(R.id.mlv_production);
		waitFor(() -> shown(tags));
		shown(add, R.id.noScrollgridview);
		// Submitting without any picture is refused before tags are checked.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请添加作品图片", toast());

		addCell(add, 0, R.id.tv_photo_gallery);
		// The album chain: add starts PhotosActivity for a result, which starts ImageGridActivity.
		// Each is opened from its recorded intent, and results flow back grid to photos, then
		// photos to add.
		ShadowActivity.IntentForResult album = shadowOf(add).getNextStartedActivityForResult();
		PhotosActivity photos = open(PhotosActivity.class, album.intent, PhotosActivity.class);
		ListView buckets = (ListView) photos.findViewById(R.id.listview);
		waitFor(() -> buckets.getAdapter() != null);
		buckets.performItemClick(buckets.getAdapter().getView(0, null, buckets), 0, 0);
		ShadowActivity.IntentForResult grid = shadowOf(photos).getNextStartedActivityForResult();
		ImageGridActivity pick = open(ImageGridActivity.class, grid.intent, ImageGridActivity.class);
		shown(pick, R.id.gridview);
		GridView cells = (GridView) pick.findViewById(R.id.gridview);
		cells.performItemClick(cells.getAdapter().getView(0, null, cells), 0, 0);
		pick.findViewById(R.id.tv_right).performClick();
		shadowOf(photos).receiveResult(grid.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		shadowOf(add).receiveResult(album.intent, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
		GridView cellsOfAdd = (GridView) add.findViewById(R.id.noScrollgridview);
		// The grid counts pictures plus the add cell: one picked picture gives 2, and the camera
		// picture later gives 3.
		waitFor(() -> cellsOfAdd.getAdapter().getCount() == 2);

		addCell(add, 1, R.id.tv_photo_camera);
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is faked by writing a JPEG at the path of the EXTRA_OUTPUT uri, then
		// returning RESULT_OK with no data intent.
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		waitFor(() -> cellsOfAdd.getAdapter().getCount() == 3);

		// With pictures but no tag the submit is refused; tapping the first tag of the first group
		// lets the upload run and the screen finish.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择作品标签", toast());
		ViewGroup flow = (ViewGroup) tags.getAdapter().getView(0, null, tags).findViewById(R.id.id_flowlayout);
		flow.getChildAt(0).performClick();
		add.findViewById(R.id.tv_right).performClick();
		waitFor(add::isFinishing);
		ListView list = BookingTest.list(works, R.id.ptrg_myproduction);
		// The new work shows as a fourth row and is stored as work 5, with its tag and two
		// comma-separated image addresses.
		waitFor(() -> BookingTest.rows(list) == 4);
		JSONObject added = work(5);
		assertEquals("短发", added.getString("tags"));
		assertEquals(2, added.getString("workImages").split(",").length);
	}

	@Test
	public void aCoverThatIsNoLongerAnImageStopsTheUpload() throws Exception {
		photo("album.jpg");
		// Adds one more tag group that has only a parent name, so the tag list has another row.
		backend.data.getJSONArray("workAttrs").add(new JSONObject().fluentPut("parentName", "其他"));
		MyProductionActivity works = works();
		works.findViewById(R.id.btn_right1).performClick();
		AddProductionActivity add = next(works, AddProductionActivity.class);
		ListView tags = (ListView) add.findViewById(R.id.mlv_production);
		waitFor(() -> shown(tags));
		// Row 0 is built by recycling row 2's view; its flow layout must be made visible again.
		View reused = tags.getAdapter().getView(0, tags.getAdapter().getView(2, null, tags), tags);
		assertEquals(View.VISIBLE, reused.findViewById(R.id.id_flowlayout).getVisibility());
		ViewGroup flow = (ViewGroup) tags.getAdapter().getView(0, null, tags).findViewById(R.id.id_flowlayout);
		flow.getChildAt(0).performClick();
		flow.getChildAt(1).performClick();
		// Tapping a second tag deselects the first, so at most one tag stays selected.
		assertFalse(flow.getChildAt(0).isSelected());
		addCell(add, 0, R.id.tv_photo_camera);
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		GridView cells = (GridView) add.findViewById(R.id.noScrollgridview);
		waitFor(() -> cells.getAdapter().getCount() == 2);
		// Overwrites the first chosen file, Bimp.drr index 0, with text bytes. On submit the image
		// check then shows its error toast, the screen stays open, and the backend still holds 4
		// works.
		try (FileOutputStream out = new FileOutputStream(com.evnenor.phone.designer.choosephoto.Bimp.drr.get(0))) {
			out.write("not a picture".getBytes());
		}
		add.findViewById(R.id.tv_right).performClick();
		waitFor(() -> add.getString(R.string.check_right_img).equals(toast()));
		assertFalse(add.isFinishing());
		assertEquals(4, backend.data.getJSONArray("works").size());
		add.findViewById(R.id.btn_back).performClick();
	}

	@Test
	public void aPhotoThatCannotBeStoredIsLeftOut() throws Exception {
		photo("stored.jpg");
		MyProductionActivity works = works();
		works.findViewById(R.id.btn_right1).performClick();
		AddProductionActivity add = next(works, AddProductionActivity.class);
		// A plain file is created at the compressImage path, and the camera picture is expected to
		// be left out, so the grid ends with only 1 cell.
		File store = new File(Environment.getExternalStorageDirectory(), "妙镜造型师/compressImage");
		store.getParentFile().mkdirs();
		assertTrue(store.createNewFile());
		addCell(add, 0, R.id.tv_photo_camera);
		ShadowActivity.IntentForResult camera = shadowOf(add).getNextStartedActivityForResult();
		picture(new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(add).receiveResult(camera.intent, Activity.RESULT_OK, null);
		// The compressing dialog is a private field read by reflection; the cell count is only
		// checked after it has closed.
		Dialog compressing = ReflectionHelpers.getField(add, "mdialog");
		waitFor(() -> !compressing.isShowing());
		assertEquals(1, ((GridView) add.findViewById(R.id.noScrollgridview)).getAdapter().getCount());
	}

	/** How many share boards (alert dialogs) have been shown. */
	private static long boards() {
		return ShadowDialog.getShownDialogs().stream().filter(AlertDialog.class::isInstance).count();
	}

	@Test
	public void theViewerPagesLikesSharesAndDeletesAWork() {
		MyProductionActivity works = works();
		ListView list = BookingTest.list(works, R.id.ptrg_myproduction);
		// Tapping row 0 opens the viewer for a result, starting at page 1 of 3.
		BookingTest.tap(list, 0);
		ShadowActivity.IntentForResult started = shadowOf(works).getNextStartedActivityForResult();
		ImagePagerActivity viewer = open(ImagePagerActivity.class, started.intent, ImagePagerActivity.class);
		assertEquals("1/3", text(viewer, R.id.indicator));
		shown(viewer, R.id.rl_top, R.id.ll_bottom);
		((android.support.v4.view.ViewPager) viewer.findViewById(R.id.pager)).setCurrentItem(2);
		// Paging to the last item updates the indicator to 3/3; the top bar then hides itself,
		// which the test waits for.
		assertEquals("3/3", text(viewer, R.id.indicator));
		waitFor(() -> !shown(viewer.findViewById(R.id.rl_top)));
		// Liking on the third page sends the like for work 3.
		viewer.findViewById(R.id.tv_support).performClick();
		waitFor(() -> work(3).getJSONArray("supporters").contains(DESIGNER));
		long before = boards();
		// The share board appears asynchronously: no new alert dialog right after the tap, only
		// later.
		viewer.findViewById(R.id.ll_item_image_share).performClick();
		assertEquals(before, boards());
		waitFor(() -> boards() > before);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		String shared = "http://share.salon.example/s/1";
		assertTrue(ShadowToast.showedToast("share WEIXIN: 示例造型师分享 " + shared + " " + shared));
		viewer.findViewById(R.id.btn_back).performClick();
		// Back returns result code 1001 with support_status 1, reporting the like made in the
		// viewer.
		assertEquals(1001, shadowOf(viewer).getResultCode());
		assertEquals(1, shadowOf(viewer).getResultIntent().getIntExtra("support_status", 0));

		BookingTest.tap(list, 0);
		started = shadowOf(works).getNextStartedActivityForResult();
		ImagePagerActivity again = open(ImagePagerActivity.class, started.intent, ImagePagerActivity.class);
		// After confirmation, delete finishes the viewer with code 112. Feeding that result to the
		// list leaves 2 rows, and the backend no longer has work 3.
		again.findViewById(R.id.iv_delete).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(again::isFinishing);
		assertEquals(112, shadowOf(again).getResultCode());
		shadowOf(works).receiveResult(started.intent, 112, shadowOf(again).getResultIntent());
		waitFor(() -> BookingTest.rows(list) == 2);
		assertEquals(null, work(3));
	}

	@Test
	public void aDesignersPageShowsTheProfileWorksAndReviews() {
		loggedIn();
		// Opens a branch page directly with branchId 1; it lists three designers, and row 1 opens
		// that designer's page.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchDetailActivity.class)
				.putExtra("branchId", "1").putExtra("name", "示例沙龙旗舰店");
		BranchDetailActivity branch = open(BranchDetailActivity.class, intent, BranchDetailActivity.class);
		ListView designers = (ListView) branch.findViewById(R.id.list_store);
		waitFor(() -> designers.getAdapter() != null && designers.getAdapter().getCount() == 3);
		designers.performItemClick(designers.getAdapter().getView(1, null, designers), 1, 1);
		DesignerDetailActivity page = next(branch, DesignerDetailActivity.class);
		waitFor(() -> "李美美".equals(text(page, R.id.tv_name)));
		shown(page, R.id.ll_dianzan, R.id.tv_dianzan_num, R.id.ll_liaotian);
		assertEquals("从业八年，擅长短发造型和染烫。", text(page, R.id.tv_geren_detail).trim());
		page.findViewById(R.id.tv_zuopin).performClick();
		waitFor(() -> fragmentRows(page, ZuoPinFragment.class) == 3);
		// Liking the designer raises the shown count to 2 and adds the logged-in designer to user
		// 0's supporters.
		page.findViewById(R.id.ll_dianzan).performClick();
		waitFor(() -> "2".equals(text(page, R.id.tv_dianzan_num)));
		assertTrue(backend.data.getJSONArray("users").getJSONObject(0).getJSONArray("supporters").contains(DESIGNER));
		// The chat intent is resolved through the package manager to find which activity it
		// reaches, which must be ConversationActivity.
		page.findViewById(R.id.ll_liaotian).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(),
				page.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		// The price-list link starts StorePriceListActivity by component; the works list must stay
		// shown afterwards.
		page.findViewById(R.id.tv_jiamubiao).performClick();
		assertEquals(StorePriceListActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		shown(page, R.id.ptrg_zuopin);
		page.findViewById(R.id.tv_gukepingjia).performClick();
		waitFor(() -> fragmentRows(page, PingJiaFragment.class) == 3);
	}

	@Test
	public void anotherDesignersCollectedWorkIsLikedAndTheWorksStayWhenThePageIsRebuilt() {
		loggedIn();
		// Work 4 is marked as collected in the backend before the page loads it.
		work(4).put("collectStatus", 1);
		ActivityController<DesignerDetailActivity> page = Robolectric.buildActivity(DesignerDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), DesignerDetailActivity.class)
						.putExtra("designer_userId", "13800000002").putExtra("designer_name", "王强")).setup();
		page.get().findViewById(R.id.tv_zuopin).performClick();
		waitFor(() -> fragmentRows(page.get(), ZuoPinFragment.class) == 1);
		// Recreating the activity must still leave the works tab showing its single row.
		page.recreate();
		waitFor(() -> fragmentRows(page.get(), ZuoPinFragment.class) == 1);
		// Taps the praise button in each works fragment's view; findViewById returns the first
		// matching button.
		for (Fragment f : page.get().getSupportFragmentManager().getFragments()) {
			if (f instanceof ZuoPinFragment) {
				f.getView().findViewById(R.id.ib_item_image_praise).performClick();
			}
		}
		waitFor(() -> "点赞成功".equals(toast()));
		assertTrue(work(4).getJSONArray("supporters").contains(DESIGNER));
	}

	/**
	 * Returns the row count of the first fragment of the given type that has a view, read from its
	 * pull-to-refresh list; -1 while none has a view, so waits keep polling.
	 */
	static int fragmentRows(DesignerDetailActivity page, Class<? extends Fragment> type) {
		for (Fragment f : page.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return BookingTest.rows(((com.handmark.pulltorefresh.library.PullToRefreshListView) f.getView()
						.findViewById(R.id.ptrg_zuopin)).getRefreshableView());
			}
		}
		return -1;
	}
}
