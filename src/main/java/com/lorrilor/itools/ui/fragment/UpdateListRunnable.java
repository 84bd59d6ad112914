/*
 * Applies the results of AppDownloadOverFragment's run(). It makes the given list the fragment's
 * downloadList, redraws the adapter and advances the view flipper one child.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

final class UpdateListRunnable implements Runnable {
	final AppDownloadOverFragment fragment;
	private final ArrayList list;

	UpdateListRunnable(AppDownloadOverFragment appDownloadOverFragment,
			ArrayList list) {
		fragment = appDownloadOverFragment;
		this.list = list;
	}

	@Override
	public void run() {
		// Assigns the reference itself, so the fragment and adapter share the list built in run().
		fragment.downloadList = list;
		fragment.adapter.setItems(fragment.downloadList);
		fragment.adapter.notifyDataSetChanged();
		fragment.viewFlipper.showNext();
	}
}
