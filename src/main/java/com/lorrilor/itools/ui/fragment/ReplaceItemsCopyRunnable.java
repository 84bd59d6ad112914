package com.lorrilor.itools.ui.fragment;

import java.util.ArrayList;

/**
 * Same replacement as ReplaceItemsRunnable: it clears and refills the shared list in place so the
 * adapter keeps its reference.
 */
final class ReplaceItemsCopyRunnable implements Runnable {
    final DownloadStateListener adapter;

    private final ArrayList newItems;

    ReplaceItemsCopyRunnable(DownloadStateListener listener, ArrayList newItems) {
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
