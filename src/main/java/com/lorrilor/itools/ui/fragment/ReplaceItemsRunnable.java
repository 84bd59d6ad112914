package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

/**
 * Swaps the listener's list contents for newItems and redraws. It must run on the UI thread
 * because it touches the adapter.
 */
final class ReplaceItemsRunnable implements Runnable {
    final DownloadStateListener adapter;

    private final ArrayList newItems;

    ReplaceItemsRunnable(DownloadStateListener listener, ArrayList newItems) {
        this.adapter = listener;
        this.newItems = newItems;
    }

    @Override
    public final void run() {


        adapter.fragment.downloadList.clear();
        adapter.fragment.downloadList.addAll(newItems);

        adapter.fragment.adapter.notifyDataSetChanged();

    }
}
