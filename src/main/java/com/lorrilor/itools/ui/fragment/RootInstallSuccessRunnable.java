/*
 * Posted to the UI thread once root is confirmed. It checks the switch icon, saves quick-install
 * as on and shows a toast.
 */
package com.lorrilor.itools.ui.fragment;

import android.widget.ImageView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.light.ToastUtils;
import com.lorrilor.itools.markets.AppConfig;

final class RootInstallSuccessRunnable
  implements Runnable
{
  private final ImageView rootSwitch;
  final SettingsFragment settings;

  RootInstallSuccessRunnable(SettingsFragment settings, ImageView rootSwitch)
  {
    this.settings = settings;
    this.rootSwitch = rootSwitch;
  }

@Override
public final void run()
{
this.settings.setCheckedIcon(this.rootSwitch, true);
AppConfig.setRootQuickInstall(this.settings.activity, true);
ToastUtils.show(this.settings.activity, R.string.str_39);
}
}
