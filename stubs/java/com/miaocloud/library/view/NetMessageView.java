/*
 * Stand-in for the company library com.miaocloud.library (not served): the error and empty states
 * of a list. On an error a retry button calls OnRefreshDealListener.onRefreshDeal().
 */
package com.miaocloud.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class NetMessageView extends LinearLayout {

	public interface OnRefreshDealListener {
		void onRefreshDeal();
	}

	private final TextView message;
	private final Button retry;
	private OnRefreshDealListener listener;

	public NetMessageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		message = new TextView(context);
		retry = new Button(context);
		retry.setText("重新加载");
		retry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onRefreshDeal();
				}
			}
		});
		addView(message);
		addView(retry);
	}

	public void setOnRefreshDealListener(OnRefreshDealListener listener) {
		this.listener = listener;
	}

	public void showNetError() {
		showNetError("网络连接失败，请检查网络");
	}

	public void showNetError(String text) {
		message.setText(text);
		retry.setVisibility(VISIBLE);
	}

	public void showEmpty() {
		showEmpty("暂无数据");
	}

	public void showEmpty(String text) {
		message.setText(text);
		retry.setVisibility(GONE);
	}
}
