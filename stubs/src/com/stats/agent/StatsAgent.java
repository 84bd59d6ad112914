package com.stats.agent;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK, which cannot be had: page views, pauses, resumes and events are
 * only written to the log.
 */
public final class StatsAgent {
	private static final String TAG = "StatsAgent";

	public static void trackPage(String page) {
		Log.d(TAG, "page " + page);
	}

	public static void onPause(Activity activity) {
		Log.d(TAG, "pause " + activity.getClass().getSimpleName());
	}

	public static void onResume(Activity activity) {
		Log.d(TAG, "resume " + activity.getClass().getSimpleName());
	}

	public static void onEvent(Context context, String event) {
		Log.d(TAG, "event " + event);
	}
}
