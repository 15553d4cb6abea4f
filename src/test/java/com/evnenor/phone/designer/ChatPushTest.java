/*
 * Checks the message lists, the chat screens and their image saving, and the handling of pushes,
 * against the backend's data. Native graphics mode gives real bitmaps, which the image screens and
 * the sent chat picture need. Pushes are simulated by broadcasting the push library's actions with
 * the app's category, and a notification is tapped by sending its content intent. Whether the app
 * runs is faked through the activity manager's shadow, and being logged in elsewhere is simulated
 * by feeding that status straight to the chat listener singleton that each test builds anew.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evnenor.phone.designer.activity.DesignerDetailActivity;
import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.activity.LoginActiviry;
import com.evnenor.phone.designer.activity.MJJMessageActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.NewHomeDetailActivity;
import com.evnenor.phone.designer.activity.SplashActivity;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.notification.activity.ConversationActivity;
import com.evnenor.phone.designer.notification.activity.ShowDownImage;
import com.evnenor.phone.designer.notification.utils.ChatContext;
import com.evnenor.phone.designer.notification.utils.ChatRongEventUtils;
import com.evnenor.phone.designer.notification.utils.NetWorkUtils;
import com.evnenor.phone.designer.notification.utils.SDCardUtils;
import com.miaocloud.library.utils.SPUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import uk.co.senab.photoview.PhotoViewAttacher;

/** The messages, chat and pushes. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChatPushTest extends AppTest {

	/**
	 * The application context is shared by the helpers and tests below.
	 */
	private final Context app = RuntimeEnvironment.getApplication();

	private static ListView messages(Activity a) {
		return (ListView) a.findViewById(R.id.lv_notification);
	}

	/**
	 * Builds row i fresh through getView with no recycled view, so the result does not depend on
	 * the list's layout.
	 */
	private static String line(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	@Test
	public void theChatTabListsSystemMessagesAndRemovesOne() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ib_tab2).performClick();
		// The list is null until the chat tab's page is built, then the backend's three messages
		// arrive.
		waitFor(() -> messages(main) != null && messages(main).getAdapter().getCount() == 3);
		ListView list = messages(main);
		assertEquals("赵女士成功预约", line(list, 0, R.id.sn_item_newMessage_Text));
		// Only the shape of the time is checked: two-digit month and day, then hour and minute.
		assertTrue(line(list, 0, R.id.sn_item_newMessage_Time).matches("\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		assertEquals("赵女士取消预约", line(list, 2, R.id.sn_item_newMessage_Text));
		// The third message has its new-message marker hidden.
		assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(R.id.sn_item_newMessage).getVisibility());
		// The long press goes straight to the listener for position 0; confirming deletes that
		// message, leaving two in the backend and in the mailbox opened from the fourth tab.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals(2, backend.data.getJSONArray("messages").size());
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_message) != null);
		main.findViewById(R.id.ll_mypager_message).performClick();
		MJJMessageActivity box = next(main, MJJMessageActivity.class);
		waitFor(() -> messages(box) != null && messages(box).getAdapter().getCount() == 2);
	}

	@Test
	public void chatConnectsOpensConversationsAndSavesAChatImage() throws Exception {
		loggedIn();
		// Logging in connected the chat and created the listener singleton.
		assertNotNull(ChatRongEventUtils.getInstance());
		Intent chat = new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.evnenor.phone.designer.aer/conversation/private?targetId=13800000002&title=王强"));
		// The chat URI resolves through the manifest to the conversation screen.
		assertEquals(ConversationActivity.class.getName(), app.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		ConversationActivity conversation = open(ConversationActivity.class, chat, ConversationActivity.class);
		assertEquals("王强", text(conversation, R.id.textview_title));

		// Storage is marked mounted so that saving the image can write.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent show = new Intent(app, ShowDownImage.class).putExtra("imgUrl", "http://img.salon.example/files/w1.png");
		ShowDownImage image = open(ShowDownImage.class, show, ShowDownImage.class);
		// The field is set once the image download finishes; the long press before that would have
		// nothing to save.
		waitFor(() -> ReflectionHelpers.getField(image, "baos") != null);
		PhotoViewAttacher attacher = ReflectionHelpers.getField(image, "mAttacher");
		// The long-press listener sits in a private field of the photo view's attacher and is
		// called directly.
		View.OnLongClickListener hold = ReflectionHelpers.getField(attacher, "mLongClickListener");
		hold.onLongClick(image.findViewById(R.id.iv_image));
		AlertDialog save = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认保存该图片？", String.valueOf(shadowOf(save).getMessage()));
		save.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "保存图片成功".equals(toast()));
		// The saved picture lands in this folder under external storage.
		File dir = new File(Environment.getExternalStorageDirectory(), "evnenor_designer/chat");
		assertTrue(dir.list().length > 0);
	}

	@Test
	public void aConversationOpenedWithoutTheChatReconnectsAndClosesItsProgress() {
		loggedIn();
		// Clearing the chat's static instance makes the conversation open as if unconnected; it
		// shows a progress dialog and reconnects, and the wait holds until both the instance is
		// back and the dialog is closed.
		ReflectionHelpers.setStaticField(RongIM.class, "instance", null);
		ConversationActivity conversation = open(ConversationActivity.class, new Intent(Intent.ACTION_VIEW,
				Uri.parse("rong://com.evnenor.phone.designer.aer/conversation/private?targetId=13800000002&title=王强")),
				ConversationActivity.class);
		android.app.Dialog progress = ReflectionHelpers.getField(conversation, "mdialog");
		waitFor(() -> RongIM.getInstance() != null && !progress.isShowing());
	}

	@Test
	public void chatHelpersAnswerWithoutTheirDataAndReadBackASavedPicture() throws Exception {
		// With no user data loaded, the lookup of a user id gives an empty result.
		ChatContext.init(app);
		assertTrue(ChatContext.getInstance().getUserInfoByIds(new String[] { "13800000002" }).isEmpty());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String url = "http://img.salon.example/files/w1.png";
		// Saves the backend's image bytes under its URL and reads them back by the same URL.
		assertTrue(SDCardUtils.saveImage(url, Files.readAllBytes(Paths.get(Backend.DIR, "files", "w1.png"))));
		assertNotNull(SDCardUtils.readImage(url));
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With Wi-Fi connected and no mobile network, the state is WIFI.
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		assertEquals(NetWorkUtils.NetWorkState.WIFI, new NetWorkUtils(app).getConnectState());
	}

	@Test
	public void aPicturePickedWithThePhotoPlugInIsSentShownOpenedAndDeleted() throws Exception {
		loggedIn();
		DesignerDetailActivity page = open(DesignerDetailActivity.class, new Intent(app, DesignerDetailActivity.class)
				.putExtra("designer_userId", "13800000002").putExtra("designer_name", "王强"), DesignerDetailActivity.class);
		// The chat button on a designer's page starts a conversation with that designer, which the
		// test opens itself.
		page.findViewById(R.id.ll_liaotian).performClick();
		ConversationActivity conversation = open(ConversationActivity.class, shadowOf(page).getNextStartedActivity(), ConversationActivity.class);
		ArrayList<View> plugIn = new ArrayList<View>();
		// The photo plug-in is found in the conversation's window by its label text.
		conversation.getWindow().getDecorView().findViewsWithText(plugIn, "照片", View.FIND_VIEWS_WITH_TEXT);
		assertTrue(shown(plugIn.get(0)));
		plugIn.get(0).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(conversation).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		Uri picture = Uri.fromFile(WorksTest.photo("chat.jpg"));
		// The pick result is handed back with a file URI; the sent picture is then the list's only
		// row.
		shadowOf(conversation).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
		// The message list is the first child of the conversation fragment's view.
		ListView sent = (ListView) ((ViewGroup) conversation.getSupportFragmentManager().findFragmentById(R.id.conversation).getView()).getChildAt(0);
		waitFor(() -> sent.getChildCount() == 1 && shown(sent.getChildAt(0)));
		assertTrue(((ImageView) sent.getChildAt(0)).getDrawable() != null);
		// Tapping the picture opens the image screen with the picture's URI as its URL.
		sent.performItemClick(sent.getChildAt(0), 0, 1);
		Intent show = shadowOf(conversation).getNextStartedActivity();
		assertEquals(picture.toString(), show.getStringExtra("imgUrl"));
		ShowDownImage image = open(ShowDownImage.class, show, ShowDownImage.class);
		waitFor(() -> ReflectionHelpers.getField(image, "baos") != null);
		// A long press shows a popup whose delete item empties the list and shows a toast.
		sent.getOnItemLongClickListener().onItemLongClick(sent, sent.getChildAt(0), 0, 1);
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_chat_delete).performClick();
		waitFor(() -> sent.getChildCount() == 0);
		assertEquals("删除成功", toast());
	}

	/** Logged in elsewhere; then the home screen comes (back) to the front. */
	private AlertDialog kicked(Runnable home) {
		// The kicked status goes straight to the listener; the offline dialog only appears once
		// the home screen runs, so the caller's runnable brings it up before the wait.
		ChatRongEventUtils.getInstance().onChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT);
		home.run();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "下线通知".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void loggedInElsewhereAsksToReconnectOrLogOut() {
		MainActivity main = loggedIn();
		// Logging out of the chat drops its client, so a client showing up again after the
		// positive button proves the reconnect.
		RongIM.getInstance().logout();
		kicked(() -> { }).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> RongIM.getInstance().getRongIMClient() != null);
		// The negative button finishes the home screen, starts the login screen and turns
		// automatic login off.
		kicked(() -> { }).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(main::isFinishing);
		Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginActiviry.class.getName(), login.getComponent().getClassName());
		assertFalse(SPUtils.getSharePreBoolean(app, "autologin"));
	}

	@Test
	public void loggedInElsewhereOnADesignersPageClosesItAndAsksOnTheHomeScreen() {
		// The home screen is kept as a controller so its lifecycle can be driven: stopped while a
		// designer's page is open, then restarted to the front.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
				shadowOf(launch(null)).getNextStartedActivity()).setup();
		DesignerDetailActivity page = open(DesignerDetailActivity.class, new Intent(app, DesignerDetailActivity.class)
				.putExtra("designer_userId", "13800000002").putExtra("designer_name", "王强"), DesignerDetailActivity.class);
		main.pause().stop();
		kicked(() -> main.restart().resume());
		// The dialog shows on the home screen and the designer's page is finishing.
		assertTrue(page.isFinishing());
	}

	/**
	 * The category is the app's package name, which its push receiver is registered for.
	 */
	private void push(String action, String message) {
		Intent intent = new Intent(action).addCategory("com.evnenor.phone.designer.aer");
		if (message != null) {
			intent.putExtra(JPushInterface.EXTRA_MESSAGE, message);
		}
		app.sendBroadcast(intent);
		// A condition that holds at once runs the looper one step, so the receiver handles the
		// broadcast before the caller goes on.
		waitFor(() -> true);
	}

	/** The user taps the notification: its pending intent is sent. */
	private void tap(int id) throws Exception {
		// The notification is looked up by id; a missing one fails with that id.
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
		assertNotNull("no notification " + id, n);
		n.contentIntent.send();
		// Starts from a pending intent land on the application's queue, which is waited on here.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
	}

	private void appRuns() {
		// Fakes a task with the home screen at its base and the app's process in the foreground,
		// so the receiver sees the app as running.
		ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.baseActivity = new ComponentName(app, MainActivity.class);
		shadowOf(am).setTasks(Collections.singletonList(task));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = app.getPackageName();
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
	}

	/**
	 * Takes the next start from the application's queue, where the pending intents' starts land.
	 */
	private static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void theRegistrationIdIsSentToTheServer() {
		loggedIn();
		// Removing the stored id makes the later wait prove that the registration broadcast sent
		// the push library's id to the backend.
		backend.data.getJSONArray("users").getJSONObject(0).remove("registrationId");
		push(JPushInterface.ACTION_REGISTRATION_ID, null);
		waitFor(() -> JPushInterface.getRegistrationID(app).equals(
				backend.data.getJSONArray("users").getJSONObject(0).getString("registrationId")));
	}

	@Test
	public void aTappedAppointmentPushOpensTheDetailWhileTheAppRuns() throws Exception {
		loggedIn();
		appRuns();
		// The comma-separated message carries appointment 104, which reappears below as the
		// detail's item number; tapping notification 2 starts two screens.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "603,104,13900000002,钱先生,0,3,您有一条新的预约单");
		tap(2);
		// The two starts come in no fixed order, so the detail is whichever one is not the home
		// screen.
		Intent a = started(), b = started();
		Intent detail = a.getComponent().getClassName().equals(MainActivity.class.getName()) ? b : a;
		assertEquals(MainActivity.class.getName(), (detail == a ? b : a).getComponent().getClassName());
		assertEquals(NewHomeDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("104", detail.getStringExtra("item_number"));
		// The detail is asked to open with service state 1.
		assertEquals(1, detail.getIntExtra("service_state", 0));
		NewHomeDetailActivity screen = open(NewHomeDetailActivity.class, detail, NewHomeDetailActivity.class);
		waitFor(() -> shown(screen.findViewById(R.id.ll_detail_all)));
		assertEquals("预约号码:YY00104", text(screen, R.id.tv_detail_book_number));
	}

	@Test
	public void aTappedStylingPushOpensTheModelThroughTheLauncherWhenTheAppIsClosed() throws Exception {
		// Nothing is logged in and no running app is faked, so the tap starts the splash screen
		// with the model id in a bundle.
		push(JPushInterface.ACTION_MESSAGE_RECEIVED, "604,x,x,x,303,顾客我要造型");
		tap(1);
		Intent launcher = started();
		assertEquals(SplashActivity.class.getName(), launcher.getComponent().getClassName());
		assertEquals("303", launcher.getBundleExtra("launchBundle").getString("modelId"));
		// Launching from that intent reaches the home screen, which then opens the model's details
		// with the same id.
		MainActivity main = next(launch(launcher), MainActivity.class);
		Intent model = shadowOf(main).getNextStartedActivity();
		assertEquals(DynamicDetailsActivity.class.getName(), model.getComponent().getClassName());
		assertEquals("303", model.getStringExtra("modelId"));
	}
}
