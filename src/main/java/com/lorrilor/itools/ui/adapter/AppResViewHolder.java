package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * View references for one update row of AppResAdapter, stored as the row's tag.
 */
final class AppResViewHolder {
	View upperLayout;
	ImageView icon;
	TextView info;
	TextView title;
	TextView versionText;
	TextView sizeText;
	Button optionButton;

	View downloadLayout;
	TextView progressText;
	TextView statusText;
	ProgressBar progressBar;
}
