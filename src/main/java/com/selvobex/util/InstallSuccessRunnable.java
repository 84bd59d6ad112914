/*
 * Runs on the main looper after a successful root install. It shows a toast, looks up a launcher
 * activity of the installed package and attaches a PendingIntent that starts it. It then re-posts
 * the notification under the same id as dismissible, so it replaces the ongoing one.
 */
package com.selvobex.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.NotificationCompat.Builder;
import android.widget.Toast;

import com.lorrilor.itools.light.ToastUtils;

import java.util.List;

final class InstallSuccessRunnable implements Runnable {
	final InstallThread thread;
	private final Builder builder;
	private final NotificationManager manager;
	private final int notificationId;

	InstallSuccessRunnable(InstallThread thread, Builder builder,
			NotificationManager manager, int notificationId) {
		this.thread = thread;
		this.builder = builder;
		this.manager = manager;
		this.notificationId = notificationId;
	}

	@Override
	public void run() {
		String modifyTip = String.format("\"%s\"安装成功", thread.installer.label);
		ToastUtils.show(thread.installer.context, modifyTip,
				Toast.LENGTH_SHORT);
		PackageManager packageManager = thread.installer.context
				.getPackageManager();
		try {
			// Throws NameNotFoundException when the package cannot be found, and the catch block
			// then clears the content intent.
			PackageInfo packageInfo = packageManager
					.getPackageInfo(thread.installer.packageName, 0);
			// The launcher query is limited to the installed package, so only its own entry
			// activities match.
			Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
			resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			resolveIntent.setPackage(packageInfo.packageName);

			List<ResolveInfo> resolveInfoList = packageManager
					.queryIntentActivities(resolveIntent, 0);

			// an installed package may have no launcher activity
			ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null
					: resolveInfoList.iterator().next();
			if (resolveinfo != null) {
				/*************
				 * 启动程序 start up application
				 ****************/
				String packageName = resolveinfo.activityInfo.packageName;
				// With several launcher activities, the first one in the query result is used.
				String className = resolveinfo.activityInfo.name;

				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				ComponentName cn = new ComponentName(packageName, className);
				intent.setComponent(cn);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses an existing matching
				// PendingIntent and updates its extras rather than creating a new one.
				PendingIntent contentPendingIntent = PendingIntent.getActivity(
						thread.installer.context, 0, intent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentPendingIntent);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			builder.setContentIntent(null);
		}
		// This text is set even when no launcher activity was found, so the notification may have
		// no content intent.
		String notificationTip = String.format("\"%s\"安装成功, 点击打开",
				thread.installer.label);
		builder.setContentText(notificationTip);
		// Clearing ongoing and setting auto-cancel lets the user swipe the notification away, and
		// a tap dismisses it.
		builder.setOngoing(false);
		builder.setAutoCancel(true);
		// The same id replaces the ongoing notification posted by install().
		manager.notify(notificationId, builder.build());
	}
}
