package com.evnenor.phone.designer.tagview;

import android.view.View;

import java.util.List;

/**
 * 标签数据和每个标签的 View
 */
public abstract class TagAdapter<T> {
	private List<T> mTagDatas;

	public TagAdapter(List<T> datas) {
		mTagDatas = datas;
	}

	public int getCount() {
		return mTagDatas == null ? 0 : mTagDatas.size();
	}

	public T getItem(int position) {
		return mTagDatas.get(position);
	}

	public abstract View getView(FlowLayout parent, int position, T t);
}
