package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

 /**
  * Caches the views of one two-cell row so recycled rows skip findViewById.
  */
 final class WallpaperViewHolder2 {

		RelativeLayout leftContainer;
		ImageView leftImage;
		TextView leftName;
		TextView leftLabel;
		RelativeLayout rightContainer;
		ImageView rightImage;
		TextView rightName;
		TextView rightLabel;
		
		final WallpaperCategoryAdapter2 owner;
		
		WallpaperViewHolder2(WallpaperCategoryAdapter2 adapter){
			this.owner=adapter;
		}
	}
