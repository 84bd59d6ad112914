package com.widget.attr;

import com.idreamsky.gamecenter.R;

/**
 * Attribute index arrays of the light widgets, declared in res/values/attrs.xml.
 */
public final class Styleable {
	/**
	 * Index 1 is maxCollapsedLines, the line count shown while collapsed.
	 */
	public static final int[] ExpandableTextView = R.styleable.ExpandableTextView;
}
