/*
 * Covers the designer's review list, one review's detail with its star ratings and pictures, and a
 * course's video reviews. reviews reaches the list from the me tab and waits for its three seeded
 * rows. The detail is opened by hand from the intent that the list started for a result. Paging is
 * driven either by a pull-up or by calling the list's refresh listener directly, and both end on
 * the no-more-data toast.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.MyEvaluateActivity;
import com.evnenor.phone.designer.activity.MyevaluteDetailsActivity;
import com.evnenor.phone.designer.activity.NewEvaluteActivity;
import com.evnenor.phone.designer.aer.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** My reviews, a review's detail and the video reviews. */
public class ReviewsTest extends AppTest {

	/**
	 * Opens the review list from the me tab once its row exists, and returns after three rows
	 * show.
	 */
	private MyEvaluateActivity reviews() {
		MainActivity main = loggedIn();
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_myevaluate) != null);
		main.findViewById(R.id.ll_mypager_myevaluate).performClick();
		MyEvaluateActivity reviews = next(main, MyEvaluateActivity.class);
		waitFor(() -> BookingTest.rows(BookingTest.list(reviews, R.id.ptrg_myevalute)) == 3);
		return reviews;
	}

	@Test
	public void myReviewsAreListedNewestFirstWithTheUnreadMark() {
		MyEvaluateActivity reviews = reviews();
		ListView list = BookingTest.list(reviews, R.id.ptrg_myevalute);
		View first = BookingTest.row(list, 0);
		assertEquals("赵女士", ((android.widget.TextView) first.findViewById(R.id.tv_myevalute_name)).getText().toString());
		// Only the first, unread review shows the browse mark, and row 1's mark is GONE.
		assertTrue(shown(first.findViewById(R.id.tv_myevalute_browser)));
		assertEquals(View.GONE, BookingTest.row(list, 1).findViewById(R.id.tv_myevalute_browser).getVisibility());
		// Pulling up asks for the next page, which the backend does not have.
		BookingTest.pullUp(reviews, R.id.ptrg_myevalute);
		waitFor(() -> "暂无更多数据".equals(toast()));
	}

	private static float stars(MyevaluteDetailsActivity d, int id) {
		return ((RatingBar) d.findViewById(id)).getRating();
	}

	@Test
	public void aReviewsDetailShowsHalfStarsTextAndPictures() {
		MyEvaluateActivity reviews = reviews();
		BookingTest.tap(BookingTest.list(reviews, R.id.ptrg_myevalute), 0);
		ShadowActivity.IntentForResult started = shadowOf(reviews).getNextStartedActivityForResult();
		MyevaluteDetailsActivity detail = open(MyevaluteDetailsActivity.class, started.intent, MyevaluteDetailsActivity.class);
		waitFor(() -> "赵女士的评价".equals(text(detail, R.id.tv_title)));
		assertEquals(5f, stars(detail, R.id.rb_myevalute_detail_branch), 0);
		// A rating of 4.5 checks that the bar keeps half stars.
		assertEquals(4.5f, stars(detail, R.id.rb_myevalute_detail_environment), 0);
		assertEquals(4f, stars(detail, R.id.rb_myevalute_detail_service), 0);
		assertEquals(5f, stars(detail, R.id.rb_myevalute_detail_designer), 0);
		assertEquals("剪得很满意，下次还来。", text(detail, R.id.tv_myevalute_detail_miaoshu).trim());
		assertEquals(2, ((GridView) detail.findViewById(R.id.gv_myevalute_detail_pingjia)).getAdapter().getCount());
		JSONObject remark = backend.data.getJSONArray("remarks").getJSONObject(0);
		// Opening the detail sets browseStatus to 1 on the first remark in the backend.
		assertEquals(1, remark.getIntValue("browseStatus"));
		detail.findViewById(R.id.btn_back).performClick();
		// Back finishes the detail with result code 1002.
		assertEquals(1002, shadowOf(detail).getResultCode());
		// A status 500 body for the detail route makes a reopened detail show the failure toast.
		backend.raw.put("RemarkInfo/findDetail", "{\"status\":500}");
		open(MyevaluteDetailsActivity.class, started.intent, MyevaluteDetailsActivity.class);
		waitFor(() -> "获取数据失败".equals(toast()));
	}

	@Test
	public void videoReviewsOfACourseArePaged() {
		loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewEvaluteActivity.class).putExtra("countId", "701");
		NewEvaluteActivity videos = open(NewEvaluteActivity.class, intent, NewEvaluteActivity.class);
		ListView list = BookingTest.list(videos, R.id.ptrg_newevalute);
		waitFor(() -> BookingTest.rows(list) == 2);
		assertEquals("讲得很清楚", ((android.widget.TextView) BookingTest.row(list, 0).findViewById(R.id.tv_content)).getText().toString());
		PullToRefreshListView ptr = (PullToRefreshListView) videos.findViewById(R.id.ptrg_newevalute);
		// Reads the list's private refresh listener and calls it, which loads the next page
		// without a pull gesture.
		PullToRefreshBase.OnRefreshListener<ListView> more = ReflectionHelpers.getField(ptr, "mOnRefreshListener");
		more.onRefresh(ptr);
		waitFor(() -> "暂无更多数据".equals(toast()));
	}
}
