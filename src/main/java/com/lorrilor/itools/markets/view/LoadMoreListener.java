/*
 * Called by CustomeListView when the list stops at its bottom or the footer text is tapped.
 */
package com.lorrilor.itools.markets.view;

public interface LoadMoreListener {

	/**
	 * 加载更多
	 */
	void loadMore();
	
}
