/*
 * Handler that receives AppResSubjectActivity's results. Only messages with what == 1 reach
 * handleResult; all others are dropped.
 */
package com.lorrilor.itools.markets.ui.activity;

import android.os.Handler;
import android.os.Message;

final class SubjectMessageHandler extends Handler {
    final AppResSubjectActivity activity;

    SubjectMessageHandler(AppResSubjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1)
            activity.handleResult(message);
    }
}
