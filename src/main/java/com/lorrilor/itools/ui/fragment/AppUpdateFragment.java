/*
 * Checks which installed apps have newer versions and lists them with a summary bar and an
 * update-all action. refresh() hands the fragment itself to BackgroundTask. run() collects the
 * package name and version of every installed package, asks AppUpdater which ones can be renewed,
 * and posts the outcome to handler. UpdateHandler then fills updateList, switches the ViewFlipper
 * and writes the summary. The adapter, the download refresh controller and the click listeners all
 * hold updateList, so its contents are replaced in place rather than swapping the list.
 * onActivityCreated builds the controller from the adapter and list view that onCreateView sets.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.api.AppUpdater;
import com.lorrilor.itools.bean.AppEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.AppResAdapter;
import com.lorrilor.itools.ui.adapter.DownloadRefreshController;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateFragment extends BaseFragment implements Runnable{
	/**
	 * Child 0 shows the list and child 1 is shown while a check runs, both on creation and on
	 * retry. Child 2 is the failure page, which retries when tapped.
	 */
	ViewFlipper flipper;
	private ListView listView;
	View bottomView;
	TextView bottomText;

	/**
	 * Built during field initialisation, so it exists before run() can post to it. As a plain
	 * Handler subclass it delivers on the looper of the thread that constructs the fragment.
	 */
	private Handler handler = new UpdateHandler(this);

	ArrayList<AppResSimpleEntity> updateList = new ArrayList<AppResSimpleEntity>();
	AppResAdapter adapter;
	private DownloadBroadcast downloadReceiver;
	private DownloadRefreshController refreshController;

	public final void refresh(){
		DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
		// The result never comes back through a return value, only as a message to handler.
		BackgroundTask.execute(this, true);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// refresh() runs here, before refreshController exists. This works only because run() reports
		// back through handler, never through refreshController.
		refresh();
		refreshController = new DownloadRefreshController(handler, updateList, adapter, listView);
		refreshController.pause();
		refreshController.setCallback(new UpdateListener(this));
		downloadReceiver = new DownloadBroadcast();
		// Download broadcasts are forwarded to refreshController. The receiver is registered with
		// the activity here and unregistered in onDestroy, so the two calls must stay paired.
		downloadReceiver.setListener(refreshController);
		downloadReceiver.register(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.layout_renewable, null);
		flipper = (ViewFlipper)root.findViewById(R.id.viewflipper);
		listView = (ListView)root.findViewById(R.id.list);
		listView.setOnItemClickListener(new UpdateItemClickListener(this));
		adapter = new AppResAdapter(getActivity(), updateList);
		listView.setAdapter(adapter);
		// The empty view is inserted as the second child of the list's parent, with height 0 and
		// weight 1, so it takes the same leftover space as the list. setEmptyView swaps the two
		// whenever updateList is empty.
		TextView emptyView = new TextView(getActivity());
		emptyView.setText("当前没有更新");
		emptyView.setGravity(Gravity.CENTER);
		((ViewGroup) listView.getParent()).addView(emptyView, 1, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		listView.setEmptyView(emptyView);
		bottomView = root.findViewById(R.id.bottom);
		bottomText = (TextView)bottomView.findViewById(R.id.bottom_text);
		root.findViewById(R.id.all_update).setOnClickListener(new UpdateAllClickListener(this));
		// Tapping the failure page shows the checking page again and repeats the check.
		flipper.getChildAt(2).setOnClickListener(new RefreshClickListener(this));
		flipper.setDisplayedChild(1);
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onActivityCreated having run, because both downloadReceiver and
		// refreshController are created there.
		downloadReceiver.unregister(getActivity());
		refreshController.unregisterEvents();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// adapter is set only in onCreateView, hence the null check before redrawing the rows.
		if(adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}


	@Override
	public void run() {
		// what 1 = update check; arg1 1 = success, 2 = failure
		Message msg = handler.obtainMessage(1);
		try {
			// Flags 0 asks PackageManager for basic PackageInfo only, which already holds the
			// package name and version fields copied below.
			List<PackageInfo> infos = getActivity().getPackageManager().getInstalledPackages(0);
			ArrayList<AppEntity> simpleEntities = new ArrayList<AppEntity>();
			for(PackageInfo info : infos) {
				AppEntity entity = new AppEntity();
				entity.setPkgName(info.packageName);
				entity.setVersionCode(info.versionCode);
				entity.setVersionName(info.versionName);
				simpleEntities.add(entity);
			}

			// AppUpdater decides which of these packages have newer versions. Its list goes into
			// msg.obj, and UpdateHandler casts it back to an ArrayList.
			ArrayList<AppResSimpleEntity> results = AppUpdater.fetchRenewApks(simpleEntities);
			msg.arg1 = 1;
			msg.obj = results;
		} catch (CodedException e){
			msg.arg1 = 2;
			msg.obj = e;
		}
		handler.sendMessage(msg);
	}
}
