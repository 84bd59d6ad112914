/*
 * Pairs a package change kind with the PackageInfo it concerns. Both references are final and set
 * once in the constructor, and neither is checked for null.
 */
package com.lorrilor.itools.pkgevent;

import android.content.pm.PackageInfo;

public class PackageEvent {

	private final PackageAction action;

	private final PackageInfo packageInfo;

	public PackageEvent(PackageAction action, PackageInfo packageInfo) {
		this.action = action;
		this.packageInfo = packageInfo;
	}

	public final PackageAction getAction() {
		return action;
	}

	public final PackageInfo getPackageInfo() {
		return packageInfo;
	}
}
