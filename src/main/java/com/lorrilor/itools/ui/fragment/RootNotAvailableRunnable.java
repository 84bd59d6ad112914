/*
 * Posted to the UI thread when the root check fails. It shows a toast and leaves the quick-install
 * option unchanged.
 */
package com.lorrilor.itools.ui.fragment;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;

final class RootNotAvailableRunnable
  implements Runnable
{
  final SettingsFragment settings;

  RootNotAvailableRunnable(SettingsFragment settings)
  {
    this.settings = settings;
  }

  @Override
  public final void run() {
    ToastUtils.show(this.settings.activity, R.string.str_40);
  }
}
