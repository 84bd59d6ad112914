/*
 * Supplies one ImageDetailFragment per pager page, built from that wallpaper's big-image path. The
 * page count is fixed when the adapter is constructed.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorrilor.itools.ui.fragment.ImageDetailFragment;

/**
 * mypager适配器
 * 
 */
final class WallpaperPagerAdapter extends FragmentStatePagerAdapter {
	final WallpaperBigImageActivity activity;
	private final int count;
	
	public WallpaperPagerAdapter(WallpaperBigImageActivity activity, FragmentManager fm, int count) {
		super(fm);
		this.activity = activity;
		this.count = count;
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Fragment getItem(int position) {
		// Positions run from 0 to count minus 1 and index wallpapers directly, so the list must
		// hold at least count entries.
		String url = activity.wallpapers.get(position).getBigPath();
		return ImageDetailFragment.newInstance(url);
	}

}
