/*
 * Callback for the ringtone dialog's positive button, given the dialog and its three checkbox
 * states.
 */
package com.lorrilor.itools.markets.view;

import android.content.DialogInterface;

public interface ConfirmListener {
	public void onConfirm(DialogInterface dialog, boolean isRingtones, 
			boolean isNotifaction, boolean isAlarm);
}
