/*
 * Shows the in-progress uninstall toast; UninstallThread posts it before starting the root
 * command.
 */
package com.selvobex.util;

import android.content.Context;
import android.widget.Toast;

import com.lorrilor.itools.light.ToastUtils;

final class UninstallingToastRunnable implements Runnable {
	final UninstallThread thread;
	private final Context context;

	UninstallingToastRunnable(UninstallThread uninstallThread, Context context) {
		thread = uninstallThread;
		this.context = context;
	}

	@Override
	public void run() {
		ToastUtils.show(context, "正在卸载", Toast.LENGTH_LONG);
	}
}
