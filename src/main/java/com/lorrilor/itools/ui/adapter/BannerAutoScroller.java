/*
 * Moves the banner pager forward one page and posts itself again on the pager, so after the first
 * post it repeats every five seconds.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.light.ListViewPager;

final  class BannerAutoScroller implements Runnable {

	private final ListViewPager pager;
	final QualityHeaderAdapter adapter;

	BannerAutoScroller(QualityHeaderAdapter adapter,ListViewPager pager) {
		this.pager = pager;
		this.adapter=adapter;
	}

	@Override
	public final void run() {		

		int index = pager.getCurrentItem() + 1;
		pager.setCurrentItem(index);
		pager.postDelayed(this, 5 * 1000);
	}
}
