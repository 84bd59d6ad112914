/*
 * Handles taps in the subject's app list, either loading more items or opening the tapped app's
 * detail screen.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResSimpleEntity;

final class SubjectItemClickListener implements AdapterView.OnItemClickListener {
    final AppResSubjectActivity activity;

    SubjectItemClickListener(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions are shifted by one, so position 1 maps to entity 0, and position size+1 is the
        // load-more row. With 20 entities, position 21 loads more and position 1 opens
        // entities[0].
        if (position - 1 == activity.entities.size()) {
            activity.startLoad();
        } else {
            AppResSimpleEntity simpleEntity = activity.entities.get(position - 1);
            Intent intent = new Intent(activity, AppResDetailActivity.class);
            // The app id is passed to the detail screen under the "search_key" extra.
            intent.putExtra("search_key", simpleEntity.id);
            activity.startActivity(intent);
        }
    }
}
