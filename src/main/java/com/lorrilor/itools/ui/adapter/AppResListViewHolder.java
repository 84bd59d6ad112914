/*
 * Caches the subviews of one app row so getView and refreshItem can update a recycled row without
 * looking the views up again.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public  final class AppResListViewHolder {
	public View header;
	public ImageView quality;
	public TextView index;
	public TextView name;
	public RatingBar rating;
	public TextView info;
	public TextView size;

	public View downloadPanel;
	public TextView progressText;
	public TextView statusText;
	public ProgressBar progressBar;
	public ImageView icon;

	public Button option;
}
