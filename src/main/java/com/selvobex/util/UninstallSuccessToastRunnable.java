/*
 * Shows the uninstall-success toast on the thread of the handler it is posted to. It holds the
 * thread reference but never reads it.
 */
package com.selvobex.util;

import android.content.Context;
import android.widget.Toast;

import com.lorrilor.itools.light.ToastUtils;

final class UninstallSuccessToastRunnable implements Runnable {
	final UninstallThread thread;
	private final Context context;

	UninstallSuccessToastRunnable(UninstallThread uninstallThread, Context context) {
		thread = uninstallThread;
		this.context = context;
	}

	@Override
	public void run() {
		ToastUtils.show(context, "卸载成功", Toast.LENGTH_LONG);
	}
}
