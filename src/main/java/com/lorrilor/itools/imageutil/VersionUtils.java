/*
 * Checks whether the device runs Honeycomb or a later API level.
 */
package com.lorrilor.itools.imageutil;

import android.os.Build;

final class VersionUtils {

	static boolean hasHoneycomb() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
