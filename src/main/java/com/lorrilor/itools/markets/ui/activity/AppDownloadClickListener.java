/*
 * Decides what the download button does for one AppResDetailEntity and takes the first matching
 * action in a fixed order: launch an installed copy, install an already finished file, pause or
 * resume an existing task, or start a new download. The state lives in the entity's tags, with
 * "dl_finish" holding a DownloadRecord and "dl_down" a DownloadTask. A new task is stored under
 * "dl_down", so the next click takes the pause or resume path instead.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Context;
import android.view.View;

import com.idreamsky.gamecenter.R;
import com.stats.agent.StatsAgent;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResDetailEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.AppActionHelper;
import com.selvobex.util.FileUtils;

final class AppDownloadClickListener implements View.OnClickListener {
    private AppResDetailEntity entity;
    private Context context;

    public AppDownloadClickListener(Context context, AppResDetailEntity entity) {
        this.entity = entity;
        this.context = context;
    }

    @Override
    public final void onClick(View v) {
        // The registry maps an app id to its installed version code; null means the app is not
        // installed.
        Integer installed = InstalledAppRegistry.getInstance().installedVersions.get(this.entity.id);

        // An installed version equal to or newer than the offered one launches the app. For
        // example, installed 12 with offered 12 launches, while offered 13 falls through to
        // downloading.
        if (installed != null && this.entity.version_code <= installed.intValue()) {
            AppActionHelper.launchApp(this.context, this.entity.id);
            return;
        }
        DownloadRecord record = (DownloadRecord) this.entity.getTag("dl_finish");
        if (record != null) {
            AppEntity appEntity = (AppEntity) record.getTag("res_tag");
            // A finished file is reused only if the AppEntity stored on it under "res_tag" is at
            // least the offered version, so an older finished download does not block an upgrade.
            if (appEntity != null && appEntity.getVersionCode() >= this.entity.version_code) {
                AppActionHelper.installApk(this.context, record.getFilePath());
                return;
            }
        }
        DownloadTask task = (DownloadTask) this.entity.getTag("dl_down");
        if (task != null) {
            if (task.isComplete())
                AppActionHelper.installApk(this.context, task.getPath());
            // A queued or running task is paused; an unfinished task in any other state is resumed.
            else if (task.isQueued())
                DownloadManager.getInstance().pauseTask(task);
            else if (task.isRunning())
                DownloadManager.getInstance().pauseTask(task);
            else
                DownloadManager.getInstance().resumeTask(task);
        } else if (FileUtils.isExternalStorageMounted()) {
            // This point is reached only when no task exists and external storage is mounted;
            // otherwise the final else only shows a toast.
            StatsAgent.onEvent(this.context, "AppGame_Detail_Download_Start");
            DLAppParamsEntity paramsEntity = new DLAppParamsEntity();
            paramsEntity.id = this.entity.id;
            paramsEntity.version_code = this.entity.version_code;
            paramsEntity.version_name = this.entity.version;
            String name = this.entity.name;
            // ".apk" is appended unless the name already ends with it, compared
            // case-insensitively, so "Game" becomes "Game.apk" and "Game.APK" is left alone.
            if (!name.toLowerCase().endsWith(".apk"))
                name = name + ".apk";
            task = DownloadManager.getInstance().addTask(this.entity.url, name, this.entity.icon114, 1222, paramsEntity);
            this.entity.setTag("dl_down", task);
        } else
            ToastUtils.show(this.context, R.string.str_14);
    }
}
