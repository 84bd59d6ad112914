/*
 * Handles the wallpaper category response. parseResult turns the body into category entities, and
 * onResult clears the fragment's requesting flag and posts a result or an error runnable to the UI
 * thread.
 */
package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.WallpaperCategoryEntities;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class CategoryResponseCallback implements HttpCallback {
	final WallpaperCategoryFragment fragment;

	CategoryResponseCallback(WallpaperCategoryFragment wallpaperCategoryFragment) {
		this.fragment = wallpaperCategoryFragment;
	}

	@Override
	public final Object parseResult(String content) {
		// Stays null when the body is not valid JSON, and onResult treats a null result as a
		// failure.
		WallpaperCategoryEntities wallpaperCategoryEntities = null;
		try {
			JSONObject json = new JSONObject(content);
			wallpaperCategoryEntities = new WallpaperCategoryEntities(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wallpaperCategoryEntities;
	}

	@Override
	public final void onResult(int status, Object object) {
		// Cleared before any UI work is posted, so a retry click can start a new request while the
		// update is still queued.
		this.fragment.requesting = false;
		if ((status == HttpRequest.EX_NONE) && (object != null)) {
			this.fragment.activity
					.runOnUiThread(new CategoryResultRunnable(this, object));
		} else {
			this.fragment.activity
					.runOnUiThread(new CategoryErrorRunnable(this, status));
		}
	}
}
