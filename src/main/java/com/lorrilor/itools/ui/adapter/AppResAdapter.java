/*
 * Binds a list of downloadable apps to rows and gives each row one button whose meaning depends on
 * the app's state: Open, Update, Download, download progress, Resume or Install. getView fills
 * text and icon and then picks the state, refreshItem repeats only the state part for a row
 * already on screen, and onClick acts on the same state. The state comes from three places: the
 * installed-version map in InstalledAppRegistry, a DownloadTask stored on the entity under
 * "dl_down", and a DownloadRecord under "dl_finish" whose "res_tag" holds an AppEntity.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.AppActionHelper;
import com.selvobex.util.FileUtils;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.StringUtils;
import com.selvobex.util.Utils;

import java.util.ArrayList;

public final class AppResAdapter extends ItemRefreshAdapter
        implements View.OnClickListener {

    /**
     * getCount treats null as empty, while getItem, getView, onClick and refreshItem index the
     * list directly, so it must hold every position the list shows.
     */
    private ArrayList<AppResSimpleEntity> entities;

    private LayoutInflater inflater;

    /**
     * Used for package lookups, dp conversion, launching and installing apps, and toasts.
     */
    private Context context;

    /**
     * Keeps the caller's list itself, so changes the caller makes to it appear once the list is
     * redrawn.
     */
    public AppResAdapter(Context c, ArrayList<AppResSimpleEntity> entities) {
        this.context = c;
        this.entities = entities;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Makes the list view ask isEnabled for each row instead of assuming every row is enabled.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    @Override
    public int getCount() {
        return entities == null ? 0 : entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are plain positions, so they change whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppResViewHolder h = null;
        if (null == convertView) {

            // Picks lvi_renewable2 from Ice Cream Sandwich on and lvi_renewable before it; both
            // layouts need every id looked up below, because the same holder code serves either
            // one.
            int api = Build.VERSION.SDK_INT;
            if (api >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                convertView = inflater.inflate(R.layout.lvi_renewable2, null);
            }
            else {
                convertView = inflater.inflate(R.layout.lvi_renewable, null);
            }

            h = new AppResViewHolder();

            // Title, version, size and the button are looked up inside layout_up, and the progress
            // views inside the download layout; the state code below switches between these two
            // groups.
            h.upperLayout = convertView.findViewById(R.id.layout_up);
            h.icon = (ImageView) convertView.findViewById(R.id.imageview);
            h.info = (TextView) convertView.findViewById(R.id.info);
            h.title = (TextView) h.upperLayout.findViewById(R.id.text1);
            h.versionText = (TextView) h.upperLayout.findViewById(R.id.text2);
            h.sizeText = (TextView) h.upperLayout.findViewById(R.id.text3);
            h.optionButton = (Button) h.upperLayout.findViewById(R.id.option);

            h.downloadLayout = convertView.findViewById(R.id.download);
            h.progressText = (TextView) h.downloadLayout.findViewById(R.id.proc);
            h.statusText = (TextView) h.downloadLayout.findViewById(R.id.status);
            h.progressBar = (ProgressBar) h.downloadLayout.findViewById(R.id.progressbar);

            // The holder is kept as the row's tag so that recycled rows and refreshItem reach the
            // views without searching again.
            convertView.setTag(h);
        }
        else {
            h = (AppResViewHolder) convertView.getTag();
        }

        // These two tags decide the button state below: "dl_down" holds the DownloadTask started
        // in onClick, and "dl_finish" holds a DownloadRecord whose file path onClick installs.
        AppResSimpleEntity e = entities.get(position);
        DownloadTask downTask = (DownloadTask) e.getTag("dl_down");
        DownloadRecord downFinish = (DownloadRecord) e.getTag("dl_finish");

        h.title.setText(FileUtils.stripExtension(e.name.trim()));
        try {
            // getPackageInfo throws NameNotFoundException when e.id is not installed; the catch
            // handles that normal case and only logs the trace.
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(e.id, 0);
            // Shows installed version then offered version, for example "1.2→1.3"; if the package
            // is not installed only the offered version is shown.
            String text = String.format("%s→%s", pi.versionName, e.version);
            h.versionText.setText(text);
        } catch (PackageManager.NameNotFoundException e1) {
            h.versionText.setText(e.version);
            e1.printStackTrace();
        }

        // The size line is "大小:" (size) followed by the size text from SizeFormatter.
        String text = String.format("大小:%s",
                SizeFormatter.formatSize(e.fileSize));
        h.sizeText.setText(text);

        // news is rendered as HTML; further down, the view is hidden when news is blank.
        h.info.setText(Html.fromHtml(e.news));

        // The icon is requested as a 48 dp square converted to pixels, with ic_dl_app_default
        // passed to the loader as the fallback resource.
        int px = Utils.dipToPx(context, 48);
        ImageLoader.getInstance().displayWithResource(e.icon114, h.icon, px, px,
                R.drawable.ic_dl_app_default);

        // The button's id is replaced by the row position, and onClick reads it back as the index;
        // the holder keeps the button reference, so later binds never look it up by id.
        h.optionButton.setId(position);
        h.optionButton.setOnClickListener(this);

        if (StringUtils.isBlank(e.news))
            h.info.setVisibility(View.GONE);
        else
            h.info.setVisibility(View.VISIBLE);

        // Apps with a package id are checked first against the installed-versions map (package id
        // to version code): installed 12 with 12 offered ends the bind with Open, while 13 offered
        // falls through to the download checks.
        if (!TextUtils.isEmpty(e.id)) {
            Integer code = InstalledAppRegistry.getInstance().installedVersions
                    .get(e.id);
            if (code != null) {
                if (e.version_code <= code) {
                    h.downloadLayout.setVisibility(View.GONE);
                    h.versionText.setVisibility(View.VISIBLE);
                    h.sizeText.setVisibility(View.VISIBLE);
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_open);
                    h.optionButton.setText(R.string.open);
                    return convertView;
                }
            }
            else {
                // Not installed: the button defaults to Update, and with neither a task nor a
                // record the row is finished here; otherwise the checks below replace this state.
                h.optionButton.setBackgroundResource(R.drawable.bg_res_update);
                h.optionButton.setText(R.string.update);
                if (downTask == null && downFinish == null) {
                    h.downloadLayout.setVisibility(View.GONE);
                    h.versionText.setVisibility(View.VISIBLE);
                    h.sizeText.setVisibility(View.VISIBLE);
                    return convertView;
                }
            }
        }

        // A record whose saved AppEntity has at least the offered version code takes precedence
        // over any task and shows Install; an older record falls through to the task checks.
        if (downFinish != null && downFinish.getTag("res_tag") != null
                && ((AppEntity) downFinish.getTag("res_tag")).getVersionCode() >= e.version_code) {
            h.downloadLayout.setVisibility(View.GONE);
            h.versionText.setVisibility(View.VISIBLE);
            h.sizeText.setVisibility(View.VISIBLE);
            h.optionButton.setBackgroundResource(R.drawable.bg_res_install);
            h.optionButton.setText(R.string.install);
        }
        else if (downTask != null) {
            // A complete task also shows Install, and onClick then installs from the task's own
            // path.
            if (downTask.isComplete()) {
                h.downloadLayout.setVisibility(View.GONE);
                h.versionText.setVisibility(View.VISIBLE);
                h.sizeText.setVisibility(View.VISIBLE);
                h.optionButton.setText(R.string.install);
                h.optionButton.setBackgroundResource(R.drawable.bg_res_install);
            }
            else {
                // While the task is incomplete, the progress group replaces the version and size
                // lines.
                h.downloadLayout.setVisibility(View.VISIBLE);
                h.versionText.setVisibility(View.GONE);
                h.sizeText.setVisibility(View.GONE);

                text = String.format("%s/%s",
                        SizeFormatter.formatSize(downTask.getDownloadedBytes()),
                        SizeFormatter.formatSize(downTask.getTotalSize()));
                h.progressText.setText(text);

                // The progress bar uses int, so byte counts are set in KB to fit 2 GB files.
                h.progressBar.setMax((int) (downTask.getTotalSize() / 1024));
                // For example, a total of 3,145,728 bytes gives a max of 3072, and 1,048,576 bytes
                // downloaded gives a progress of 1024, one third of the bar.
                h.progressBar.setProgress((int) (downTask.getDownloadedBytes() / 1024));

                // Queued tasks show "等待" (waiting) and running tasks show their speed; both get
                // the downloading button, which onClick treats as pause.
                if (downTask.isQueued()) {
                    h.statusText.setText("等待");
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    h.optionButton.setText(R.string.downloading);
                }
                else if (downTask.isRunning()) {
                    h.statusText.setText(downTask.getSpeed());
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    h.optionButton.setText(R.string.downloading);
                }
                else {
                    // state 1 is a paused task, anything else has failed
                    if (downTask.getState() == 1) {
                        h.statusText.setText("已暂停");
                    }
                    else {
                        h.statusText.setText("下载失败");
                    }
                    // Paused and failed tasks share the Resume button, and onClick resumes either
                    // one.
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_resume);
                    h.optionButton.setText(R.string.resume);
                }
            }
        }
        else {
            // Reached with no task and no new-enough record, for example an installed app with a
            // newer version offered, or an entity without a package id; the row offers Update.
            h.downloadLayout.setVisibility(View.GONE);
            h.versionText.setVisibility(View.VISIBLE);
            h.sizeText.setVisibility(View.VISIBLE);
            h.optionButton.setBackgroundResource(R.drawable.bg_res_update);
            h.optionButton.setText(R.string.update);
        }
        return convertView;
    }

    /**
     * Runs the action for the state getView shows, checked in the same order: launch, install from
     * the record, install, pause or resume the task, or start a new download.
     */
    @Override
    public void onClick(View v) {
        int position = v.getId();

        AppResSimpleEntity entity = entities.get(position);

        // An installed copy at or above the offered version code is launched instead of being
        // downloaded.
        Integer code = InstalledAppRegistry.getInstance().installedVersions
                .get(entity.id);
        if (code != null && entity.version_code <= code) {
            AppActionHelper.launchApp(context, entity.id);
            return;
        }

        // The record's file is installed only when its saved AppEntity is at least the offered
        // version; otherwise the task below decides.
        DownloadRecord downloadRecord = (DownloadRecord) entity
                .getTag("dl_finish");
        if (downloadRecord != null) {
            AppEntity appEntity = (AppEntity) downloadRecord
                    .getTag("res_tag");
            if (null != appEntity
                    && appEntity.getVersionCode() >= entity.version_code) {

                AppActionHelper.installApk(context, downloadRecord.getFilePath());
                return;
            }
        }

        DownloadTask downloadTask = (DownloadTask) entity
                .getTag("dl_down");
        if (downloadTask != null) {
            // A completed task is installed and not paused or resumed.
            if (downloadTask.isComplete()) {
                AppActionHelper.installApk(context, downloadTask.getPath());
                return;
            }
            // Queued and running tasks are both paused; any other incomplete task, paused or
            // failed, is resumed.
            if (downloadTask.isQueued()) {
                DownloadManager.getInstance().pauseTask(downloadTask);
            }
            else if (downloadTask.isRunning()) {
                DownloadManager.getInstance().pauseTask(downloadTask);
            }
            else {
                DownloadManager.getInstance().resumeTask(downloadTask);
            }
        }
        else {
            // A new download needs mounted external storage; without it a short toast reads
            // "请插入SD卡!" (insert SD card).
            if (FileUtils.isExternalStorageMounted()) {

                // Carries this offer's package id and version with the task as the last addTask
                // argument.
                final DLAppParamsEntity tag = new DLAppParamsEntity();
                tag.id = entity.id;
                tag.version_code = entity.version_code;
                tag.version_name = entity.version;

                // Appends ".apk" unless the name already ends with it in any letter case: "Maps"
                // becomes "Maps.apk", and "Maps.APK" stays as it is.
                String name = entity.name;
                if (!name.toLowerCase().endsWith(".apk"))
                    name += ".apk";

                // The new task is stored under "dl_down", so the next bind or refresh of this row
                // shows its progress and the next click pauses it.
                entity.setTag("dl_down",
                        DownloadManager.getInstance().addTask(
                                entity.url, name, entity.icon114,
                                1222, tag));
            }
            else {
                ToastUtils.show(context, "请插入SD卡!", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Redraws one visible row in place, using the same state rules as getView without
     * rebinding text or icons.
     */
    @Override
    public void refreshItem(int position, View itemView) {
        // Returns at once when the view carries no holder, or when the position is past the end of
        // the list, for example after the list shrank.
        AppResViewHolder h = (AppResViewHolder) itemView.getTag();
        if (null == h || position >= entities.size())
            return;

        AppResSimpleEntity e = entities.get(position);
        Integer code = InstalledAppRegistry.getInstance().installedVersions
                .get(e.id);
        DownloadTask downTask = (DownloadTask) e.getTag(
                "dl_down");
                
        DownloadRecord downFinish = (DownloadRecord) e.getTag("dl_finish");

        // Installed and up to date shows Open; installed but older shows Update and stops there
        // when there is neither a task nor a record; not installed goes straight to the checks
        // below.
        if (code != null) {
            if (e.version_code <= code) {
                h.downloadLayout.setVisibility(View.GONE);
                h.versionText.setVisibility(View.VISIBLE);
                h.sizeText.setVisibility(View.VISIBLE);
                h.optionButton.setBackgroundResource(R.drawable.bg_res_open);
                h.optionButton.setText(R.string.open);
                return;
            }
            else {
                h.optionButton.setBackgroundResource(R.drawable.bg_res_update);
                h.optionButton.setText(R.string.update);
                if (downTask == null && downFinish == null) {
                    h.downloadLayout.setVisibility(View.GONE);
                    h.versionText.setVisibility(View.VISIBLE);
                    h.sizeText.setVisibility(View.VISIBLE);
                    return;
                }
            }
        }

        // A record at least as new as the offer shows Install and returns; otherwise the task
        // decides.
        if (downFinish != null) {
            AppEntity entity = (AppEntity) downFinish.getTag("res_tag");
            if (entity != null && entity.getVersionCode() >= e.version_code) {
                h.downloadLayout.setVisibility(View.GONE);
                h.versionText.setVisibility(View.VISIBLE);
                h.sizeText.setVisibility(View.VISIBLE);
                h.optionButton.setBackgroundResource(R.drawable.bg_res_install);
                h.optionButton.setText(R.string.install);
                return;
            }
        }

        if (downTask != null) {
            if (downTask.isComplete()) {
                h.downloadLayout.setVisibility(View.GONE);
                h.versionText.setVisibility(View.VISIBLE);
                h.sizeText.setVisibility(View.VISIBLE);
                h.optionButton.setText(R.string.install);
                h.optionButton.setBackgroundResource(R.drawable.bg_res_install);
            }
            else {
                h.downloadLayout.setVisibility(View.VISIBLE);
                h.versionText.setVisibility(View.GONE);
                h.sizeText.setVisibility(View.GONE);

                String text = String.format("%s/%s",
                        SizeFormatter.formatSize(downTask.getDownloadedBytes()),
                        SizeFormatter.formatSize(downTask.getTotalSize()));
                h.progressText.setText(text);

                // Sizes are set in KB here as well, so both bind paths scale the bar the same way.
                h.progressBar.setMax((int) (downTask.getTotalSize() / 1024));
                h.progressBar.setProgress((int) (downTask.getDownloadedBytes() / 1024));

                if (downTask.isQueued()) {
                    h.statusText.setText("等待");
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    h.optionButton.setText(R.string.downloading);
                }
                else if (downTask.isRunning()) {
                    h.statusText.setText(downTask.getSpeed());
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_downloading);
                    h.optionButton.setText(R.string.downloading);
                }
                else {
                    // Any incomplete task that is neither queued nor running shows "已暂停" (paused)
                    // with the Resume button.
                    h.statusText.setText("已暂停");
                    h.optionButton.setBackgroundResource(R.drawable.bg_res_resume);
                    h.optionButton.setText(R.string.resume);
                }
            }
        }
        else {
            // With no task and no new-enough record, the row offers Download.
            h.downloadLayout.setVisibility(View.GONE);
            h.versionText.setVisibility(View.VISIBLE);
            h.sizeText.setVisibility(View.VISIBLE);
            h.optionButton.setBackgroundResource(R.drawable.bg_res_download);
            h.optionButton.setText(R.string.download);
        }
    }
}
