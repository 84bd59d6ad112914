/*
 * Forwards a tap on the dialog's negative button to the builder's negativeListener as
 * BUTTON_NEGATIVE on the dialog. The listener is read at click time, so one set after build still
 * applies, and a null one makes the tap do nothing.
 */
package com.lorrilor.itools.markets.view;

import android.content.DialogInterface;
import android.view.View;

final class NegativeClickListener implements android.view.View.OnClickListener {
	
	private final RingtoneSettingDialog dialog;
	final RingtoneSettingBuilder builder;
	
	NegativeClickListener(RingtoneSettingBuilder builder,RingtoneSettingDialog dialog) {
		this.builder = builder;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		if (builder.negativeListener != null) {
			builder.negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
		}
	}
}
