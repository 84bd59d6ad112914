/*
 * Applies a category fetch result on the handler's thread. what 1 with arg1 1 replaces items with
 * the fetched list and shows the grid. Any other arg1 shows the error child, and other what values
 * are ignored.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class AppResItemizeMessageHandler extends Handler {
    final AppResItemizeFragment fragment;

    AppResItemizeMessageHandler(AppResItemizeFragment appResItemizeFragment) {
        super();
        this.fragment = appResItemizeFragment;
        
        }

        @Override
        public final void handleMessage(Message message) {
            if (message.what == 1) {
                if (message.arg1 == 1) {
                    ArrayList arrayList = (ArrayList) message.obj;
                    // Clearing before adding means a retry or reload replaces the grid contents
                    // instead of appending to them.
                    this.fragment.items.clear();
                    this.fragment.items.addAll(arrayList);
                    this.fragment.flipper.setDisplayedChild(0);
                    this.fragment.adapter.notifyDataSetChanged();
                    return;
                }
                this.fragment.flipper.setDisplayedChild(2);
            }
        }
}
