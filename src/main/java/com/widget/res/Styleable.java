package com.widget.res;

import com.idreamsky.gamecenter.R;

/**
 * Attribute index arrays of the light widgets, declared in res/values/attrs.xml.
 */
public final class Styleable {
	/**
	 * Index 0 is frameCount, the steps of one turn; index 1 is frameDuration, one turn in ms.
	 */
	public static final int[] PROGRESS_VIEW = R.styleable.ProgressView;
}
