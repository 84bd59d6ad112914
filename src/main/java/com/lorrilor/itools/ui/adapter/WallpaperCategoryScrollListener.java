/*
 * While the list scrolls, sets the wallpaper adapter's scrollState to 2 and pauses its image
 * loader. When scrolling stops, sets scrollState to 0, resumes loading and redraws the list so
 * pending images load.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.markets.view.ScrollingListener;

final  class WallpaperCategoryScrollListener implements ScrollingListener {

	final WallpaperCategoryAdapter adapter;
	
	
	WallpaperCategoryScrollListener(WallpaperCategoryAdapter adapter){
		this.adapter=adapter;
	}
	@Override
	public final void onScrollingChanged(boolean isScrolling) {
		if (isScrolling) {
			adapter.scrollState = 2;
			adapter.imageLoader.setPaused(true);
		} else {
			adapter.scrollState = 0;
			adapter.imageLoader.setPaused(false);
			adapter.notifyDataSetChanged();
		}

	}

}
