package com.selvobex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Install, open and uninstall actions on apps, shared by the list rows and screens.
 */
public final class AppActionHelper {

	/**
	 * Installs the APK at the path, through root or the system installer (see ApkInstaller).
	 */
	public static void installApk(Context context, String apkPath) {
		new ApkInstaller(context, apkPath).install();
	}

	/**
	 * Starts the package's launcher activity; a package without one is not opened.
	 */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				packageName);
		if (intent != null) {
			// NEW_TASK is needed because the context may not be an activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	/**
	 * Uninstalls the package through root off the main thread, falling back to the system
	 * uninstall screen.
	 */
	public static void uninstall(Context context, String packageName) {
		new UninstallThread(new Handler(Looper.getMainLooper()), packageName,
				context).start();
	}
}
