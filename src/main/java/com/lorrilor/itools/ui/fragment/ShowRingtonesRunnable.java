package com.lorrilor.itools.ui.fragment;

import com.lorrilor.itools.bean.RingtoneEntities;

/**
 * Appends one fetched page to the fragment's list on the UI thread.
 */
final class ShowRingtonesRunnable
    implements Runnable
{

    private final RingtoneEntities wallpapers;
    final RingtoneResponseHandler responseHandler;

    ShowRingtonesRunnable(RingtoneResponseHandler handler, RingtoneEntities entities)
    {
        responseHandler = handler;
        wallpapers = entities;
    }

    public final void run()
    {
        // Eight is View.GONE, so both the error and the loading views are hidden.
        responseHandler.fragment.errorView.setVisibility(8);
        responseHandler.fragment.loadingView.setVisibility(8);
        // Throws NullPointerException if the page has no list, because the null check below comes
        // after this line.
        responseHandler.fragment.ringtones.addAll(wallpapers.ringtones);
        responseHandler.fragment.loading = false;
        responseHandler.fragment.adapter.setRingtones(responseHandler.fragment.ringtones);
        responseHandler.fragment.adapter.notifyDataSetChanged();
        // a page shorter than the request limit means there is nothing more to load
        if(wallpapers.ringtones != null && wallpapers.ringtones.size() != 30)
        {
            responseHandler.fragment.autoLoad = false;
            responseHandler.fragment.listView.showNoMoreData();
        }
    }
}
