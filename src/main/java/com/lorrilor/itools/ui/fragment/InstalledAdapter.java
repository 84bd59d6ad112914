/*
 * Feeds the installed-apps list from the fragment's listData. rows is a flat list of ItemRef
 * entries, and each one is either a section title (type 1) indexing sectionTitles or an app
 * indexing apps. Title rows are pinned and disabled. App rows show the icon, label, version and
 * size, plus an option bar with open, info and uninstall buttons that is visible only for the row
 * at fragment.expandedPosition. Tapping an app summary goes to ExpandToggleListener. The section
 * index uses the fixed letters "#" and A to Z, and looks positions up in sectionPositions.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.selvobex.util.SizeFormatter;
import com.selvobex.util.Utils;
import com.selvobex.widget.PinnedSectionAdapter;

final class InstalledAdapter extends BaseAdapter implements SectionIndexer, PinnedSectionAdapter {
    /**
     * Supplies listData, context, inflater and expandedPosition; listData can be swapped at any
     * time, so it is always read through the fragment.
     */
    final InstalledFragment fragment;

    /**
     * 27 characters, matching the 27 slots that InstalledListData puts in sectionPositions.
     */
    private String sectionLetters;

    InstalledAdapter(InstalledFragment fragment) {
        super();
        this.sectionLetters = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        this.fragment = fragment;
    }

    @Override
    public final boolean isItemViewTypePinned(int viewType) {
        // Only section-title rows, type 1, stay pinned at the top while scrolling.
        return viewType == 1;
    }

    @Override
    public final int getCount() {
        return this.fragment.listData.rows.size();
    }

    @Override
    public final Object getItem(int position) {
        // The position itself is returned rather than an entity.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final int getItemViewType(int position) {
        return this.fragment.listData.rows.get(position).type;
    }

    @Override
    public final int getPositionForSection(int section) {
        // Valid sections are 0 to 26; for example, section 2 is "B" and returns whatever row
        // position the fragment stored in slot 2.
        return this.fragment.listData.sectionPositions.get(section).intValue();
    }

    @Override
    public final int getSectionForPosition(int position) {
        // Every position reports section 0.
        return 0;
    }

    @Override
    public final Object[] getSections() {
        int i;
        // Each letter becomes a one-character string: "#", "A", through "Z".
        String[] sections = new String[this.sectionLetters.length()];
        for (i = 0; i < this.sectionLetters.length(); ++i) {
            sections[i] = String.valueOf(this.sectionLetters.charAt(i));
        }

        return sections;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ItemRef row = this.fragment.listData.rows.get(position);
        // type 1 rows are section titles, the others are installed apps
        if (row.type == 1) {
            TextView titleView;

            String title = this.fragment.listData.sectionTitles.get(row.index);
            if (convertView == null) {
                // Title rows are plain TextViews built in code; a recycled convertView here is
                // always a title view because the view types keep rows apart.
                titleView = new TextView(fragment.context);
                titleView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                titleView.setBackgroundResource(R.drawable.bg_installed_app_title);
                titleView.setTextSize(15f);
                titleView.setPadding(Utils.dipToPx(fragment.context, 6), 0, 0, 0);
                convertView = titleView;
            } else {
                titleView = (TextView) convertView;
            }

            titleView.setText(title);
        } else {
            AppEntity app = this.fragment.listData.apps.get(row.index);
            ItemViewHolder holder;
            if (convertView == null) {
                holder = new ItemViewHolder();
                // The app layout is inflated once per recycled view, and its child lookups are
                // cached in an ItemViewHolder.
                convertView = this.fragment.inflater.inflate(R.layout.lvi_installed, null);
                holder.summaryContent = (LinearLayout) convertView.findViewById(R.id.content_layout);
                holder.icon = (ImageView) holder.summaryContent.findViewById(R.id.imageview);
                holder.title = (TextView) holder.summaryContent.findViewById(R.id.text1);
                holder.subtitle = (TextView) holder.summaryContent.findViewById(R.id.text2);
                holder.size = (TextView) holder.summaryContent.findViewById(R.id.text3);
                holder.arrow = (ImageView) holder.summaryContent.findViewById(R.id.iv_arrow);
                holder.expandedContent = (LinearLayout) convertView.findViewById(R.id.option_layout);
                holder.openButton = holder.expandedContent.findViewById(R.id.open);
                holder.infoButton = holder.expandedContent.findViewById(R.id.info);
                holder.uninstallButton = holder.expandedContent.findViewById(R.id.uninstall);
                convertView.setTag(holder);
            } else {
                holder = (ItemViewHolder) convertView.getTag();
            }

            try {
                // getApplicationIcon throws when the package is not found, and any exception falls
                // back to the default icon.
                holder.icon.setImageDrawable(this.fragment.context.getPackageManager().getApplicationIcon(app.getPkgName()));
            } catch (Exception e) {
                holder.icon.setImageResource(R.drawable.ic_dl_app_default);
            }
            holder.title.setText(app.getLabel());
            holder.subtitle.setText("版本: " + app.getVersionName());
            String sizeText = SizeFormatter.formatSize(app.getSize());
            holder.size.setText("大小: " + sizeText);
            // New listeners are bound on every call so that a recycled row acts on its current
            // app, not the one it showed before.
            holder.openButton.setOnClickListener(new AppOptionClickListener(this.fragment.context, app));
            holder.infoButton.setOnClickListener(new AppOptionClickListener(this.fragment.context, app));
            holder.uninstallButton.setOnClickListener(new AppOptionClickListener(this.fragment.context, app));
            // Expansion is tracked by list position, so only the row at expandedPosition shows its
            // options and an up arrow.
            if (position == this.fragment.expandedPosition) {
                holder.expandedContent.setVisibility(View.VISIBLE);
                holder.arrow.setImageResource(R.drawable.ic_arrow_to_top);
            } else {
                holder.expandedContent.setVisibility(View.GONE);
                holder.arrow.setImageResource(R.drawable.ic_arrow_to_down);
            }
            // The toggle listener gets the position, the holder and the row view so it can change
            // this row's expansion.
            holder.summaryContent.setOnClickListener(new ExpandToggleListener(this, position, holder, convertView));
        }

        return convertView;
    }

    @Override
    public final int getViewTypeCount() {
        // Three view types are declared, so getItemViewType must return values from 0 to 2.
        return 3;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Section titles cannot be clicked or selected.
        return this.getItemViewType(position) != 1;
    }
}
