/*
 * Holds the views of one two-cell row for RingtoneCategoryAdapter, which looks them up once when a
 * row is inflated and reuses them through the row's tag.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class RingtoneCategoryHolder {
    
    final RingtoneCategoryAdapter owner;
    
    RingtoneCategoryHolder(RingtoneCategoryAdapter owner)
    {
        this.owner = owner;
    }
    
    RelativeLayout leftLayout;
    RelativeLayout rightLayout;
    ImageView leftIcon;
    ImageView rightIcon;
    TextView leftCount;
    TextView leftName;
    TextView rightCount;
    TextView rightName;
}
