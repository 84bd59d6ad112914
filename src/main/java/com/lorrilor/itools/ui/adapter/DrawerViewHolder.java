/*
 * Caches a drawer row's marker, icon and label views.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DrawerViewHolder {
  View        indexView;
  ImageView   icon;
  TextView    text;
}
