package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses wallpaper pages and hands the outcome to the UI thread.
 */
final class WallpaperResponseCallback implements HttpCallback {
	final WallpaperListFragment fragment;

	WallpaperResponseCallback(WallpaperListFragment wallpaperListFragment) {
		this.fragment = wallpaperListFragment;
	}

	@Override
	public final Object parseResult(String content) {
		WallpaperEntities wallpaperEntities = null;
		try {
			wallpaperEntities = new WallpaperEntities(new JSONObject(content));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return wallpaperEntities;
	}

	@Override
	public final void onResult(int status, Object result) {
		// Cleared here unless a page goes to WallpaperResultRunnable, which clears it once the
		// page is appended, so the next load asks for the next offset.
		if ((result == null) || (status != HttpRequest.EX_NONE) || (this.fragment.activity == null))
			this.fragment.requesting = false;
		if (this.fragment.activity == null) {
			// Detached: there is no screen to show the result on.
		} else if ((result == null) || (status != HttpRequest.EX_NONE)) {
			this.fragment.activity
					.runOnUiThread(new WallpaperErrorRunnable(this, status));
		} else {
			this.fragment.activity
					.runOnUiThread(new WallpaperResultRunnable(this, result));
		}
	}
}
