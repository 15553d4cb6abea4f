/*
 * Photo-picker grid with a fixed camera cell at position 0, followed by local images shifted by
 * one position. upadteData replaces the whole list and redraws the grid.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.choosephoto.ImageItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册网格：第 0 格是拍照，第 p 格是第 p-1 张图片
 */
public class MJJImageGridAdapter extends BaseAdapter {
	private Context mContext;
	/**
	 * Starts empty, so until data arrives the grid shows only the camera cell.
	 */
	private List<ImageItem> mList = new ArrayList<ImageItem>();

	public MJJImageGridAdapter(Context context) {
		mContext = context;
	}

	public void upadteData(List<ImageItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// One extra cell for the camera, so three images give four cells.
		return mList.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Null for the camera cell; for images, position 3 maps to list index 2.
		return position == 0 ? null : mList.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_evalute_image, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_evalute_image);
		// Cancels any pending load on a recycled view first, so a late image cannot overwrite the
		// camera icon or a different photo.
		ImageLoader.getInstance().cancelDisplayTask(image);
		if (position == 0) {
			image.setImageResource(R.drawable.icon_camera);
		} else {
			ImageLoader.getInstance().displayImage("file://" + mList.get(position - 1).getImagePath(), image);
		}
		return convertView;
	}
}
