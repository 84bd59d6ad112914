/*
 * Holds the views of a wallpaper row's two cells; the adapter stores it as the row's tag.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class WallpaperViewHolder {
	RelativeLayout leftLayout;
	RelativeLayout rightLayout;
	ImageView leftImage;
	ImageView rightImage;
	TextView  leftText;
	TextView rightText;
}
