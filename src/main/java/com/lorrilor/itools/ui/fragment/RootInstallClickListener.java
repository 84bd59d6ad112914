/*
 * Handles taps on the root quick-install row. When the option is on, a tap turns it off at once.
 * When it is off, the option can only be turned on if root is reported available:
 * RootInstallThread then checks root off the UI thread and sends the result back to the UI thread.
 * Without root, a short toast is shown and nothing changes.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.idreamsky.gamecenter.R;
import com.root.shell.RootManager;
import com.lorrilor.itools.markets.AppConfig;

final class RootInstallClickListener
  implements View.OnClickListener
{
  private final ImageView rootSwitch;
  final SettingsFragment settings;

  RootInstallClickListener(SettingsFragment settings, ImageView rootSwitch)
  {
    this.settings = settings;
    this.rootSwitch = rootSwitch;
  }

@Override
public final void onClick(View view)
{
if (AppConfig.isRootQuickInstall(this.settings.activity))
{
  this.settings.setCheckedIcon(this.rootSwitch, false);
  AppConfig.setRootQuickInstall(this.settings.activity, false);
}
else if (RootManager.getInstance().isRootAvailable())
{
  new RootInstallThread(this, this.rootSwitch).start();
}
else
{
  Toast.makeText(this.settings.activity, R.string.mobile_has_not_root, Toast.LENGTH_SHORT).show();
}
}
}
