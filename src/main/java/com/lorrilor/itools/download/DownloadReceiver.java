/*
 * Turns download broadcasts into calls on the listener held by a DownloadBroadcast. Each action
 * string selects one listener method. Task-level actions also pass the intent's "id" extra.
 */
package com.lorrilor.itools.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Dispatches each action to the owning DownloadBroadcast's current listener. Broadcasts that
 * arrive while no listener is set are dropped.
 */
public class DownloadReceiver extends BroadcastReceiver {

    /**
     * The listener is read from the owner on every broadcast, so setting or clearing it later
     * takes effect for the next broadcast.
     */
    final DownloadBroadcast broadcast;

    public DownloadReceiver(DownloadBroadcast broadcast) {
        super();
        this.broadcast = broadcast;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Actions are matched by exact string equality, since compareTo returns 0 only for equal
        // strings. An action matching no branch falls through all tests and is ignored.
        if ("AddTask".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                // A missing id extra reads as 0.
                long taskId = intent.getLongExtra("id", 0L);
                broadcast.listener.onTaskAdded(taskId);
            }
        } else if ("TaskFinish".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                long taskId = intent.getLongExtra("id", 0L);
                broadcast.listener.onTaskFinished(taskId);
            }
        } else if ("Timer".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                broadcast.listener.onTimer();
            }
        } else if ("Delete".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                long taskId = intent.getLongExtra("id", 0L);
                broadcast.listener.onTaskDeleted(taskId);
            }
        } else if ("Pause".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                broadcast.listener.onPause();
            }
        } else if ("AfterDelete".compareTo(action) == 0) {
            if (broadcast.listener != null) {
                broadcast.listener.onAfterDelete();
            }
        }
    }
}
