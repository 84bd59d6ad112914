/*
 * Carries a failed category request's status to the UI thread, where run hands it to the
 * fragment's updateState to show the error view.
 */
package com.lorrilor.itools.ui.fragment;

final class CategoryErrorRunnable implements Runnable {
	final CategoryResponseCallback callback;
	private final int errorCode;

	CategoryErrorRunnable(CategoryResponseCallback categoryResponseCallback, int errorCode) {
		this.callback = categoryResponseCallback;
		this.errorCode = errorCode;
	}

	@Override
	public final void run() {
		this.callback.fragment.updateState(this.errorCode);
	}
}
