/*
 * Shows ringtone categories two per row, with each image sized to half the usable screen width.
 * The scroll listener registered in the constructor sets listMode and pauses the image loader
 * while the list scrolls; getView then shows only images already in the memory cache, or a
 * placeholder. When scrolling stops, the listener redraws the list so that images load through
 * ImageLoader. Tapping a cell's label opens RingtoneCategoryDetailActivity for that category.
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
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.RingtoneCategoryEntity;
import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.markets.ui.activity.RingtoneCategoryDetailActivity;
import com.lorrilor.itools.markets.view.CustomeListView;
import com.lorrilor.itools.util.DisplayUtils;

import java.util.ArrayList;

public final class RingtoneCategoryAdapter extends BaseAdapter implements View.OnClickListener{

    private Activity activity;
    
    /**
     * Shared with RingtoneCategoryScrollListener, which pauses and resumes it.
     */
    ImageLoader imageLoader;
    
    private ArrayList<RingtoneCategoryEntity> categories;
    private LayoutInflater inflater;
    private CustomeListView listView;
    /**
     * Decoded once and shown in every cell whose image is not in the cache while scrolling, and
     * passed as the placeholder when loading.
     */
    private Bitmap placeholderBitmap;
    private int itemWidth;
    private int itemHeight;
    /**
     * SCROLL_TOUCH_NONE (0, also the initial value) or SCROLL_TOUCH_SCROLL (2), written by
     * RingtoneCategoryScrollListener.
     */
    int listMode;

    public RingtoneCategoryAdapter(CustomeListView listView,Activity context,ArrayList<RingtoneCategoryEntity> categories,ImageLoader imageLoader) {
        this.activity = context;
        this.categories = categories;
        this.imageLoader = imageLoader;
        this.inflater = LayoutInflater.from(activity);
        this.listView = listView;
        this.placeholderBitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.translant_white_drawable);
        // Each cell gets half of the screen width minus the status bar height.
        this.itemWidth = (DisplayUtils.getScreenWidth(activity) - DisplayUtils.getStatusBarHeight(activity))/2;
        // Keeps a 24:17 frame: with a 1080 px screen and a 60 px status bar, the width is (1080 -
        // 60) / 2 = 510 and the height is 510 * 17 / 24 = 361 after integer division.
        this.itemHeight = itemWidth * 17/24;
        this.listView.setScrollingListener(new RingtoneCategoryScrollListener(this));
    }

    /**
     * Replaces the list without notifying; callers must call notifyDataSetChanged for the rows to
     * change.
     */
    public void setCategories(ArrayList<RingtoneCategoryEntity> categories) {
        this.categories = categories;
    }


    @Override
    public int getCount() {
        // One row per two categories, rounded up: 5 categories give ceil(2.5) = 3 rows, the last
        // with only a left cell.
        return (int) Math.ceil(categories.size() / 2f);
    }

    @Override
    public Object getItem(int position) {
        // Items are just row positions; row p shows the categories at indexes 2p and 2p+1.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RingtoneCategoryHolder holder;
        if (null == convertView) {
            holder = new RingtoneCategoryHolder(this);
            convertView = inflater.inflate(R.layout.item_wallpaper_category, null);
            holder.leftLayout = (RelativeLayout) convertView.findViewById(R.id.wallpaper_category_item_left_rl);
            holder.leftIcon = (ImageView) convertView.findViewById(R.id.wallpaper_category_item_left_iv);
            holder.leftName = (TextView) convertView.findViewById(R.id.wallpaper_category_item_name_left_tv);
            holder.leftCount = (TextView) convertView.findViewById(R.id.wallpaper_category_item_left_tv);
            
            // The image and the count label share one LayoutParams object sized to the cell; the
            // label is the cell's click target.
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) holder.leftIcon.getLayoutParams();
            params1.width = itemWidth;
            params1.height = itemHeight;
            holder.leftIcon.setLayoutParams(params1);
            holder.leftCount.setLayoutParams(params1);
            holder.leftCount.setOnClickListener(this);
            
            holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.wallpaper_category_item_right_rl);
            holder.rightIcon = (ImageView) convertView.findViewById(R.id.wallpaper_category_item_right_iv);
            holder.rightName = (TextView) convertView.findViewById(R.id.wallpaper_category_item_name_right_tv);
            holder.rightCount = (TextView) convertView.findViewById(R.id.wallpaper_category_item_right_tv);
            
            RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) holder.rightIcon.getLayoutParams();
            params2.width = itemWidth;
            params2.height = itemHeight;
            holder.rightIcon.setLayoutParams(params2);
            holder.rightCount.setLayoutParams(params2);
            holder.rightCount.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (RingtoneCategoryHolder) convertView.getTag();
        }
        /**将自己的信息传递给每一个条目*/
        holder.leftCount.setTag(position * 2);
        holder.rightCount.setTag(position * 2 + 1);
        // While scrolling, images come only from the memory cache and missing ones show the
        // placeholder, so no loads start; when idle, displayWithBitmap loads each image at the
        // cell size.
        if (listMode != SCROLL_TOUCH_NONE) {
          //设置左边的数据
            BitmapDrawable drawable = ImageLoader.getCache().getFromMemory(categories.get(position * 2).iconUrl);
            if (drawable == null) {
                holder.leftIcon.setImageBitmap(placeholderBitmap);
            } else {
                holder.leftIcon.setImageDrawable(drawable);
            }
            holder.leftName.setText(categories.get(position * 2).name);
            
            // The right cell is filled only when index 2p+1 exists; otherwise it is made
            // INVISIBLE, which keeps its space so the left cell stays at half width.
            if (position * 2 + 1 < categories.size()) {
                holder.rightName.setText(categories.get(position * 2 + 1).name);
                holder.rightLayout.setVisibility(View.VISIBLE);
                
              //设置右边的数据
                BitmapDrawable rightDrawable = ImageLoader.getCache().getFromMemory(categories.get(position * 2 + 1).iconUrl);
                if (rightDrawable == null) {
                    holder.rightIcon.setImageBitmap(placeholderBitmap);
                } else {
                    holder.rightIcon.setImageDrawable(rightDrawable);
                }
            } else {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.leftName.setText(categories.get(position*2).name);
            ImageLoader.getInstance().displayWithBitmap(categories.get(position * 2).iconUrl,
                    holder.leftIcon, itemWidth, itemHeight,
                    placeholderBitmap);

            if ((position * 2 + 1) < categories.size()) {
                holder.rightName.setText(categories.get(position*2+1).name);
                holder.rightLayout.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayWithBitmap(categories.get(position * 2 + 1).iconUrl,
                        holder.rightIcon, itemWidth, itemHeight,
                        placeholderBitmap);
            } else {
                holder.rightLayout.setVisibility(View.INVISIBLE);
            }
        }
        
        return convertView;
    }
    
    final static int SCROLL_TOUCH_NONE = 0;
    final static int SCROLL_TOUCH_SCROLL = 2;
    @Override
    public void onClick(View v) {
        // The tag is the category index set in getView; for example, the right cell of row 2 has
        // index 5.
        int index = (Integer) v.getTag();
        Intent intent = new Intent(activity,RingtoneCategoryDetailActivity.class);
        // Sends the category's gid and name as the "gid" and "intent_name" extras.
        intent.putExtra("gid", categories.get(index).gid);
        intent.putExtra("intent_name", categories.get(index).name);
        activity.startActivity(intent);
    }
    
}
