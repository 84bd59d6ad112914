package com.lorrilor.itools.util;

import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.selvobex.util.FileUtils;
import com.selvobex.util.IoUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Screen sizes, play-time text, and setting a file as a system sound or a bitmap as the wallpaper.
 */
public final class DisplayUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int getStatusBarHeight(Context context) {
		int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
	}

	/**
	 * A play position in milliseconds as "mm:ss", e.g. 83000 gives "01:23".
	 */
	public static String formatTime(long millis) {
		return formatDuration(millis / 1000);
	}

	/**
	 * A length in seconds, as the ringtone list gives it, as "mm:ss", e.g. 225 gives "03:45".
	 */
	public static String formatDuration(long seconds) {
		return String.format("%02d:%02d", seconds / 60, seconds % 60);
	}

	public static void setAsRingtone(String path, Context context) throws IOException {
		setDefaultSound(path, context, MediaStore.Audio.AudioColumns.IS_RINGTONE,
				RingtoneManager.TYPE_RINGTONE);
	}

	public static void setAsNotification(String path, Context context) throws IOException {
		setDefaultSound(path, context, MediaStore.Audio.AudioColumns.IS_NOTIFICATION,
				RingtoneManager.TYPE_NOTIFICATION);
	}

	public static void setAsAlarm(String path, Context context) throws IOException {
		setDefaultSound(path, context, MediaStore.Audio.AudioColumns.IS_ALARM,
				RingtoneManager.TYPE_ALARM);
	}

	/**
	 * Adds a copy of the file to the media store, flagged for that use, and makes it the default
	 * sound of that type.
	 */
	private static void setDefaultSound(String path, Context context, String flag, int type)
			throws IOException {
		ContentResolver resolver = context.getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
		values.put(flag, true);
		Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
		OutputStream out = resolver.openOutputStream(uri);
		try {
			out.write(FileUtils.readBytes(path));
		} finally {
			IoUtils.closeQuietly(out);
		}
		RingtoneManager.setActualDefaultRingtoneUri(context, type, uri);
	}

	public static void setWallpaper(Context context, Bitmap bitmap) {
		try {
			WallpaperManager.getInstance(context).setBitmap(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
