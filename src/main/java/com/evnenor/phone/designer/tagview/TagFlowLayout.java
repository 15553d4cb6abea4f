package com.evnenor.phone.designer.tagview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.evnenor.phone.designer.aer.R;

import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

/**
 * 可选择的标签流式布局。max_select 为最多可选个数（-1 不限），为 1 时点另一个标签即换选
 */
public class TagFlowLayout extends FlowLayout {
	private int mSelectedMax;
	private Set<Integer> mSelectedView = new TreeSet<Integer>();
	private OnTagClickListener mOnTagClickListener;
	private OnSelectListener mOnSelectListener;

	public interface OnTagClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	public interface OnSelectListener {
		void onSelected(Set<Integer> selectPosSet);
	}

	public TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		mSelectedMax = ta.getInt(R.styleable.TagFlowLayout_max_select, -1);
		ta.recycle();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		mOnTagClickListener = listener;
	}

	public void setOnSelectListener(OnSelectListener listener) {
		mOnSelectListener = listener;
	}

	@SuppressWarnings("unchecked")
	public void setAdapter(TagAdapter adapter) {
		mSelectedView.clear();
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tag = adapter.getView(this, i, adapter.getItem(i));
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					doSelect(tag, position);
					if (mOnTagClickListener != null) {
						mOnTagClickListener.onTagClick(tag, position, TagFlowLayout.this);
					}
				}
			});
			addView(tag);
		}
	}

	private void doSelect(View tag, int position) {
		if (tag.isSelected()) {
			tag.setSelected(false);
			mSelectedView.remove(position);
		} else if (mSelectedMax == 1 && mSelectedView.size() == 1) {
			int old = mSelectedView.iterator().next();
			getChildAt(old).setSelected(false);
			mSelectedView.remove(old);
			tag.setSelected(true);
			mSelectedView.add(position);
		} else if (mSelectedMax > 0 && mSelectedView.size() >= mSelectedMax) {
			return;
		} else {
			tag.setSelected(true);
			mSelectedView.add(position);
		}
		if (mOnSelectListener != null) {
			mOnSelectListener.onSelected(new HashSet<Integer>(mSelectedView));
		}
	}
}
