/*
 * Shows the designer's system messages. When the view is created, it fetches the message list for
 * the user id stored under userUsreid and keeps it in mList, which SystemAdapter shares. An
 * empty-state text appears when no messages remain. A long press asks for confirmation, then sends
 * a delete request; the item is removed locally only after a status of 200. Both requests are
 * xUtils GET calls.
 */
package com.evnenor.phone.designer.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.miaocloud.library.utils.BaseDialogs;
import com.miaocloud.library.utils.FastJsonTools;
import com.miaocloud.library.utils.SPUtils;
import com.miaocloud.library.utils.ToastUtils;
import com.evnenor.phone.designer.adapter.SystemAdapter;
import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.notification.bean.SystemBean;
import com.evnenor.phone.designer.notification.bean.SystemBean.SystemItem;
import com.evnenor.phone.designer.notification.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 交流：造型师的系统消息（预约、取消预约），长按删除
 */
public class FragmentNotification extends Fragment {
	/**
	 * The same list object is kept for the fragment's whole life. Refreshes clear and refill it
	 * instead of replacing it, and showList hands it to the adapter.
	 */
	private List<SystemItem> mList = new ArrayList<SystemItem>();
	private SystemAdapter adapter;
	private ListView lv_notification;
	private TextView tv_notification_no;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_notification, container, false);
		lv_notification = (ListView) view.findViewById(R.id.lv_notification);
		tv_notification_no = (TextView) view.findViewById(R.id.tv_notification_no);
		// The adapter starts on the empty list, so the view is blank until the first response
		// arrives.
		adapter = new SystemAdapter(getActivity(), mList);
		lv_notification.setAdapter(adapter);
		lv_notification.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
				BaseDialogs.showTwoBtnDialog(getActivity(), "温馨提示", "确认删除该消息？",
						new BaseDialogs.DialogClickListener() {
							@Override
							public void confirm() {
								delete(mList.get(position));
							}

							@Override
							public void cancel() {
							}
						});
				// Returning true consumes the long press, so no normal item click follows it.
				return true;
			}
		});
		// Runs every time the view is created, including when the fragment returns from the back
		// stack.
		getData();
		return view;
	}

	private void getData() {
		// listUrl is formatted with the stored user id and 0 as its second argument.
		String url = String.format(Constants.listUrl, SPUtils.getSharePreStr(getActivity(), "userUsreid"), 0);
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SystemBean bean = FastJsonTools.getBean(responseInfo.result, SystemBean.class);
				// A failed parse, a non-200 status or a null page list keeps the previous items.
				// showList still runs, so the empty text matches whatever was kept.
				if (bean != null && bean.status == 200 && bean.data.messageInfos.pageItems != null) {
					mList.clear();
					mList.addAll(bean.data.messageInfos.pageItems);
				}
				showList();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A network failure only shows a toast; the list and the empty text stay as they
				// were.
				ToastUtils.showShort(getActivity(), R.string.error_link);
			}
		});
	}

	private void delete(final SystemItem item) {
		String url = String.format(Constants.deleteUrl, item.getMessageId());
		new HttpUtils().send(HttpRequest.HttpMethod.GET, url, null, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				SystemBean bean = FastJsonTools.getBean(responseInfo.result, SystemBean.class);
				// The delete response is parsed as the same bean type, and only its status is
				// checked.
				if (bean == null || bean.status != 200) {
					ToastUtils.showShort(getActivity(), "删除失败");
					return;
				}
				// Removed by matching the item object through equals, not by index, so the result
				// does not depend on where the item sits when the response arrives.
				mList.remove(item);
				showList();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				ToastUtils.showShort(getActivity(), R.string.error_link);
			}
		});
	}

	private void showList() {
		adapter.updateList(mList);
		// The empty text shows only when mList holds no items.
		tv_notification_no.setVisibility(mList.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
