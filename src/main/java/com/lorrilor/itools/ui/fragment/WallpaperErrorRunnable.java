/*
 * Posted by WallpaperResponseCallback after a failed page; run passes the status to the fragment's
 * updateState.
 */
package com.lorrilor.itools.ui.fragment;

final class WallpaperErrorRunnable implements Runnable {
	final WallpaperResponseCallback callback;
	private final int errorCode;

	WallpaperErrorRunnable(WallpaperResponseCallback wallpaperResponseCallback, int errorCode) {
		this.callback = wallpaperResponseCallback;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		this.callback.fragment.updateState(this.errorCode);
	}
}
