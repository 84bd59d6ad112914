/*
 * Supplies banner pages to the header pager, reading the banner list, context and sizes from the
 * owning QualityHeaderAdapter. Each page is a new ImageView at the banner width and height, with a
 * click listener bound to its banner. destroyItem removes that view from the container again.
 */
package com.lorrilor.itools.ui.adapter;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResQualityBannerEntity;
import com.lorrilor.itools.imageutil.ImageLoader;

final  class BannerPagerAdapter extends PagerAdapter {
	
	final QualityHeaderAdapter owner;
	
	BannerPagerAdapter(QualityHeaderAdapter adapter){
		this.owner=adapter;
	}
	
     @Override
     public final void destroyItem(ViewGroup container, int position, Object object){
    	 
    	 container.removeView((ImageView) object);
     }
     
     @Override
	public final int getCount() {

		// Reports Integer.MAX_VALUE pages when any banner exists, so the auto-scroller can keep
		// advancing without reaching an end.
		return owner.banners.size() > 0 ? Integer.MAX_VALUE : 0;
	}

     @Override
	public final Object instantiateItem(ViewGroup container, int position) {

		ImageView imageView = new ImageView(owner.context);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setBackgroundColor(Color.parseColor("#e6e6e6"));

		// Folds the page back onto the list. Example: with 3 banners, page 7 shows banner 1.
		// getCount reports no pages for an empty list, so the modulo is not reached with zero.
		position = position % owner.banners.size();
		AppResQualityBannerEntity banner = owner.banners.get(position);
		imageView.setOnClickListener(new BannerClickListener(owner.context,banner));
		ImageLoader.getInstance().displayWithResource(banner.icon, imageView,owner.bannerWidth,owner.bannerHeight,R.drawable.translant_white_drawable);
		ViewPager.LayoutParams params = new ViewPager.LayoutParams();
		params.width = owner.bannerWidth;
		params.height = owner.bannerHeight;
		container.addView(imageView, params);
		
		return imageView;
	}

     @Override
	public final boolean isViewFromObject(View view, Object object) {

		return view == object;
	}
}
