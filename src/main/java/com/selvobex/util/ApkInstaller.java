/*
 * Installs an APK file at a given path. install() parses the archive, and an invalid one only gets
 * a toast. When AppConfig enables root quick install and root is available, it shows a toast and
 * an ongoing notification and starts InstallThread. The thread's success or failure runnables come
 * back through handler. Otherwise, and after a failed root install, openPackageInstaller opens the
 * system installer. install() fills packageName, label and versionCode, which the thread and its
 * runnables read later.
 */
package com.selvobex.util;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.root.shell.RootManager;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.markets.AppConfig;

public final class ApkInstaller {
	int versionCode;
	String label;
	String packageName;
	String apkPath;
	Context context;
	/**
	 * Bound to the main looper, so work posted from InstallThread runs on the UI thread whatever
	 * thread built the installer.
	 */
	Handler handler = new Handler(Looper.getMainLooper());

	public ApkInstaller(Context context, String path) {
		this.context = context;
		apkPath = path;
	}

	public Runnable removeRunnable = new RemoveInstallTimeoutRunnable(this);

	final void openPackageInstaller() {
		Intent promptInstall = new Intent(Intent.ACTION_VIEW);
		promptInstall.setDataAndType(Uri.parse("file://" + apkPath),
				"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start from a context that is not an activity.
		promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(promptInstall);
		// 5 * 60 * 1000 = 300000 ms, so removeRunnable runs five minutes after each prompt.
		handler.postDelayed(removeRunnable, 5 * 60 * 1000);
	}

	public final void install() {
		AppEntity appEntity = DownloadRecord.parseApkInfo(context,
				apkPath);
		if (appEntity.getParsed()) {
			packageName = appEntity.getPkgName();
			label = appEntity.getLabel();
			versionCode = appEntity.getVersionCode();
			if (AppConfig.isRootQuickInstall(context)) {
				if (RootManager.getInstance().isRootAvailable()) {
					// The formatted text is used both for the toast and as the notification's
					// content text.
					String notificationTip = String.format("正在安装\"%s\"", label);
					ToastUtils.show(context, notificationTip, Toast.LENGTH_LONG);
					NotificationManager notificationManager = (NotificationManager) context
							.getSystemService(Context.NOTIFICATION_SERVICE);
					// The current time cast to int keeps its low 32 bits; the same id is handed to
					// the thread so later runnables can replace or cancel this notification.
					int id = (int) System.currentTimeMillis();

					NotificationCompat.Builder builder = new NotificationCompat.Builder(
							context);
					builder.setSmallIcon(R.drawable.ic_notify);
					builder.setLargeIcon(BitmapFactory.decodeResource(
							context.getResources(), R.drawable.ic_launcher));
					builder.setContentTitle(context.getResources().getString(
							R.string.app_name));
					builder.setContentText(notificationTip);
					// Ongoing, so it stays put while the install runs; the success runnable clears
					// the flag, and the failure runnable cancels it.
					builder.setOngoing(true);
					notificationManager.notify(id, builder.build());
					// The thread gets the same builder, manager and id so its result runnables can
					// update this notification.
					new InstallThread(this, builder, notificationManager, id).start();
				} else {
					openPackageInstaller();
				}
			} else {
				openPackageInstaller();
			}
		} else {
			ToastUtils.show(context, "无效安装包", Toast.LENGTH_SHORT);
		}
	}
}
