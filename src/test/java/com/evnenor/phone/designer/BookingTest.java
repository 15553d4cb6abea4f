/*
 * Drives the designer's appointment screens through their views against the backend's JSON data,
 * and reads that data back to see what the app sent. Each test logs in, opens the day list from
 * the main screen and waits on the main looper for rows before asserting. The pull-to-refresh list
 * has its own header at position 0, so data row i sits at list position i+1 and the row count is
 * read from the adapter wrapped under the header adapter. The history test pages by calling the
 * list's pull-up listener itself.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.HomeHistoryDetailActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.NewHomeDetailActivity;
import com.evnenor.phone.designer.activity.NewHomeHistoryActivity;
import com.evnenor.phone.designer.activity.NewMyBookStateActivity;
import com.evnenor.phone.designer.aer.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;

/** Appointments of the day, an appointment's detail and the history. */
public class BookingTest extends AppTest {

	/**
	 * The pull-to-refresh widget only wraps the list; rows, selection and item clicks all go
	 * through the inner ListView it returns.
	 */
	static ListView list(Activity a, int id) {
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	/**
	 * Counts zero until an adapter is set; after that the list's adapter is a
	 * HeaderViewListAdapter, and its wrapped adapter counts only data rows, not the header.
	 */
	static int rows(ListView list) {
		return list.getAdapter() == null ? 0 : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** The laid-out view of data row i (the list's own header comes first), scrolled into the window. */
	static View row(ListView list, int i) {
		// Children are indexed from the first visible position, so for i = 2 with position 0 still
		// at the top the row is child 3; setSelection first scrolls position i+1 into the window.
		list.setSelection(i + 1);
		// The scroll is laid out on the looper, so without this wait getChildAt can still be null.
		waitFor(() -> list.getChildAt(i + 1 - list.getFirstVisiblePosition()) != null);
		return list.getChildAt(i + 1 - list.getFirstVisiblePosition());
	}

	static void tap(ListView list, int i) {
		// Position and id are both shifted by one for the header, as a real tap on that row would
		// report them.
		list.performItemClick(row(list, i), i + 1, i + 1);
	}

	@SuppressWarnings("unchecked")
	static void pullUp(Activity a, int id) {
		PullToRefreshListView ptr = (PullToRefreshListView) a.findViewById(id);
		// The listener sits in a private field of the widget; calling it loads the next page with
		// no drag gesture.
		PullToRefreshBase.OnRefreshListener2<ListView> l = ReflectionHelpers.getField(ptr, "mOnRefreshListener2");
		l.onPullUpToRefresh(ptr);
	}

	/**
	 * Linear search of the backend's appointments by id; it gives null when none matches.
	 */
	private JSONObject appointment(int id) {
		for (Object o : backend.data.getJSONArray("appointments")) {
			if (((JSONObject) o).getIntValue("appointmentId") == id) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Every booking test starts here; next fails if the tap started any screen other than the day
	 * list.
	 */
	private NewMyBookStateActivity dayList() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ll_designer_mybookstate).performClick();
		return next(main, NewMyBookStateActivity.class);
	}

	@Test
	public void todaysListCallsAndConfirmsAnAppointment() {
		NewMyBookStateActivity day = dayList();
		ListView list = list(day, R.id.ptrg_mybookstate);
		// Rows come from the backend asynchronously, so the test waits for today's three before
		// reading them.
		waitFor(() -> rows(list) == 3);
		shown(day, R.id.ptrg_mybookstate);
		// The first child of the horizontal strip holds one view per day, child 0 for today and
		// child 1 for tomorrow.
		ViewGroup strip = (ViewGroup) ((ViewGroup) day.findViewById(R.id.hlv_mybookstate)).getChildAt(0);
		assertEquals("今天", ((TextView) strip.getChildAt(0).findViewById(R.id.tv_mybookdtate_weekday)).getText().toString());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// string starting at Sunday's character; a Wednesday tomorrow gives 4, index 3.
		assertEquals("周" + "日一二三四五六".charAt(tomorrow.get(Calendar.DAY_OF_WEEK) - 1), ((TextView) strip.getChildAt(1).findViewById(R.id.tv_mybookdtate_weekday)).getText().toString());
		// Row 2 is appointment 101, whose status the backend is checked for below.
		View booked = row(list, 2);
		assertEquals(" 10:30", ((TextView) booked.findViewById(R.id.tv_mybookstate_item_daodiantime)).getText().toString());
		booked.findViewById(R.id.btn_mybookstate_item_call).performClick();
		waitFor(() -> "叫号成功".equals(toast()));
		// The call leaves status 0 in the backend; confirming then moves it to 2.
		assertEquals(0, appointment(101).getIntValue("status"));
		// The row is fetched again because the list rebinds its views after the call's answer.
		View called = row(list, 2);
		assertEquals("再次叫号", ((TextView) called.findViewById(R.id.btn_mybookstate_item_call)).getText().toString());
		called.findViewById(R.id.btn_mybookstate_item_call_confirm).performClick();
		waitFor(() -> "服务中".equals(toast()));
		assertEquals(2, appointment(101).getIntValue("status"));
	}

	@Test
	public void anotherDayShowsItsServicesReadOnlyOrTheEmptyView() {
		NewMyBookStateActivity day = dayList();
		ListView list = list(day, R.id.ptrg_mybookstate);
		waitFor(() -> rows(list) == 3);
		// Today's rows show their nested list of services.
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.lv_mybookstate_service_item).getVisibility());
		ViewGroup strip = (ViewGroup) ((ViewGroup) day.findViewById(R.id.hlv_mybookstate)).getChildAt(0);
		// Tapping tomorrow reloads the list with one row, whose services appear as a text line
		// while the nested list is gone.
		strip.getChildAt(1).performClick();
		waitFor(() -> rows(list) == 1);
		View tomorrow = row(list, 0);
		assertTrue(shown(tomorrow.findViewById(R.id.tv_mybookstate_item_serviceitem)));
		assertEquals(View.GONE, tomorrow.findViewById(R.id.lv_mybookstate_service_item).getVisibility());
		// Child 3 is a day with no appointments: the empty view replaces the list and no rows
		// remain.
		strip.getChildAt(3).performClick();
		waitFor(() -> shown(day.findViewById(R.id.view_bookdtate_message)));
		assertEquals(View.GONE, day.findViewById(R.id.ptrg_mybookstate).getVisibility());
		assertEquals(0, rows(list));
	}

	@Test
	public void detailCallsAndHandsTheNewStatusBack() {
		NewMyBookStateActivity day = dayList();
		ListView list = list(day, R.id.ptrg_mybookstate);
		waitFor(() -> rows(list) == 3);
		// The row starts the detail for a result, so the test opens it from the recorded intent
		// and later hands its result back.
		tap(list, 2);
		ShadowActivity.IntentForResult started = shadowOf(day).getNextStartedActivityForResult();
		NewHomeDetailActivity detail = open(NewHomeDetailActivity.class, started.intent, NewHomeDetailActivity.class);
		waitFor(() -> shown(detail.findViewById(R.id.ll_detail_all)));
		assertEquals("已预约", text(detail, R.id.tv_detail_book_state));
		assertEquals("预约号码:YY00101", text(detail, R.id.tv_detail_book_number));
		// The name line has a label ending in a full-width colon; the regex drops everything up to
		// that colon.
		assertEquals("赵女士", text(detail, R.id.tv_detail_book_customer_name).replaceAll(".*：", ""));
		detail.findViewById(R.id.btn_detail_call).performClick();
		waitFor(() -> "再次叫号".equals(text(detail, R.id.btn_detail_call)));
		assertEquals(0, appointment(101).getIntValue("status"));
		detail.findViewById(R.id.btn_back).performClick();
		// Back sets result code 1001, which the day list takes as a changed appointment.
		assertEquals(1001, shadowOf(detail).getResultCode());
		// The two screens are built separately, so the detail's result is passed to the day list
		// by hand; the row then shows the called state.
		shadowOf(day).receiveResult(started.intent, 1001, shadowOf(detail).getResultIntent());
		assertEquals("再次叫号", ((TextView) row(list, 2).findViewById(R.id.btn_mybookstate_item_call)).getText().toString());
	}

	@Test
	public void historyPagesAndOpensAReadOnlyDetail() {
		NewMyBookStateActivity day = dayList();
		waitFor(() -> rows(list(day, R.id.ptrg_mybookstate)) == 3);
		day.findViewById(R.id.tv_right).performClick();
		NewHomeHistoryActivity history = next(day, NewHomeHistoryActivity.class);
		ListView list = list(history, R.id.ptrg_history);
		// The first page holds ten rows, the first pull-up adds two, and the second finds nothing,
		// so the count stays twelve and a toast appears.
		waitFor(() -> rows(list) == 10);
		pullUp(history, R.id.ptrg_history);
		waitFor(() -> rows(list) == 12);
		pullUp(history, R.id.ptrg_history);
		waitFor(() -> "暂无更多数据".equals(toast()));
		assertEquals(12, rows(list));
		// The loop stops at the first row whose arrival time ends in 08:00:00; that row shows a
		// payment type.
		int paid = -1;
		for (int i = 0; i < 12 && paid < 0; i++) {
			if (((TextView) row(list, i).findViewById(R.id.tv_history_arrivetime)).getText().toString().endsWith("08:00:00")) {
				paid = i;
			}
		}
		TextView type = (TextView) row(list, paid).findViewById(R.id.tv_item_history_style);
		assertTrue(shown(type));
		assertEquals("现金", type.getText().toString());
		tap(list, paid);
		HomeHistoryDetailActivity detail = next(history, HomeHistoryDetailActivity.class);
		waitFor(() -> shown(detail.findViewById(R.id.ll_detail_all)));
		assertEquals("现金", text(detail, R.id.tv_detail_custom_style));
		assertTrue(text(detail, R.id.tv_detail_custom_money).contains("288"));
		// The history detail starts no further screen from opening.
		assertNull(shadowOf(detail).getNextStartedActivity());
	}
}
