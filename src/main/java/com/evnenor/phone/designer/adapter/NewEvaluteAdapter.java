/*
 * Lists course reviews. Each row shows the reviewer's avatar, name, time, star rating and text. It
 * reuses the designer-evaluation row layout with that layout's image grid hidden. updateData swaps
 * in a new list by reference and redraws.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.domain.NewEvaluteItem;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 视频课程评价列表
 */
public class NewEvaluteAdapter extends BaseAdapter {
	private Context mContext;
	private List<NewEvaluteItem> mList;

	/**
	 * The list must be non-null, because getCount reads its size directly.
	 */
	public NewEvaluteAdapter(Context context, List<NewEvaluteItem> list) {
		mContext = context;
		mList = list;
	}

	public void updateData(List<NewEvaluteItem> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.listview_item_designer_evaluation, parent,
					false);
			// Hidden only when a row is inflated. Recycled rows come from this adapter's own rows,
			// so the grid stays hidden.
			convertView.findViewById(R.id.gv_image).setVisibility(View.GONE);
		}
		NewEvaluteItem item = mList.get(position);
		ImageView head = (ImageView) convertView.findViewById(R.id.iv_head);
		// A null or empty photo falls back to a placeholder. Setting it explicitly stops a
		// recycled row from keeping the previous reviewer's avatar.
		if (item.photo != null && !item.photo.equals("")) {
			ImageLoader.getInstance().displayImage(item.photo, head);
		} else {
			head.setImageResource(R.drawable.icon_pic);
		}
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.name);
		((TextView) convertView.findViewById(R.id.tv_time)).setText(item.reviewTime);
		((RatingBar) convertView.findViewById(R.id.rb_remark)).setRating(item.score);
		((TextView) convertView.findViewById(R.id.tv_content)).setText(item.content);
		return convertView;
	}
}
