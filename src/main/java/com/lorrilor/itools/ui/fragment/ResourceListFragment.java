/*
 * Shows a paged list of app resources fetched from httpUrl, with a ViewFlipper that switches
 * between the loading, error, list and no-network views. loadData uses the list's tag to stop two
 * loads from overlapping, then runs this fragment's run() in the background. run fetches the next
 * page of 20 items or, when there is no network, looks for update records, and posts the result to
 * the handler built in onCreateView. A DownloadBroadcast receiver registered in onActivityCreated
 * and unregistered in onDestroy passes download events to a DownloadRefreshController.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.light.ListFooter;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.AppResListAdapter;
import com.lorrilor.itools.ui.adapter.DownloadRefreshController;
import com.lorrilor.itools.ui.adapter.LoadMoreScrollListener;
import com.lorrilor.itools.ui.adapter.UpdateAdapter;
import com.selvobex.util.ConnectivityChecker;
import com.selvobex.util.Logger;

import java.util.ArrayList;

public class ResourceListFragment extends BaseFragment implements Runnable {
    private static final String TAG = ResourceListFragment.class
            .getSimpleName();

    /**
     * Holds every page loaded so far; its size is the offset of the next request.
     */
    ArrayList<AppResSimpleEntity> items = new ArrayList<AppResSimpleEntity>();

    ViewFlipper flipper;
    View loadingView, errorView;
    ListView listView;
    ListFooter footerLoader;
    AppResListAdapter adapter;

    private View noNetView;
    private ListView noNetListView;
    /**
     * Shows downloadItems in the no-network view.
     */
    UpdateAdapter downloadAdapter;

    private View retryButton;


    private DownloadRefreshController downloadListener;

    private DownloadBroadcast downloadReceiver;

    /**
     * Created in onCreateView; run() posts each result here as a message with what set to 1.
     */
    private Handler handler;

    /**
     * Read from "http_extra" in onCreate and written back in onSaveInstanceState.
     */
    private String httpUrl;

    private LoadMoreScrollListener scrollListener;

    ArrayList<DownloadRecord> downloadItems = new ArrayList<DownloadRecord>();

    public final void loadData() {
        // the list's tag is 1 while a load is running
        int lock = ((Integer) listView.getTag()).intValue();
        if (lock == 1) {
            return;
        }
        // Only the first page shows the full-screen loading view; later pages rely on the footer.
        if (items.size() == 0) {
            flipper.setDisplayedChild(0);
        }
        listView.setTag(Integer.valueOf(1));
        footerLoader.showLoading();
        BackgroundTask.execute(this, false);
    }

    @Override
    public final void onShow() {
        super.onShow();
        // Loads only when the fragment is resumed and holds nothing yet, so showing it again does
        // not refetch.
        if (this.isResumed()) {
            Logger.logWithTagFormat(TAG, "onShow mItems.size() = %d",
                    items.size());
            if (items.size() == 0) {
                loadData();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Uses the handler, items, adapter and listView created in onCreateView, which runs before
        // onActivityCreated.
        downloadListener = new DownloadRefreshController(handler,
                items, adapter, listView);

        downloadReceiver = new DownloadBroadcast();
        downloadReceiver.setListener(downloadListener);
        downloadReceiver.register(getActivity());

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state is preferred, so httpUrl survives recreation.
        Bundle args = savedInstanceState == null ? this
                .getArguments() : savedInstanceState;

        this.httpUrl = args.getString("http_extra");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.base_resouce, null);
        flipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
        loadingView = view.findViewById(R.id.layout_loading);
        errorView = view.findViewById(R.id.loading_error);
        listView = (ListView) view.findViewById(R.id.list);
        // Tag 2 marks the list as idle; it must be set before loadData casts the tag, or unboxing
        // a null tag would throw.
        listView.setTag(Integer.valueOf(2));
        noNetView = view.findViewById(R.id.layout_no_net_update);

        flipper.setDisplayedChild(0);

        footerLoader = new ListFooter(
                getActivity());
        // The footer is added before setAdapter, which older Android versions require.
        listView.addFooterView(footerLoader.getView());
        adapter = new AppResListAdapter(
                this.getActivity(), items);
        listView.setAdapter(adapter);
        this.scrollListener = new LoadMoreScrollListener(this.listView,
                this.footerLoader);
        this.scrollListener.setOnLoadMoreListener(new ResourceLoadMoreListener(this));
        this.listView.setOnScrollListener(scrollListener);
        // The list stays hidden until a result arrives.
        listView.setVisibility(View.GONE);
        errorView.setOnClickListener(new RetryClickListener(this)
        );
        listView.setOnItemClickListener(new AppResSimpleItemClickListener(this));

        noNetListView = (ListView) noNetView.findViewById(R.id.listview);
        retryButton = noNetView.findViewById(R.id.retry);
        downloadAdapter = new UpdateAdapter(getActivity(), downloadItems);
        noNetListView.setAdapter(downloadAdapter);
        retryButton.setOnClickListener(new AppResSimpleRetryListener(this));

        // Created before the loadData call below, because run() sends its result through this
        // handler.
        handler = new AppResSimpleMessageHandler(this);
        Logger.logWithTag(TAG, "onCreateView");
        // If the fragment was already shown before its view existed, it loads now; otherwise
        // onShow starts the first load.
        if (isEverShowed()) {
            Logger.logWithTag(TAG, "onCreateView loadData");
            loadData();
        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onActivityCreated.
        downloadReceiver.unregister(getActivity());
        this.downloadListener.unregisterEvents();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("http_extra", this.httpUrl);
    }

    @Override
    public void run() {

        int offset = 0;
        int limit = 20;
        Message message = handler.obtainMessage();
        message.what = 1;

        if (!ConnectivityChecker.isNetworkAvailable(getActivity())) {
            // 网络不可用

            ArrayList<DownloadRecord> list = UpdateChecker.findUpdates(getActivity());


            // arg1 2 marks the offline case, with the update records as the message object.
            message.arg1 = 2;
            message.obj = list;
        } else {
            try {
                // Paging continues from what is loaded; for example, with 40 items the request
                // asks for offset 40 and limit 20.
                offset = this.items.size();
                ArrayList<AppResSimpleEntity> list = ApiClient.getAppList(offset, limit, this.httpUrl);

                // arg1 1 marks success, with the new page as the message object.
                message.arg1 = 1;
                message.obj = list;
            } catch (CodedException e) {
                e.printStackTrace();
                // arg1 0 marks failure, with the CodedException as the message object.
                message.arg1 = 0;
                message.obj = e;
            }
        }
        // Each run sends exactly one message, whichever branch was taken.
        handler.sendMessage(message);
    }
}
