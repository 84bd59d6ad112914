/*
 * Static display and hashing helpers. They give the screen size in pixels from an activity's
 * default display, convert dp to rounded pixels, and return the MD5 digest of a byte array as
 * lowercase hex.
 */
package com.selvobex.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class Utils {

	public static Point getScreenSize(Activity context) {
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return new Point(dm.widthPixels, dm.heightPixels);
	}
	
	public static int dipToPx(Context context, int dp) {
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: 3 dp at
		// density 1.5 gives 4.5, then 5.0, so 5.
		return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dp, context.getResources().getDisplayMetrics()) + 0.5);
	}
	
	
	public static String md5(byte[] data) {
		// Null input returns an empty string, which is the same result as when MD5 is unavailable.
		if (data == null) {
			return "";
		}
		try {
			MessageDigest md5Digest = MessageDigest.getInstance("MD5");
			md5Digest.update(data);
			byte[] md5Bytes = md5Digest.digest();
			StringBuffer hexValue = new StringBuffer();
			for (int i = 0; i < md5Bytes.length; i++) {
				// Masking with 0xff turns the signed byte -1 into 255, so toHexString gives "ff"
				// and not "ffffffff".
				int val = ((int) md5Bytes[i]) & 0xff;
				String hex = Integer.toHexString(val);
				// Pads one-digit values such as 0x0a from "a" to "0a", so the 16-byte digest
				// always gives 32 characters.
				while(hex.length() < 2) {
					hex = "0" + hex;
				}
				hexValue.append(hex);
			}
			return hexValue.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "";
	}
}
