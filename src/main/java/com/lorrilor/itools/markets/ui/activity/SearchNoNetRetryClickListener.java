/*
 * Offline page retry button handler with three outcomes checked in order. Without a network only a toast
 * appears; with a blank query the activity's loadLocalApps runs; otherwise startSearch
 * runs. Because the network check comes first, a blank query while offline still shows only the
 * toast.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;
import com.selvobex.util.ConnectivityChecker;
import com.selvobex.util.StringUtils;

final class SearchNoNetRetryClickListener implements View.OnClickListener {
    final SearchActivity activity;

    SearchNoNetRetryClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!ConnectivityChecker.isNetworkAvailable(activity))
            ToastUtils.show(activity, R.string.no_net_connect);
        else if (StringUtils.isBlank(activity.query)) {
            activity.loadLocalApps();
        } else {
            activity.startSearch();
        }
    }
}
