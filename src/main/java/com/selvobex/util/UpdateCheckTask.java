/*
 * Runs the version check off the main thread, parses the server reply into UpdateInfo, and back on
 * the main thread clears the manager's checking flag. It then either offers an update dialog or,
 * for manual checks only, shows a toast. The manager is held through a weak reference so a pending
 * task does not keep it alive. The dialog's positive button returns control to
 * UpdateManager.startDownload through UpdateDialogListener.
 */
package com.selvobex.util;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.markets.CodedException;

import java.lang.ref.WeakReference;

final class UpdateCheckTask extends AsyncTask<Void, Void, UpdateInfo> {

    private WeakReference<UpdateManager> updaterRef;

    public UpdateCheckTask(UpdateManager updater) {
        updaterRef = new WeakReference<UpdateManager>(updater);
    }

    @Override
    protected final UpdateInfo doInBackground(Void... params) {
		return fetchUpdateInfo();
    }

	/**
	 * Yields null when the reply is empty, when the API call throws CodedException (silently
	 * swallowed), or when parseUpdateInfo rejects the reply.
	 */
	private UpdateInfo fetchUpdateInfo() {
		try {
			String updateInfo = ApiClient.checkNewVersion(updaterRef.get().context);
			if (!TextUtils.isEmpty(updateInfo)) {
				return UpdateManager.parseUpdateInfo(updateInfo);
			}
		} catch (CodedException e) {
		}
		return null;
	}

    @Override
    protected final void onPostExecute(UpdateInfo newUpdateInfo) {
        super.onPostExecute(newUpdateInfo);

        // Runs on the main thread; if the manager has been garbage-collected, the result is
        // dropped.
        UpdateManager updater = updaterRef.get();
        if (updater == null) {
            return;
        }
        // Cleared before any branch so a later checkUpdate can start a new task.
        updater.checking = false;
		// Null means the check failed. needsUpdate false means the server offers nothing. An
		// offered version not above the installed one falls to the last branch: installed 12 and
		// offered 12 gives the final toast.
		if (newUpdateInfo == null) {
			if (updater.manualCheck) {
				Toast.makeText(updater.context, R.string.str_30,
						Toast.LENGTH_SHORT).show();
			}
		} else if (!newUpdateInfo.needsUpdate) {
			if (updater.manualCheck) {
				Toast.makeText(updater.context, R.string.str_31,
						Toast.LENGTH_SHORT).show();
			}
		} else if (newUpdateInfo.versionCode > updater.versionCode) {
            // Stored on the manager before the dialog appears. The negative button has no listener
            // and only dismisses the dialog.
            updater.updateInfo = newUpdateInfo;
            AlertDialog.Builder builder = new AlertDialog.Builder(updater.context);
            builder.setTitle(R.string.str_32);
            builder.setMessage(newUpdateInfo.changelog);
			builder.setPositiveButton(R.string.str_33,
					new UpdateDialogListener(this, updater));
            builder.setNegativeButton(R.string.str_34, null);
            builder.create().show();
        } else {
			if (updater.manualCheck) {
				Toast.makeText(updater.context, R.string.str_35,
						Toast.LENGTH_SHORT).show();
			}
		}
    }

}
