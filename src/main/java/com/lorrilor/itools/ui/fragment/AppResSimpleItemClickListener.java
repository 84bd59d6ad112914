/*
 * Opens the detail screen for a tapped entry of ResourceListFragment, passing the entity id under
 * "search_key".
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;

final class AppResSimpleItemClickListener implements AdapterView.OnItemClickListener {
    final ResourceListFragment fragment;

        AppResSimpleItemClickListener(ResourceListFragment resourceListFragment) {
            this.fragment = resourceListFragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view,
                int i, long j) {
            // Positions map straight to items with no header offset; a position at or past
            // items.size(), such as a footer row, is ignored.
            if (i < this.fragment.items.size()) {
                AppResSimpleEntity appResSimpleEntity = this.fragment.items.get(i);
                Intent intent = new Intent(this.fragment.getActivity(), AppResDetailActivity.class);
                intent.putExtra("search_key", appResSimpleEntity.id);
                this.fragment.startActivity(intent);
            }
        }
}
