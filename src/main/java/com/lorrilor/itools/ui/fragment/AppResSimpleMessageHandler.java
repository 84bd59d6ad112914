/*
 * Applies a ResourceListFragment load result on the handler's thread, using the same tag scheme as
 * AppResListFragment. The list tag returns to 2 on any what-1 message and becomes 3 when a page
 * comes back empty.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

final class AppResSimpleMessageHandler extends Handler {
    final ResourceListFragment fragment;

    AppResSimpleMessageHandler(ResourceListFragment resourceListFragment) {
        super();
        this.fragment = resourceListFragment;
        
    }

        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                this.fragment.listView.setTag(Integer.valueOf(2));
                // Here arg1 2 carries download records, not an error. A non-empty list fills the
                // download list on child 3, and an empty one shows the error child.
                if (message.arg1 == 2) {
                    ArrayList arrayList = (ArrayList) message.obj;
                    if (arrayList.size() > 0) {
                        this.fragment.downloadItems.clear();
                        this.fragment.downloadItems.addAll(arrayList);
                        this.fragment.downloadAdapter.notifyDataSetChanged();
                        this.fragment.flipper.setDisplayedChild(3);
                        return;
                    }
                    this.fragment.flipper.setDisplayedChild(2);
                } else if (message.arg1 == 1) {
                    // The first page switches to the list child; later pages are appended below
                    // the rows already loaded.
                    if (this.fragment.items.size() == 0) {
                        this.fragment.flipper.setDisplayedChild(1);
                    }
                    List list = (List) message.obj;
                    this.fragment.items.addAll(list);
                    this.fragment.adapter.notifyDataSetChanged();
                    if (list.size() == 0) {
                        this.fragment.footerLoader.showNoMore();
                        this.fragment.listView.setTag(Integer.valueOf(3));
                    } else {
                        this.fragment.footerLoader.showLoadingMore();
                    }
                } else {
                    // Any other arg1 is treated as a failure: a full-screen error when nothing is
                    // loaded, otherwise a footer error.
                    if (this.fragment.items.size() == 0) {
                        this.fragment.flipper.setDisplayedChild(2);
                    } else {
                        this.fragment.footerLoader.showError();
                    }
                }
            }
        }
}
