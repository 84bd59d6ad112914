/*
 * Shows toasts one at a time. Each show cancels the toast held in the shared static lastToast,
 * then creates and shows a new one, so rapid repeated calls replace toasts instead of queueing
 * them.
 */
package com.lorrilor.itools.light;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast工具类
 */
public final class ToastUtils {

    public static Toast lastToast;


    public static void show(Context context, int resId) {
		if(lastToast != null) {
			lastToast.cancel();
		}
		lastToast = Toast.makeText(context, resId,  Toast.LENGTH_SHORT);
    	lastToast.show();
    }

    public static void show(Context context, String text, int duration) {
		if(lastToast != null) {
			lastToast.cancel();
		}
		lastToast = Toast.makeText(context, text, duration);
    	lastToast.show();
    }
}
