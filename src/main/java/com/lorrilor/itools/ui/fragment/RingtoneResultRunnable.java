/*
 * Runs on the UI thread for each successful ringtone page. It hides the loading and error views,
 * appends the page, clears requesting and refreshes the adapter.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.bean.RingtoneEntities;

final class RingtoneResultRunnable implements Runnable {
	final RingtoneResponseCallback callback;
	private final RingtoneEntities entities;

	RingtoneResultRunnable(RingtoneResponseCallback callback, RingtoneEntities entities) {
		this.callback = callback;
		this.entities = entities;
	}

	@Override
	public final void run() {
		this.callback.fragment.loadingErrorView.setVisibility(View.GONE);
		this.callback.fragment.loadingView.setVisibility(View.GONE);
		// Appending grows ringtones.size(), which loadData sends as the next offset.
		this.callback.fragment.ringtones.addAll(this.entities.ringtones);
		this.callback.fragment.requesting = false;
		this.callback.fragment.adapter.setRingtones(this.callback.fragment.ringtones);
		this.callback.fragment.adapter.notifyDataSetChanged();
		// a page shorter than the limit ends the list
		if (entities.ringtones != null && entities.ringtones.size() != 30) {
			// A page of 30 keeps paging on. A page of 12 turns autoLoad off, after which loadMore
			// sends nothing more.
			this.callback.fragment.autoLoad = false;
			this.callback.fragment.listView.showNoMoreData();
		}
	}
}
