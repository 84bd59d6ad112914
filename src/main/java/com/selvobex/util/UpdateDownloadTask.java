/*
 * Downloads the update APK described by the shared UpdateManager in the background, shows progress
 * in its notification, then opens the package installer or shows a failure toast. doInBackground
 * runs downloadApk, which writes to a .tmp file in a fixed external-storage folder and renames it
 * to the .apk path stored in updater.apkPath. onPostExecute reads that path back. An existing .apk
 * is reused without downloading when its versionCode matches and isSignedAsThisApp accepts it.
 */
package com.selvobex.util;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

final class UpdateDownloadTask extends AsyncTask<Void, Integer, Boolean> {

    final UpdateManager updater;

    private int contentLength = 0;

    UpdateDownloadTask(UpdateManager manager) {
        updater = manager;
    }

	private Boolean downloadApk() {
		String apkDirectory = Environment.getExternalStorageDirectory()
				.toString() + "/idreamsky/gamecenter/ClientUpdate/";
		File persistentDownloadFile = new File(apkDirectory);
		String tempApkPath = apkDirectory
				+ updater.context.getResources().getString(R.string.app_name)
				+ "_" + updater.updateInfo.versionName + "_"
				+ updater.updateInfo.versionCode + ".tmp";
		File tempDownLoadFile = new File(tempApkPath);

		// apkPath is set before any early return, so onPostExecute finds a reused file as well as
		// a fresh one; for example, name App, version 1.2 and code 12 give App_1.2_12.apk.
		updater.apkPath = apkDirectory
				+ updater.context.getResources().getString(R.string.app_name)
				+ "_" + updater.updateInfo.versionName + "_"
				+ updater.updateInfo.versionCode + ".apk";
		File targetUpdateFile = new File(updater.apkPath);

		// Reuse an already downloaded package of the same version, package and signatures as this
		// app; a broken one clears the folder.
		if (targetUpdateFile.exists()) {
			PackageInfo PackageInfo = updater.context.getPackageManager()
					.getPackageArchiveInfo(updater.apkPath, PackageManager.GET_SIGNATURES);
			// An archive that parses but has another versionCode or signature is left on disk and
			// downloaded over; only an unparseable one leads to the delete below.
			if (PackageInfo != null) {
				if (PackageInfo.versionCode == updater.updateInfo.versionCode && isSignedAsThisApp(PackageInfo)) {
					return true;
				}
			} else {
				FileUtils.deleteFile(apkDirectory);
			}
		}

		if (!persistentDownloadFile.exists()) {
			persistentDownloadFile.mkdirs();
		}

		InputStream is = null;
		FileOutputStream os = null;
		try {
			URL requestUrl = new URL(updater.updateInfo.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) requestUrl
					.openConnection();
			conn.setConnectTimeout(3000);
			conn.connect();
			// This is -1 when the server sends no length; onProgressUpdate uses it as the progress
			// maximum.
			contentLength = conn.getContentLength();
			is = conn.getInputStream();
			os = new FileOutputStream(tempDownLoadFile);
			byte[] startDownloadData = new byte[409600];
			int downloaded = 0;
			while (true) {
				int count = is.read(startDownloadData);
				if (count == -1) {
					break;
				}
				os.write(startDownloadData, 0, count);
				// Publishes the running total, not the chunk size, so the notification shows bytes
				// so far against contentLength.
				publishProgress(downloaded += count);
			}
			// The .apk name appears only after the whole stream is read, so an interrupted
			// download leaves only the .tmp file.
			tempDownLoadFile.renameTo(targetUpdateFile);
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IoUtils.closeQuietly(is);
			IoUtils.closeQuietly(os);
		}
		// Any exception, including a bad URL or the 3 s connect timeout, ends here as false, which
		// onPostExecute turns into the failure toast.
		return false;
	}

	private boolean isSignedAsThisApp(PackageInfo archive) {
		try {
			PackageInfo self = updater.context.getPackageManager().getPackageInfo(
					updater.context.getPackageName(), PackageManager.GET_SIGNATURES);
			// Both the package name and the whole signature arrays must match; if this app's own
			// package info is not found, it counts as a mismatch.
			return self.packageName.equals(archive.packageName)
					&& Arrays.equals(self.signatures, archive.signatures);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

    @Override
    protected final Boolean doInBackground(Void... arg0) {
        return downloadApk();
    }

    @Override
	protected final void onProgressUpdate(Integer... params) {
		Integer downloadSize = Integer.valueOf(params[0]);
		String progressUpdateText = String.format(
				updater.context.getString(R.string.str_36),
				SizeFormatter.formatSize(downloadSize),
				SizeFormatter.formatSize(contentLength));
		updater.notificationBuilder.setContentText(progressUpdateText);
		updater.notificationBuilder.setProgress(contentLength,
				downloadSize, false);
		updater.notificationManager.notify(R.id.NtUpdateClient,
				updater.notificationBuilder.build());
	}

    @Override
    protected final void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The progress notification is removed on either outcome, before the installer or the
        // toast is shown.
        updater.notificationManager.cancel(R.id.NtUpdateClient);
		if (result) {
			File apkFile = new File(updater.apkPath);
			if (apkFile.exists()) {
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
						"application/vnd.android.package-archive");
				updater.context.startActivity(intent);
			}
		} else {
			Toast.makeText(updater.context, R.string.str_37, Toast.LENGTH_SHORT)
					.show();
		}
    }
}
