/*
 * Extends AppResListAdapter with a header row at list position 0 that shows a banner image and an
 * info text set through setHeader. Every other position is shifted down by one and handed to the
 * inherited adapter, so list position n maps to entity n - 1 in getView, getItem and refreshItem.
 * The header has its own view type and a HeaderViewHolder, which keeps its view out of the item
 * rows' recycling.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.selvobex.util.Utils;

import java.util.ArrayList;

/**
 * 具备Header型的app详细adapter
 */
public final class HeaderAppListAdapter extends AppResListAdapter {
	
	/**
	 * Header content; both stay null until setHeader is called and are read on the next getView of
	 * position 0.
	 */
	private String iconUrl;
	private String info;
	
	/**
	 * Banner size in pixels: the full screen width by a third of it, for example 720 by 240 on a
	 * 720 px screen.
	 */
	private int screenWidth;
	private int iconHeight;
	
    public HeaderAppListAdapter(Context context, ArrayList<AppResSimpleEntity> entities) {
		super(context, entities);
		
		screenWidth = Utils.getScreenSize((Activity) context).x;
		iconHeight = (int) (screenWidth / 3f);
	}
	
	/**
	 * set the header info
	 */
	public void setHeader(String iconUrl, String info) {
		this.iconUrl = iconUrl;
		this.info = info;
	}

	@Override
	public int getCount() {
		final int size = entities.size();
		// An empty list gives no rows at all, so the header never shows by itself; 5 entities give
		// 6 rows.
		return size == 0 ? 0 : size + 1;
	}

	@Override
	public Object getItem(final int position) {
		// Position 0 is the header and has no entity, so it yields null; position 3 yields entity
		// 2.
		if (position > 0) {
			return entities.get(position - 1);
		}
		return null;
	}

	@Override
	public void refreshItem(int position, View v) {
		// Position 0 is the header, which has no download state to refresh.
		if (position > 0) {
			super.refreshItem(position - 1, v);
		}
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	@Override
	public boolean isEnabled(int position) {
		// The header row can't be clicked or selected.
		return getItemViewType(position) != 1;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Header and item rows use different types, so the list never hands a header view to the
		// item code or an item view to the header code.
		return position == 0 ? 1 : 2;
	}

	@Override
	public int getViewTypeCount() {
		// View types must be lower than this count; with types 1 and 2 in use, the count must be
		// at least 3.
		return 3;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		
		View v = convertView;
		
		if (position == 0) {
			HeaderViewHolder holder = null; 
			if (v == null) {
				holder = new HeaderViewHolder();
				v = inflater.inflate(R.layout.lvi_subject_applist_header, null);
				holder.icon = (ImageView) v.findViewById(R.id.icon);
				holder.icon.setBackgroundColor(Color.parseColor("#e6e6e6"));
				holder.icon.setScaleType(ScaleType.CENTER);
				holder.icon.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, iconHeight));
				// This later CENTER_CROP is the scale type that holds; it replaces the CENTER set
				// two lines above.
				holder.icon.setScaleType(ScaleType.CENTER_CROP);
				holder.info = (TextView) v.findViewById(R.id.info);
				v.setTag(holder);
			}
			else {
				holder = (HeaderViewHolder) v.getTag();
			}
			
			// Text and image are rebound on every call, so a later setHeader shows up once the
			// header is redrawn.
			holder.info.setText(info);
			
			ImageLoader.getInstance().displayWithResource(iconUrl, holder.icon, screenWidth, iconHeight, R.drawable.ic_dl_app_default);
		}
		else {
			// The inherited getView gets the entity index, so list row 4 binds entity 3; v here
			// can only be an item-type view.
			v = super.getView(position - 1, v, parent);
		}
		
		return v;
	}
}
