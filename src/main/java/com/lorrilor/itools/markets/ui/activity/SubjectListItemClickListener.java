/*
 * Handles taps in the list of subjects, either loading more subjects or opening the tapped
 * subject.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorrilor.itools.bean.AppResSubjectEntity;

final class SubjectListItemClickListener implements AdapterView.OnItemClickListener {
    final AppResSubjectListActivity activity;

    SubjectListItemClickListener(AppResSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike the subject's app list, positions map straight to entities with no offset.
        // Position equal to size is the footer, so with 20 subjects position 20 loads more and
        // positions 0 to 19 open a subject.
        if (position == this.activity.entities.size()) {
            this.activity.startLoad();
        } else {
            AppResSubjectEntity subjectEntity = activity.entities.get(position);
            // AppResSubjectActivity receives the subject id under "subject_id" and its name under
            // "title".
            Intent intent = new Intent(activity, AppResSubjectActivity.class);
            intent.putExtra("subject_id", subjectEntity.id);
            intent.putExtra("title", subjectEntity.name);
            activity.startActivity(intent);
        }
    }
}
