/*
 * Runs app searches from a SearchView and shows the outcome in one ViewFlipper. The flipper shows
 * child 0 while loading, 1 for results, 2 for an error or retry, 3 for search history, 4 for the
 * no-network update list and 5 for an empty result. Submitting a query sets query and searchCount,
 * then startSearch hands this Runnable to BackgroundTask. run() then posts a Message that
 * handleSearchMessage turns into a view change and further paging. Typing submits a
 * SearchSuggestionTask to a three-thread pool and cancels earlier ones. History comes from
 * SearchLoadThread through showHistoryWords. A DownloadBroadcast receiver refreshes the result
 * list through DownloadRefreshController, and onDestroy unregisters it and stops the pool.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.app.SearchManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.api.UpdateChecker;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.download.DownloadBroadcast;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.light.ListFooter;
import com.lorrilor.itools.light.LinedViewGroup;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.markets.CodedException;
import com.lorrilor.itools.net.BackgroundTask;
import com.lorrilor.itools.ui.adapter.AppResListAdapter;
import com.lorrilor.itools.ui.adapter.DownloadRefreshController;
import com.lorrilor.itools.ui.adapter.LoadMoreScrollListener;
import com.lorrilor.itools.ui.adapter.UpdateAdapter;
import com.selvobex.util.ConnectivityChecker;
import com.selvobex.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SearchActivity extends BaseActivity
	implements SearchView.OnQueryTextListener, Runnable {

	/**
	 * 结果列表页面
	 */
	private ViewFlipper resultFlipper;
	
	/**
	 * 所有界面的列表视图
	 */
	private ListView resultList;
	
	/**
	 * 应用加载内容
	 */
	private View loadingView;
	
	/**
	 * 列表的底部视图
	 */
	ListFooter footerLoader;
	
	/**
	 * 无网络的布局
	 */
	private View noNetView;
	
	/**
	 * 无网络的列表视图
	 */
	private ListView noNetList;
	
	/**
	 * 没有网络时，重试的按钮
	 */
	private View retryButton;
	
	/**
	 * 用于保存最近的历史记录
	 */
	ArrayList<String> historyWords = new ArrayList<String>();
	
	/**
	 * 历史关键字的线性布局
	 */
	private LinedViewGroup historyLayout;
	
	/**
	 * Weak references to submitted suggestion tasks, so each new keystroke can cancel the ones
	 * still running.
	 */
	private List<WeakReference<Future<?>>> pendingFutures 
		= new ArrayList<WeakReference<Future<?>>>();
	
	/**
	 * 线程池
	 */
	private ExecutorService executor = Executors.newFixedThreadPool(3); 
	
	/**
	 * 搜索条目适配器
	 */
	SearchAdapter suggestAdapter;
	
	/**
	 * 建议列表
	 */
	ArrayList<String> suggestions = new ArrayList<String>();
	
	/**
	 * 搜索结果列表
	 */
	ArrayList<AppResSimpleEntity> searchResults = new ArrayList<AppResSimpleEntity>();
	
	/**
	 * 结果列表适配器
	 */
	private AppResListAdapter resultAdapter;
	
	/**
	 * Shows noNetItems, the update records found when a search runs without network.
	 */
	private UpdateAdapter noNetAdapter;
	/**
	 * 看看还有没有更多的数据
	 */
	boolean hasMore = true;
	
	SearchView searchView;
	private SearchView.SearchAutoComplete searchText;
	/**
	 * 搜索的文字
	 */
	String query;
	
	/**
	 * Counts submitted queries; run() tags its result with it, so a result for an older query is
	 * told apart.
	 */
	volatile int searchCount;
	
	/**
	 * Messages from run() come back through this handler on the main thread.
	 */
	Handler handler = new SearchMessageHandler(this);
	
	/**
	 * 主要处理一些逻辑, 最后决定显示在哪个界面上
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	public final void handleSearchMessage(Message msg) {
		// Tag 2 marks the list idle again, so the startSearch below or a later load-more can start
		// a new run().
		resultList.setTag(2);
		// A result for an older query is dropped, and the current query is searched instead.
		if (msg.arg2 != searchCount) {
			startSearch();
			return;
		}
		// arg1 3 means no network. The update records fill list 4; if there are none, the error
		// view (child 2) is shown.
		if (msg.arg1 == 3) {
			ArrayList<DownloadRecord> items = (ArrayList<DownloadRecord>) msg.obj;
			
			if (items.size() > 0) {
				noNetItems.clear();
				noNetItems.addAll(items);
				noNetAdapter.notifyDataSetChanged();
				resultFlipper.setDisplayedChild(4);
			} else {
				resultFlipper.setDisplayedChild(2);
			}
			return ;
		}
		// arg1 1 is a page of results. On the first page an empty list shows child 5 and anything
		// else shows child 1; later pages append to what is shown.
		if (msg.arg1 == 1) {
			
			ArrayList<AppResSimpleEntity> entities = (ArrayList<AppResSimpleEntity>)msg.obj;
			if (searchResults.size() == 0) {
				if (entities.size() == 0) {
					resultFlipper.setDisplayedChild(5);
				} else {
					resultFlipper.setDisplayedChild(1);
				}
			} else {
				if (resultFlipper.getDisplayedChild() != 1) {
					resultFlipper.setDisplayedChild(1);
				}
			}
			
			searchResults.addAll(entities);
			resultAdapter.notifyDataSetInvalidated();
			// Pages hold 30 entries. Example: 30 entries with hasMore true keeps the loading
			// footer for the next page, while 12 entries shows the no-more footer.
			if (entities.size() < 30 ||  !hasMore) {
				footerLoader.showNoMore();
			} else {
				footerLoader.showLoadingMore();
			}
			return;
		}
		
		// Any other arg1 (2 from a CodedException) shows the error view only when nothing has
		// loaded. Otherwise the results stay and the footer shows the error.
		if (searchResults.size() == 0) {
			resultFlipper.setDisplayedChild(2);
		} else {
			footerLoader.showError();
		}
	}

	/**
	 * 下拉列表是否需要隐藏
	 */
	public final void startSearch() {
		// This Runnable is handed to BackgroundTask only while the list tag is 2, and the tag is 1
		// until its result arrives, so one search runs at a time.
		searchText.dismissDropDown();
		// The tag must already be an Integer, which onCreate sets to 2 before any search can
		// start.
		if ((Integer)(resultList.getTag()) == 2) {
			resultList.setTag(1);
			BackgroundTask.execute(this, false);
		}
	}
	
	private ArrayList<DownloadRecord> noNetItems = new ArrayList<DownloadRecord>();
	/**
	 * 显示历史关键字的界面
	 * @param result
	 */
	@SuppressWarnings("unchecked")
	public final void showHistoryWords(Message result) {
		// Only arg1 1 carries words; any other value leaves the screen unchanged.
		if (result.arg1 == 1) {
			ArrayList<String> entries = (ArrayList<String>) result.obj;
			historyWords.clear();
			historyWords.addAll(entries);
			
			historyLayout.removeAllViews();
			// One margin set of 6 dp on every side is shared by all the history word views.
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			lp.leftMargin = Utils.dipToPx(this, 6);
			lp.rightMargin = Utils.dipToPx(this, 6);
			lp.topMargin = Utils.dipToPx(this, 6);
			lp.bottomMargin = Utils.dipToPx(this, 6);
			
			for (int i = 0; i < historyWords.size(); i++) {
				TextView textview = new TextView(this);
				textview.setTextSize(20);
				textview.setBackgroundResource(R.drawable.sl_card_list_item_down);
				textview.setTextColor(Color.parseColor("#b8b8b8"));
				
				int padding = Utils.dipToPx(this, 8);
				textview.setPadding(padding, padding, padding, padding);
				
				textview.setText(historyWords.get(i));
				textview.setLayoutParams(lp);
				historyLayout.addView(textview);
			}
			// The listener is set again after each rebuild, and the history view (child 3) is then
			// shown.
			historyLayout.setOnChildClickListener(new SearchHistoryItemListener(this));
			resultFlipper.setDisplayedChild(3);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_search);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		
        getSupportActionBar().setIcon(R.drawable.ic_logo);
        getSupportActionBar().setTitle("搜索");
		
		//这个是loading的布局
		resultFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		//这个是最近的搜索记录的布局
		historyLayout = (LinedViewGroup) findViewById(R.id.linedviewgroup);

        // Child 2 is the error view, and tapping anywhere on it retries.
        resultFlipper.getChildAt(2).setOnClickListener(new SearchRetryClickListener(this));
		
		//应用列表一栏
		resultList = (ListView) findViewById(R.id.listview);
		//加载更多
		loadingView = findViewById(R.id.layout_loading);
		
		footerLoader = new ListFooter(this);
		resultList.addFooterView(footerLoader.getView());
		resultAdapter = new AppResListAdapter(this, searchResults);
		resultList.setAdapter(resultAdapter);
		
		// Scrolling near the footer asks SearchLoadMoreListener for the next page.
		LoadMoreScrollListener scrollListener = new LoadMoreScrollListener(resultList, footerLoader);
		scrollListener.setOnLoadMoreListener(new SearchLoadMoreListener(this));
		resultList.setOnScrollListener(scrollListener);
		// Starts idle, so the first submit can start a search.
		resultList.setTag(2);
		resultList.setOnItemClickListener(new SearchItemClickListener(this));
		
		//这个是无网络的listview
		
		noNetView =  findViewById(R.id.layout_no_net_update);
		noNetList =  (ListView) noNetView.findViewById(R.id.listview);
		//重试
		retryButton = noNetView.findViewById(R.id.retry);
		noNetAdapter = new UpdateAdapter(this, noNetItems);
		noNetList.setAdapter(noNetAdapter);
		retryButton.setOnClickListener(new SearchNoNetRetryClickListener(this));
		
		
		// History shows first, while loadLocalApps fills it in the background.
		resultFlipper.setDisplayedChild(3);
		loadLocalApps();
		
		// The controller gets the handler, results, adapter and list so download status changes
		// can redraw the matching rows.
		downloadStatusListener = new DownloadRefreshController(handler,searchResults, resultAdapter, resultList);
	    downloadReceiver = new DownloadBroadcast();
	    downloadReceiver.setListener(downloadStatusListener);
	    downloadReceiver.register(this);
	}
	
	private DownloadBroadcast downloadReceiver;
	private DownloadRefreshController downloadStatusListener;
	public final void loadLocalApps() {
		// Each call starts a new thread, which delivers its words to showHistoryWords.
		new SearchLoadThread(this).start();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.search, menu);
		MenuItem searchMenuItem = menu.findItem(R.id.action_search);
		searchView = (SearchView) MenuItemCompat.getActionView(searchMenuItem);
		
		
		// Wraps the hint in a font tag so Html.fromHtml draws it in white.
		String queryHint = "<font color = #ffffff>" + getResources().getString(R.string.str_27) + "</font>";
		searchView.setQueryHint(Html.fromHtml(queryHint));
		
		SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
		searchManager.getSearchableInfo(getComponentName());
		
		searchText = (SearchView.SearchAutoComplete)searchView.findViewById(R.id.search_src_text);
		searchText.setTextColor(getResources().getColor(R.color.white));
		searchView.setOnQueryTextListener(this);
		
		// Posted so the action view expands once the menu item is attached.
		searchView.post(new MenuItemExpandTask(this, searchMenuItem));
		
		suggestAdapter = new SearchAdapter(this, 
						this,
						suggestions);
		searchText.setAdapter(suggestAdapter);
		searchText.setOnItemClickListener(new SearchHintItemClickListener(this));
		
		MenuItemCompat.setOnActionExpandListener(searchMenuItem, new SearchCloseListener(this));
		
		return true;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		downloadReceiver.unregister(this);
		downloadStatusListener.unregisterEvents();
		executor.shutdownNow();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public boolean onQueryTextChange(String newText) {
		// Non-empty text resets paging, interrupts earlier suggestion tasks and submits one for
		// the new text. Empty text returns to the history view. Returning false leaves the
		// SearchView's default handling in place.
		if (newText.compareTo("") != 0) {
			hasMore = true;
			searchView.setSubmitButtonEnabled(true);
			for (int i = 0; i < pendingFutures.size(); i ++) {
				WeakReference<Future<?>> reference = pendingFutures.get(i);
				Future<?> target = reference.get();
				if (target != null) {
					target.cancel(true);
				}
			}
			
			Future<?> future = executor.submit(new SearchSuggestionTask(this, newText));
			pendingFutures.add(new WeakReference<Future<?>>(future));
		} else {
			resultFlipper.setDisplayedChild(3);
		}
		return false;
	}

	@Override
	public boolean onQueryTextSubmit(String submittedText) {
		// Without a connection, nothing is cleared and the keyboard stays up.
		if (!ConnectivityChecker.isConnected(this)) {
			ToastUtils.show(this, R.string.no_net_connect);
			return false;
		}
		resultFlipper.setDisplayedChild(0);
		// With the list emptied, run() sends offset searchResults.size() = 0, so the first page is
		// requested.
		searchResults.clear();
		resultAdapter.notifyDataSetChanged();
		resultList.setSelectionAfterHeaderView();
		// query is set before startSearch, which may start run(), and run() reads query.
		// searchCount is raised after it, so a run() that reads the new count reads this query.
		query = submittedText;
		searchCount++;
		startSearch();
		InputMethodManager imm = 
				(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the soft keyboard, which hides it in the usual case where it is showing after
		// typing.
		if (imm.isActive()) {
			imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return true;
	}

	@Override
	public void run() {
		// The message is tagged with the count at the time run() starts, so handleSearchMessage
		// can tell whether query changed meanwhile.
		Message msg = handler.obtainMessage(1);
		msg.arg2 = searchCount;
		// 看看网络可不可以
		if(!ConnectivityChecker.isConnected(this)){
			ArrayList<DownloadRecord> items = UpdateChecker.findUpdates(this);
			msg.arg1 = 3;
			msg.obj = items;
		} else {
			try {
				msg.arg1 = 1;
				// The offset is the number of results already shown. Example: after two full pages
				// of 30, the next request starts at 60.
				ArrayList<AppResSimpleEntity> result = ApiClient.searchApps(query, searchResults.size());
				if (result != null && result.size() == 30) {
					hasMore = true;
				} else {
					hasMore = false;
				}
				msg.obj = result;
			} catch (CodedException e) {
				msg.arg1 = 2;
				msg.obj = e;
			}
		}
		// Posts the message, whatever its arg1, to the handler on the main thread.
		handler.sendMessage(msg);
	}
}
