/*
 * Runs on the main looper after a failed root install. It cancels the ongoing notification and
 * shows a toast with the command's message appended. It then falls back to openPackageInstaller,
 * which also schedules removeRunnable.
 */
package com.selvobex.util;

import android.app.NotificationManager;
import android.widget.Toast;

import com.melviren.root.command.CommandResult;
import com.lorrilor.itools.light.ToastUtils;

final class InstallFailedRunnable implements Runnable {
	final InstallThread thread;
	private final NotificationManager manager;
	private final int notificationId;
	private final CommandResult result;

	InstallFailedRunnable(InstallThread thread, NotificationManager manager,
			int notificationId, CommandResult result) {
		this.thread = thread;
		this.manager = manager;
		this.notificationId = notificationId;
		this.result = result;
	}

	@Override
	public void run() {
		manager.cancel(notificationId);
		// The result message is joined directly after the fixed text, with nothing between them.
		ToastUtils.show(thread.installer.context, "安装失败, 将启用普通模式安装."
				+ result.getMessage(), Toast.LENGTH_SHORT);
		thread.installer.openPackageInstaller();
	}
}
