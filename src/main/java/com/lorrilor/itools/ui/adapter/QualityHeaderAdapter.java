/*
 * Puts a banner carousel at position 0 of the app list and shifts every app row down by one.
 * getView builds the header once: a pager fed by BannerPagerAdapter, a line indicator, and a
 * BannerAutoScroller first posted after five seconds. Other positions go to the base adapter at
 * position minus one. refresh notifies the banner pager after the banners change, and it has no
 * effect until the header has been built.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResQualityBannerEntity;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.light.ListViewPager;
import com.lorrilor.itools.light.LoopLinePageIndicator;
import com.selvobex.util.Utils;

import java.util.ArrayList;

public final class QualityHeaderAdapter extends AppResListAdapter {

	ArrayList<AppResQualityBannerEntity> banners;
    int bannerWidth ;
    int bannerHeight ;
    private BannerPagerAdapter pagerAdapter;

	public QualityHeaderAdapter(Context c,
			ArrayList<AppResSimpleEntity> e,
			ArrayList<AppResQualityBannerEntity> b
			) {

		super(c, e);	
		banners=b;
		
		// The context must be an Activity. The banner is screen-wide and a third as tall, for
		// example 1080 wide gives 360 high.
		bannerWidth = Utils.getScreenSize((Activity) c).x;
		bannerHeight = (int) (bannerWidth / 3f);
	}
	
	public final void refresh(){
		
		if(pagerAdapter!=null){
			pagerAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public final void refreshItem(int position, View v) {

		// Position 0 is the header, which has no download state.
		if (position > 0) {
			super.refreshItem(position - 1, v);
		}
	}

	@Override
	public final int getCount() {
		
		// An empty app list hides the header as well. Example: 10 apps give 11 rows.
		return entities.size()==0 ? 0 :entities.size() + 1;
	}

	@Override
	public final Object getItem(int position) {
		return position > 0 ? entities.get(position - 1) : null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final int getViewTypeCount() {
		
		return 2;
	}

	@Override
	public final boolean isEnabled(int position) {
		
		return true;
	}

	@Override
	public final int getItemViewType(int position) {
		
		// Two view types keep the header view from being recycled as an app row.
		return position == 0 ? 0 : 1;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		
		if (position == 0) {
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.layout_quality_header_viewpager, null);
				
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(bannerWidth, bannerHeight);
				convertView.setLayoutParams(params);
                ListViewPager pager = (ListViewPager) convertView.findViewById(R.id.pager);
				LoopLinePageIndicator indicator = (LoopLinePageIndicator) convertView.findViewById(R.id.pageindicator);
				// The indicator's page count is taken from the banner list size when the header is
				// created.
				indicator.pageCount=banners.size();
				pagerAdapter=new BannerPagerAdapter(this);
				pager.setAdapter(pagerAdapter);
				indicator.setViewPager(pager);
				float density = context.getResources().getDisplayMetrics().density;
				indicator.applyUnselectedColor();
				indicator.applySelectedColor();
				indicator.setStrokeWidth(4 * density);
				indicator.setLineWidth(30 * density);
				pager.postDelayed(new BannerAutoScroller(this,pager), 5 * 1000);
			}
		} else {

			convertView = super.getView(position - 1, convertView, parent);
		}

		return convertView;
	}
}
