/*
 * Caches one download group row's views, so binding skips repeated findViewById lookups.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadingViewHolder {
	ImageView icon;
	Button button;
	TextView name;
	TextView progressText;
	TextView speed;
	ProgressBar progressBar;
}
