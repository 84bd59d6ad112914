/*
 * Loads a subject's apps page by page on a background thread and shows them in a list with a
 * header. A ViewFlipper shows child 0 while the first page loads, child 1 for the list, child 2
 * when nothing can be shown, and child 3 for the offline update list. The list view's tag holds
 * the load state (1 loading, 2 idle, 3 no more pages). loadData builds a message with what 1 and
 * arg1 set to 1 for data, 2 for an error or 3 for offline; handleResult decodes that same shape on
 * the main thread. A download broadcast is registered in onCreate and unregistered in onDestroy.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.AppResSubjectFirstListEntity;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.light.ListFooter;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.ui.adapter.DownloadRefreshController;
import com.lorrilor.itools.ui.adapter.HeaderAppListAdapter;
import com.lorrilor.itools.ui.adapter.LoadMoreScrollListener;
import com.lorrilor.itools.ui.adapter.UpdateAdapter;
import com.selvobex.util.ConnectivityChecker;

import java.util.ArrayList;
import java.util.List;

public class AppResSubjectActivity extends BaseActivity {
	private String subjectId;
	/**
	 * Holds every app loaded so far. It is shared with the adapter and the download listener, and
	 * its size is the offset for the next page.
	 */
	ArrayList<AppResSimpleEntity> entities = new ArrayList<AppResSimpleEntity>();
	private HeaderAppListAdapter adapter;
	private Handler handler;
	private String title;
	private ViewFlipper viewFlipper;
	View loadingLayout, errorView;
	private ListView listView;
	private ListFooter footerView;
	/**
	 * Non-null from the moment startLoad starts a thread until loadData clears the field just
	 * before posting its result.
	 */
	private Thread loadThread;
	private LoadMoreScrollListener scrollListener;
	private View noNetLayout;
	private UpdateAdapter noNetAdapter;
	private ListView noNetListView;
	private View retryButton;
	/**
	 * Backs noNetAdapter. It is refilled only when an offline load finds updates.
	 */
	private ArrayList<DownloadRecord> downloadList = new ArrayList<DownloadRecord>();
	private DownloadBroadcast downloadBroadcast;
	private DownloadRefreshController downloadListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_resouce);
		// The caller must supply "subject_id" and "title" in the intent extras. After recreation
		// they come from onSaveInstanceState.
		if (savedInstanceState == null) {
			savedInstanceState = getIntent().getExtras();
		}
		subjectId = savedInstanceState.getString("subject_id");
		title = savedInstanceState.getString("title");
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(title);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		loadingLayout = findViewById(R.id.layout_loading);
		errorView = findViewById(R.id.loading_error);
		listView = (ListView) findViewById(R.id.list);
		listView.setTag(2);
		noNetLayout = findViewById(R.id.layout_no_net_update);
		viewFlipper.setDisplayedChild(0);
		footerView = new ListFooter(this);
		listView.addFooterView(footerView.getView());
		adapter = new HeaderAppListAdapter(this, entities);
		listView.setAdapter(adapter);
		scrollListener = new LoadMoreScrollListener(listView, footerView);
		scrollListener.setOnLoadMoreListener(new SubjectLoadMoreListener(this));
		listView.setOnScrollListener(scrollListener);
		listView.setVisibility(View.GONE);
		errorView.setOnClickListener(new SubjectReloadClickListener(this));
		listView.setOnItemClickListener(new SubjectItemClickListener(this));
		noNetListView = (ListView) noNetLayout.findViewById(R.id.listview);
		retryButton = noNetLayout.findViewById(R.id.retry);
		noNetAdapter = new UpdateAdapter(this, downloadList);
		noNetListView.setAdapter(noNetAdapter);
		retryButton.setOnClickListener(new SubjectRetryClickListener(this));
		handler = new SubjectMessageHandler(this);
		// The download listener shares the handler, entities, adapter and list with this activity,
		// so it sees the same rows that are on screen.
		downloadListener = new DownloadRefreshController(handler, entities,
				adapter, listView);
		downloadBroadcast = new DownloadBroadcast();
		downloadBroadcast.setListener(downloadListener);
		// Registered here and paired with unregister in onDestroy. Both calls must stay together.
		downloadBroadcast.register(this);
		startLoad();
	}

	/**
	 * Runs on the load thread and posts the result to the handler.
	 */
	public final void loadData() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		// With no connection, no request is made. Pending updates are looked up instead, and arg1
		// 3 marks them for handleResult.
		if (!ConnectivityChecker.isConnected(this)) {
			ArrayList<DownloadRecord> updates = UpdateChecker.findUpdates(this);
			msg.arg1 = 3;
			msg.obj = updates;
		} else {
			try {
				msg.arg1 = 1;
				// An empty list means the first page, which comes with header data. Later pages
				// pass the current count as the offset: for example, with 20 apps already loaded,
				// the next request asks from 20.
				if (entities.size() == 0) {
					msg.obj = ApiClient.getSubjectFirstList(subjectId);
				} else {
					msg.obj = ApiClient.getSubjectApps(subjectId,
							entities.size());
				}
			} catch (CodedException e) {
				e.printStackTrace();
				// arg1 2 carries the exception, so handleResult shows either the error screen or
				// the footer error.
				msg.arg1 = 2;
				msg.obj = e;
			}
		}
		// Cleared before the result is sent, so a startLoad after the result always starts a new
		// thread for the next page.
		loadThread = null;
		handler.sendMessage(msg);
	}

	public final void handleResult(final Message msg) {
		if (msg.what == 1) {
			// Resetting to 2 lets another load start. An empty page overwrites this with 3 further
			// down.
			listView.setTag(2);
			if (msg.arg1 == 3) {
				ArrayList<DownloadRecord> updates = (ArrayList<DownloadRecord>) msg.obj;
				// An empty update list is shown the same way as a failed load, on child 2.
				if (updates.size() > 0) {
					downloadList.clear();
					downloadList.addAll(updates);
					noNetAdapter.notifyDataSetChanged();
					viewFlipper.setDisplayedChild(3);
				} else {
					viewFlipper.setDisplayedChild(2);
				}
			} else if (msg.arg1 == 1) {
				List<AppResSimpleEntity> page;
				// This check must run before addAll. It mirrors the test loadData made, so an
				// empty list means msg.obj is the first-page entity with its header.
				if (entities.size() == 0) {
					viewFlipper.setDisplayedChild(1);
					AppResSubjectFirstListEntity top = (AppResSubjectFirstListEntity) msg.obj;
					page = top.app;
					adapter.setHeader(top.icon, top.comment);
				} else {
					page = (List<AppResSimpleEntity>) msg.obj;
				}
				entities.addAll(page);
				adapter.notifyDataSetChanged();
				// An empty page means the end of the list. The footer shows that there is nothing
				// more, and tag 3 records it.
				if (page.size() == 0) {
					footerView.showNoMore();
					listView.setTag(3);
				} else {
					footerView.showLoadingMore();
				}

			} else {
				// With nothing loaded, a failure replaces the whole screen. Otherwise only the
				// footer shows the error, and the rows loaded so far stay visible.
				if (entities.size() == 0) {
					viewFlipper.setDisplayedChild(2);
				} else {
					footerView.showError();
				}
			}
		}
	}

	public final void startLoad() {

		// Tag 1 means a request is already in flight, so this returns to avoid a second request
		// for the same offset.
		if (((Integer) listView.getTag()) == 1)
			return;
		// Only the first load switches to the full loading screen. Later pages show progress in
		// the footer.
		if (entities.size() == 0) {
			viewFlipper.setDisplayedChild(0);
		}
		listView.setTag(1);
		footerView.showLoading();
		// A non-null thread has not yet reached the point where it clears the field, so no second
		// thread is started.
		if (loadThread == null) {
			loadThread = new SubjectLoadThread(this);
			loadThread.start();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in onCreate, so the broadcast no longer calls into a
		// destroyed activity.
		downloadBroadcast.unregister(this);
		downloadListener.unregisterEvents();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.download:
			Intent downloadIntent = new Intent(this,
					DownloadFragmentActivity.class);
			startActivity(downloadIntent);
			return true;
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("subject_id", subjectId);
		outState.putString("title", title);
	}

}
