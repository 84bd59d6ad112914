/*
 * Applies load results to AppResSubjectListActivity on the handler's thread. Only what == 1 is
 * handled, and arg1 selects the case: 2 carries a list for the download adapter, 1 a page of
 * subjects, and any other value an error. The shared state it updates is the viewFlipper's
 * displayed child, the listView tag, the footer and the two lists with their adapters.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class SubjectListMessageHandler extends Handler {
    final AppResSubjectListActivity activity;

    SubjectListMessageHandler(AppResSubjectListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            List list;
            // Every result resets the list's tag to 2; a short page of subjects later changes it
            // to 3.
            this.activity.listView.setTag(Integer.valueOf(2));
            // A non-empty list replaces downloadList and shows child 3; an empty list shows child
            // 2 instead.
            if (message.arg1 == 2) {
                list = (ArrayList) message.obj;
                if (list.size() > 0) {
                    this.activity.downloadList.clear();
                    this.activity.downloadList.addAll(list);
                    this.activity.noNetAdapter.notifyDataSetChanged();
                    this.activity.viewFlipper.setDisplayedChild(3);
                } else {
                    this.activity.viewFlipper.setDisplayedChild(2);
                }
            } else if (message.arg1 == 1) {
                // Child 1 is shown only for the first page, while no entities are held yet; later
                // pages just append.
                if (this.activity.entities.size() == 0)
                    this.activity.viewFlipper.setDisplayedChild(1);
                list = (List) message.obj;
                activity.entities.addAll(list);
                activity.adapter.notifyDataSetChanged();
                // a short page means there is nothing more to load
                if (list.size() < 20) {
                    activity.footerView.showNoMore();
                    activity.listView.setTag(Integer.valueOf(3));
                } else {
                    activity.footerView.showLoadingMore();
                }
            } else {
                // An error with nothing loaded switches the whole screen to child 2; once items
                // are shown, only the footer reports the error and the list stays visible.
                if (activity.entities.size() == 0) {
                    activity.viewFlipper.setDisplayedChild(2);
                } else {
                    activity.footerView.showError();
                }
            }
        }
    }
}
