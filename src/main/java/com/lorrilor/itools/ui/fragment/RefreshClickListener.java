/*
 * Retry for the update check's failure page: it shows the checking page (flipper child 1) and runs
 * the check again.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {

	RefreshClickListener(AppUpdateFragment fragment) { this.fragment = fragment; }

	public final void onClick(View v) {
		fragment.flipper.setDisplayedChild(1);
		fragment.refresh();
	}

	final AppUpdateFragment fragment;
}
