/*
 * Builds the ringtone setting dialog: build inflates its layout, ticks each of the three boxes
 * whose stored preference equals selectedValue, and wires the two buttons to listeners that read
 * this builder's fields when tapped. The confirm and negative listeners may therefore be set
 * before or after build. The checkbox fields are only filled in by build, and the click listeners
 * read them from here rather than from the view.
 */
package com.lorrilor.itools.markets.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.storage.SharedPrefs;

/**
 * 铃声设置样式
 *
 */
public final class RingtoneSettingBuilder {
   private Context context;		// 应用程序上下文
	
	// 点击事件监听
	ConfirmListener confirmListener;
	/**
	 * Package-private so the button listeners can read them; a null listener means the matching
	 * tap is ignored.
	 */
	DialogInterface.OnClickListener negativeListener;

	// 复选框
	CheckBox ringtoneBox;
	CheckBox notificationBox;
	CheckBox alarmBox;
	/**
	 * Value compared with each stored preference to decide the initial checked state.
	 */
	private String selectedValue;
	
	/**
	 * 构造函数
	 * @param context	上下文
	 */
	public RingtoneSettingBuilder(Context context,String selectedValue) {
		this.context = context;
		this.selectedValue=selectedValue;
	}

	/**
	 * 构建RingtoneSettingDialog
	 */
	public final RingtoneSettingDialog build() {
		// 显示窗口
		LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RingtoneSettingDialog dialog = new RingtoneSettingDialog(context);
		View view = layoutInflater.inflate(R.layout.ringtone_setting_dialog_layout, null);
		dialog.setContentView(view);//将自定义Dialog设置到window中
		ringtoneBox = (CheckBox) view.findViewById(R.id.check1);
		notificationBox = (CheckBox) view.findViewById(R.id.check2);
		alarmBox = (CheckBox) view.findViewById(R.id.check3);
		
		String oldisRingtones = SharedPrefs.getPref(context, "isRingtones", "");
		String oldisNotifaction = SharedPrefs.getPref(context, "isNotifaction", "");
		String oldisAlarm = SharedPrefs.getPref(context, "isAlarm", "");
		
        //设置选中状态
		
		if(TextUtils.equals(oldisRingtones, selectedValue)){
			ringtoneBox.setChecked(true);
		}else{
			ringtoneBox.setChecked(false);
		}
		if(TextUtils.equals(oldisNotifaction, selectedValue)){
			notificationBox.setChecked(true);
		}else{
			notificationBox.setChecked(false);
		}
		if(TextUtils.equals(oldisAlarm, selectedValue)){
			alarmBox.setChecked(true);
		}else{
			alarmBox.setChecked(false);
		}
		
		Button positiveButton = (Button) view.findViewById(R.id.positiveButton);
		Button negativeButton = (Button) view.findViewById(R.id.negativeButton);
		
		// Neither listener dismisses the dialog; they hand it to the caller's listener, which
		// decides whether to.
		positiveButton.setOnClickListener(new PositiveClickListener(this, dialog));
		negativeButton.setOnClickListener(new NegativeClickListener(this, dialog));
		
		return dialog;
	}
	
	public final RingtoneSettingBuilder setNegativeListener(DialogInterface.OnClickListener listener) {
		this.negativeListener = listener;
		// Returns this so setters can be chained before build.
		return this;
	}
	
	public final RingtoneSettingBuilder setConfirmListener(ConfirmListener listener) {
		this.confirmListener = listener;
		return this;
	}
}
