/*
 * Worker thread that uninstalls a package with root through RootManager. It posts a progress toast
 * before the command, then a success or failure runnable after it. All of these go through the
 * supplied handler, which decides the thread that shows them.
 */
package com.selvobex.util;

import android.content.Context;
import android.os.Handler;

import com.root.shell.RootManager;
import com.melviren.root.command.CommandResult;

final class UninstallThread extends Thread {
	private final Handler handler;

	private final String packageName;

	private final Context context;

	UninstallThread(Handler handler, final String packageName,
			Context context) {
		this.handler = handler;
		this.packageName = packageName;
		this.context = context;
	}

	@Override
	public void run() {
		// Posted before the blocking uninstall call, so the progress toast can show while the
		// command runs.
		handler.post(new UninstallingToastRunnable(this, context));
		final CommandResult result = RootManager.getInstance().uninstall(packageName);
		if (result.isSuccess()) {
			handler.post(new UninstallSuccessToastRunnable(this, context));
		} else {
			handler.post(new UninstallFailedRunnable(this, context,
					packageName));
		}
	}
}
