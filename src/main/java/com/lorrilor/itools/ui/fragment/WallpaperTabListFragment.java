/*
 * Shows a paged wallpaper list whose request depends on a category string taken from the
 * "http_extra" argument. requestWallpapers builds the query pairs, adds an offset equal to the
 * number of wallpapers already held, and runs an HttpRequest. Its WallpaperLoadCallback posts
 * WallpaperLoadSuccessTask or WallpaperLoadErrorTask to the UI thread. Those paths clear the
 * loading flag set here, and once a page of other than 30 arrives, canLoadMore turns false so
 * loadMore stops asking.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.util.DisplayUtils;
import com.lorrilor.itools.bean.WallpaperEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.markets.view.LoadMoreListener;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.net.HttpRequest;
import com.lorrilor.itools.ui.adapter.WallpaperAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WallpaperTabListFragment extends BaseFragment implements View.OnClickListener,LoadMoreListener{
    protected WallpaperAdapter adapter;
    /**
     * This list is given to the adapter and appended to by WallpaperLoadSuccessTask; its size
     * becomes the offset of the next request.
     */
    protected ArrayList<WallpaperEntity> wallpapers = new ArrayList<WallpaperEntity>();

	/**
	 * 请求参数
	 */
	protected List<BasicNameValuePair> requestParams = new ArrayList<BasicNameValuePair>();

	public CustomeListView listView;
	
	View errorView;
	
	View loadingView;

	/**
	 * True from the start of a request until the callback or the success task clears it;
	 * requestWallpapers does nothing while it is set.
	 */
	protected boolean loading = false;

	boolean canLoadMore = true; 
	private Button refreshButton;
	
	private String category;
	
	@Override
	public void onClick(View v) {
		errorView.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
		requestWallpapers();
	}
	private void requestWallpapers() {
		// A detached fragment sends no request, because both the screen size and the HttpRequest
		// need the activity.
		if (!loading && activity != null) {
			// Parameters are rebuilt on every call, so a later request carries no earlier pairs.
			loading = true;
			requestParams.clear();
			// Only "wallpaper_feature" and "wallpaper_New" add query pairs; any other category
			// sends only the offset.
			if(!TextUtils.isEmpty(category) && category.equals("wallpaper_feature")){
				requestParams.add(new BasicNameValuePair("m", "wpaper"));
				requestParams.add(new BasicNameValuePair("gid", "0"));
				requestParams.add(new BasicNameValuePair("limit", "30"));
				requestParams.add(new BasicNameValuePair("sw", "200"));
				requestParams.add(new BasicNameValuePair("sh", "200"));
				requestParams.add(new BasicNameValuePair("w", String.valueOf(DisplayUtils.getScreenWidth(activity))));
				requestParams.add(new BasicNameValuePair("h", String.valueOf(DisplayUtils.getScreenHeight(activity))));
				requestParams.add(new BasicNameValuePair("sw", "200"));
				requestParams.add(new BasicNameValuePair("sh", "200"));
			}else if(!TextUtils.isEmpty(category) && category.equals("wallpaper_New")){
				requestParams.add(new BasicNameValuePair("m", "wpaper"));
				requestParams.add(new BasicNameValuePair("a", "get_new"));
				requestParams.add(new BasicNameValuePair("limit", "30"));
				requestParams.add(new BasicNameValuePair("w", String.valueOf(DisplayUtils.getScreenWidth(activity))));
				requestParams.add(new BasicNameValuePair("h", String.valueOf(DisplayUtils.getScreenHeight(activity))));
			}
			// No offset is sent for the first page; after 30 wallpapers, the next request carries
			// offset 30.
			if (wallpapers != null && wallpapers.size() > 0){
				requestParams.add(new BasicNameValuePair("offset", String
						.valueOf(wallpapers.size())));
			}
			BackgroundTask.execute(new HttpRequest(activity, "http_get",
					"http://api.market.example/index.php", requestParams,
					new WallpaperLoadCallback(this)), true);
		}
	}
    
	@Override
	public void loadMore() {
		// The list view calls this; it stops once a short page has cleared canLoadMore, and it
		// waits while a request is running.
		if (canLoadMore && !loading) {
			requestWallpapers();
		}
		
	}
	
	protected final void showState(int errorCode) {
	// Every code, the timeout and check-state codes included, ends with the error view shown and
	// the loading view and list hidden.
	switch (errorCode) {
	case HttpRequest.EX_CONNECT_TIMEOUT_EXCEPTION:
	case HttpRequest.EX_SOCKET_TIMEOUT_EXCEPTION:
	case HttpRequest.EX_CHECK_STATE_ERROR:
		errorView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		break;
	default:
		errorView.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		break;
	}
  }
  @Override
  public void onShow() {
	super.onShow();
	// Requests only while attached and still empty, so returning to a loaded tab sends nothing.
	if(isAdded()&& wallpapers != null && wallpapers.size() == 0){
	  requestWallpapers();
	}
  }
  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
	super.onActivityCreated(savedInstanceState);
	// A fragment recreated after it had been shown starts loading without waiting for onShow.
	if(isEverShowed()){
		requestWallpapers();
	}
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	View rootView = inflater.inflate(R.layout.layout_wallpaper_list, null);
	loadingView = rootView.findViewById(R.id.loading);
	errorView = rootView.findViewById(R.id.loading_error);
	listView = (CustomeListView) rootView.findViewById(R.id.wallpaper_grid);
	refreshButton = (Button) rootView.findViewById(R.id.clickRefresh);
	refreshButton.setOnClickListener(this);
	errorView.setOnClickListener(this);
	adapter = new WallpaperAdapter(listView, activity, wallpapers,ImageLoader.getInstance());
	// Without arguments the category defaults to "wallpaper_feature"; with arguments but no
	// "http_extra" it is null, so the request carries only the offset.
	category = getArguments() != null ? getArguments()
			.getString("http_extra") : "wallpaper_feature" ;
	listView.setLoadMoreListener(this);
	listView.setAdapter(adapter);
	return rootView;
  }
}
