/*
 * Connects the update dialog's positive button to UpdateManager.startDownload, ignoring which
 * button index is passed.
 */
package com.selvobex.util;

import android.content.DialogInterface;

final class UpdateDialogListener
        implements
        DialogInterface.OnClickListener {

    final UpdateCheckTask checkTask;

    private final UpdateManager updater;

    UpdateDialogListener(UpdateCheckTask task, UpdateManager updater) {
        checkTask = task;
        this.updater = updater;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        updater.startDownload();
    }
}
