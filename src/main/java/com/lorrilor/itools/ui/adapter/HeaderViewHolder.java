/*
 * Holds the header row's banner image and info text, so a recycled header view skips findViewById.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class HeaderViewHolder {

	public ImageView icon;
	public TextView info;
}
