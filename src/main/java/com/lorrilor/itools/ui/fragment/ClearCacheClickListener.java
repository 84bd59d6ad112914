package com.lorrilor.itools.ui.fragment;

import android.view.View;

import com.lorrilor.itools.imageutil.ImageLoader;
import com.lorrilor.itools.net.BackgroundTask;

/**
 * Runs cache clearing as a background task so file deletion stays off the UI thread; the image
 * loader clears its disk cache on its own background task.
 */
final class ClearCacheClickListener
implements View.OnClickListener {
    final SettingsFragment settings;

    ClearCacheClickListener(SettingsFragment settings)
  {
    this.settings = settings;
  }

@Override
public final void onClick(View view) {
	BackgroundTask.execute(new ClearCacheTask(this), false);
	ImageLoader.getInstance().clearDiskCacheAsync();
  }
}
