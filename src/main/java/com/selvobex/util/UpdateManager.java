/*
 * Keeps one process-wide manager that knows the installed app version, starts background update
 * checks, and begins a package download with an ongoing notification. checkUpdate launches
 * UpdateCheckTask, which reads and writes the package-private fields context, versionCode,
 * manualCheck, checking and updateInfo. The task's dialog calls startDownload, which hands off to
 * UpdateDownloadTask. getInstance must come first, since it sets the context and loads the version
 * data.
 */
package com.selvobex.util;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager {

    private static UpdateManager instance;

    Context context;

    int versionCode;

    private String versionName;

    boolean manualCheck = false;

    boolean checking = false;

    UpdateInfo updateInfo;

    String apkPath;

    NotificationManager notificationManager;

    NotificationCompat.Builder notificationBuilder;

    /**
     * Every call rebinds the shared instance to the caller's context and reloads version data. The
     * static field holds that context strongly.
     */
    public static UpdateManager getInstance(Context context) {
        if (instance == null) {
            instance = new UpdateManager();
        }
        instance.context = context;
        instance.init();
        return instance;
    }

	/**
	 * If the package lookup fails, versionCode and versionName keep their previous values, which
	 * start as 0 and null.
	 */
	private void init() {
		PackageInfo packageInfo;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

    /**
     * {"update":0} returns at once with needsUpdate false, and no other key is needed. Otherwise
     * all five keys must be present or the result is null. A value of the wrong type throws
     * JSONException, which also yields null.
     */
    static UpdateInfo parseUpdateInfo(String jsonStr) {
        UpdateInfo updateInfo;
        try {
            JSONObject jObject = new JSONObject(jsonStr);
            if (jObject.has("update")) {
                updateInfo = new UpdateInfo();
                // getInt also accepts numeric strings, so "1" counts the same as 1.
                updateInfo.needsUpdate = jObject.getInt("update") == 1;
                if (!updateInfo.needsUpdate) {
					return updateInfo;
				}
            }
			if (!jObject.has("version_code") || !jObject.has("version")
					|| !jObject.has("fullpack") || !jObject.has("changelog")
					|| !jObject.has("update")) {
				return null;
			}
            updateInfo = new UpdateInfo();
            updateInfo.needsUpdate = jObject.getInt("update") == 1;
            updateInfo.versionCode = jObject.getInt("version_code");
            updateInfo.versionName = jObject.getString("version");
            updateInfo.downloadUrl = jObject.getString("fullpack");
            updateInfo.changelog = jObject.getString("changelog");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return updateInfo;
    }

    public final String getVersionName() {
        return versionName;
    }

    /**
     * manualCheck is stored on every call, so a check already running shows toasts according to
     * the latest call. checking stops a second task from starting while one is pending.
     */
    public final void checkUpdate(boolean manualCheck) {
        this.manualCheck = manualCheck;
        if (!ConnectivityChecker.isNetworkAvailable(context)) {
            if (manualCheck) {
				Toast.makeText(context, R.string.str_29, Toast.LENGTH_SHORT).show();
			}
        } else if (!checking) {
            checking = true;
            new UpdateCheckTask(this).execute(new Void[0]);
        }
    }

    /**
     * Needs external storage mounted; otherwise it only shows a toast. The notification manager
     * and builder go into package-private fields rather than locals, so UpdateDownloadTask, which
     * receives this manager, can reach them.
     */
    public final void startDownload() {
        if (FileUtils.isExternalStorageMounted()) {
            notificationBuilder = new NotificationCompat.Builder(context);
            notificationBuilder.setSmallIcon(R.drawable.ic_notify);
            notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                    R.drawable.ic_launcher));
            notificationBuilder.setContentTitle(context.getResources().getString(R.string.app_name));
            notificationBuilder.setContentText("正在下载安装包");
            notificationBuilder.setOngoing(true);
            // Zero maximum and progress with the indeterminate flag show a spinning bar until real
            // progress is set.
            notificationBuilder.setProgress(0, 0, true);
            Intent notificationIntent = new Intent();
            // FLAG_UPDATE_CURRENT makes a pending intent with request code 0 that already exists
            // take this intent's extras.
            PendingIntent contentIntent = PendingIntent.getActivity(context, 0, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(contentIntent);
            notificationManager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(R.id.NtUpdateClient, notificationBuilder.build());

            new UpdateDownloadTask(this).execute(new Void[0]);
        } else {
            Toast.makeText(context, "无法下载安装文件, 请检查SD卡是否挂载", Toast.LENGTH_SHORT).show();
        }
    }

}
