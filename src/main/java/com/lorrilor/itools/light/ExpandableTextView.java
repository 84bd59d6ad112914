/*
 * TextView that switches between a collapsed view of maxLines lines and its full text by running a
 * MaxLinesAnimation. setExpandableText registers a PreDrawListener and clears lineCountMeasured so
 * the new text is measured again. The static hooks update this view's flags and notify the
 * optional expand and collapse listeners when an animation ends.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

public class ExpandableTextView extends TextView {
	boolean expanded = false;
	boolean animating;
	int fullLineCount;
	boolean lineCountMeasured = false;
	int maxLines = 2;

	ToggleStateListener expandListener;
	ArrowStateListener collapseListener;

	public ExpandableTextView(Context context) {
		super(context);
		initAttributes(context, null);
	}

	public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(context, attrs);
	}

	public ExpandableTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(context, attrs);
	}

	private void initAttributes(Context context, AttributeSet attrs) {
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
		// Read from the maxCollapsedLines attribute, falling back to 2 when it is absent.
		maxLines = a.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 2);
		a.recycle();
		// Tags the view under tag_expandable_text_view_reused with the value 1.
		setTag(R.id.tag_expandable_text_view_reused, 1);
	}

	public final ExpandableTextView setOnExpandListener(ToggleStateListener listener) {
		expandListener = listener;
		return this;
	}
	
	public final ExpandableTextView setOnCollapseListener(ArrowStateListener listener) {
		collapseListener = listener;
		return this;
	}
	
	/**
	 * Calls made while animating is set are ignored. expanded is flipped before the animation
	 * starts, so it already holds the target state.
	 */
	public final void toggle() {
		if (expanded) {
			if (!animating) {
				animating = true;
				expanded = false;
				startAnimation(new MaxLinesAnimation(this));
			}
		} else {
			if (!animating) {
				animating = true;
				expanded = true;
				startAnimation(new MaxLinesAnimation(this));
			}
		}
	}
	
	public final void setExpandableText(CharSequence text) {
		super.setText(text);
		// Reset so that the newly added pre-draw listener measures the full line count of the new
		// text.
		lineCountMeasured = false;
		getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
	}

	static void onCollapseFinished(ExpandableTextView view) {
		if (view.collapseListener != null)
			view.collapseListener.updateArrowDown();
	}

	static void onExpandFinished(ExpandableTextView view) {
		if (view.expandListener != null)
			view.expandListener.updateArrowUp();
	}

	/**
	 * The full line count is known now, so the pre-draw listener stops measuring until the next
	 * setExpandableText.
	 */
	static void onLineCountMeasured(ExpandableTextView view) {
		view.lineCountMeasured = true;
	}

	/**
	 * The text now shows maxLines, which is the collapsed state.
	 */
	static void onMaxLinesApplied(ExpandableTextView view) {
		view.expanded = false;
	}

}
