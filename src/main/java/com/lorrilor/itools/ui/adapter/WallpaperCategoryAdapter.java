/*
 * Shows wallpaper categories two per row, with each image sized to half the usable width, and
 * opens WallpaperCategoryDetailActivity when a cell's label is tapped. The constructor registers a
 * WallpaperCategoryScrollListener, and getView reads scrollState to choose between cache-only
 * images while scrolling and full loading through ImageLoader when idle. Row p covers categories
 * 2p and 2p+1, and each label carries its category index for onClick.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.util.DisplayUtils;
import com.lorrilor.itools.bean.WallpaperCategoryEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.ui.activity.WallpaperCategoryDetailActivity;
import com.lorrilor.itools.markets.view.CustomeListView;

import java.util.ArrayList;

public final  class WallpaperCategoryAdapter extends BaseAdapter implements
		View.OnClickListener {
	private ArrayList<WallpaperCategoryEntity> categories;
	private Activity activity;
	private LayoutInflater inflater; 
	private CustomeListView listView; // 父ListView,用于注册滚动监听器
    /**
     * Set by WallpaperCategoryScrollListener: 2 while scrolling, 0 when idle; anything non-zero means cache-only
     * image display.
     */
    int scrollState ; // 滚动状态
    private int itemWidth;
    private int itemHeight;
    /**
     * Package-visible like scrollState; the constructor only stores it, while getView calls
     * ImageLoader.getInstance().
     */
    ImageLoader imageLoader;
    /**
     * Decoded once in the constructor and reused for every cell that has no image yet.
     */
    private Bitmap placeholder;

	/**
	 * Registers a WallpaperCategoryScrollListener on the list view, so listview must not be null.
	 */
	public WallpaperCategoryAdapter(CustomeListView listview,Activity activity,
			ArrayList<WallpaperCategoryEntity> categories, ImageLoader imageLoader) {
		this.activity = activity;
		this.categories = categories;
		this.imageLoader = imageLoader;
		inflater = LayoutInflater.from(activity);
		this.listView=listview;
		placeholder = BitmapFactory.decodeResource(this.activity.getResources(),
				R.drawable.translant_white_drawable);			
		// Half of the screen width minus the status bar height, so two cells fit side
		// by side.
		itemWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.getStatusBarHeight(activity)) / 2;
		// For example, a width of 510 px gives 510 * 17 / 24 = 361 px after integer division, a
		// 24:17 frame.
		itemHeight = (itemWidth * 17) / 24;
		listView.setScrollingListener(new WallpaperCategoryScrollListener(this));
	}
	
	/**
	 * Swaps the list without notifying; call notifyDataSetChanged afterwards.
	 */
	public final void setCategories(ArrayList<WallpaperCategoryEntity> categories){
		this.categories = categories;
	}

	@Override
	public final int getCount() {
		// Rows hold two categories each, rounded up: 7 categories give 4 rows, the last with only
		// a left cell, and an empty list gives 0.
		return (int) Math.ceil(categories.size() / 2f);
	}

	@Override
	public final Object getItem(int position) {
		// Returns the row position itself; getView looks up the categories at 2p and 2p+1.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent){
		WallpaperCategoryHolder holder = null;
		if (null == convertView) {
			holder = new WallpaperCategoryHolder(this); 
			convertView = inflater.inflate(R.layout.item_wallpaper_category, null);

			holder.leftContainer = (RelativeLayout) convertView
					.findViewById(R.id.wallpaper_category_item_left_rl);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.wallpaper_category_item_left_iv);
			holder.leftName = (TextView) convertView
					.findViewById(R.id.wallpaper_category_item_name_left_tv);
			holder.leftLabel = (TextView) convertView
					.findViewById(R.id.wallpaper_category_item_left_tv);

			// The image and the label share one LayoutParams sized to the cell, so the label's tap
			// area matches the image.
			LayoutParams leftLayoutParams = (LayoutParams) holder.leftImage
					.getLayoutParams();
			leftLayoutParams.width = itemWidth;
			leftLayoutParams.height = itemHeight;
			holder.leftImage.setLayoutParams(leftLayoutParams);
			holder.leftLabel.setLayoutParams(leftLayoutParams);
			holder.leftLabel.setOnClickListener(this);

			holder.rightContainer = (RelativeLayout) convertView
					.findViewById(R.id.wallpaper_category_item_right_rl);
			holder.rightImage = (ImageView) convertView
					.findViewById(R.id.wallpaper_category_item_right_iv);
			holder.rightName = (TextView) convertView
					.findViewById(R.id.wallpaper_category_item_name_right_tv);
			holder.rightLabel = (TextView) convertView
					.findViewById(R.id.wallpaper_category_item_right_tv);

			LayoutParams rightLayoutParams = (LayoutParams) holder.rightImage
					.getLayoutParams();
			rightLayoutParams.width = itemWidth;
			rightLayoutParams.height = itemHeight;
			holder.rightImage.setLayoutParams(rightLayoutParams);
			holder.rightLabel.setLayoutParams(rightLayoutParams);
			holder.rightLabel.setOnClickListener(this);

			convertView.setTag(holder);
		} else {
			holder = (WallpaperCategoryHolder) convertView.getTag();
		}
		// Each label stores its category index for onClick, so row 3 tags 6 and 7; the right tag
		// points past the list when the right cell is hidden.
		holder.leftLabel.setTag(position * 2);
		holder.rightLabel.setTag(position * 2 + 1);

		// while scrolling, only images already in the memory cache are shown
		if (scrollState != 0) {
			BitmapDrawable lDrawable = ImageLoader.getCache().getFromMemory(categories.get(position*2).imageUrl);
			if(lDrawable==null)
				holder.leftImage.setImageBitmap(placeholder);
			else
			    holder.leftImage.setImageDrawable(lDrawable);
			holder.leftName.setText(categories.get(position * 2).name);

			// Without a right category, the right container becomes INVISIBLE, keeping its space
			// so the left cell keeps half the width.
			if (position * 2 + 1 < categories.size()) {
				holder.rightName
						.setText(categories.get(position * 2 + 1).name);				
				holder.rightContainer.setVisibility(View.VISIBLE);
		        BitmapDrawable rDrawable = ImageLoader.getCache().getFromMemory(categories.get(position*2+1).imageUrl);
				if(rDrawable==null)
					holder.rightImage.setImageBitmap(placeholder);
				else
				    holder.rightImage.setImageDrawable(rDrawable);
			} else {
				holder.rightContainer.setVisibility(View.INVISIBLE);
			}

		} else {
			// Idle: ImageLoader fetches the image at the cell size, with the placeholder bitmap
			// passed along.
			holder.leftName.setText(categories.get(position * 2).name);
			ImageLoader.getInstance().displayWithBitmap(categories.get(position * 2).imageUrl,
					holder.leftImage, itemWidth, itemHeight, placeholder);

			if (position * 2 + 1 < categories.size()) {
				holder.rightName
						.setText(categories.get(position * 2 + 1).name);
				holder.rightContainer.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayWithBitmap(
						categories.get(position * 2 + 1).imageUrl,
						holder.rightImage, itemWidth, itemHeight, placeholder);
			} else {
				holder.rightContainer.setVisibility(View.INVISIBLE);
			}

		}
		return convertView;

	}
	
	    @Override
		public final void onClick(View v) {
			// The tag is the category index that getView set on this label.
			int tag = (Integer) v.getTag();
			Intent intent = new Intent(activity,
					WallpaperCategoryDetailActivity.class);
			// The name is sent twice, as "title" and "intent_name", and gid is sent as a String.
			intent.putExtra("title", categories.get(tag).name);
			intent.putExtra("gid", String.valueOf(categories.get(tag).gid));
			intent.putExtra("intent_name", categories.get(tag).name);
			activity.startActivity(intent);
		}	
}
