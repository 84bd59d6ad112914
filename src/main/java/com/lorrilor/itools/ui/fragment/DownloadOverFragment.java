/*
 * Shows the current download tasks in an expandable list inside a view flipper. onActivityCreated
 * starts run() in the background, which reads tasks and posts ShowListRunnable to fill the list
 * and flip the view. It also registers one DownloadBroadcast whose DownloadStateListener drives
 * later refreshes, mostly through reloadDownloads. reloadDownloads posts ResetListRunnable, which
 * refills downloadList in place and rebinds the visible rows through refreshVisibleItems. The
 * adapter is built on the same downloadList instance, and the runnables in these files clear and
 * refill it rather than replace it.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.DownloadingAdapter;

import java.util.ArrayList;

public class DownloadOverFragment extends Fragment implements Runnable {
	ViewFlipper viewFlipper;
	private ExpandableListView listView;
	DownloadingAdapter adapter;
	/**
	 * Built with no looper argument, so it posts to the looper of the thread that constructs the
	 * fragment; all list changes are posted through it.
	 */
	Handler handler = new Handler();
	ArrayList<DownloadTask> downloadList = new ArrayList<DownloadTask>();
	private DownloadBroadcast downloadBroadcast;

	/**
	 * Calls notifyDataSetChanged and also rebinds each on-screen group row directly through
	 * bindGroupView, so rows already shown get the new task state.
	 */
	public final void refreshVisibleItems() {
		adapter.notifyDataSetChanged();
		ListView listView = this.listView;
		int firstVisible = listView.getFirstVisiblePosition();
		// Position 0 is never rebound: with first visible 0 and last visible 4 the loop covers 1
		// to 4, while with first visible 3 it starts at 3.
		firstVisible = firstVisible == 0 ? 1 : firstVisible;
		int lastVisible = listView.getLastVisiblePosition();
		for (int i = firstVisible; i <= lastVisible; i++) {
			// getChildAt takes an index relative to the first visible row, so it uses the real
			// first position, not the adjusted one; with first visible 3 and i = 5 this reads
			// child 2.
			View view = listView.getChildAt(i - listView.getFirstVisiblePosition());
			if (view != null) {
				adapter.bindGroupView(i, view);
			}
		}
	}

	/**
	 * Reads the tasks on the calling thread and leaves the list change to the handler's thread.
	 */
	public final void reloadDownloads() {
		ArrayList<DownloadTask> tasks = DownloadManager.getInstance()
				.getTasks();
		handler.post(new ResetListRunnable(this, tasks));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// run() executes in the background and posts ShowListRunnable, which flips the view once
		// the list is filled.
		BackgroundTask.execute(this, false);
		// Registered once, however often the view is rebuilt; onDestroy unregisters it.
		if (downloadBroadcast == null) {
			downloadBroadcast = new DownloadBroadcast();
			downloadBroadcast.setListener(new DownloadStateListener(this));
			downloadBroadcast.register(getActivity());
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.layout_downloadover, null);
		viewFlipper = (ViewFlipper) rootView.findViewById(R.id.switcher);
		listView = (ExpandableListView) rootView.findViewById(R.id.ptr_layout)
				.findViewById(R.id.listview);
		View emptyView = rootView.findViewById(R.id.ptr_layout).findViewById(
				R.id.empty);
		// The empty view appears while downloadList has no tasks.
		listView.setEmptyView(emptyView);
		// A null indicator removes the default expand arrow from group rows.
		listView.setGroupIndicator(null);
		adapter = new DownloadingAdapter(getActivity(), downloadList,
				listView);
		listView.setAdapter(adapter);
		listView.setOnGroupExpandListener(adapter);
		// At this point downloadList holds whatever earlier runnables put in it; an empty list
		// shows the empty view.
		adapter.notifyDataSetChanged();
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters with getActivity(), the same source the broadcast was registered with in
		// onActivityCreated.
		downloadBroadcast.unregister(getActivity());
	}

	@Override
	public void run() {
		ArrayList<DownloadTask> tasks = DownloadManager.getInstance()
				.getTasks();
		// Results go through the handler because this method runs off the UI thread.
		handler.post(new ShowListRunnable(this, tasks));
	}
}
