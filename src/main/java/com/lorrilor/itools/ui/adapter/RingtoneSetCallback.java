/*
 * Applies a downloaded file as ringtone, notification sound or alarm, according to the options
 * ticked in the setting dialog. Each choice is applied and saved under its own preference key
 * independently, so one file can take all three roles. A single success toast follows when at
 * least one option was chosen.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.lorrilor.itools.markets.view.ConfirmListener;
import com.lorrilor.itools.storage.SharedPrefs;
import com.lorrilor.itools.util.DisplayUtils;

final class RingtoneSetCallback implements ConfirmListener {
	final RingtoneAdapter adapter;
	private final String ringtonePath;
	RingtoneSetCallback(RingtoneAdapter adapter, String path) {
		this.adapter = adapter;
		this.ringtonePath = path;
	}
	@Override
	public void onConfirm(DialogInterface dialog, boolean isRingtone,
			boolean isNotification, boolean isAlarm) {
		// The dialog is dismissed first, so it closes even when applying a choice throws.
		dialog.cancel();
		// Any failure is logged and shown as a failure toast; a choice is saved only once applied.
		try {
			if (isRingtone) {
				DisplayUtils.setAsRingtone(ringtonePath, adapter.activity);
				SharedPrefs.putPref(adapter.activity, "isRingtones", ringtonePath);
			}
			if (isNotification) {
				DisplayUtils.setAsNotification(ringtonePath, adapter.activity);
				SharedPrefs.putPref(adapter.activity, "isNotifaction", ringtonePath);
			}
			if (isAlarm) {
				DisplayUtils.setAsAlarm(ringtonePath, adapter.activity);
				SharedPrefs.putPref(adapter.activity, "isAlarm", ringtonePath);
			}
			// With nothing ticked, the dialog just closes and no toast appears.
			if (isRingtone||isNotification||isAlarm) {
				Activity activity = adapter.activity;
				if (activity != null && !TextUtils.isEmpty("设置成功")) {
					Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
			Toast.makeText(adapter.activity, "设置失败", Toast.LENGTH_SHORT).show();
		}
	}
}
