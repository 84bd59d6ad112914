/*
 * Starts installing a download record's APK file when its update button is tapped.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.view.View;

import com.lorrilor.itools.download.DownloadRecord;
import com.selvobex.util.AppActionHelper;

/**
 * 点击更新按钮
 *
 */
final class UpdateClickListener implements View.OnClickListener {

    private Context context;
    private DownloadRecord item;

    public UpdateClickListener(Context context, DownloadRecord record) {
        this.context = context;
        item = record;
    }

    @Override
    public final void onClick(View view) {
        // The file path is read at tap time from the record given at construction.
        AppActionHelper.installApk(context, item.getFilePath());
    }
}
