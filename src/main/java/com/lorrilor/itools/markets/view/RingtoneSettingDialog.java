/*
 * A plain Dialog themed with the app's Dialog style; RingtoneSettingBuilder supplies its content
 * and buttons.
 */
package com.lorrilor.itools.markets.view;

import android.app.Dialog;
import android.content.Context;

import com.idreamsky.gamecenter.R;

/**
 * 设置铃声对话框
 *
 */
public final class RingtoneSettingDialog extends Dialog {

	public RingtoneSettingDialog(Context context) {
		super(context, R.style.Dialog);
		
	}
	
}
