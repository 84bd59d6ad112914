/*
 * Feeds the navigation drawer list. Labels come from the caller, while icons come from a fixed
 * array of seven drawables matched by position. The row at selectedIndex gets the highlight text
 * colour and a visible index marker. setSelectedIndex moves the selection and redraws.
 */
package com.lorrilor.itools.ui.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

public final class DrawerAdapter extends BaseAdapter {

  private String[]       labels;
  private int[]          icons;
  private LayoutInflater inflater;
  private Context        context;
  /**
   * Starts at 0, so the first row is highlighted until setSelectedIndex is called.
   */
  private int            selectedIndex = 0;

  public DrawerAdapter(Context context, String[] labels) {
    this.context  = context;
    inflater      = LayoutInflater.from(context);
    this.labels   = labels;
    // getView indexes this array with the label position, so labels must not have more than seven
    // entries.
    icons         = new int[]{
        R.drawable.sl_drawer_home,
        R.drawable.sl_drawer_game,
        R.drawable.sl_drawer_app,
        R.drawable.sl_drawer_wallpaper,
        R.drawable.sl_drawer_ringtone,
        R.drawable.sl_drawer_phone,
        R.drawable.sl_drawer_setting
    };
  }

  public void setSelectedIndex(int index) {
    selectedIndex = index;
    notifyDataSetChanged();
  }

  @Override
  public int getCount() {
    // A null label array gives an empty list.
    return labels != null ? labels.length : 0;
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
  public View getView(int position, View convertView, ViewGroup parent) {
    final DrawerViewHolder holder;

    View view = convertView;
    if (view == null) {
      view = inflater.inflate(R.layout.lvi_drawer, null);
      holder = new DrawerViewHolder();
      holder.indexView = view.findViewById(R.id.index);
      holder.icon      = (ImageView) view.findViewById(R.id.icon);
      holder.text      = (TextView) view.findViewById(R.id.text);
      view.setTag(holder);
    } else {
      holder = (DrawerViewHolder) view.getTag();
    }

    holder.text.setText(labels[position]);
    holder.icon.setImageResource(icons[position]);

    // The empty state set matches every state, so it must come after the pressed entry. Otherwise
    // pressed rows would never turn white.
    int[][] states = new int[][]{
        new int[] { android.R.attr.state_pressed },
        new int[] {}
    };
    int color  = context.getResources().getColor(R.color.drawer_hot_text);
    int normal = Color.BLACK;    
    // The selected row's marker is VISIBLE. Other rows use INVISIBLE, which keeps the marker's
    // space so the text stays aligned.
    if (position == selectedIndex) {
      holder.text.setTextColor(new ColorStateList(
          states, new int[]{Color.WHITE, color}
      ));
      holder.indexView.setVisibility(View.VISIBLE);
    } else {
      holder.text.setTextColor(new ColorStateList(
          states, new int[]{Color.WHITE, normal}
      ));
      holder.indexView.setVisibility(View.INVISIBLE);
    }
    return view;
  }
}
