/*
 * A ListAdapter that also tells which item view types stay pinned.
 */
package com.selvobex.widget;

import android.widget.ListAdapter;

public interface PinnedSectionAdapter extends ListAdapter {
	public boolean isItemViewTypePinned(int viewType);
}
