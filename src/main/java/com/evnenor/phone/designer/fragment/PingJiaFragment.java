package com.evnenor.phone.designer.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.fragment.BaseFragment;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.view.NetMessageView;
import com.evnenor.phone.designer.adapter.DesignerEvaluationAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.EvaluteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 设计师详情：顾客评价
 */
@SuppressLint("ValidFragment") public class PingJiaFragment extends BaseFragment {

	private String mid;
	private PullToRefreshListView ptrg_zuopin;
	private NetMessageView view_zuopin_netmessage;
	private View zuopin_progress;
	private ImageView progress_image;
	private List<EvaluteItem> evaluteList = new ArrayList<EvaluteItem>();
	private DesignerEvaluationAdapter adapter;
	private View mView;

	public PingJiaFragment() {
	}

	public PingJiaFragment(Activity activity, String id) {
		this.mid = id;
		Bundle args = new Bundle();
		args.putString("designerUserId", id);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {// 重建时从参数中取回设计师id
			mid = getArguments().getString("designerUserId");
		}
		mView = inflater.inflate(R.layout.fragment_zuopion, container, false);
		initUI();
		bindEvent();
		return mView;
	}

	@Override
	protected void initUI() {
		ptrg_zuopin = (PullToRefreshListView) mView.findViewById(R.id.ptrg_zuopin);
		ptrg_zuopin.setMode(PullToRefreshBase.Mode.DISABLED);
		zuopin_progress = mView.findViewById(R.id.zuopin_progress);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		view_zuopin_netmessage = (NetMessageView) mView.findViewById(R.id.view_zuopin_netmessage);
		view_zuopin_netmessage.setOnRefreshDealListener(new NetMessageView.OnRefreshDealListener() {
			@Override
			public void onRefreshDeal() {
				view_zuopin_netmessage.setVisibility(View.GONE);
				showLoading(zuopin_progress, progress_image);
				getData();
			}
		});
	}

	@Override
	protected void bindEvent() {
		adapter = new DesignerEvaluationAdapter(getActivity(), evaluteList);
		ptrg_zuopin.setAdapter(adapter);
		showLoading(zuopin_progress, progress_image);
		getData();
	}

	private void getData() {
		if (!NetUtils.hasNetwork(getActivity())) {
			hideLoading(zuopin_progress, progress_image);
			view_zuopin_netmessage.setVisibility(View.VISIBLE);
			view_zuopin_netmessage.showNetError();
			ptrg_zuopin.setVisibility(View.GONE);
			return;
		}
		RequestParams params = new RequestParams("http://api.remark-service.example/app/RemarkInfo/findList");
		params.addBodyParameter("designerUserId", mid);
		params.addBodyParameter("pageSize", "999");
		x.http().post(params, new Callback.CommonCallback<JSONObject>() {
			@Override
			public void onCancelled(CancelledException cex) {
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				view_zuopin_netmessage.setVisibility(View.VISIBLE);
				view_zuopin_netmessage.showNetError("获取数据失败");
				ptrg_zuopin.setVisibility(View.GONE);
			}

			@Override
			public void onFinished() {
				hideLoading(zuopin_progress, progress_image);
			}

			@Override
			public void onSuccess(JSONObject obt) {
				if (obt.optInt("status") == 200) {
					evaluteList.clear();
					evaluteList.addAll(FastJsonTools.getBeans(obt.optJSONObject("data").optString("pageItems"),
							EvaluteItem.class));
					adapter.updateList(evaluteList);
					if (evaluteList.size() < 1) {
						ptrg_zuopin.setVisibility(View.GONE);
						view_zuopin_netmessage.setVisibility(View.VISIBLE);
						view_zuopin_netmessage.showEmpty("暂无评价");
					} else {
						view_zuopin_netmessage.setVisibility(View.GONE);
						ptrg_zuopin.setVisibility(View.VISIBLE);
					}
				} else {
					view_zuopin_netmessage.setVisibility(View.VISIBLE);
					view_zuopin_netmessage.showNetError("获取数据失败");
					ptrg_zuopin.setVisibility(View.GONE);
				}
			}
		});
	}
}
