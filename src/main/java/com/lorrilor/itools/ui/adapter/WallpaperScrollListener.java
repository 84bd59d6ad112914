/*
 * Switches the wallpaper adapter between modes: scrolling pauses the image loader and limits rows
 * to cached images, and stopping resumes loading and rebinds the visible rows.
 */
package com.lorrilor.itools.ui.adapter;

import com.lorrilor.itools.markets.view.ScrollingListener;

/**
 * 滚动监听类
 * @see ScrollingListener
 */
final class WallpaperScrollListener implements ScrollingListener {
	final WallpaperAdapter adapter;
	WallpaperScrollListener(WallpaperAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onScrollingChanged(boolean isScrolling) {
		if (isScrolling) {
			adapter.mode = 2;
			adapter.imageLoader.setPaused(true);
		} else  {
			adapter.mode = 0;
			adapter.imageLoader.setPaused(false);
			adapter.notifyDataSetChanged();
		}
	}
}
