/*
 * Supplies a fixed strip of seven date cells, each labelled by DateUtils with a weekday text and a
 * month-day text taken from its position. No data list is held; the position alone, 0 to 6,
 * selects the day.
 */
package com.evnenor.phone.designer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evnenor.phone.designer.aer.R;
import com.evnenor.phone.designer.utils.DateUtils;

public class HorizontalListViewAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ViewHolder vh;

	public HorizontalListViewAdapter(Context con) {
		mInflater = LayoutInflater.from(con);
	}

	@Override
	public int getCount() {
		// Always seven cells, independent of any data.
		return 7;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_horizontallistview,
					null);
			vh = new ViewHolder();
			vh.tv_mybookdtate_weekday = (TextView) convertView
					.findViewById(R.id.tv_mybookdtate_weekday);
			vh.tv_mybookdtate_date = (TextView) convertView
					.findViewById(R.id.tv_mybookdtate_date);

			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// The position is passed straight to DateUtils on every bind, so a recycled cell is
		// relabelled for its new position.
		vh.tv_mybookdtate_weekday.setText(DateUtils.getDateWeekend(position));
		vh.tv_mybookdtate_date.setText(DateUtils.getDateMonthAndDay(position));

		return convertView;
	}

	private static class ViewHolder {
		private TextView tv_mybookdtate_weekday;
		private TextView tv_mybookdtate_date;

	}
}
