/*
 * Callback that LoadMoreScrollListener fires when the next page should be fetched.
 */
package com.lorrilor.itools.ui.adapter;

public interface OnLoadMoreListener {
	void onLoadMore();
}
