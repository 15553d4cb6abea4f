/*
 * Image-picker grid over ImageItem entries. Each cell loads the local file and shows a checked or
 * unchecked mark from the item's selected flag. The flag is read only when a cell is bound, so a
 * changed selection appears only after the grid redraws.
 */
package com.evnenor.phone.designer.choosephoto;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnenor.phone.designer.aer.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 选择图片的网格，选中的图片显示勾选
 */
public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private List<ImageItem> list;

	public ImageGridAdapter(Context context, List<ImageItem> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives an empty grid instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_image_grid, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.iv_image_grid);
		ImageView check = (ImageView) convertView.findViewById(R.id.iv_image_grid_check);
		ImageLoader.getInstance().displayImage("file://" + list.get(position).getImagePath(), image);
		// Set on every bind, so a recycled cell never keeps the previous item's mark.
		check.setImageResource(list.get(position).isSelected() ? R.drawable.btn_choose_select
				: R.drawable.btn_choose_default);
		return convertView;
	}
}
