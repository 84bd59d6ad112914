/*
 * Binds a list of subject entities to rows that show a name, a comment, an update date and a
 * full-width banner image whose height is a third of the screen width. Each row is inflated once
 * and its child views are cached in a SubjectViewHolder stored as the view tag, so a recycled row
 * only rebinds data. Row 0 also shows a tab of up to four apps from the entity's app list, and
 * each of those apps opens its detail screen through AppDetailClickListener. Every other row hides
 * that tab.
 */
package com.lorrilor.itools.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResSubjectEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.selvobex.util.Utils;

import java.util.ArrayList;

/**
 * app专题采集详细（大图）列表适配器
 */
public final class AppSubjectListAdapter extends BaseAdapter {
	
    private Context context;
    /**
     * The caller owns this list; getCount and getView read it live, so the adapter must be
     * notified after the list changes.
     */
    private ArrayList<AppResSubjectEntity> entities;
	private LayoutInflater inflater;
	
	/**
	 * Banner size in pixels, worked out once from the screen: the full screen width by a third of
	 * it.
	 */
	private int screenWidth;
	private int iconHeight;
	
	public AppSubjectListAdapter(Context context, ArrayList<AppResSubjectEntity> entities) {
		this.context = context;
		this.entities = entities;
		inflater = LayoutInflater.from(this.context);
		
		// The context is cast to Activity, so this adapter can only be built with an Activity.
		screenWidth = Utils.getScreenSize((Activity) context).x;
		// For a 1080 px wide screen this gives 1080 / 3 = 360 px.
		iconHeight = (int) (screenWidth / 3f);
	}
	
	@Override
	public int getCount() {
        return entities.size();
	}
	
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(final int position, final View convertView, final ViewGroup parent) {
		
		View v = convertView;
		
		SubjectViewHolder holder = null;
		
		// Only a new row pays for inflation and view lookups; the holder set as its tag lets later
		// reuse skip both.
		if (v == null) {
			v =  inflater.inflate(R.layout.lvi_app_res_subject_list, null);
			holder = new SubjectViewHolder();
			holder.dateText = (TextView) v.findViewById(R.id.time);
			holder.nameText = (TextView) v.findViewById(R.id.text1);
			holder.commentText = (TextView) v.findViewById(R.id.text2);
			holder.iconView = (ImageView) v.findViewById(R.id.icon);
			
			// Background, scale type and size are set once per inflated row because they are the
			// same for every item.
			holder.iconView.setBackgroundColor(Color.parseColor("#e6e6e6"));
			holder.iconView.setScaleType(ScaleType.CENTER);
			holder.iconView.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, iconHeight));
			
			holder.tabView = v.findViewById(R.id.app_tab);
			
			holder.app1Layout = v.findViewById(R.id.app1);
			holder.app1Icon = (ImageView) holder.app1Layout.findViewById(R.id.app1_icon);
			holder.app1Text = (TextView) holder.app1Layout.findViewById(R.id.app1_text);
			
			holder.app2Layout = v.findViewById(R.id.app2);
			holder.app2Icon = (ImageView) holder.app2Layout.findViewById(R.id.app2_icon);
			holder.app2Text = (TextView) holder.app2Layout.findViewById(R.id.app2_text);
			
			holder.app3Layout = v.findViewById(R.id.app3);
			holder.app3Icon = (ImageView) holder.app3Layout.findViewById(R.id.app3_icon);
			holder.app3Text = (TextView) holder.app3Layout.findViewById(R.id.app3_text);
			
			holder.app4Layout = v.findViewById(R.id.app4);
			holder.app4Icon = (ImageView) holder.app4Layout.findViewById(R.id.app4_icon);
			holder.app4Text = (TextView) holder.app4Layout.findViewById(R.id.app4_text);
			
			v.setTag(holder);
		}
		else {
			// A recycled view always carries the holder that was set when it was inflated.
			holder = (SubjectViewHolder)v.getTag();
		}
		
		final AppResSubjectEntity entity = entities.get(position);
		
		holder.nameText.setText(entity.name);
		holder.commentText.setText(entity.comment);
		holder.dateText.setText(entity.update_date);

		// Loads the banner at the banner's pixel size, with ic_dl_app_default given as the
		// fallback resource.
		ImageLoader.getInstance().displayWithResource(entity.icon, holder.iconView, screenWidth, iconHeight, R.drawable.ic_dl_app_default);
		
		// only the first subject shows its app tab
		if (position == 0 && entity.app != null && entity.app.size() > 0) {
			holder.tabView.setVisibility(View.VISIBLE);
			// This local shadows the field: tab icons are 48 dp square, converted to pixels for
			// this device, while the banner above keeps the field's size.
			final int iconHeight = Utils.dipToPx(context, 48);
			
			holder.app1Text.setText(entity.app.get(0).name);
			ImageLoader.getInstance().displayWithResource(entity.app.get(0).icon114, holder.app1Icon, iconHeight, iconHeight, R.drawable.ic_dl_app_default);
			// A new listener is set on each bind, so a recycled row opens the app it now shows and
			// not the app it showed before.
			holder.app1Layout.setOnClickListener(new AppDetailClickListener(context, entity.app.get(0)));
			
			// Slots two to four fill only as far as the list reaches: with three apps, slots 2 and
			// 3 show and slot 4 becomes invisible.
			if (entity.app.size() > 1) {
				holder.app2Text.setText(entity.app.get(1).name);
				ImageLoader.getInstance().displayWithResource(entity.app.get(1).icon114, holder.app2Icon, iconHeight, iconHeight, R.drawable.ic_dl_app_default);
				holder.app2Layout.setOnClickListener(new AppDetailClickListener(context, entity.app.get(1)));
				holder.app2Layout.setVisibility(View.VISIBLE);
			}
			else {
				// INVISIBLE keeps the empty slot's space, so the apps that are shown keep their
				// places in the tab row.
				holder.app2Layout.setVisibility(View.INVISIBLE);
			}
			
			if (entity.app.size() > 2) {
				holder.app3Text.setText(entity.app.get(2).name);
				ImageLoader.getInstance().displayWithResource(entity.app.get(2).icon114, holder.app3Icon, iconHeight, iconHeight, R.drawable.ic_dl_app_default);
				holder.app3Layout.setOnClickListener(new AppDetailClickListener(context, entity.app.get(2)));
				holder.app3Layout.setVisibility(View.VISIBLE);
			}
			else {
				holder.app3Layout.setVisibility(View.INVISIBLE);
			}
			
			if (entity.app.size() > 3) {
				holder.app4Text.setText(entity.app.get(3).name);
				ImageLoader.getInstance().displayWithResource(entity.app.get(3).icon114, holder.app4Icon, iconHeight, iconHeight, R.drawable.ic_dl_app_default);
				holder.app4Layout.setOnClickListener(new AppDetailClickListener(context, entity.app.get(3)));
				holder.app4Layout.setVisibility(View.VISIBLE);
			}
			else {
				holder.app4Layout.setVisibility(View.INVISIBLE);
			}
		}
		else {
			// GONE also hides a tab left visible on a recycled row that was bound to position 0
			// before.
			holder.tabView.setVisibility(View.GONE);
		}
		return v;
	}
}
