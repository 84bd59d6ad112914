/*
 * Caches an update row's icon, title, subtitle and update button.
 */
package com.lorrilor.itools.ui.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class UpdateViewHolder {

    ImageView   icon;
    TextView    title;
    TextView    subtitle;
    Button      updateButton;
}
