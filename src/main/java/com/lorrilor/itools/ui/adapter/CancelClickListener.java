/*
 * Dismisses the dialog it is attached to by cancelling it, whichever button was pressed.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

	final DownloadOverAdapter adapter;

	CancelClickListener(DownloadOverAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
