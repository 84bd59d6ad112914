/*
 * Caches the views of one ringtone row, stored as the row's tag, so getView, refreshItem and
 * RingtoneHandler can update the row without repeated lookups.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RingtoneViewHolder {
	final RingtoneAdapter adapter;
	RingtoneViewHolder(RingtoneAdapter adapter) {
		this.adapter = adapter;
	}
	ImageView actionButton;
	ImageView playButton;
	TextView nameText;
	TextView durationText;
	RelativeLayout progressLayout;
	ProgressBar progressBar;
	TextView progressText;
	TextView statusText;
}
