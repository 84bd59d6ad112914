package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.net.HttpCallback;
import com.lorrilor.itools.net.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses the wallpaper response and hands the outcome to the UI thread.
 */
final class WallpaperLoadCallback implements HttpCallback {
    final WallpaperTabListFragment fragment;

    WallpaperLoadCallback(WallpaperTabListFragment wallpaperTabListFragment) {
		this.fragment = wallpaperTabListFragment;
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
		// Cleared here unless a page goes to WallpaperLoadSuccessTask, which clears it once the
		// page is appended, so the next loadMore asks for the next offset.
		if (obj == null || errorCode != HttpRequest.EX_NONE || this.fragment.activity == null)
			this.fragment.loading = false;
		if (this.fragment.activity == null) {
			// Detached: there is no screen to show the result on.
		} else if (obj == null || errorCode != HttpRequest.EX_NONE) {
			this.fragment.activity.runOnUiThread(new WallpaperLoadErrorTask(WallpaperLoadCallback.this, errorCode));
		} else {
			this.fragment.activity.runOnUiThread(new WallpaperLoadSuccessTask(WallpaperLoadCallback.this, obj));
		}
	}
}
