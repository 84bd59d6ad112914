/*
 * Holds an icon, a title and a subtitle view for one row.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SimpleViewHolder
{
    ImageView icon;
    
    TextView title;
    
    TextView subtitle;
}
