/*
 * Lists subjects page by page in a footer-paged ListView, with the same loading, error and
 * offline-update screens as the subject detail view. startLoad marks the list as loading through
 * its tag and hands the activity itself, as a Runnable, to BackgroundTask. run then builds a
 * message with what 1 and arg1 set to 1 for data, 0 for an error or 2 for offline updates, and
 * sends it to SubjectListMessageHandler. The arg1 codes differ from those in
 * AppResSubjectActivity, so each handler must use the codes of its own activity.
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
import com.lorrilor.itools.bean.AppResSubjectEntity;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.light.ListFooter;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.AppSubjectListAdapter;
import com.lorrilor.itools.ui.adapter.LoadMoreScrollListener;
import com.lorrilor.itools.ui.adapter.UpdateAdapter;
import com.selvobex.util.ConnectivityChecker;

import java.util.ArrayList;
import java.util.List;

public class AppResSubjectListActivity extends BaseActivity implements Runnable {
	/**
	 * The subjects loaded so far. Its size is the offset that run sends with each request.
	 */
	ArrayList<AppResSubjectEntity> entities = new ArrayList<AppResSubjectEntity>();
	AppSubjectListAdapter adapter;
	private Handler handler;
	ViewFlipper viewFlipper;
	View loadingLayout, errorView;
	ListView listView;
	ListFooter footerView;
	private View noNetLayout;
	UpdateAdapter noNetAdapter;
	private ListView noNetListView;
	private View retryButton;
	/**
	 * Backs noNetAdapter for the offline screen.
	 */
	ArrayList<DownloadRecord> downloadList = new ArrayList<DownloadRecord>();
	private LoadMoreScrollListener scrollListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_resouce);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle(R.string.str_25);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		loadingLayout = findViewById(R.id.layout_loading);
		errorView = findViewById(R.id.loading_error);
		listView = (ListView) findViewById(R.id.list);
		listView.setTag(2);
		noNetLayout = findViewById(R.id.layout_no_net_update);
		viewFlipper.setDisplayedChild(0);
		footerView = new ListFooter(this);
		listView.addFooterView(footerView.getView());
		adapter = new AppSubjectListAdapter(this, entities);
		listView.setAdapter(adapter);
		scrollListener = new LoadMoreScrollListener(listView, footerView);
		scrollListener.setOnLoadMoreListener(new SubjectListLoadMoreListener(this));
		listView.setOnScrollListener(scrollListener);
		listView.setVisibility(View.GONE);
		errorView.setOnClickListener(new SubjectListReloadClickListener(this));

		listView.setOnItemClickListener(new SubjectListItemClickListener(this));
		noNetListView = (ListView) noNetLayout.findViewById(R.id.listview);
		retryButton = noNetLayout.findViewById(R.id.retry);
		noNetAdapter = new UpdateAdapter(this, downloadList);
		noNetListView.setAdapter(noNetAdapter);
		retryButton.setOnClickListener(new SubjectListRetryClickListener(this));
		handler = new SubjectListMessageHandler(this);
		startLoad();
	}

	public final void startLoad() {

		// Tag 1 means a task is already running, so this returns to avoid fetching the same offset
		// twice.
		if (((Integer) listView.getTag()) == 1)
			return;
		// Only the first load shows the full loading screen. Later pages show progress in the
		// footer.
		if (entities.size() == 0) {
			viewFlipper.setDisplayedChild(0);
		}
		listView.setTag(1);
		footerView.showLoading();
		// There is no thread field here. Each call that passes the tag check submits a new task,
		// so the tag is the only guard.
		BackgroundTask.execute(this, false);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main1, menu);
		return true;
	}

	/**
	 * Only calls super. Nothing is released here.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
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
		// Nothing extra is saved, so a recreated activity starts with an empty list and reloads
		// from offset 0.
		super.onSaveInstanceState(outState);
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		msg.what = 1;
		// Offline, no request is made. arg1 2 carries any updates found.
		if (!ConnectivityChecker.isConnected(this)) {
			ArrayList<DownloadRecord> updates = UpdateChecker
					.findUpdates(this);
			msg.arg1 = 2;
			msg.obj = updates;
		} else {
			try {
				// Example: with 15 subjects already listed, the request asks for the page starting
				// at 15.
				List<AppResSubjectEntity> response = ApiClient.getSubjectList(
						entities.size());
				msg.arg1 = 1;
				msg.obj = response;
			} catch (CodedException e) {
				e.printStackTrace();
				// arg1 0 marks a failure, and the exception travels in msg.obj.
				msg.arg1 = 0;
				msg.obj = e;
			}
		}
		handler.sendMessage(msg);
	}

}
