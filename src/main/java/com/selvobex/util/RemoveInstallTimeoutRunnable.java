/*
 * Posted by openPackageInstaller with a five-minute delay. When it runs, it removes any
 * still-pending posts of itself from the installer's handler.
 */
package com.selvobex.util;

final class RemoveInstallTimeoutRunnable implements Runnable {
	final ApkInstaller installer;

	RemoveInstallTimeoutRunnable(ApkInstaller apkInstaller) {
		installer = apkInstaller;
	}

	@Override
	public void run() {
		installer.handler.removeCallbacks(this);
	}
}
