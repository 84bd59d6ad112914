/*
 * Opens the app list for a tapped category. The grid position indexes items directly, and the new
 * activity receives a query built from the entity's gid plus the entity's title.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResItemizeEntity;
import com.lorrilor.itools.markets.ui.activity.AppResItemizeActivity;

final class AppResItemizeItemClickListener implements AdapterView.OnItemClickListener {
    final AppResItemizeFragment fragment;

        AppResItemizeItemClickListener(AppResItemizeFragment appResItemizeFragment) {
            this.fragment = appResItemizeFragment;
        }

        @Override
        public final void onItemClick(AdapterView<?> adapterView, View view,
                int i, long j) {
            AppResItemizeEntity appResItemizeEntity = this.fragment.items.get(i);
            Intent intent = new Intent(this.fragment.getActivity(), AppResItemizeActivity.class);
            // For gid 42 the extra reads "m=applist&gid=42".
            intent.putExtra("http_extra", "m=applist&gid=" + appResItemizeEntity.gid);
            intent.putExtra("title", appResItemizeEntity.title);
            this.fragment.startActivity(intent);
        }
}
