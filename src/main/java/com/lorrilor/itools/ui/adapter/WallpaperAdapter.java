/*
 * Lays out wallpapers two per row and opens the full-size viewer when a cell is tapped. Row p
 * shows entries 2p and 2p+1, and the right cell is hidden when the list has an odd count. The
 * constructor registers a WallpaperScrollListener that flips mode. While the list scrolls, only
 * images already in the memory cache are drawn, with a shared placeholder for the rest; when idle,
 * the ImageLoader fetches each thumbnail at the cell size.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.WallpaperEntities;
import com.lorrilor.itools.bean.WallpaperEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.ui.activity.WallpaperBigImageActivity;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.util.DisplayUtils;

import java.util.ArrayList;

public final class WallpaperAdapter extends BaseAdapter implements View.OnClickListener {
	private Activity activity;
	ImageLoader imageLoader;
	private LayoutInflater inflater;
	private ArrayList<WallpaperEntity> wallpapers;
	private CustomeListView listView;
	/**
	 * Cell size in pixels, fixed once in the constructor and applied to every image and text cell.
	 */
	private int itemWidth;
	private int itemHeight;
	/**
	 * Decoded once and shared by every cell that has no image yet.
	 */
	private Bitmap placeholder;
	/**
	 * 0 when idle; WallpaperScrollListener sets it to a nonzero value while the list scrolls.
	 */
	int mode;
	public WallpaperAdapter(CustomeListView listView, Activity activity, ArrayList<WallpaperEntity> wallpapers,ImageLoader imageLoader) {
		this.activity = activity;
		this.wallpapers = wallpapers;
		this.imageLoader = imageLoader;
		this.inflater = LayoutInflater.from(this.activity);
		this.listView = listView;
		this.placeholder = BitmapFactory.decodeResource(this.activity.getResources(), R.drawable.translant_white_drawable);
		// Width is half of the screen width minus the status bar height, and height is 17/24 of
		// that; a 1080 screen with a 72 bar gives cells 504 wide and 357 high.
		this.itemWidth = (DisplayUtils.getScreenWidth(this.activity) - DisplayUtils.getStatusBarHeight(this.activity)) / 2;
		this.itemHeight = itemWidth * 17 / 24;
		this.listView.setScrollingListener(new WallpaperScrollListener(this));
	}
	
	/**
	 * Only replaces the list reference; rows change on the next notifyDataSetChanged.
	 */
	public void setWallpapers(ArrayList<WallpaperEntity> wallpapers) {
		this.wallpapers = wallpapers;
	}
	
	@Override
	public int getCount() {
		// One row per pair, rounded up, so 5 wallpapers give 3 rows.
		return (int) Math.ceil(wallpapers.size() / 2.0f);
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WallpaperViewHolder holder = null;
		if (convertView == null) {
			holder = new WallpaperViewHolder();
			convertView = inflater.inflate(R.layout.item_wallpaper, null);
			holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.wallpaper_subject_detail_item_left_rl);
			holder.leftImage = (ImageView) convertView.findViewById(R.id.wallpaper_subject_detail_item_left_iv);
			holder.leftText  =(TextView) convertView.findViewById(R.id.wallpaper_subject_detail_item_left_tv);
			// The text view gets the same params as the image, so it covers the image at the same
			// size and takes the taps.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.leftImage.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.leftImage.setLayoutParams(params);
			holder.leftText.setLayoutParams(params);
			holder.leftText.setOnClickListener(this);
			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.wallpaper_subject_detail_item_right_rl);
			holder.rightImage = (ImageView) convertView.findViewById(R.id.wallpaper_subject_detail_item_right_iv);
			holder.rightText  =(TextView) convertView.findViewById(R.id.wallpaper_subject_detail_item_right_tv);
			params = (RelativeLayout.LayoutParams) holder.rightImage.getLayoutParams();
			params.width = itemWidth;
			params.height = itemHeight;
			holder.rightImage.setLayoutParams(params);
			holder.rightText.setLayoutParams(params);
			holder.rightText.setOnClickListener(this);
			convertView.setTag(holder);
		} else {
			holder = (WallpaperViewHolder) convertView.getTag();
		}
		
		// Each cell's text view is tagged with the index of the wallpaper it shows, which onClick
		// reads back.
		holder.leftText.setTag(position * 2);
		holder.rightText.setTag(position * 2 + 1);
		
		// While the list is scrolling only images already held in memory are shown
		if (mode != 0) {
			BitmapDrawable drawable = ImageLoader.getCache().getFromMemory(this.wallpapers.get(position * 2).getSmallPath());
			if (drawable == null) {
				holder.leftImage.setImageBitmap(placeholder);
			} else {
				holder.leftImage.setImageDrawable(drawable);
			}
			// On the last row of an odd-sized list the right cell is hidden; INVISIBLE still keeps
			// its space in the layout.
			if (position * 2 + 1 < wallpapers.size()) {
				holder.rightLayout.setVisibility(View.VISIBLE);
				drawable = ImageLoader.getCache().getFromMemory(this.wallpapers.get(position * 2 + 1).getSmallPath());
				if (drawable == null) {
					holder.rightImage.setImageBitmap(placeholder);
				} else {
					holder.rightImage.setImageDrawable(drawable);
				}
			} else {
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			// The loader gets the cell size and the placeholder for each thumbnail.
			ImageLoader.getInstance().displayWithBitmap(wallpapers.get(position * 2).getSmallPath(),holder.leftImage, itemWidth, itemHeight,placeholder);
			if (position * 2 + 1 < wallpapers.size()) {
				holder.rightLayout.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayWithBitmap(wallpapers.get(position * 2 + 1).getSmallPath(), holder.rightImage,itemWidth, itemHeight,placeholder);
			} else {
				holder.rightLayout.setVisibility(View.INVISIBLE);
			}
		}
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The viewer receives the whole list wrapped in WallpaperEntities plus the tapped index,
		// so it can start at that wallpaper.
		int index = (Integer) v.getTag();
		Intent intent = new Intent(activity, WallpaperBigImageActivity.class);
		WallpaperEntities entities = new WallpaperEntities(wallpapers);
		Bundle bundle = new Bundle();
		bundle.putSerializable("intent_entity", entities);
		bundle.putInt("intent_position", index);
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}
}
