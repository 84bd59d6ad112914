/*
 * Extends ListView with a load-more footer: scroll events set a bottom flag, and when scrolling
 * stops at the bottom the footer is shown and the LoadMoreListener is asked for more rows.
 * setLoadMoreListener must run before showLoading or showNoMoreData, since it creates the footer
 * views they change. An optional ScrollingListener is told each time the scroll state changes.
 * showNoMoreData clears the load-more listener, which ends further load requests until
 * setLoadMoreListener is called again.
 */
package com.lorrilor.itools.markets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

public class CustomeListView 
	extends ListView 
	implements View.OnClickListener, AbsListView.OnScrollListener {
	
	private Context context;		// 上下文
	
	private View footerView;		// 底部状态
	private TextView footerText;
	private ProgressBar progressBar;
	
	/**
	 * Written on every onScroll call and read when the scroll state becomes idle.
	 */
	private boolean atBottom;		// 监听滚动是否到达底部的临时标志
	
	private LoadMoreListener loadMoreListener;	// 加载更多事件
	
	private ScrollingListener scrollingListener;

	public CustomeListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		this.init(context);
	}
	
	public CustomeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.init(context);
	}

	public CustomeListView(Context context) {
		super(context);
		
		this.init(context);
	}
	
	/**
	 * 初始化
	 * @param context
	 */
	private void init(Context context) {
		// 准备上下文
		this.context = context;
		
		// 接收滚动监听器, 判断是否需要加载更多
		this.setOnScrollListener(this);
	}
	
	/**
	 * 设置已经没有更多数据了
	 */
	public final void showNoMoreData() {
		// 隐藏进度条但保留文字, 并取消监听
		progressBar.setVisibility(GONE);
		footerText.setText(context.getResources().getString(R.string.no_more_data));
		
		// With the listener null, onScroll keeps atBottom false and neither onClick nor
		// onScrollStateChanged calls loadMore.
		loadMoreListener = null;
	}
	
	/**
	 * 设置加载更多接口, 同时动态加载列表底部视图
	 * @param listener
	 */
	public final void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
		
		// 加载底部显示的进度条
		footerView = LayoutInflater.from(context).inflate(R.layout.layout_list_footer, null);
		footerText = (TextView) footerView.findViewById(R.id.text);
		progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
		
		// 开始时先设置底部视图不可见, 当拉动到底部时再修改此值
		this.addFooterView(footerView);
		footerView.setVisibility(INVISIBLE);
	}
	
	/**
	 * 设置滚动状态监听
	 * @param listener
	 */
	public final void setScrollingListener(ScrollingListener listener) {
		this.scrollingListener = listener;
	}
	
	/**
	 * 显示加载中
	 */
	public final void showLoading() {

		progressBar.setVisibility(GONE);
		footerText.setText(context.getResources().getString(R.string.loading_more));
		// From now on, tapping the footer text requests another load through onClick.
		footerText.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (loadMoreListener != null) {
			loadMoreListener.loadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 判断是否滚动到底部
		if (loadMoreListener != null
				&& totalItemCount > 0 
				&& firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			// Counts as bottom once the second-to-last item is visible: with 20 items, first 15
			// and 4 visible, 15 + 4 = 19 >= 20 - 1, so the flag is set.
			atBottom = true;
		} else {
			atBottom = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if(scrollingListener !=null){
			if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
				scrollingListener.onScrollingChanged(false);
			}else {
				scrollingListener.onScrollingChanged(true);
			}
		}
		
		// Fires once per stop rather than on each scroll frame, and only if the last onScroll left
		// atBottom set.
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE &&
				loadMoreListener != null && atBottom) {
			
			footerView.setVisibility(View.VISIBLE);
			loadMoreListener.loadMore();
		}
		
	}
	
	
}
