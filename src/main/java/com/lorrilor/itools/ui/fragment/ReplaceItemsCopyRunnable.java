/*
 * Replaces the contents of the fragment's download list with newItems and notifies the adapter.
 * The list is cleared and refilled, so the fragment keeps the same list instance.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

final class ReplaceItemsCopyRunnable implements Runnable {
    final DownloadStateListener listener;

    private final ArrayList newItems;

    ReplaceItemsCopyRunnable(DownloadStateListener listener, ArrayList newItems) {
        this.listener = listener;
        this.newItems = newItems;
    }

    @Override
    public final void run() {
        listener.fragment.downloadList.clear();
        listener.fragment.downloadList.addAll(newItems);

        listener.fragment.adapter.notifyDataSetChanged();
    }
}
