/*
 * Checks the branch detail page, adding a customer through its edit form, and sharing the
 * invitation code, all against the backend's JSON data. Screens the app would open for a result
 * are built by hand from the recorded intent, and their result code and intent are handed back to
 * the caller, because Robolectric does not pass results between activities built separately. Taps
 * on the branch page are checked through the intents they start, the toasts they show and what the
 * backend stores.
 */
package com.evnenor.phone.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evnenor.phone.designer.activity.BranchDetailActivity;
import com.evnenor.phone.designer.activity.CustomerEditActivity;
import com.evnenor.phone.designer.activity.CustomerNickActivity;
import com.evnenor.phone.designer.activity.CustomerPhoneActivity;
import com.evnenor.phone.designer.activity.CustomerWCActivity;
import com.evnenor.phone.designer.activity.FareImagePagerActivity;
import com.evnenor.phone.designer.activity.MainActivity;
import com.evnenor.phone.designer.activity.PublishActivity;
import com.evnenor.phone.designer.activity.RecommendActivity;
import com.evnenor.phone.designer.aer.R;
import com.miaocloud.library.store.ui.StorePriceListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The branch page, adding a customer, recommend and share. */
public class BranchTest extends AppTest {

	/**
	 * Logging in first stores the session the branch page needs; the page is then opened directly
	 * with branch id 1 and waits until the name arrives from the backend.
	 */
	private BranchDetailActivity branch() {
		loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BranchDetailActivity.class)
				.putExtra("branchId", "1").putExtra("name", "示例沙龙旗舰店");
		BranchDetailActivity b = open(BranchDetailActivity.class, intent, BranchDetailActivity.class);
		waitFor(() -> "示例沙龙旗舰店".equals(text(b, R.id.stroe_detail_name_text)));
		return b;
	}

	@Test
	public void theBranchPageFollowsChatsCallsMapsAndShowsPrices() {
		BranchDetailActivity b = branch();
		// The backend's branch has three photos in the pager and three items in the list.
		assertEquals(3, ((ViewPager) b.findViewById(R.id.tuijian_pager)).getAdapter().getCount());
		assertEquals(3, ((ListView) b.findViewById(R.id.list_store)).getAdapter().getCount());
		b.findViewById(R.id.iv_sup_focus).performClick();
		// The backend records the follow with the logged-in designer's id.
		waitFor(() -> backend.data.getJSONArray("attentions").size() == 1);
		assertEquals(DESIGNER, backend.data.getJSONArray("attentions").getJSONObject(0).getString("userId"));
		b.findViewById(R.id.store_detail_consult_text).performClick();
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		// The chat screen is started through a URI whose query carries the branch manager's chat
		// id and name.
		Intent chat = shadowOf(b).getNextStartedActivity();
		assertEquals("13700000001", chat.getData().getQueryParameter("targetId"));
		assertEquals("张店长", chat.getData().getQueryParameter("title"));
		b.findViewById(R.id.stroe_detail_phone_text).performClick();
		// The phone tap only asks first; confirming the alert starts the dial intent with the
		// branch's number.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shadowOf(b).peekNextStartedActivity() != null);
		assertEquals("tel:021-12345678", shadowOf(b).getNextStartedActivity().getDataString());
		b.findViewById(R.id.store_detail_address_text).performClick();
		// With no map app installed the tap shows a toast; after the shadow package manager lists
		// the map package, the same tap starts a map URI at the branch's coordinates.
		assertEquals("请安装百度地图客户端", toast());
		PackageInfo map = new PackageInfo();
		map.packageName = "com.baidu.BaiduMap";
		shadowOf(b.getPackageManager()).installPackage(map);
		b.findViewById(R.id.store_detail_address_text).performClick();
		assertTrue(shadowOf(b).getNextStartedActivity().getDataString().startsWith("baidumap://map/marker?location=31.23,121.47"));
		b.findViewById(R.id.pricelist_rel).performClick();
		Intent prices = shadowOf(b).getNextStartedActivity();
		assertEquals(StorePriceListActivity.class.getName(), prices.getComponent().getClassName());
		GridView fares = (GridView) b.findViewById(R.id.gridview);
		// The grid's view for position 1 is built outside layout; tapping it opens the fare pager
		// on the second of two images.
		fares.performItemClick(fares.getAdapter().getView(1, null, fares), 1, 1);
		FareImagePagerActivity fare = next(b, FareImagePagerActivity.class);
		assertEquals("价目表 2/2", text(fare, R.id.indicator));
	}

	@Test
	public void aBranchWithMoreThanEightPhotosPagesThroughTheEightItShows() {
		// Builds ten comma-separated URLs over three images: 1 + i % 3 gives 2, 3, 1, 2 for i = 1
		// to 4.
		StringBuilder photos = new StringBuilder();
		for (int i = 1; i <= 10; i++) {
			photos.append(i > 1 ? "," : "").append("http://img.salon.example/files/branch").append(1 + i % 3).append(".png");
		}
		// The backend data is changed before the page loads, so it receives ten photos; the pager
		// shows eight.
		backend.data.getJSONArray("branches").getJSONObject(0).put("photos", photos.toString());
		BranchDetailActivity b = branch();
		ViewPager pager = (ViewPager) b.findViewById(R.id.tuijian_pager);
		assertEquals(8, pager.getAdapter().getCount());
	}

	/**
	 * Each field row opens its own edit screen for a result; the test types into it, taps save and
	 * hands the result back to the form.
	 */
	private static void fill(CustomerEditActivity form, int row, Class<? extends CustomerNickActivity> type, String value) {
		form.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(form).getNextStartedActivityForResult();
		Activity edit = open(type, started.intent, type);
		// Typing waits until the edit field is shown.
		shown(edit, R.id.et_nameedit_revise);
		((EditText) edit.findViewById(R.id.et_nameedit_revise)).setText(value);
		edit.findViewById(R.id.tv_right).performClick();
		shadowOf(form).receiveResult(started.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
	}

	private JSONArray customers() {
		return backend.data.getJSONArray("customers");
	}

	@Test
	public void aCustomerIsAddedOnlyWithNamePhoneAndSex() {
		loggedIn();
		CustomerEditActivity form = open(CustomerEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CustomerEditActivity.class), CustomerEditActivity.class);
		shown(form, R.id.rl_customeredit_photo, R.id.rl_customeredit_weichat);
		fill(form, R.id.rl_customeredit_nickname, CustomerNickActivity.class, "孙小姐");
		form.findViewById(R.id.rl_customeredit_sex).performClick();
		// Choosing the woman icon in the sex dialog shows the choice on the form and is later
		// stored as gender 2.
		ShadowDialog.getLatestDialog().findViewById(R.id.iv_sex_woman).performClick();
		waitFor(() -> "女".equals(text(form, R.id.tv_customeredit_sex)));
		// Saving with a name and sex but no phone shows the toast and stores nothing; the backend
		// keeps its one seeded customer.
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("姓名，手机号，性别均不能为空", toast());
		assertEquals(1, customers().size());
		fill(form, R.id.rl_customeredit_phone, CustomerPhoneActivity.class, "13612345678");
		// The WeChat field is not required, but once filled it is stored under the key tencent.
		fill(form, R.id.rl_customeredit_weichat, CustomerWCActivity.class, "sunxj");
		assertEquals("13612345678", text(form, R.id.tv_customeredit_phone));
		form.findViewById(R.id.tv_right).performClick();
		// A complete save finishes the form with 1001 and appends the customer at index 1.
		waitFor(form::isFinishing);
		assertEquals(1001, shadowOf(form).getResultCode());
		JSONObject added = customers().getJSONObject(1);
		assertEquals("孙小姐", added.getString("realName"));
		assertEquals("2", added.getString("gender"));
		assertEquals("sunxj", added.getString("tencent"));
	}

	@Test
	public void theInvitationCodeIsSharedToTheChosenPlatform() {
		MainActivity main = loggedIn();
		// The tab's page is built after the tap, so its row is waited for before being clicked.
		main.findViewById(R.id.ib_tab4).performClick();
		waitFor(() -> main.findViewById(R.id.ll_mypager_myrecommend) != null);
		main.findViewById(R.id.ll_mypager_myrecommend).performClick();
		RecommendActivity recommend = next(main, RecommendActivity.class);
		assertEquals("INV0001", text(recommend, R.id.tv_recommend_number));
		recommend.findViewById(R.id.ll_recommend_weichat).performClick();
		PublishActivity publish = next(recommend, PublishActivity.class);
		shown(publish, R.id.et_publish);
		// The share text field's hint carries the invitation code.
		String hint = ((EditText) publish.findViewById(R.id.et_publish)).getHint().toString();
		assertTrue(hint.contains("INV0001"));
		publish.findViewById(R.id.tv_right).performClick();
		// The share toast carries the platform, a title, the hint and the site link, so the hint
		// is what gets shared; the success toast follows it.
		assertTrue(ShadowToast.showedToast("share WEIXIN: 示例造型师分享 " + hint + " http://www.site.example/"));
		assertEquals("分享成功", toast());
	}
}
