/*
 * Shows a scrolling wallpaper list in one of three modes chosen by the http_extra string:
 * featured, newest, or one category by gid. loadData asks for 30 items past those already held.
 * WallpaperResponseCallback and its runnables append the page or show the error view, and loadMore
 * or the retry controls call loadData again. The mode and gid come from the arguments on first
 * creation and from saved state afterward.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.WallpaperEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.markets.view.LoadMoreListener;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.ui.adapter.WallpaperAdapter;
import com.lorrilor.itools.util.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class WallpaperListFragment extends BaseFragment implements
		View.OnClickListener, LoadMoreListener {
	protected WallpaperAdapter adapter;

	public CustomeListView listView;
	View loadingErrorView;
	View loadingView;
	/**
	 * wallpaper_feature, wallpaper_New or wallpaper_category_data selects the query; any other
	 * value sends only the offset.
	 */
	private String requestType;
	private Button refreshButton;

	/**
	 * Every wallpaper received, in order; its size becomes the next request's offset.
	 */
	protected ArrayList<WallpaperEntity> wallpapers = new ArrayList<WallpaperEntity>();

	protected List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();
	protected boolean requesting = false;

	/**
	 * Category id, sent only in wallpaper_category_data mode.
	 */
	private String gid;

	/**
	 * Turned off by WallpaperResultRunnable when a page is not exactly 30 items, which ends
	 * automatic paging.
	 */
	boolean autoLoad = true;

	private void loadData() {
		if (requesting)
			return;
		requesting = true;

		if (activity != null) {

			requestParams.clear();
			if (!TextUtils.isEmpty(requestType)
					&& requestType.equals("wallpaper_feature")) {
				requestParams.add(new BasicNameValuePair("m", "wpaper"));
				// Featured mode asks for gid 0 with no a parameter, while newest mode sends
				// a=get_new with no gid.
				requestParams.add(new BasicNameValuePair("gid", "0"));
				requestParams.add(new BasicNameValuePair("limit", "30"));
				requestParams.add(new BasicNameValuePair("sw", "200"));
				requestParams.add(new BasicNameValuePair("sh", "200"));
				requestParams.add(new BasicNameValuePair("w", String
						.valueOf(DisplayUtils.getScreenWidth(activity))));
				requestParams.add(new BasicNameValuePair("h", String
						.valueOf(DisplayUtils.getScreenHeight(activity))));
				requestParams.add(new BasicNameValuePair("sw", "200"));
				requestParams.add(new BasicNameValuePair("sh", "200"));
			} else if (!TextUtils.isEmpty(requestType)
					&& requestType.equals("wallpaper_New")) {
				requestParams.add(new BasicNameValuePair("m", "wpaper"));
				requestParams.add(new BasicNameValuePair("a", "get_new"));
				requestParams.add(new BasicNameValuePair("limit", "30"));
				requestParams.add(new BasicNameValuePair("w", String
						.valueOf(DisplayUtils.getScreenWidth(activity))));
				requestParams.add(new BasicNameValuePair("h", String
						.valueOf(DisplayUtils.getScreenHeight(activity))));
			} else if (!TextUtils.isEmpty(requestType)
					&& requestType.equals("wallpaper_category_data")) {
				requestParams.add(new BasicNameValuePair("m", "wpaper"));
				requestParams.add(new BasicNameValuePair("gid", gid));
				requestParams.add(new BasicNameValuePair("limit", "30"));
				requestParams.add(new BasicNameValuePair("sw", "200"));
				requestParams.add(new BasicNameValuePair("sh", "200"));
				requestParams.add(new BasicNameValuePair("w", String
						.valueOf(DisplayUtils.getScreenWidth(activity))));
				requestParams.add(new BasicNameValuePair("h", String
						.valueOf(DisplayUtils.getScreenHeight(activity))));
			}
			// The offset equals the number of items held, for example 60 after two full pages; the
			// first request sends none.
			if (wallpapers != null && wallpapers.size() > 0) {
				requestParams.add(new BasicNameValuePair("offset", String
						.valueOf(wallpapers.size())));
			}

			HttpRequest request = new HttpRequest(activity, "http_get",
					"http://android.media-portal.example/index.php", requestParams,
					new WallpaperResponseCallback(this));
			BackgroundTask.execute(request, true);
		}
	}

	@Override
	public final void loadMore() {
		// autoLoad stops paging after a short page, and the requesting check matches loadData's
		// own guard.
		if (autoLoad && !requesting) {
			loadData();
		}
	}

	protected final void updateState(int st) {
		switch (st) {

		case HttpRequest.EX_CONNECT_TIMEOUT_EXCEPTION:
		case HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION:
		case HttpRequest.EX_CHECK_STATE_ERROR:
		default:
			loadingErrorView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.GONE);
			// This variant also hides the list, so a failed later page hides the rows already
			// loaded until a page succeeds.
			listView.setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public final void onClick(View view) {
		// Serves both the refresh button and a tap on the error view.
		loadingView.setVisibility(View.VISIBLE);
		loadingErrorView.setVisibility(View.GONE);
		loadData();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_wallpaper_list, null);
		loadingView = view.findViewById(R.id.loading);
		loadingErrorView = view.findViewById(R.id.loading_error);
		listView = (CustomeListView) view.findViewById(R.id.wallpaper_grid);
		refreshButton = (Button) view.findViewById(R.id.clickRefresh);
		refreshButton.setOnClickListener(this);
		loadingErrorView.setOnClickListener(this);

		adapter = new WallpaperAdapter(
				listView, activity, wallpapers, ImageLoader.getInstance());
		// On a fresh start the arguments bundle takes the place of saved state, so one of the two
		// must be non-null and hold "http_extra"; onSaveInstanceState keeps it and "gid".
		if (savedInstanceState == null) {
			savedInstanceState = getArguments();
		}
		gid = savedInstanceState.getString("gid");
		requestType = savedInstanceState.getString("http_extra");
		// requestType must be non-null here. In category mode gid is read from the arguments even
		// after a restore, so the arguments must exist.
		if (requestType.equals("wallpaper_category_data")) {
			gid = getArguments().getString("gid");
		}
		listView.setLoadMoreListener(this);
		loadingErrorView.setOnClickListener(this);
		listView.setAdapter(adapter);
		// The first page is requested as soon as the view is built.
		loadData();

		return view;
	}

	@Override
	public final void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving both lets a restored fragment rebuild the same query; the loaded wallpapers are
		// not put in the bundle.
		outState.putString("gid", gid);
		outState.putString("http_extra", requestType);
	}
}
