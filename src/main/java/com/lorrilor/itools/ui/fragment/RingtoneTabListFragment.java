/*
 * Shows one tab of ringtones as a scrolling list fetched 30 rows at a time, and reflects ringtone
 * playback in it. loadData builds the query from the category argument and the number of rows
 * held. RingtoneResponseCallback and its runnables then append the page or show the error view,
 * and loadMore or the retry controls call loadData again. A download broadcast refreshes rows
 * through DownloadRefresher. The RingtonePlayer reports progress and state changes here once this
 * tab has claimed its listener.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.bean.RingtoneEntity.PLAYSTATE;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.markets.view.LoadMoreListener;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.player.PlaybackListener;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.ui.adapter.DownloadRefresher;
import com.lorrilor.itools.ui.adapter.RingtoneAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class RingtoneTabListFragment extends BaseFragment implements
        View.OnClickListener, PlaybackListener, LoadMoreListener {

    public CustomeListView listView;
    /**
     * Every row fetched so far, in arrival order; its size becomes the next request's offset.
     */
    ArrayList<RingtoneEntity> ringtones;
    View loadingView;
    View loadingErrorView;
    RingtoneAdapter adapter;

    private Button refreshButton;

    protected List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
    /**
     * Also checked by loadMore, so scrolling during a request sends nothing.
     */
    protected boolean requesting = false;
    private String category;
    protected RingtonePlayer playerManager;

    /**
     * Turned off by RingtoneResultRunnable when a page is not exactly 30 rows; nothing here turns
     * it back on.
     */
    boolean autoLoad = true;

    /**
     * Only one request may be in flight; the response callback clears requesting after a failure,
     * RingtoneResultRunnable once a page is appended.
     */
    private void loadData() {
        if (requesting)
            return;

        requesting = true;

        // The shared list is emptied first so parameters from the previous page do not pile up.
        requestParams.clear();
        // Only zuixin and zuire add query parameters; any other category, including null, sends
        // just the offset, if there is one.
        if (!TextUtils.isEmpty(category) && ("zuixin".equals(category))) {
            requestParams.add(new BasicNameValuePair("m", "applist"));
            requestParams.add(new BasicNameValuePair("gid", category));
            requestParams.add(new BasicNameValuePair("limit", "30"));
            requestParams.add(new BasicNameValuePair("a", "m_index"));
        } else if (!TextUtils.isEmpty(category)
                && ("zuire".equals(category))) {
            requestParams.add(new BasicNameValuePair("m", "applist"));
            requestParams.add(new BasicNameValuePair("gid", "zuire"));
            requestParams.add(new BasicNameValuePair("limit", "30"));
            requestParams.add(new BasicNameValuePair("a", "m_index"));
        }

        // The offset is the number of rows held, for example 60 after two full pages; the first
        // request sends no offset.
        if (ringtones != null && ringtones.size() > 0) {
            requestParams.add(new BasicNameValuePair("offset", String
                    .valueOf(ringtones.size())));
        }
        HttpRequest request = new HttpRequest(activity, "http_get",
                "http://ring.media-portal.example/index.php", requestParams,
                new RingtoneResponseCallback(this));
        BackgroundTask.execute(request, false);
    }

    @Override
    public final void loadMore() {
        // autoLoad stops paging after a short page, and the requesting check matches loadData's
        // own guard.
        if (autoLoad && !requesting) {
            loadData();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses handler, ringtones, adapter and listView, which onCreate and onCreateView set
        // before onActivityCreated runs in the fragment lifecycle.
        DownloadRefresher downloadRefresher = new DownloadRefresher(handler, ringtones, adapter, listView);
        downloadReceiver = new DownloadBroadcast();
        downloadReceiver.setListener(downloadRefresher);
        // Registered against the activity here and unregistered in onDestroy.
        downloadReceiver.register(getActivity());
        // The page already visible when attached missed setUserVisibleHint's claim.
        if (getUserVisibleHint()) {
            playerManager.setListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // Serves both the refresh button and a tap on the error view.
        loadingView.setVisibility(View.VISIBLE);
        loadingErrorView.setVisibility(View.GONE);
        loadData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread that runs onCreate, then passed to DownloadRefresher.
        handler = new Handler();
        playerManager = RingtonePlayer.getInstance(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.layout_wallpaper_list, null);
        loadingView = view.findViewById(R.id.loading);
        loadingErrorView = view.findViewById(R.id.loading_error);
        listView = (CustomeListView) view.findViewById(R.id.wallpaper_grid);
        listView.setLoadMoreListener(this);
        refreshButton = (Button) view.findViewById(R.id.clickRefresh);
        refreshButton.setOnClickListener(this);

        loadingErrorView.setOnClickListener(this);

        // A new empty list each time the view is built, so the first request from this view sends
        // no offset.
        ringtones = new ArrayList<RingtoneEntity>();

        adapter = new RingtoneAdapter(listView, activity, ringtones, playerManager);
        listView.setAdapter(adapter);
        // With no arguments the tab defaults to zuixin; arguments without intent_name leave
        // category null.
        category = getArguments() != null ? getArguments().getString(
                "intent_name") : "zuixin";

        // The first page is requested as soon as the view is built, whether or not the tab is
        // visible.
        loadData();

        return view;
    }

    private Handler handler;

    private DownloadBroadcast downloadReceiver;

    @Override
    public void onDestroy() {
        super.onDestroy();
        downloadReceiver.unregister(getActivity());
    }

    protected final void updateState(int st) {
        // Every status falls through to default, so any failure shows the error view and hides the
        // loading view.
        switch (st) {

            case HttpRequest.EX_CONNECT_TIMEOUT_EXCEPTION:
            case HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION:
            case HttpRequest.EX_CHECK_STATE_ERROR:
            default:
                loadingErrorView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (playerManager != null) {
            // Playback stops whenever the fragment pauses.
            playerManager.stop();
        }
    }

    @Override
    public final void onProgress(long progress, RingtoneEntity entity) {
        // Progress is stored on the entity before it goes to the adapter's sendPlayUpdate.
        entity.currentPosition = progress;
        adapter.sendPlayUpdate(entity);
    }

    @Override
    public final void onPlaybackCompleted(RingtoneEntity entity) {
        entity.updatePlayState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPlaybackStarted(RingtoneEntity entity) {
        entity.updatePlayState();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onError(RingtoneEntity entity) {
        if (entity != null) {
            // An error resets the entity to PLAY_STATE before updatePlayState; a null entity still
            // refreshes the list.
            entity.playState = PLAYSTATE.PLAY_STATE;
            entity.updatePlayState();
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onStop(RingtoneEntity entity) {
        // Unlike the other callbacks, updatePlayState is not called here.
        entity.playState = PLAYSTATE.INIT_STATE;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Claims the player's listener each time this tab becomes visible, so playback callbacks
        // reach the tab on screen; nothing here releases it when the tab is hidden.
        if (isVisibleToUser) {
            if (activity != null) {
                RingtonePlayer.getInstance(activity).setListener(this);
            }
        }
    }
}
