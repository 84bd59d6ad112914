/*
 * Runs on the UI thread after a successful category fetch. It hides the loading and error views,
 * shows the list, and hands the parsed categories to the fragment and its adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.WallpaperCategoryEntities;

final class CategoryResultRunnable implements Runnable {
	final CategoryResponseCallback callback;
	private final Object result;

	CategoryResultRunnable(CategoryResponseCallback categoryResponseCallback, Object object) {
		this.callback = categoryResponseCallback;
		this.result = object;
	}

	@Override
	public final void run() {
		this.callback.fragment.loadingErrorView.setVisibility(View.GONE);
		this.callback.fragment.loadingView.setVisibility(View.GONE);
		this.callback.fragment.listView.setVisibility(View.VISIBLE);
		WallpaperCategoryEntities entities = (WallpaperCategoryEntities) this.result;
		// Replaces rather than appends, since the category request sends no offset.
		this.callback.fragment.categories = entities.categories;
		this.callback.fragment.adapter
				.setCategories(this.callback.fragment.categories);
		this.callback.fragment.adapter.notifyDataSetChanged();
	}
}
