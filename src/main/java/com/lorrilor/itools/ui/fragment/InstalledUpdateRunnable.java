/*
 * Makes a newly built InstalledListData the fragment's list data and refreshes the adapter. The
 * expanded position is cleared first, because it pointed at a row in the old data.
 */
package com.lorrilor.itools.ui.fragment;

final class InstalledUpdateRunnable implements Runnable {
    final InstalledFragment fr;
    private final InstalledListData data;

    InstalledUpdateRunnable(InstalledFragment fragment, InstalledListData installedListData) {
        fr = fragment;
        data = installedListData;
    }

    @Override
    public final void run() {
        this.fr.expandedPosition = -1;
        this.fr.listData = this.data;
        this.fr.adapter.notifyDataSetChanged();
    }
}
