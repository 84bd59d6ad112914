/*
 * Runs on the UI thread with a parsed WallpaperEntities page. It shows the list, appends the page,
 * clears the loading flag and updates the adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.WallpaperEntities;

final class WallpaperLoadSuccessTask implements Runnable {
    private final Object result;

    final WallpaperLoadCallback callback;

    WallpaperLoadSuccessTask(WallpaperLoadCallback wallpaperLoadCallback, Object obj) {
		this.callback = wallpaperLoadCallback;
		this.result = obj;
	}

	@Override
	public final void run() {
		this.callback.fragment.errorView.setVisibility(View.GONE);
		this.callback.fragment.loadingView.setVisibility(View.GONE);
		this.callback.fragment.listView.setVisibility(View.VISIBLE);
		WallpaperEntities entities = (WallpaperEntities) this.result;
		// If the list is null, it is replaced by the page's own list instead of being appended to.
		if (this.callback.fragment.wallpapers != null) {
			this.callback.fragment.wallpapers.addAll(entities.wallpaperEntityList);
		} else {
			this.callback.fragment.wallpapers = entities.wallpaperEntityList;
		}
		this.callback.fragment.loading = false;
		if (this.callback.fragment.wallpapers != null) {
			// Any page size other than 30 ends paging, so a page of 12 sets canLoadMore to false
			// and shows the list's no-more state.
			if(entities.wallpaperEntityList.size()!=30){
				this.callback.fragment.canLoadMore = false;
				this.callback.fragment.listView.showNoMoreData();
			}
		}
		this.callback.fragment.adapter.setWallpapers(this.callback.fragment.wallpapers);
		this.callback.fragment.adapter.notifyDataSetChanged();
	}
}
