/*
 * Applies a downloaded file as ringtone, notification sound and/or alarm, according to the choices
 * confirmed in a dialog. Each chosen setting is applied and its path saved in preferences. A toast
 * then reports success or failure.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.DialogInterface;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.view.ConfirmListener;
import com.lorrilor.itools.storage.SharedPrefs;
import com.lorrilor.itools.util.DisplayUtils;
import com.lorrilor.itools.light.ToastUtils;

final class RingtoneSetListener implements ConfirmListener {

	final DownloadOverAdapter adapter;
	private final String path;

	RingtoneSetListener(DownloadOverAdapter adapter, String path) {
		this.adapter = adapter;
		this.path = path;
	}

	@Override
	public final void onConfirm(DialogInterface di, boolean ring,
			boolean message, boolean alarm) {
		// The dialog is closed first, so it goes away even if a setting then fails.
		di.cancel();
		try {
			if (ring) {
				// Each choice records the path in preferences once the system setting has
				// changed.
				DisplayUtils.setAsRingtone(path, adapter.context);
				SharedPrefs.putPref(adapter.context, "isRingtones", path);
			}
			if (message) {
				DisplayUtils.setAsNotification(path, adapter.context);
				SharedPrefs.putPref(adapter.context, "isNotifaction", path);
			}
			if (alarm) {
				DisplayUtils.setAsAlarm(path, adapter.context);
				SharedPrefs.putPref(adapter.context, "isAlarm", path);
			}
			// With no box ticked, nothing is set and no toast is shown.
			if (ring || message || alarm) {
				ToastUtils.show(adapter.context, R.string.set_success);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			ToastUtils.show(adapter.context, R.string.set_fail);
		}
	}
}
