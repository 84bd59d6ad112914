/*
 * Receives download events and keeps a ringtone list and its adapter in step with them. Each add,
 * finish and delete event is handed to BackgroundTask.execute as a runnable that edits the
 * "dl_down" or "dl_finish" tags on the matching ringtone entities. Each runnable then posts a
 * redraw through the shared handler. Timer and pause events post a redraw of the visible rows
 * directly.
 */
package com.lorrilor.itools.ui.adapter;

import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadListener;
import com.lorrilor.itools.net.BackgroundTask;

import java.util.ArrayList;

public final class DownloadRefresher implements DownloadListener {

    /**
     * The handler shared with the runnables. Every redraw is posted through it, so UI work runs on
     * its thread.
     */
    Handler             handler;
    /**
     * The ringtone list whose entity tags the add, finish and delete runnables read and overwrite.
     */
    ArrayList<RingtoneEntity>  ringtones;
    ItemRefreshAdapter  adapter;
    private ListView    listView;

    public DownloadRefresher(Handler handler,
                             ArrayList<RingtoneEntity> ringtones,
                             ItemRefreshAdapter adapter, ListView listView) {
        this.handler  = handler;
        this.ringtones = ringtones;
        this.adapter  = adapter;
        this.listView = listView;
    }

    @Override
    public void onTimer() {
        handler.post(new RefreshVisibleRunnable(this));
    }

    @Override
    public void onTaskAdded(long taskId) {
        BackgroundTask.execute(new BindDownloadRunnable(this, taskId), false);
    }

    @Override
    public void onTaskFinished(final long taskId) {
        BackgroundTask.execute(new FinishDownloadRunnable(this, taskId), false);
    }

    @Override
    public void onTaskDeleted(final long taskId) {
        BackgroundTask.execute(new RemoveDownloadRunnable(this, taskId), false);
    }

    @Override
    public void onPause() {
        handler.post(new RefreshAfterPauseRunnable(this));
    }

    /**
     * Nothing is done after a delete; the tag cleanup happens in onTaskDeleted.
     */
    @Override
    public void onAfterDelete() {
    }

    /**
     * Redraws the whole list, then also calls refreshItem on each visible row that has a child
     * view.
     */
    public void refreshVisibleItems() {
        adapter.notifyDataSetChanged();
        final ListView   list = listView;
        final int firstIdx  = list.getFirstVisiblePosition();
        final int lastIdx   = list.getLastVisiblePosition();
        // Position 0 is never refreshed here. For example, with first = 0 and last = 4, the loop
        // covers positions 1 to 4 at child indices 1 to 4. With first = 3 and last = 6, it covers
        // positions 3 to 6 at child indices 0 to 3.
        for (int i = firstIdx == 0 ? 1 : firstIdx; i <= lastIdx; ++i) {
            final View view = list.getChildAt(i - firstIdx);
            if (view != null) {
                adapter.refreshItem(i, view);
            }
        }
    }
}
