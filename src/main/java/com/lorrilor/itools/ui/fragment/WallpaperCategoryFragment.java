/*
 * Shows the wallpaper categories, fetched in one request that carries the screen width and height.
 * loadData starts from onActivityCreated when isEverShowed is true, and from onShow while the list
 * is empty. CategoryResponseCallback then posts CategoryResultRunnable to fill the list, or
 * CategoryErrorRunnable to show the error view; tapping that view or the refresh button retries.
 * The ImageLoader instance is paused and resumed with the fragment.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.WallpaperCategoryEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.ui.adapter.WallpaperCategoryAdapter;
import com.lorrilor.itools.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WallpaperCategoryFragment extends BaseFragment implements
		View.OnClickListener {
	protected WallpaperCategoryAdapter adapter;

	public CustomeListView listView;
	View loadingErrorView;
	View loadingView;

	private Button refreshButton;

	/**
	 * Replaced as a whole by CategoryResultRunnable; while it is empty, onShow fetches.
	 */
	protected ArrayList<WallpaperCategoryEntity> categories = new ArrayList<WallpaperCategoryEntity>();

	protected List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
	/**
	 * Set by loadData and cleared by CategoryResponseCallback before any UI update, so a second
	 * loadData returns early while a request is out.
	 */
	protected boolean requesting = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isEverShowed()) {
			// When isEverShowed is false, the first load waits for onShow.
			loadData();
		}
	}

	@Override
	public void onClick(View view) {
		loadingErrorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		loadData();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_wallpaper_list, null);
		loadingView = view.findViewById(R.id.loading);
		loadingErrorView = view.findViewById(R.id.loading_error);
		listView = (CustomeListView) view.findViewById(R.id.wallpaper_grid);
		refreshButton = (Button) view.findViewById(R.id.clickRefresh);
		refreshButton.setOnClickListener(this);
		loadingErrorView.setOnClickListener(this);

		adapter = new WallpaperCategoryAdapter(listView,
				activity, categories, ImageLoader.getInstance());
		listView.setAdapter(adapter);

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Pauses the instance from ImageLoader.getInstance until onResume unpauses it.
		ImageLoader.getInstance().setPaused(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		ImageLoader.getInstance().setPaused(false);
	}

	@Override
	public final void onShow() {
		super.onShow();
		// Needs the fragment added and the list empty, so showing it again after a successful load
		// sends nothing.
		if ((isAdded()) && (this.categories != null)
				&& (this.categories.size() == 0)) {
			loadData();
		}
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

	private void loadData() {
		if (requesting)
			return;

		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
		}

		requesting = true;

		// The list is hidden only while it is empty, so a reload over existing categories keeps
		// them on screen.
		if (categories == null || categories.size() <= 0) {
			listView.setVisibility(View.GONE);
		}

		requestParams.clear();

		requestParams.add(new BasicNameValuePair("m", "wpaper"));
		requestParams.add(new BasicNameValuePair("a", "cate"));
		requestParams.add(new BasicNameValuePair("w", String
				.valueOf(DisplayUtils.getScreenWidth(activity))));
		requestParams.add(new BasicNameValuePair("h", String
				.valueOf(DisplayUtils.getScreenHeight(activity))));

		HttpRequest request = new HttpRequest(activity, "http_get",
				"http://android.media-portal.example/index.php", requestParams,
				new CategoryResponseCallback(this));
		// The request is sent only while the fragment has an activity.
		if (activity != null) {
			BackgroundTask.execute(request, false);
		}
	}
}
