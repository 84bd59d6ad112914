/*
 * Base adapter whose rows can be redrawn in place through refreshItem, which
 * DownloadRefreshController calls for visible rows.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.widget.BaseAdapter;

public abstract class ItemRefreshAdapter extends BaseAdapter {
	public abstract void refreshItem(final int position,
			final View itemView);
}
