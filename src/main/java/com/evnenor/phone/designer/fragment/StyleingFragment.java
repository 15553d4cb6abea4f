/*
 * Shows the signed-in designer's modeling list in a pull-to-refresh list, fetched page by page
 * from a remote service, and lets the designer request a serial number for an entry. onCreateView
 * runs initUI, which finds the views and wires the refresh, item-click and retry listeners. It
 * then runs bindEvent, which builds the adapter over the shared list and loads page 0.
 * getDataFromNet reads PageNo and pageSize, replaces the list on page 0 or appends later pages,
 * and then noData picks whether the list or the message view is visible. The adapter callback
 * drives getCodeFromNet, which on success shows the serial number in a dialog.
 */
package com.evnenor.phone.designer.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.miaocloud.library.fragment.BaseFragment;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.BaseDialogs.DialogClickListener;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.NetUtils;
import com.miaocloud.library.utils.PageUtil;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.miaocloud.library.view.NetMessageView;
import com.miaocloud.library.view.NetMessageView.OnRefreshDealListener;
import com.evnenor.phone.designer.activity.DynamicActivity;
import com.evnenor.phone.designer.activity.DynamicDetailsActivity;
import com.evnenor.phone.designer.adapter.IstyleAdapter;
import com.evnenor.phone.designer.adapter.IstyleAdapter.IstyleAdapterCallBack;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.DynamicPageItems;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.Callback.CommonCallback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 正在造型
 */
public class StyleingFragment extends BaseFragment {
	/**
	 * Request code checked in onActivityResult; only results carrying this code can remove an item
	 * from the list.
	 */
	private static int DYNAMIC_REQUEST = 0;
	private DynamicActivity activity;
	/**
	 * 列表控件
	 */
	private PullToRefreshListView ptrg_istyle;

	/**
	 * 没有数据的时候显示
	 */
	private NetMessageView view_istyle_message;

	/**
	 * 数据的内容条数
	 */
	private int pageSize = 8;
	/**
	 * 数据集合
	 */
	private List<DynamicPageItems> DesignerDynamicLists;
	/**
	 * 设计师动态的适配器
	 */
	private IstyleAdapter istyleAdapter;
	private View mView;
	private String pathFile;

	/**
	 * Zero-based page sent as pageNo; reset to 0 for pull-down and retry, and recomputed from the
	 * loaded item count for pull-up.
	 */
	private int PageNo = 0;// 当前页码
	/**
	 * Set from each successful response; pull-up stops requesting once PageNo exceeds totalPage -
	 * 1.
	 */
	private int totalPage = 1;// 总页数

	/**
	 * 正在加载loading界面
	 */
	private View loaing_istyle;
	private ImageView progress_image;

	/**
	 * Any message ends the list's refresh animation. What 0 is sent when pull-up finds no further
	 * page and also shows a no-more-data toast; what 1 only ends the refresh.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			ptrg_istyle.onRefreshComplete();
			if (msg.what == 0) {
				ToastUtils.showShort(activity, "暂无更多数据");
				ptrg_istyle.onRefreshComplete();
			}
		}
	};

	@Override
	public void onAttach(Activity activity) {
		// The cast requires the host to be a DynamicActivity; any other host throws
		// ClassCastException here.
		this.activity = (DynamicActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.item_style_frament, null);

		// initUI must run before bindEvent, because bindEvent sets the adapter on the list view
		// that initUI looks up.
		initUI();

		bindEvent();

		return mView;
	}

	/**
	 * 联网获取全部动态数据
	 */
	private void getDataFromNet() {
		// Without a network, no request is made: the loading overlay is hidden, the refresh ended,
		// and the message view replaces the list.
		if (NetUtils.hasNetwork(activity)) {
			String url = "http://api.example/evnenor/MyModel/getMyModelingList4Designer";
			RequestParams params = new RequestParams(url);
			// 设计师用户Id
			params.addBodyParameter("designerUserId",
					SPUtils.getSharePreStr(activity, "userUsreid"));
			// 动态类型
			params.addBodyParameter("type", String.valueOf(1));
			// 当前页码
			params.addBodyParameter("pageNo", String.valueOf(PageNo));
			// 每一页展示记录数
			params.addBodyParameter("pageSize", String.valueOf(pageSize));
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					view_istyle_message.setVisibility(View.VISIBLE);
					view_istyle_message.showNetError("获取数据失败");
					ptrg_istyle.setVisibility(View.GONE);
				}

				@Override
				public void onFinished() {
					// onFinished follows both success and error, so the overlay and the refresh
					// animation end in either case.
					hideLoading(loaing_istyle, progress_image);
					ptrg_istyle.onRefreshComplete();
				}

				@Override
				public void onSuccess(JSONObject obt) {
					ptrg_istyle.onRefreshComplete();
					// A status other than 200 is handled like a request error, and the message
					// view replaces the list.
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						totalPage = object.optInt("totalPage");
						// 每一页的集合数据
						String pageItems = object.optString("pageItems");
						List<DynamicPageItems> Dlist = FastJsonTools
								.getBeans(pageItems, DynamicPageItems.class);
						// Page 0 replaces the whole list, so pull-down or retry never duplicates
						// items. Later pages append, and an empty later page only produces a
						// toast.
						if (PageNo == 0) {
							DesignerDynamicLists.clear();
						} else {
							if (Dlist.size() == 0) {
								ToastUtils.showShort(activity, "暂无更多数据");
							}
						}
						DesignerDynamicLists.addAll(Dlist);
						istyleAdapter.updateDate(DesignerDynamicLists);
						// 判断有无数据
						noData();
					} else {
						view_istyle_message.setVisibility(View.VISIBLE);
						view_istyle_message.showNetError("获取数据失败");
						ptrg_istyle.setVisibility(View.GONE);
					}
				}
			});

		} else {
			hideLoading(loaing_istyle, progress_image);
			// Message 1 only ends the refresh, without the no-more-data toast.
			mHandler.sendEmptyMessage(1);// 结束下拉或上拉刷新
			view_istyle_message.setVisibility(View.VISIBLE);
			view_istyle_message.showNetError();
			ptrg_istyle.setVisibility(View.GONE);
		}
	}

	/**
	 * @Des 下载图片到本地
	 * @throws IOException
	 */
	private void saveUrlToLocal(String url) throws IOException {
		File sdcardPath = Environment.getExternalStorageDirectory();
		String path = sdcardPath.getAbsolutePath() + File.separator
				+ activity.getPackageName() + File.separator + "dynamic";

		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
		}
		// 封装文件路径 path 加分隔符 加图片名称
		pathFile = path + File.separator + "temp.jpg";
		File f = new File(pathFile);
		if (f.exists()) {
			f.delete();
		}
		try {
			f.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			URL urlstr = new URL(url);
			URLConnection con = urlstr.openConnection();
			// 获取输入流
			InputStream is = con.getInputStream();
			byte[] bs = new byte[1024];
			// 读取到的数据长度
			int len;
			// 输出的文件流
			OutputStream os = new FileOutputStream(pathFile);
			// 开始读取
			while ((len = is.read(bs)) != -1) {
				os.write(bs, 0, len);
			}
			os.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取序列号并弹窗显示
	 */
	protected void getCodeFromNet(String modelId) {
		// Asks the service for a serial number for modelId on behalf of the stored user id.
		// Callers show the loading overlay first, and onFinished hides it.
		if (NetUtils.hasNetwork(activity)) {
			String url = "http://api.example/evnenor//serialNumberInfo/addNewSerialNumber";
			RequestParams params = new RequestParams(url);
			params.addBodyParameter("userId",
					SPUtils.getSharePreStr(activity, "userUsreid"));
			params.addBodyParameter("modelId", modelId);
			x.http().get(params, new CommonCallback<JSONObject>() {

				@Override
				public void onCancelled(CancelledException arg0) {
				}

				@Override
				public void onError(Throwable arg0, boolean arg1) {
					ToastUtils.showShort(activity, "获取数据失败");
				}

				@Override
				public void onFinished() {
					hideLoading(loaing_istyle, progress_image);
				}

				@Override
				public void onSuccess(JSONObject obt) {
					if (obt.optInt("status") == 200) {
						JSONObject object = obt.optJSONObject("data");
						final String serialNumber = object
								.optString("serialNumber");
						// An empty serial number is ignored silently; only a non-empty one opens
						// the dialog, whose button handlers are empty.
						if (TextUtils.isEmpty(serialNumber)) {

						} else {
							BaseDialogs.showSingleBtnDialog(activity,
									"在镜台上输入此串码,为该客户设计造型", serialNumber,
									new DialogClickListener() {

										@Override
										public void confirm() {

										}

										@Override
										public void cancel() {

										}
									});
						}
					} else {
						ToastUtils.showShort(activity, "获取数据失败");
					}
				}
			});

		} else {
			hideLoading(loaing_istyle, progress_image);
			ToastUtils.showShort(activity, R.string.net_error);
		}
	}

	/**
	 * 暂无数据显示
	 */
	private void noData() {
		// Chooses between the list and the empty-state message from the list size alone, so it
		// must run after the list has been updated.
		if (DesignerDynamicLists.size() < 1) {
			ptrg_istyle.setVisibility(View.GONE);
			view_istyle_message.showEmpty("暂无造型");
			view_istyle_message.setVisibility(View.VISIBLE);
		} else {
			ptrg_istyle.setVisibility(View.VISIBLE);
			view_istyle_message.setVisibility(View.GONE);

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == DYNAMIC_REQUEST) {
			if (resultCode == DynamicDetailsActivity.RESULT_OK) {
				if (null != data) {
					// A missing position extra yields -1 and leaves the list unchanged.
					int position = data.getIntExtra("position", -1);
					if (position != -1) {
						// The returned position carries the same one-row offset as onItemClick, so
						// position 3 removes list index 2.
						DesignerDynamicLists.remove(position - 1);
						// Removing the last item shows the empty-state message instead of
						// refreshing the adapter.
						if (DesignerDynamicLists.size() <= 0) {
							ptrg_istyle.setVisibility(View.GONE);
							view_istyle_message.showEmpty("暂无造型");
							view_istyle_message.setVisibility(View.VISIBLE);
						} else {
							istyleAdapter.updateDate(DesignerDynamicLists);
						}
					}
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void initUI() {
		ptrg_istyle = (PullToRefreshListView) mView
				.findViewById(R.id.ptrg_istyle);
		view_istyle_message = (NetMessageView) mView
				.findViewById(R.id.view_istyle_message);
		loaing_istyle = mView.findViewById(R.id.loaing_istyle);
		progress_image = (ImageView) mView.findViewById(R.id.progress_image);
		ptrg_istyle
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {
					// 下拉刷新事件
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always reloads from the first page.
						PageNo = 0;
						getDataFromNet();
					}

					// 上拉加载更多事件
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The next page index comes from how many items are already loaded. With
						// totalPage 2, a result of 2 is past the last index 1, so the pull-up only
						// ends the refresh and shows a toast.
						PageNo = PageUtil.getPage(DesignerDynamicLists.size(),
								pageSize);
						if (PageNo > totalPage - 1) {
							mHandler.sendEmptyMessage(0);
						} else {
							getDataFromNet();
						}
					}
				});
		ptrg_istyle.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// List view positions are one higher than data indices, so position 1 maps to the
				// first item.
				String modelId = String
						.valueOf(DesignerDynamicLists.get(position - 1)
								.getModelId());
				if (!TextUtils.isEmpty(modelId)) {
					// 跳转到造型师动态详情页面
					Intent intent = new Intent(activity,
							DynamicDetailsActivity.class);
					intent.putExtra("modelId", modelId);
					startActivity(intent);
				} else {
					ToastUtils.showShort(activity, "造型师详情id为空，请稍后再试");
				}
			}

		});
		view_istyle_message
				.setOnRefreshDealListener(new OnRefreshDealListener() {

					@Override
					public void onRefreshDeal() {
						// Retry from the message view hides the message, shows the loading overlay
						// and reloads page 0.
						PageNo = 0;
						view_istyle_message.setVisibility(View.GONE);
						showLoading(loaing_istyle, progress_image);
						getDataFromNet();
					}
				});
	}

	@Override
	protected void bindEvent() {
		PageNo = 0;
		// The list is created only once, so the same instance survives if the view is recreated,
		// and the adapter and network callbacks all share it.
		if (DesignerDynamicLists == null) {
			DesignerDynamicLists = new ArrayList<DynamicPageItems>();
		}
		// 设置适配器
		istyleAdapter = new IstyleAdapter(activity, DesignerDynamicLists,
				callBack);
		ptrg_istyle.setAdapter(istyleAdapter);
		// The overlay stays until the first request's onFinished or the no-network branch hides
		// it.
		showLoading(loaing_istyle, progress_image);
		getDataFromNet();

	}

	/**
	 * Adapter callback; its position indexes the data list directly, without the one-row offset
	 * used by item clicks.
	 */
	private IstyleAdapterCallBack callBack = new IstyleAdapterCallBack() {

		@Override
		public void styleClick(int position) {
			// Only entries with status "1" can request a serial number, and only when submitStatus
			// is not already "1"; any other status just shows a toast.
			if (DesignerDynamicLists.get(position).getStatus().equals("1")) {
				// 判断有无申请序列号
				if (!DesignerDynamicLists.get(position).getSubmitStatus()
						.equals("1")) {
					showLoading(loaing_istyle, progress_image);
					getCodeFromNet(DesignerDynamicLists.get(position)
							.getModelId());
				}
			} else {
				ToastUtils.showShort(activity, "笨蛋，不能点");
			}
		}
	};
}
