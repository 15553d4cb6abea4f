/*
 * Base for list adapters. getView builds a row through generateView only when no recycled view is
 * supplied, then always calls fillValues. fillValues must therefore set every field of a reused
 * row.
 */
package com.evnenor.phone.designer.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 侧滑列表适配器：新行由 generateView 生成，每次绑定调用 fillValues
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = generateView(position, parent);
		}
		fillValues(position, convertView);
		return convertView;
	}
}
