package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.net.HttpCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the wallpaper response and hands the outcome to the UI thread.
 */
final class WallpaperLoadCallback implements HttpCallback {
    final WallpaperListFragment2 fragment;

    WallpaperLoadCallback(WallpaperListFragment2 wallpaperListFragment2) {
		this.fragment = wallpaperListFragment2;
	}

	@Override
	public final Object parseResult(String result) {
		WallpaperEntities entities = null;
		try {
			entities = new WallpaperEntities(new JSONObject(result));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return entities;
	}

	@Override
	public final void onResult(int errorCode, Object obj) {
		// Cleared before posting so a retry or loadMore can start even before the UI task runs.
		this.fragment.loading = false;
		if (this.fragment.activity == null) {
			// Detached: there is no screen to show the result on.
		} else if (obj == null || errorCode != 0) {
			this.fragment.activity.runOnUiThread(new WallpaperLoadErrorTask(WallpaperLoadCallback.this, errorCode));
		} else {
			this.fragment.activity.runOnUiThread(new WallpaperLoadSuccessTask(WallpaperLoadCallback.this, obj));
		}
	}
}
