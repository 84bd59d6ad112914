/*
 * Cancels the dialog on a button click; the adapter uses it as the ringtone setting dialog's
 * negative action.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnClickListener {
	final RingtoneAdapter adapter;
	DialogCancelListener(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
}
