/*
 * Appends one parsed page of ringtones to the fragment's list on the UI thread and redraws it.
 * loading is cleared only after the rows are added, so the next request's offset counts them. A
 * page of any size other than 30 ends automatic paging.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.RingtoneEntities;

final class ShowRingtonesRunnable
    implements Runnable
{

    private final RingtoneEntities entities;
    final RingtoneResponseHandler responseHandler;

    ShowRingtonesRunnable(RingtoneResponseHandler handler, RingtoneEntities entities)
    {
        responseHandler = handler;
        this.entities = entities;
    }

    public final void run()
    {
        responseHandler.fragment.errorView.setVisibility(View.GONE);
        responseHandler.fragment.loadingView.setVisibility(View.GONE);
        // addAll keeps the same list object that the adapter and the DownloadRefresher hold.
        responseHandler.fragment.ringtones.addAll(entities.ringtones);
        responseHandler.fragment.loading = false;
        responseHandler.fragment.adapter.setRingtones(responseHandler.fragment.ringtones);
        responseHandler.fragment.adapter.notifyDataSetChanged();
        // a page shorter than the request limit means there is nothing more to load
        if(entities.ringtones != null && entities.ringtones.size() != 30)
        {
            // For example, a page of 12 stops paging, a page of 30 keeps it on, and an empty page
            // after a full one also stops it.
            responseHandler.fragment.autoLoad = false;
            responseHandler.fragment.listView.showNoMoreData();
        }
    }
}
