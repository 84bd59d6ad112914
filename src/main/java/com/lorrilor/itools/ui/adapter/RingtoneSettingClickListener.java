/*
 * Opens a ringtone setting dialog when a downloaded ringtone's thumbnail is tapped. The view id is
 * read as a group position into the adapter's items, and that record's file path goes to a
 * RingtoneSettingBuilder together with cancel and confirm listeners.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;

import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.markets.view.RingtoneSettingBuilder;
import com.lorrilor.itools.markets.view.RingtoneSettingDialog;

final class RingtoneSettingClickListener implements View.OnClickListener {
    final DownloadOverAdapter adapter;

    RingtoneSettingClickListener(DownloadOverAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        final int id = v.getId();

        // The id is the group position that getGroupView stored on the thumbnail.
        DownloadRecord dlRecord = adapter.items.get(id);
        final String ringtonePath = dlRecord.getFilePath();
        RingtoneSettingBuilder rsb = new RingtoneSettingBuilder(
                adapter.context, ringtonePath);

        rsb.setNegativeListener(new CancelClickListener(adapter));
        rsb.setConfirmListener(new RingtoneSetListener(adapter,
                ringtonePath));

        RingtoneSettingDialog dialog = rsb.build();

        dialog.show();

    }
}
