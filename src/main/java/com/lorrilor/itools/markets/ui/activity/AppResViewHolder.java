/*
 * Public fields holding the views of one app row (badge, icon, texts, rating, action button and
 * area, progress bar) so the code that binds the row can reach them directly. It has no logic of
 * its own.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

public final class AppResViewHolder {
    public ImageView badge;
    public View itemView;
    public ImageView icon;
    public TextView nameView;
    public TextView sizeView;
    public TextView categoryView;
    public TextView downloadCountView;
    public RatingBar ratingBar;
    public Button actionButton;
    public View actionArea;
    public ProgressBar progressBar;
}
