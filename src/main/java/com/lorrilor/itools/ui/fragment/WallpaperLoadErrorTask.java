/*
 * WallpaperLoadCallback posts this task to the UI thread when a result fails or is empty; it
 * passes the error code to the fragment's showState.
 */
package com.lorrilor.itools.ui.fragment;

final class WallpaperLoadErrorTask implements Runnable {
    final WallpaperLoadCallback callback;
    private final int resultCode;

    WallpaperLoadErrorTask(WallpaperLoadCallback wallpaperLoadCallback,
			int errorCode) {
		this.callback = wallpaperLoadCallback;
		this.resultCode = errorCode;
	}

	@Override
	public final void run() {
		this.callback.fragment.showState(this.resultCode);
	}
}
