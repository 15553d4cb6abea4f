/*
 * Shows a paged list of reviews for the content id passed in the "countId" intent extra, loaded by
 * POST from a review list endpoint. onCreate sets up the views in initView, then fillData binds
 * the adapter to EvaList and requests page 0; pulling up from the end of the list requests later
 * pages. Each response goes through processData, which updates totalPage and EvaList and then lets
 * noData choose between the list, the empty text and the error layout. The pull listener, the
 * request and the parser all share pageNo, totalPage and EvaList, so pageNo must be set before
 * each getDataFromNet call.
 */
package com.evnenor.phone.designer.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.NewEvaluteAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.application.MyApplication;
import com.evnenor.phone.designer.domain.NewEvaluteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查看全部评价页面
 * 
 */
public class NewEvaluteActivity extends Activity implements View.OnClickListener
{

	private ImageButton btn_back;
	private TextView tv_title;
	private NewEvaluteAdapter evaluteAdapter;
	private PullToRefreshListView ptrg_newevalute;
	private TextView tv_evalute_no;
	private View evalute_error;
	private Button btn_refresh;
	/**
	 * The one backing list handed to the adapter; page 0 results replace its contents and later
	 * pages append to it.
	 */
	private List<NewEvaluteItem> EvaList;
	private int pageNo = 0;// 页码
	/**
	 * Overwritten by each successful response; starting at 1 means a pull asking for page 0 is
	 * never blocked.
	 */
	private int totalPage = 1;// 总的页数，默认为1页
	private int pageSize = 20;// 每页请求20条数据
	private View progress;
	private String countId;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_evaluteui);
		MyApplication.getInstance().addActivity(this);
		initView();
		fillData();
	}

	private void initView()
	{
		countId = getIntent().getStringExtra("countId");
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_back.setVisibility(View.VISIBLE);
		tv_title.setText("全部评价");

		// 刷新控件
		ptrg_newevalute = (PullToRefreshListView) findViewById(R.id.ptrg_newevalute);
		// 加载失败提示布局
		tv_evalute_no = (TextView) findViewById(R.id.tv_evalute_no);
		evalute_error = findViewById(R.id.evalute_error);
		// 刷新按钮
		btn_refresh = (Button) evalute_error.findViewById(R.id.btn_refresh);
		// 获取progressBar
		progress = findViewById(R.id.progress);
		// 设置刷新属性
		ptrg_newevalute.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 刷新时调用，进行访问网络
		ptrg_newevalute.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// 刷新是调用，进行访问网络操作,加载更多
				pageNo = PageUtil.getPage(EvaList.size(), pageSize);// 计算要请求的页码
				// Pages are zero-based, so the last valid one is totalPage - 1; e.g. with
				// totalPage 3, a pageNo of 3 from PageUtil means every page is loaded, so the
				// handler shows the toast and ends the refresh instead of sending a request.
				if (pageNo > totalPage - 1)
				{// 请求多余的页数
					mHandler.sendEmptyMessage(0);
				}
				else
				{
					getDataFromNet();
				}
			}
		});
	}

	private void fillData()
	{
		// Reset to 0 so the first response clears EvaList instead of appending to it.
		pageNo = 0;
		// 设置点击事件
		btn_back.setOnClickListener(this);
		btn_refresh.setOnClickListener(this);
		// 设置Adapter
		if (EvaList == null)
		{// 集合没有创建则创建
			EvaList = new ArrayList<NewEvaluteItem>();
		}
		// The adapter gets the same list instance that processData later fills.
		evaluteAdapter = new NewEvaluteAdapter(this, EvaList);
		ptrg_newevalute.setAdapter(evaluteAdapter);
		// 第一次请求网络
		progress.setVisibility(View.VISIBLE);
		getDataFromNet();
	}

	private void getDataFromNet()
	{
		HttpUtils httpUtils = new HttpUtils();
		RequestParams params = new RequestParams();
		// 添加请求参数
		params.addBodyParameter("contentID", countId);
		// pageNo and pageSize are sent as decimal strings, so pageNo must already hold the wanted
		// page when this runs.
		params.addBodyParameter("pageNo", String.valueOf(pageNo));
		params.addBodyParameter("pageSize", String.valueOf(pageSize));
		// 请求的url
		String history_url = "http://api.backend.example/evnenor/perfectSchool/findReviewInfoList";
		httpUtils.send(HttpRequest.HttpMethod.POST, history_url, params, new RequestCallBack<String>()
		{

			@Override
			public void onStart()
			{
				super.onStart();

			}

			@Override
			public void onFailure(HttpException error, String msg)
			{
				// A failed request hides the progress, the list and the empty text and shows the
				// error layout, whose refresh button retries from page 0.
				progress.setVisibility(View.GONE);
				ptrg_newevalute.setVisibility(View.GONE);
				tv_evalute_no.setVisibility(View.GONE);
				evalute_error.setVisibility(View.VISIBLE);

			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo)
			{
				// 刷新要在获取数据后进行刷新
				ptrg_newevalute.onRefreshComplete();
				progress.setVisibility(View.GONE);
				// 数据解析
				processData(responseInfo.result);

			}
		});

	}

	/**
	 * 解析数据
	 */
	protected void processData(String result)
	{
		try
		{
			// Parsing uses opt getters, so a missing status reads as 0 and falls to the error
			// branch; only malformed JSON reaches the catch.
			JSONObject obt = new JSONObject(result);
			int status = obt.optInt("status");
			if (status == 200)
			{
				// 获取data的json数据
				JSONObject object = obt.optJSONObject("data");
				// 获取当前请求得到的总的页数
				totalPage = object.optInt("totalPage");
				// 获取Item的pageItems的JSON数据
				String pageItems = object.optString("pageItems");
				// 解析Item的pageItems的JSON数据、
				List<NewEvaluteItem> eList = FastJsonTools.getBeans(pageItems, NewEvaluteItem.class);
				// Page 0 replaces the list, e.g. after the refresh button; a later page that comes
				// back empty only shows a toast, and its zero items are still appended.
				if (pageNo == 0)
				{// 第一页数据
					EvaList.clear();
				}
				else
				{
					if (eList.size() == 0)
					{// 添加更多状态的时候
						ToastUtils.showShort(this, "暂无更多数据");
					}
				}
				// 将当前得到的eList数据存入集合中，
				EvaList.addAll(eList);
				// 给adapter刷新数据
				evaluteAdapter.updateData(EvaList);
				// Runs after each 200 response to switch the visible layout to match the new list
				// size.
				noData();
			}
			else
			{
				// 当status不是200的时候
				ptrg_newevalute.setVisibility(View.GONE);
				tv_evalute_no.setVisibility(View.GONE);
				evalute_error.setVisibility(View.VISIBLE);
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			ptrg_newevalute.setVisibility(View.GONE);
			tv_evalute_no.setVisibility(View.GONE);
			evalute_error.setVisibility(View.VISIBLE);
		}

	}

	private void noData()
	{
		// With zero items only the empty-text view shows; with one or more only the list shows;
		// the error layout is hidden either way.
		if (EvaList.size() < 1)
		{//无数据
			evalute_error.setVisibility(View.GONE);
			ptrg_newevalute.setVisibility(View.GONE);
			tv_evalute_no.setVisibility(View.VISIBLE);
		}
		else
		{//有数据
			evalute_error.setVisibility(View.GONE);
			ptrg_newevalute.setVisibility(View.VISIBLE);
			tv_evalute_no.setVisibility(View.GONE);
		}
	}

	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Only message 0 is handled. The pull listener posts it when no page remains, and
			// onRefreshComplete stops the pull indicator, which no request will stop in that case.
			if (msg.what == 0)
			{// 当前Item没有更多数据请求
				ToastUtils.showShort(NewEvaluteActivity.this, "暂无更多数据");
				// 刷新要在获取数据后进行刷新
				ptrg_newevalute.onRefreshComplete();
			}
		}
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.btn_back:// 返回键
			finish();
			break;
		case R.id.btn_refresh:// 网络访问失败后的刷新按钮
			// Resetting to page 0 makes the response replace whatever the list held.
			pageNo = 0;
			progress.setVisibility(View.VISIBLE);
			getDataFromNet();
			break;
		default:
			break;
		}

	}

}
