/*
 * Holds the views of one two-cell row for WallpaperCategoryAdapter, which looks them up once when
 * a row is inflated and reuses them through the row's tag.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

 final class WallpaperCategoryHolder {

		RelativeLayout leftContainer;
		ImageView leftImage;
		TextView leftName;
		TextView leftLabel;
		RelativeLayout rightContainer;
		ImageView rightImage;
		TextView rightName;
		TextView rightLabel;
		
		final WallpaperCategoryAdapter owner;
		
		WallpaperCategoryHolder(WallpaperCategoryAdapter adapter){
			this.owner=adapter;
		}
	}
