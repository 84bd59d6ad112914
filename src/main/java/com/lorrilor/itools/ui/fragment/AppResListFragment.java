/*
 * Shows a paged list of apps with a banner header, loaded 30 at a time by running the fragment
 * itself as a Runnable through BackgroundTask. loadData is guarded by the list view's tag. run
 * fetches banners once, then the page at offset items.size(), and AppResListMessageHandler routes
 * the page result to handleLoadResult and the banners to handleBannerResult. With no network, run
 * looks up update records instead, and they fill a separate list on flipper child 3. The flipper
 * children serve as 0 loading, 1 list, 2 error and 3 updates.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResQualityBannerEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.light.ListFooter;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.DownloadRefreshController;
import com.lorrilor.itools.ui.adapter.LoadMoreScrollListener;
import com.lorrilor.itools.ui.adapter.QualityHeaderAdapter;
import com.lorrilor.itools.ui.adapter.UpdateAdapter;
import com.selvobex.util.ConnectivityChecker;
import com.selvobex.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class AppResListFragment extends BaseFragment implements
		Runnable {
	private static final String TAG = ResourceListFragment.class.getSimpleName();

	private QualityHeaderAdapter adapter;

	private ListFooter footer;

	private ViewFlipper flipper;

	private ListView listView;

	private DownloadBroadcast downloadReceiver;

	private ListView noNetListView;

	private View noNetLayout;

	private UpdateAdapter noNetAdapter;

	private View retryButton;

	/** 自动加载更多滚动系统 */
	private LoadMoreScrollListener scrollListener;
	private DownloadRefreshController downloadListener;
	private Handler handler;
	View loadingLayout;
	View errorView;
	/** “精品”列表的轮播条目 */
	private ArrayList<AppResQualityBannerEntity> banners = new ArrayList<AppResQualityBannerEntity>();
	/** 应用列表 */
	ArrayList<AppResSimpleEntity> items = new ArrayList<AppResSimpleEntity>();
	// 更新列表
	private ArrayList<DownloadRecord> noNetItems = new ArrayList<DownloadRecord>();
	/**
	 * This is the request query for getAppList; run falls back to the same default when it is
	 * empty.
	 */
	private String query = "m=require&e=today";
	/**
	 * run sets this after each page: it is true only when the last page held exactly 30 entries.
	 */
	boolean hasMore = true;

	/**
	 * Needs onCreateView to have run first, because the tag, handler, footer and flipper are all
	 * set up there.
	 */
	public final void loadData() {
		// tag 1 marks a load in progress
		if (((Integer) this.listView.getTag()).intValue() != 1) {
			// Only the first load shows the full-screen loading child; later pages show their
			// progress in the footer.
			if (this.items.size() == 0) {
				this.flipper.setDisplayedChild(0);
			}
			this.listView.setTag(1);
			this.footer.showLoading();
			BackgroundTask.execute(this, false);
		}
	}

	public final void handleLoadResult(Message message) {
		if (message.what == 1) {
			// Tag 2 marks the list idle again whatever the outcome, so the next loadData call is
			// accepted.
			this.listView.setTag(2);
			// arg1 3 is the offline result from run: a non-empty list of update records shows
			// child 3, and an empty one falls back to the error child.
			if (message.arg1 == 3) {
				ArrayList arrayList = (ArrayList) message.obj;
				if (arrayList.size() > 0) {
					this.noNetItems.clear();
					this.noNetItems.addAll(arrayList);
					this.noNetAdapter.notifyDataSetChanged();
					this.flipper.setDisplayedChild(3);
					return;
				}
				this.flipper.setDisplayedChild(2);
			} else if (message.arg1 == 1) {
				// The first successful page swaps the loading child for the list; later pages
				// leave the list in place.
				if (this.items.size() == 0) {
					this.flipper.setDisplayedChild(1);
				}
				// The run that produced this page also set hasMore, so a page of 12 entries
				// removes the footer before those entries are added.
				if (!hasMore) {
					listView.removeFooterView(footer.getView());
				}
				List<AppResSimpleEntity> list = (List<AppResSimpleEntity>) message.obj;
				this.items.addAll(list);
				this.adapter.notifyDataSetChanged();
				// An empty page sets tag 3 and shows the no-more footer; a non-empty page shows
				// the load-more footer.
				if (list.size() == 0) {
					this.footer.showNoMore();
					this.listView.setTag(3);
				} else {
					this.footer.showLoadingMore();
				}
			} else if (message.arg1 == 2) {
				// With nothing loaded, the whole screen shows the error child; otherwise the
				// loaded rows stay and only the footer reports the error.
				if (this.items.size() == 0) {
					this.flipper.setDisplayedChild(2);
				} else {
					this.footer.showError();
				}
			}
		}
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Loads only while resumed and still empty, so switching back to a filled list sends no
		// request.
		if (isResumed()) {
			Logger.logWithTagFormat(TAG, "onShow mItems.size() = %d", items.size());
			if (this.items.size() == 0) {
				loadData();
			}
		}
	}

	/**
	 * Replaces the banners instead of appending to them, then refreshes the header adapter that
	 * was built with this list.
	 */
	public final void handleBannerResult(Message message) {
		List<AppResQualityBannerEntity> list = (List<AppResQualityBannerEntity>) message.obj;
		this.banners.clear();
		this.banners.addAll(list);
		this.adapter.refresh();
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.downloadListener = new DownloadRefreshController(this.handler,
				this.items, this.adapter, this.listView);
		this.downloadReceiver = new DownloadBroadcast();
		this.downloadReceiver.setListener(this.downloadListener);
		this.downloadReceiver.register(getActivity());

		this.query = "m=require&e=today";
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup viewGroup, Bundle bundle) {
		View view = inflater.inflate(R.layout.base_resouce, null);
		this.flipper = (ViewFlipper) view.findViewById(R.id.viewflipper);
		this.loadingLayout = view.findViewById(R.id.layout_loading);
		this.errorView = view.findViewById(R.id.loading_error);
		this.listView = (ListView) view.findViewById(R.id.list);
		// Tag 2 is the idle state that loadData checks for; if the tag were unset, the Integer
		// cast in loadData would fail.
		this.listView.setTag(2);
		this.noNetLayout = view.findViewById(R.id.layout_no_net_update);
		this.flipper.setDisplayedChild(0);
		footer = new ListFooter(getActivity());
		this.listView.addFooterView(footer.getView());
		// 设置顶部的轮播条
		adapter = new QualityHeaderAdapter(activity, this.items, this.banners);
        
        listView.setAdapter(adapter);
		// 设置自动加载的滚动处理器
		this.scrollListener = new LoadMoreScrollListener(this.listView,
				this.footer);
		this.scrollListener
				.setOnLoadMoreListener(new AppResLoadMoreListener(this));
		this.listView.setOnScrollListener(this.scrollListener);
		this.listView.setVisibility(View.GONE);
		this.errorView.setOnClickListener(new AppResListRetryListener(this));
		this.listView.setOnItemClickListener(new AppResListItemClickListener(this));
		this.noNetListView = (ListView) this.noNetLayout
				.findViewById(R.id.listview);
		this.retryButton = this.noNetLayout.findViewById(R.id.retry);
		this.noNetAdapter = new UpdateAdapter(getActivity(), this.noNetItems);
		this.noNetListView.setAdapter(this.noNetAdapter);
		this.retryButton
				.setOnClickListener(new AppResListNoNetRetryListener(this));
		// The handler must exist before loadData runs below, because run posts every result
		// through it.
		this.handler = new AppResListMessageHandler(this);
		Logger.logWithTag(TAG, "onCreateView");
		// A view recreated over items that are already loaded skips the initial load.
		if (this.items == null || this.items.size() == 0) {
			Logger.logWithTag(TAG, "onCreateView loadData");
			loadData();
		}
		return view;
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// Releases the receiver and the listener events set up in onActivityCreated.
		this.downloadReceiver.unregister(getActivity());
		this.downloadListener.unregisterEvents();
	}

	@Override
	public final void onResume() {
		super.onResume();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("http_extra", this.query);
	}

	@Override
	public final void run() {
		Message message = this.handler.obtainMessage();
		message.what = 1;
		// When offline, no API call is made; the result is the list of pending updates from
		// UpdateChecker, sent with arg1 3.
		if (!ConnectivityChecker.isNetworkAvailable(getActivity())) {
			ArrayList<DownloadRecord> list = UpdateChecker
					.findUpdates(getActivity());
			message.arg1 = 3;
			message.obj = list;
		} else {
			try {
				// Banners are fetched only while none are held, and they go out as a separate
				// what-2 message before the page result.
				if (this.banners.size() == 0) {
					List<AppResQualityBannerEntity> banner = ApiClient.getBanners();
					Message bannerMessage = this.handler.obtainMessage(2);
					bannerMessage.obj = banner;
					this.handler.sendMessage(bannerMessage);
				}
				// The offset is the count already loaded, so after two full pages the request asks
				// for 30 entries starting at offset 60.
				List appList = ApiClient.getAppList(this.items.size(), 30,
						TextUtils.isEmpty(this.query) ? "m=require&e=today"
								: this.query);
				// A null result or one with fewer than 30 entries ends paging; exactly 30 keeps it
				// going.
				if (appList != null && appList.size() == 30) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				message.arg1 = 1;
				message.obj = appList;
			} catch (CodedException codedException) {
				// A failure in either the banner call or the page call ends up here with arg1 2.
				// If the page call fails after the banner message was sent, the banners are still
				// applied.
				codedException.printStackTrace();
				message.arg1 = 2;
				message.obj = codedException;
			}
		}
		this.handler.sendMessage(message);
	}
}
