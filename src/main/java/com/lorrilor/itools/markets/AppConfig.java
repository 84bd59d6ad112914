/*
 * Reads and writes the app's switches in the private "app_config" preferences file, one fixed key
 * per switch. Each getter supplies its own default for a key that was never stored.
 */
package com.lorrilor.itools.markets;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All settings live in the "app_config" preferences file.
 */
public final class AppConfig {

    public static void setRootQuickInstall(Context context, boolean b) {
        SharedPreferences preference = context.getSharedPreferences(APP_CONFIGS, Context.MODE_PRIVATE);
        // commit() writes to disk synchronously on the calling thread and returns a success flag,
        // which is ignored here.
        preference.edit().putBoolean(SP_KEY_ROOT_QUICK_INSTALL, b).commit();
    }

    public static boolean isRootQuickInstall(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP_CONFIGS, Context.MODE_PRIVATE);
        // Quick install stays off until set.
        return sharedPreferences.getBoolean(SP_KEY_ROOT_QUICK_INSTALL, false);
    }

    public static boolean isDlFinishInstall(Context context) {
        SharedPreferences spf = context.getSharedPreferences(APP_CONFIGS, Context.MODE_PRIVATE);
        // An unset key counts as on, so installing after download is enabled by default.
        return spf.getBoolean(SP_KEY_DL_FINISH_INSTALL, true);
    }

    public static boolean isOnlyWifiLoadingImage(Context context) {
        SharedPreferences spf = context.getSharedPreferences(APP_CONFIGS, Context.MODE_PRIVATE);
        // Also on by default: images load only over Wi-Fi until the user changes it.
        return spf.getBoolean(SP_KEY_ONLY_WIFI_LOAD_IMAGE, true);
    }

    public static final String APP_CONFIGS = "app_config";
    private static final String SP_KEY_ROOT_QUICK_INSTALL = "root_quick_install";
    private static final String SP_KEY_DL_FINISH_INSTALL = "dl_finish_install";
    private static final String SP_KEY_ONLY_WIFI_LOAD_IMAGE = "only_wifi_loading_image";
}
