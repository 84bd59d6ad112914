/*
 * Runs on the UI thread after cache clearing finishes and shows a toast through the settings
 * fragment's activity.
 */
package com.lorrilor.itools.ui.fragment;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;

final class ClearCacheDoneRunnable
  implements Runnable
{
  final ClearCacheTask task;

  ClearCacheDoneRunnable(ClearCacheTask task)
  {
    this.task = task;
  }

@Override
public final void run()
{
ToastUtils.show(this.task.listener.settings.activity, R.string.str_41);
}
}
