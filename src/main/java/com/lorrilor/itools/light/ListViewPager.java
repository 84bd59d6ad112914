package com.lorrilor.itools.light;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The banner pager shown as a row of a ListView.
 */
public class ListViewPager extends ViewPager {
	public ListViewPager(Context context) {
		super(context);
	}

	public ListViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
