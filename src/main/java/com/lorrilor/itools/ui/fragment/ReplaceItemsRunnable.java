/*
 * Empties the fragment's download list, refills it with newItems and notifies the adapter. Because
 * the list is changed in place, any holder of that list instance sees the new contents.
 */
package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

final class ReplaceItemsRunnable implements Runnable {
    final DownloadStateListener listener;

    private final ArrayList newItems;

    ReplaceItemsRunnable(DownloadStateListener listener, ArrayList newItems) {
        this.listener = listener;
        this.newItems = newItems;
    }

    @Override
    public final void run() {


        listener.fragment.downloadList.clear();
        listener.fragment.downloadList.addAll(newItems);

        // Called after the list is refilled, so the redraw reads the new contents.
        listener.fragment.adapter.notifyDataSetChanged();

    }
}
