/*
 * Grid adapter over an array of image URLs, with one item_evalute_image cell per URL, each loaded
 * through the shared ImageLoader.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.designer.aer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 评价图片网格
 */
public class ImageAdapter extends BaseAdapter {
	private Context mContext;
	private String[] mUrls;

	public ImageAdapter(Context context, String[] urls) {
		mContext = context;
		mUrls = urls;
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the cell count.
		return mUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return mUrls[position];
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id, so ids are not stable when the data changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evalute_image, parent, false);
		}
		// Loading is asynchronous; a recycled cell is simply pointed at its new URL.
		ImageLoader.getInstance().displayImage(mUrls[position],
				(ImageView) convertView.findViewById(R.id.iv_evalute_image));
		return convertView;
	}
}
