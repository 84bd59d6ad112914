/*
 * Holds the views of one list row. ExpandToggleListener shows or hides expandedContent and swaps
 * the arrow icon between up and down.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder {
    ImageView icon;
    TextView title;
    TextView size;
    TextView subtitle;
    ImageView arrow;
    LinearLayout summaryContent;
    LinearLayout expandedContent;
    View uninstallButton;
    View openButton;
    View infoButton;
}
