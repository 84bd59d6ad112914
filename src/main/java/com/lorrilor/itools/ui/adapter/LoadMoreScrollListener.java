/*
 * Asks for more data when scrolling changes state while the footer view sits near the end of the
 * visible range. A load is asked for only if the list's tag is the Integer 2 and a listener is
 * set. onScroll does nothing.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.AbsListView;
import android.widget.ListView;

import com.lorrilor.itools.light.ListFooter;

public final class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	private OnLoadMoreListener listener;
	private ListFooter footer;
	private ListView listView;

	public LoadMoreScrollListener(ListView listView, ListFooter footer) {
		this.footer = footer;
		this.listView = listView;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.listener = listener;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 判断是否已加载了“加载更多”
		boolean present = false;
		try {
			// For example, with the footer at position 20 and the last visible position at 19, 20
			// >= 18 holds.
			present = view.getPositionForView(footer.getView()) >= view
					.getLastVisiblePosition() - 1;
		} catch (Exception e) {
			present = false;
		}

		// 如果“加载更多”View出现并且列表标记为2，则通知加载更多
		if (present && listView.getTag() != null
				&& (Integer) listView.getTag() == 2) {
			if (listener != null) {
				listener.onLoadMore();

			}
		}
	}
}
