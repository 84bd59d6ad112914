/*
 * Worker thread that runs the root install of installer.apkPath through RootManager. It posts
 * InstallSuccessRunnable or InstallFailedRunnable to the installer's main-looper handler, and on
 * success also records a download count.
 */
package com.selvobex.util;

import android.app.NotificationManager;
import android.support.v4.app.NotificationCompat.Builder;

import com.root.shell.RootManager;
import com.melviren.root.command.CommandResult;
import com.lorrilor.itools.download.DownloadCounter;

final class InstallThread extends Thread {
	final ApkInstaller installer;
	private final Builder builder;
	private final NotificationManager manager;
	private final int notificationId;

	InstallThread(ApkInstaller apkInstaller, Builder builder,
			NotificationManager manager, int notificationId) {
		this.installer = apkInstaller;
		this.builder = builder;
		this.manager = manager;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		// Blocks this worker thread until the command returns; the UI work happens only in the
		// posted runnables.
		CommandResult result = RootManager.getInstance().install(
				installer.apkPath);
		if (result.isSuccess()) {
			installer.handler.post(new InstallSuccessRunnable(this, builder,
					manager, notificationId));
			// Runs on this worker thread after the success runnable is queued, so the two may run
			// in either order.
			DownloadCounter.recordDownloadCount(installer.context,
					installer.packageName, installer.versionCode,
					2);
		} else {
			installer.handler.post(new InstallFailedRunnable(this,
					manager, notificationId,result));
		}
	}
}
