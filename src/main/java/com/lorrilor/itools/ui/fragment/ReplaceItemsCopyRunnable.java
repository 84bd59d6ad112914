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
        adapter.adapter.items.clear();
        adapter.adapter.items.addAll(newItems);

        adapter.adapter.listAdapter.notifyDataSetChanged();
    }
}
