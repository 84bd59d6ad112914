/*
 * Reads and writes string values in the private preferences file TSSpData. The SharedPreferences
 * object and its Editor are each cached in a static field on first use, so both methods work
 * without setup.
 */
package com.lorrilor.itools.storage;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPrefs {
    private static SharedPreferences prefs = null;
    private static SharedPreferences.Editor editor = null;

    public static String getPref(Context context, String key, String defValue) {
        // Only the first call's context opens the file; every later context passed is ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences("TSSpData", Context.MODE_PRIVATE);
        }
        return prefs.getString(key, defValue);
    }

    public static void putPref(Context context, String key, String value) {
        if (editor == null) {
            editor = context.getSharedPreferences("TSSpData", Context.MODE_PRIVATE).edit();
        }
        // The cached Editor is reused by every call. commit writes synchronously, and its success
        // result is discarded.
        editor.putString(key, value).commit();
    }
}
