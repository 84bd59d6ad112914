/*
 * Passes a tap on the positive button to the builder's ConfirmListener together with the current
 * checked state of the ringtone, notification and alarm boxes. Both the listener and the boxes are
 * read from the builder at click time; with no listener set the tap does nothing.
 */
package com.lorrilor.itools.markets.view;

import android.view.View;

/**
 * 铃声设置确定点击事件
 *
 */
final class PositiveClickListener implements android.view.View.OnClickListener {
	
	private final RingtoneSettingDialog dialog;
	final RingtoneSettingBuilder builder;
	
	PositiveClickListener(RingtoneSettingBuilder builder, RingtoneSettingDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (builder.confirmListener != null) {
			builder.confirmListener.onConfirm(dialog, builder.ringtoneBox.isChecked(),
					builder.notificationBox.isChecked(), builder.alarmBox.isChecked());
		}
	}
}
