/*
 * Runs on the handler's thread after a failed root uninstall. It shows a toast and opens the
 * system uninstall screen for the package.
 */
package com.selvobex.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.lorrilor.itools.light.ToastUtils;

final class UninstallFailedRunnable implements Runnable {
	final UninstallThread thread;
	private final Context context;
	private final String packageName;

	UninstallFailedRunnable(UninstallThread uninstallThread,Context context,String packageName) {
		thread = uninstallThread;
		this.context = context;
		this.packageName = packageName;
	}

	@Override
	public void run() {
		ToastUtils.show(context, "卸载失败, 将启用普通模式卸载",
				Toast.LENGTH_LONG);
		Intent intentuninstall = new Intent(Intent.ACTION_DELETE,
				Uri.fromParts("package", packageName, null));
		// NEW_TASK lets the screen start from a context that is not an activity.
		intentuninstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intentuninstall);
	}
}
