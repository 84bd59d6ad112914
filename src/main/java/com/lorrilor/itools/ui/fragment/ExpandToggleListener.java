/*
 * Opens or closes the expanded panel of one list row. The fragment's expandedPosition records the
 * open row, and -1 means that no row is open.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.idreamsky.gamecenter.R;

final class ExpandToggleListener implements View.OnClickListener {
    private final int position;
    final InstalledAdapter adapter;
    private final ItemViewHolder holder;
    private final View itemView;

    ExpandToggleListener(InstalledAdapter adapter, int position, ItemViewHolder holder, View itemView) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
        this.itemView = itemView;
    }

    @Override
    public final void onClick(View view) {
        // When no row is open, this row expands in place without refreshing the whole list.
        if (this.adapter.fragment.expandedPosition == -1) {
            this.adapter.fragment.expandedPosition = this.position;
            this.holder.expandedContent.setVisibility(View.VISIBLE);
            this.holder.arrow.setImageResource(R.drawable.ic_arrow_to_top);
            // Rows at or near the bottom edge need a scroll. For example, if the last visible
            // position is 9, then positions 8 and 9 qualify. Posting the scroll lets the opened
            // panel be measured first.
            if (this.position >= this.adapter.fragment.listView.getLastVisiblePosition() - 1) {
                this.adapter.fragment.listView.post(new ScrollToViewRunnable(this, this.itemView));
            }
        } else if (this.adapter.fragment.expandedPosition == this.position) {
            this.holder.expandedContent.setVisibility(View.GONE);
            this.holder.arrow.setImageResource(R.drawable.ic_arrow_to_down);
            this.adapter.fragment.expandedPosition = -1;
        }else{
            this.adapter.fragment.expandedPosition = this.position;
            this.adapter.fragment.adapter.notifyDataSetChanged();
        }
    }
}
