package com.evnenor.phone.designer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.evnenor.phone.designer.enums.DragEdge;
import com.evnenor.phone.designer.enums.ShowMode;

/**
 * 可侧滑的列表项：记录显示方式和滑出方向
 */
public class ZSwipeItem extends FrameLayout {
	private ShowMode showMode = ShowMode.PullOut;
	private DragEdge dragEdge = DragEdge.Right;

	public ZSwipeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setShowMode(ShowMode showMode) {
		this.showMode = showMode;
	}

	public void setDragEdge(DragEdge dragEdge) {
		this.dragEdge = dragEdge;
	}
}
