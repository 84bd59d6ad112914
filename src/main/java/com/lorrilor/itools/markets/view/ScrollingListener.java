/*
 * Told by CustomeListView true on each non-idle scroll state and false when the list becomes idle.
 */
package com.lorrilor.itools.markets.view;

public interface ScrollingListener {
	
	void onScrollingChanged(boolean scrolling);
}
