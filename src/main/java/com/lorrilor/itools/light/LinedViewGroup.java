package com.lorrilor.itools.light;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class LinedViewGroup extends ViewGroup implements View.OnClickListener {

	public LinedViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private SearchHintSelectListener listener; 
	/**
	 * Overwrites each child's id with its index, so onClick reports that index. Children added
	 * later get no click handling.
	 */
	public final void setOnChildClickListener(SearchHintSelectListener listener) {
		this.listener = listener;
		for(int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.setId(i);
			child.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		listener.onHintSelected(v.getId());
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Flow layout: children fill a row left to right and wrap. Row height comes from each
		// child's own topMargin plus height. E.g. height 40 and topMargin 5 put row 0's bottom at
		// 45 and row 1's at 90.
		// Children are placed in this group's own coordinates, so rows run from 0 to its width.
		final int startL = 0;
		int row = 0;
		int nextLeft = startL;
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			final int width = v.getMeasuredWidth();
			final int height = v.getMeasuredHeight();
			final MarginLayoutParams layoutParams = (MarginLayoutParams) v
					.getLayoutParams();
			int childRight = layoutParams.leftMargin + width + nextLeft;
			int childBottom = (layoutParams.topMargin + height) * row
					+ layoutParams.topMargin + height;
			// Wrap to a new row when the child would pass the right edge
			if (childRight + layoutParams.rightMargin > r - l) {
				childRight = layoutParams.leftMargin + width + startL;
				row++;
				childBottom += layoutParams.topMargin + height;
			}
			v.layout(childRight - width, childBottom - height, childRight, childBottom);
			nextLeft = childRight + layoutParams.rightMargin;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		for (int i = 0; i < getChildCount(); i++) {
			View v = getChildAt(i);
			// A spec of 0 is UNSPECIFIED, so each child takes the size it asks for.
			v.measure(0, 0);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
