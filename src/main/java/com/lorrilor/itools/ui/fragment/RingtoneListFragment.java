/*
 * Shows a paged ringtone list for one group id, with preview playback and download states.
 * loadList asks for 30 items per page, using the current list size as the offset.
 * RingtoneResponseHandler marks download states on the parsed page and posts
 * ShowRingtonesRunnable, which appends the page, or it posts an error runnable. The list's
 * load-more callback fetches further pages until a short page turns autoLoad off. The fragment
 * also receives playback events from the shared RingtonePlayer, and download broadcasts through a
 * DownloadRefresher built over the same ringtones list and adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.DLRingtoneParamsEntity;
import com.lorrilor.itools.bean.RingtoneEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.markets.view.LoadMoreListener;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.player.PlaybackListener;
import com.lorrilor.itools.player.RingtonePlayer;
import com.lorrilor.itools.ui.adapter.DownloadRefresher;
import com.lorrilor.itools.ui.adapter.RingtoneAdapter;
import com.selvobex.util.ConnectivityChecker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class RingtoneListFragment extends BaseFragment implements android.view.View.OnClickListener, PlaybackListener, LoadMoreListener 
{

    public CustomeListView listView;
    /**
     * Created in onCreateView and only appended to after that. The adapter, the DownloadRefresher
     * and the offset calculation all see this one list.
     */
    ArrayList<RingtoneEntity> ringtones;
    protected RingtonePlayer player;
    View errorView;
    View loadingView;
    RingtoneAdapter adapter;
    /**
     * Read from the arguments or the saved state, and sent as the "gid" parameter with every page
     * request.
     */
    private String gid;
    private DownloadBroadcast downloadReceiver;
    /**
     * A plain Handler created in onCreate and passed to the DownloadRefresher.
     */
    private Handler handler;
    private Button refreshButton;
    protected List<BasicNameValuePair> params;
    /**
     * Guards against overlapping requests. RingtoneResponseHandler clears it after every response,
     * or ShowRingtonesRunnable once a page is appended.
     */
    protected boolean loading;
    /**
     * Stays true until a page arrives whose size is not 30. After that, loadMore does nothing,
     * though onClick still calls loadList directly.
     */
    boolean autoLoad;

    public RingtoneListFragment()
    {
        params = new ArrayList<BasicNameValuePair>();
        loading = false;
        autoLoad = true;
    }

    /**
     * Tags each ringtone with download state for the adapter. Tasks are indexed by their original
     * URL and finished records by their params id, and each ringtone is looked up by its url. A
     * task match wins over a record match, so a ringtone gets at most one tag, "dl_down" or
     * "dl_finish".
     */
    public static void markDownloadStates(ArrayList<RingtoneEntity> ringtones)
    {
        // A null or empty page returns before DownloadManager is queried.
        if(ringtones == null || ringtones.size() == 0)
            return;
        ArrayList dlTasks = DownloadManager.getInstance().getTasks();
        HashMap dlTaskHashMap = new HashMap();
        for(int i = 0; i < dlTasks.size(); i++)
        {
            DownloadTask task = (DownloadTask)dlTasks.get(i);
            // When two tasks share a URL, the later one replaces the earlier one in the map.
            dlTaskHashMap.put(task.getOriginalUrl(), task);
        }

        ArrayList downloadedList = DownloadManager.getInstance().getRecords();
        HashMap downloadedMap = new HashMap();
        for(int i = 0; i < downloadedList.size(); i++)
        {
            DownloadRecord record = (DownloadRecord)downloadedList.get(i);
            // Only records that pass the type check and carry non-null data are indexed.
            if(record.getType() == 1322 && record.getType() == 1322)
            {
                DLRingtoneParamsEntity data = (DLRingtoneParamsEntity)record.getData();
                if(data != null)
                    downloadedMap.put(data.id, record);
            }
        }

        for(int i = 0; i < ringtones.size(); i++)
        {
            RingtoneEntity ringtone = ringtones.get(i);
            if(dlTaskHashMap.containsKey(ringtone.url))
                ringtone.setTag("dl_down", dlTaskHashMap.get(ringtone.url));
            else if(downloadedMap.containsKey(ringtone.url))
                ringtone.setTag("dl_finish", downloadedMap.get(ringtone.url));
        }

    }

    /**
     * Example: with an empty list, the request carries m, gid, limit=30 and a, with no offset.
     * After two full pages (60 rows), it also carries offset=60.
     */
    private void loadList()
    {

        if(loading)return;
        loading = true;
        params.clear();
        params.add(new BasicNameValuePair("m", "applist"));
        params.add(new BasicNameValuePair("gid", gid));
        params.add(new BasicNameValuePair("limit", "30"));
        params.add(new BasicNameValuePair("a", "m_index"));
        // The first page is requested without an offset parameter.
        if(ringtones != null && ringtones.size() > 0)
            params.add(new BasicNameValuePair("offset", String.valueOf(ringtones.size())));
        BackgroundTask.execute(new HttpRequest(activity, "http_get", "http://media.example/index.php", params, new RingtoneResponseHandler(this)), false);
    }

    @Override
    public final void loadMore()
    {
        // The list calls this through setLoadMoreListener. Both autoLoad and the loading guard
        // must allow it.
        if(autoLoad && !loading)
            loadList();
    }



    /**
     * Every result code takes the same path: show errorView and hide loadingView.
     * RingtoneResponseHandler only posts this while no rows are loaded.
     */
    protected final void showError(int result)
    {
        switch(result)
        {
        case HttpRequest.EX_CONNECT_TIMEOUT_EXCEPTION: 
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;

        case HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION: 
        case HttpRequest.EX_CHECK_STATE_ERROR: 
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;

        default:
            errorView.setVisibility(View.VISIBLE);
            loadingView.setVisibility(View.GONE);
            break;
        }
    }

    /**
     * Stores the position and passes only this ringtone to adapter.sendPlayUpdate, instead of
     * redrawing the whole list.
     */
    public final void onProgress(long current, RingtoneEntity ringtone)
    {
    
        ringtone.currentPosition = current;
        adapter.sendPlayUpdate(ringtone);
    }

    public final void onPlaybackCompleted(RingtoneEntity ringtone)
    {
        ringtone.updatePlayState();
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    public final void onPlaybackStarted(RingtoneEntity ringtone)
    {
        ringtone.updatePlayState();
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * On an error, the ringtone is set to PLAY_STATE before updatePlayState recomputes its state.
     * A null ringtone still triggers a redraw.
     */
    public final void onError(RingtoneEntity ringtone)
    {
        if(ringtone != null)
        {
            ringtone.playState = RingtoneEntity.PLAYSTATE.PLAY_STATE;
            ringtone.updatePlayState();
        }
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Sets INIT_STATE directly, without calling updatePlayState as the other callbacks do.
     */
    public final void onStop(RingtoneEntity ringtone)
    {
    	ringtone.playState = RingtoneEntity.PLAYSTATE.INIT_STATE;
        if(adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState)
    {
        // The refresher gets handler from onCreate and ringtones, adapter and listView from
        // onCreateView, which both run before this. onDestroy unregisters the receiver.
        super.onActivityCreated(savedInstanceState);
        DownloadRefresher refresher = new DownloadRefresher(handler, ringtones, adapter, listView);
        downloadReceiver = new DownloadBroadcast();
        downloadReceiver.setListener(refresher);
        downloadReceiver.register(getActivity());
    }

    /**
     * Both the refresh button and the error view retry here. loadList returns at once if a request
     * is still pending.
     */
    public final void onClick(View v)
    {
        loadingView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        loadList();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        handler = new Handler();
        // The fragment keeps the shared player and registers itself as that player's listener for
        // the playback callbacks below.
        player = RingtonePlayer.getInstance(activity);
        RingtonePlayer.getInstance(activity).setListener(this);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View root;
        // getArguments() is used on a fresh start, otherwise the saved state, where
        // onSaveInstanceState keeps "gid".
        Bundle args = savedInstanceState == null ? getArguments() : savedInstanceState;
        gid = args.getString("gid");
        root = inflater.inflate(R.layout.layout_wallpaper_list, null);
        loadingView = root.findViewById(R.id.loading);
        errorView = root.findViewById(R.id.loading_error);
        listView = (CustomeListView)root.findViewById(R.id.wallpaper_grid);
        listView.setLoadMoreListener(this);
        // The list is recreated with every new view, so a recreated view starts again from offset
        // 0.
        ringtones = new ArrayList<RingtoneEntity>();
        adapter = new RingtoneAdapter(listView, activity, ringtones, player);
        listView.setAdapter(adapter);
        refreshButton = (Button)root.findViewById(R.id.clickRefresh);
        refreshButton.setOnClickListener(this);
        errorView.setOnClickListener(this);
        // Without a network, no request is made and the error view is shown. Tapping it retries.
        if(ConnectivityChecker.isNetworkAvailable(activity))
            loadList();
        else if(!ConnectivityChecker.isNetworkAvailable(activity))
        {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.VISIBLE);
        }
    
        return root;
    }

    @Override
    public final void onDestroy()
    {
        super.onDestroy();
        downloadReceiver.unregister(getActivity());
    }

    @Override
    public final void onPause()
    {
        super.onPause();
        // Stops any preview playback when the fragment is paused.
        if(player != null)
            player.stop();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Stored so that onCreateView can read gid back after recreation.
        outState.putString("gid", gid);
    }

}
