/*
 * Caches the container, images, four text lines and button of a resource row.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ResViewHolder {
	LinearLayout container;
	ImageView thumbnail;
	ImageView icon;
	TextView  title1;
	TextView  title2;
	TextView  title3;
	TextView  title4;
	Button    button;
}
