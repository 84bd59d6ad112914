/*
 * Relays download events inside the app process through LocalBroadcastManager. The static send
 * methods post intents whose action names the event, and AddTask and Delete also carry the task id
 * as a long extra under "id". An instance registers one DownloadReceiver, built with this
 * instance, for six actions. Call setListener and then register with a context, and later
 * unregister with a context. unregister does nothing if register was never called.
 */
package com.lorrilor.itools.download;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public final class DownloadBroadcast {

    private DownloadReceiver receiver;

    /**
     * Package-private and null until setListener is called; the DownloadReceiver created in
     * register is given this instance.
     */
    DownloadListener listener;

    /**
     * Action names used here must match the filter in register() and the checks in
     * DownloadReceiver.
     */
    public static void sendAfterDelete(Context context) {
        Intent intent = new Intent();
        intent.setAction("AfterDelete");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    /**
     * The id goes in as a long extra, so a receiver must read "id" as a long to get it back.
     */
    public static void sendAddTask(Context context, long taskId) {
        Intent intent = new Intent();
        intent.setAction("AddTask");
        intent.putExtra("id", taskId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendDelete(Context context, long taskId) {
        Intent intent = new Intent();
        intent.setAction("Delete");
        intent.putExtra("id", taskId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public final void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public final void register(Context context) {
        receiver = new DownloadReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("AddTask");
        filter.addAction("TaskFinish");
        filter.addAction("Timer");
        filter.addAction("Delete");
        filter.addAction("Pause");
        filter.addAction("AfterDelete");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
    }

    public final void unregister(Context context) {
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        }
    }
}
