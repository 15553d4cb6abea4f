/*
 * Shows the signed-in user's appointments as a paged pull-to-refresh list, loaded from the server
 * with the group, branch and user ids kept in shared preferences. onCreate runs initUI, which
 * finds the views and sets the refresh listeners, and then bindEvent, which builds the list and
 * adapter and starts the first fetch, so that order must hold. pageNo is shared between the
 * refresh listeners and getDataFromNet's callback: page 0 replaces the list, and any later page is
 * appended. The list and the NetMessageView take turns being visible, covering error, empty and
 * loaded states.
 */
package com.evnenor.phone.designer.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.activity.BaseActivity;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.evnenor.phone.designer.adapter.MyHistoryAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.HistoryBookStateItems;
import com.evnenor.phone.designer.utils.DateUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 首页全部预约活动界面
 *
 */
public class NewHomeHistoryActivity extends BaseActivity implements View.OnClickListener {
	private PullToRefreshListView ptrg_history;
	private NetMessageView view_history_message;
	private ImageButton btn_back;
	private TextView tv_title;
	private boolean isDel = false;
	private MyHistoryAdapter myHistoryAdapter;
	private List<HistoryBookStateItems> historyItemList;
	/**
	 * Zero-based page to request next; each refresh listener sets it before calling
	 * getDataFromNet.
	 */
	private int pageNo = 0;
	private int totalPage = 1;
	/**
	 * Used for pull-up when no page is left; sending a message means onRefreshComplete runs after
	 * the listener has returned, not inside it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				ToastUtils.showShort(NewHomeHistoryActivity.this, "暂无更多数据");
				ptrg_history.onRefreshComplete();
			}
		}
	};
	/**
	 * Page size from the last successful response; it is 0 until the first one arrives.
	 */
	private int pageSize;
	private View progress;
	private ImageView progress_image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_historyui);
		MyApplication.getInstance().addActivity(this);
		initUI();
		bindEvent();
	}

	@Override
	protected void onResume() {
		super.onResume();
		//友盟统计
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//友盟统计
		MobclickAgent.onPause(this);
	}

	// 通过网络获取历史预约单服务状态的数据信息
	private void getDataFromNet() {
		// Without a network, no request is made and the error view replaces the list.
		if (!NetUtils.hasNetwork(this)) {
			hideLoading(progress, progress_image);
			view_history_message.setVisibility(View.VISIBLE);
			view_history_message.showNetError();
			ptrg_history.setVisibility(View.GONE);
		} else {
			String url = "http://api.server.example/evnenor/Appointment/queryList";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("groupCode", SPUtils.getSharePreStr(this, "userGroupCode"));
			params.addBodyParameter("branchId", SPUtils.getSharePreStr(this, "userBranchid"));
			params.addBodyParameter("userId", SPUtils.getSharePreStr(this, "userUsreid"));
			params.addBodyParameter("pageNo", String.valueOf(pageNo));
			x.http().get(params, new Callback.CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(Callback.CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					view_history_message.setVisibility(View.VISIBLE);
					view_history_message.showNetError("获取数据失败");
					ptrg_history.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
					ptrg_history.onRefreshComplete();
					hideLoading(progress, progress_image);
				}

				@Override
				public void onSuccess(JSONObject json) {
					int status = json.optInt("status");
					if (status == 200) {
						JSONObject obj = json.optJSONObject("data");
						//每页数量
						pageSize = obj.optInt("pageSize");
						//总页数
						totalPage = obj.optInt("totalPage");
						//获取每一项数据
						String pageItems = obj.optString("pageItems");
						List<HistoryBookStateItems> hList = FastJsonTools.getBeans(pageItems,
								HistoryBookStateItems.class);
						// A pull-down or first load (pageNo 0) clears old rows before adding, so
						// the list is replaced rather than grown; an empty later page only shows a
						// toast.
						if (pageNo == 0) {
							historyItemList.clear();
						} else {
							if (hList.size() == 0) {
								ToastUtils.showShort(NewHomeHistoryActivity.this, "暂无更多数据");
							}
						}
						// The adapter is given the same list instance it was built with in
						// bindEvent.
						historyItemList.addAll(hList);
						// 更新页面数据的适配器
						myHistoryAdapter.updataList(historyItemList);
						// 提示没有数据
						noData();
					} else {
						view_history_message.setVisibility(View.VISIBLE);
						view_history_message.showNetError("获取数据失败");
						ptrg_history.setVisibility(View.GONE);
					}

				}
			});
		}
	}

	// 没有数据
	private void noData() {
		// Chooses between the empty message and the list after every successful load.
		if (historyItemList.size() < 1) {
			ptrg_history.setVisibility(View.GONE);
			view_history_message.setVisibility(View.VISIBLE);
			view_history_message.showEmpty();
		} else {
			view_history_message.setVisibility(View.GONE);
			ptrg_history.setVisibility(View.VISIBLE);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				finish();
				break;

			default:
				break;
		}
	}

	@Override
	public Resources getResources() {
		Resources res = super.getResources();
		// setToDefaults gives a fresh configuration, so every call to getResources overwrites
		// settings such as the user's font scale with the defaults (fontScale 1), keeping text
		// size fixed.
		Configuration config = new Configuration();
		config.setToDefaults();
		res.updateConfiguration(config, res.getDisplayMetrics());
		return res;

	}

	//初始化界面
	@Override
	protected void initUI() {
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);

		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("全部预约");
		ptrg_history = (PullToRefreshListView) findViewById(R.id.ptrg_history);
		view_history_message = (NetMessageView) findViewById(R.id.view_history_message);
		progress = findViewById(R.id.progress);
		progress_image = (ImageView) findViewById(R.id.progress_image);
		// OnRefreshListener2 keeps pull-down and pull-up separate: pull-down reloads from the
		// start, and pull-up loads the next page.
		ptrg_history.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNo = 0;
				getDataFromNet();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page index comes from how many rows are loaded and pageSize; with
				// totalPage 3, the last page is 2, so a computed 3 makes no request and posts
				// message 0.
				pageNo = PageUtil.getPage(historyItemList.size(), pageSize);
				if (pageNo > totalPage - 1) {
					mHandler.sendEmptyMessage(0);
				} else {
					getDataFromNet();
				}
			}
		});
		view_history_message.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {

			@Override
			public void onRefreshDeal() {
				view_history_message.setVisibility(View.GONE);
				showLoading(progress, progress_image);
				getDataFromNet();
			}
		});
	}

	//监听事件
	@Override
	protected void bindEvent() {
		// Starts from the first page, and the list is created only if it is missing, so the
		// adapter and this activity share one list.
		pageNo = 0;
		btn_back.setOnClickListener(this);
		if (historyItemList == null) {
			historyItemList = new ArrayList<HistoryBookStateItems>();
		}
		myHistoryAdapter = new MyHistoryAdapter(this, historyItemList);
		ptrg_history.setAdapter(myHistoryAdapter);
		showLoading(progress, progress_image);
		getDataFromNet();
		//设置item的点击事件
		ptrg_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				//历史预约单删除开关
				if (isDel) {
					myHistoryAdapter.updataList(historyItemList);
				} else {
					Intent intent = new Intent(NewHomeHistoryActivity.this, HomeHistoryDetailActivity.class);
					Bundle bundle = new Bundle();
					//到店时间为今天时 HisIsShow 为 true
					if (!TextUtils.isEmpty(historyItemList
							.get(position - 1).getArriveTime())
							&& historyItemList.get(position - 1).getArriveTime().length() > 10
							&& historyItemList.get(position - 1).getArriveTime().subSequence(0, 10).equals(DateUtils.getDate(0).subSequence(0, 10))) {
						bundle.putBoolean("HisIsShow", true);
					} else {
						bundle.putBoolean("HisIsShow", false);
					}
					// Concatenating with "" turns the id and status into strings for the details
					// screen.
					bundle.putString("history_item_number",
							historyItemList.get(position - 1)
									.getAppointmentId() + "");
					bundle.putString("history_service_state", historyItemList.get(position - 1).getStatus() + "");
					intent.putExtras(bundle);
					NewHomeHistoryActivity.this.startActivity(intent);
				}
			}
		});

	}

}
