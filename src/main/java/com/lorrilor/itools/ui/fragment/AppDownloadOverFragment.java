/*
 * Shows finished download records in an expandable list inside a view flipper. onCreateView builds
 * the adapter over downloadList, registers one DownloadBroadcast whose listener refreshes the list
 * when a task finishes, and starts run() through BackgroundTask. run() reads records from
 * DownloadManager, attaches installed-package info to parsed app entries, and posts
 * UpdateListRunnable so the list swap and view flip happen on the handler's thread. EventBus
 * package events only redraw the adapter. The subscription is made in onCreate and removed in
 * onDestroy, together with the broadcast.
 */
package com.lorrilor.itools.ui.fragment;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ViewFlipper;

import de.greenrobot.event.EventBus;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.lorrilor.itools.ui.adapter.DownloadOverAdapter;

import java.util.ArrayList;

public class AppDownloadOverFragment extends Fragment implements Runnable {
	private LayoutInflater inflater;

	ViewFlipper viewFlipper;
	private ExpandableListView listView;
	/**
	 * Replaced as a whole by UpdateListRunnable and RefreshListRunnable rather than cleared and
	 * refilled, so each replacement also has to be handed to the adapter with setItems.
	 */
	ArrayList<DownloadRecord> downloadList = new ArrayList<DownloadRecord>();
	private DownloadBroadcast downloadBroadcast;
	/**
	 * Kept from onAttach and read by the background run() for PackageManager lookups, where it is
	 * checked for null.
	 */
	private Activity activity;
	/**
	 * Built with no looper argument, so it posts to the looper of the thread that constructs the
	 * fragment; run() uses it to get results back from the background.
	 */
	Handler handler = new Handler();
	DownloadOverAdapter adapter;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		// Only PackageEvent is subscribed, and it is delivered to onEventMainThread; onDestroy
		// unregisters the same type.
		EventBus.getDefault().register(this, PackageEvent.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		View rootView = this.inflater.inflate(R.layout.layout_downloadover,
				null);

		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.switcher);
		listView = (ExpandableListView) rootView.findViewById(R.id.ptr_layout)
				.findViewById(R.id.listview);
		View emptyView = rootView.findViewById(R.id.ptr_layout).findViewById(
				R.id.empty);
		// A null indicator removes the default expand arrow from group rows.
		listView.setGroupIndicator(null);
		// The empty view is shown while the adapter reports no groups, for example before
		// UpdateListRunnable has delivered any records.
		listView.setEmptyView(emptyView);
		adapter = new DownloadOverAdapter(activity, downloadList, listView);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(adapter);

		// Registered once with the attached activity, however often the view is rebuilt, and
		// unregistered in onDestroy with the same reference.
		if (downloadBroadcast == null) {
			downloadBroadcast = new DownloadBroadcast();
			downloadBroadcast.setListener(new DownloadOverListener(this));
			downloadBroadcast.register(activity);
		}
		// run() executes off the UI thread; the list stays empty until the posted
		// UpdateListRunnable swaps in the records.
		BackgroundTask.execute(this, false);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		downloadBroadcast.unregister(activity);
		EventBus.getDefault().unregister(this, PackageEvent.class);
	}

	/**
	 * Only redraws the rows; the records are not reloaded, so any "dl_installed" tags keep the
	 * values run() set.
	 */
	public void onEventMainThread(PackageEvent event) {
		adapter.notifyDataSetChanged();
	}

	@Override
	public void run() {
		// The list returned here is passed on as is and becomes downloadList once
		// UpdateListRunnable runs.
		ArrayList<DownloadRecord> list = DownloadManager.getInstance()
				.getRecords();
		for (int i = 0; i < list.size(); i++) {
			DownloadRecord task = list.get(i);
			switch (task.getType()) {
			// Only records whose type equals 1222 get install info; every other type goes to the
			// empty default branch.
			case 1222: {
				// The "res_tag" tag is cast to AppEntity; an object of another type would make the
				// cast throw.
				AppEntity appEntity = (AppEntity) task
						.getTag("res_tag");
				appEntity.setmIconPath(task.getIconUrl());
				// Unparsed entities are skipped, so their record never gets a "dl_installed" tag.
				if (appEntity.getParsed()) {
					try {
						// activity is null before onAttach, and then the lookup is skipped.
						if (activity != null) {
							PackageInfo installInfo = activity
									.getPackageManager().getPackageInfo(
											appEntity.getPkgName(), 0);
							// Stores the installed PackageInfo, fetched with flags 0, under
							// "dl_installed" on the record.
							task.setTag("dl_installed", installInfo);
						}
					} catch (PackageManager.NameNotFoundException e) {
						// A package that is not installed throws here, and the record's tag is
						// left unchanged.
						e.printStackTrace();
					}
				}
			}

			default: {
				break;
			}
			}
		}
		// The UI update is posted rather than done here because this method runs off the UI
		// thread.
		handler.post(new UpdateListRunnable(this, list));
	}
}
