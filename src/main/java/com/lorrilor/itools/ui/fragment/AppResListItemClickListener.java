/*
 * Opens the detail screen for a tapped app, passing the app's id under "search_key".
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.markets.ui.activity.AppResDetailActivity;

final class AppResListItemClickListener implements AdapterView.OnItemClickListener {
    final AppResListFragment fragment;

        AppResListItemClickListener(AppResListFragment appResListFragment) {
            this.fragment = appResListFragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view,
                int i, long j) {
            // Position i maps to items[i - 1], so position 3 opens the third item. A position
            // whose shifted index is items.size() or more, such as a trailing footer row, does
            // nothing.
            if (i - 1 < this.fragment.items.size()) {
                AppResSimpleEntity appResSimpleEntity = this.fragment.items.get(i - 1);
                Intent intent = new Intent(this.fragment.getActivity(), AppResDetailActivity.class);
                intent.putExtra("search_key", appResSimpleEntity.id);
                this.fragment.startActivity(intent);
            }
        }
}
