/*
 * Stand-in for the company library com.miaocloud.library (not served): a horizontal row of the
 * adapter's views that scrolls sideways; a tap reaches the OnItemClickListener.
 */
package com.miaocloud.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

public class HorizontalListView extends HorizontalScrollView {

	private final LinearLayout row;
	private ListAdapter adapter;
	private AdapterView.OnItemClickListener listener;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setAdapter(ListAdapter adapter) {
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				fill();
			}
		});
		fill();
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.listener = listener;
	}

	private void fill() {
		for (int i = 0; i < adapter.getCount(); i++) {
			View old = i < row.getChildCount() ? row.getChildAt(i) : null;
			View child = adapter.getView(i, old, row);
			if (child != old) {
				if (old != null) {
					row.removeViewAt(i);
				}
				row.addView(child, i);
			}
			final int position = i;
			child.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onItemClick(null, v, position, adapter.getItemId(position));
					}
				}
			});
		}
	}
}
