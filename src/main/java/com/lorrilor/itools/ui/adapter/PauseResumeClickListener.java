/*
 * Toggles a download from its row button: it pauses or resumes the task through DownloadManager,
 * then redraws the adapter.
 */
package com.lorrilor.itools.ui.adapter;

import android.view.View;

import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;

final class PauseResumeClickListener implements View.OnClickListener {
  DownloadTask download;
  final DownloadingAdapter          adapter;
  public PauseResumeClickListener(DownloadingAdapter adapter, DownloadTask download) {
    this.adapter  = adapter;
    this.download = download;
  }
  @Override
  public final void onClick(View view) {
    // Queued and running tasks are both paused. Any other state is resumed.
    if (download.isQueued()) {
      DownloadManager.getInstance().pauseTask(download);
    } else if (download.isRunning()) {
      DownloadManager.getInstance().pauseTask(download);
    } else {
      DownloadManager.getInstance().resumeTask(download);
    }
    // The redraw updates the button's label and background for the task's new state.
    adapter.notifyDataSetChanged();
    }
  		}
