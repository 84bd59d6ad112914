/*
 * Runs on the UI thread for each successful wallpaper page. It swaps the loading and error views
 * for the list, appends the page, clears requesting and refreshes the adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.WallpaperEntities;

final class WallpaperResultRunnable implements Runnable {
	final WallpaperResponseCallback callback;

	private final Object result;

	WallpaperResultRunnable(WallpaperResponseCallback wallpaperResponseCallback,
			Object object) {
		this.callback = wallpaperResponseCallback;
		this.result = object;
	}

	@Override
	public final void run() {
		this.callback.fragment.loadingErrorView.setVisibility(View.GONE);
		this.callback.fragment.loadingView.setVisibility(View.GONE);
		this.callback.fragment.listView.setVisibility(View.VISIBLE);

		WallpaperEntities entities = (WallpaperEntities) this.result;
		if (this.callback.fragment.wallpapers != null) {
			this.callback.fragment.wallpapers
					.addAll(entities.wallpaperEntityList);
		} else {
			// With no existing list, the page's own list becomes the fragment's list, and later
			// pages are appended to that object.
			this.callback.fragment.wallpapers = entities.wallpaperEntityList;
		}
		this.callback.fragment.requesting = false;

		// a page shorter than the limit ends the list
		if (this.callback.fragment.wallpapers != null
				&& entities.wallpaperEntityList.size() != 30) {
			// A page of 30 leaves paging on; a page of 7 turns autoLoad off and calls
			// showNoMoreData.
			this.callback.fragment.autoLoad = false;
			this.callback.fragment.listView.showNoMoreData();
		}

		// The adapter is updated last, after paging state is settled, so it sees the list with the
		// new page included.
		this.callback.fragment.adapter
				.setWallpapers(this.callback.fragment.wallpapers);
		this.callback.fragment.adapter.notifyDataSetChanged();
	}
}
