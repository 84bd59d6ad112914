/*
 * Toggles the install-after-download option. It reads the current value from AppConfig, inverts
 * it, redraws the switch icon and commits the new value to the app_config preferences under
 * dl_finish_install.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Context;
import android.view.View;

import com.lorrilor.itools.markets.AppConfig;

final class InstallAfterDownloadClickListener implements View.OnClickListener
{
    final SettingsFragment settings;

    InstallAfterDownloadClickListener(SettingsFragment settings)
  {
    this.settings = settings;
  }

@Override
public final void onClick(View view) {
    // Example: when the stored value is true, the new value is false, and the switch then shows
    // the unchecked icon.
    boolean isDlFinishInstall = AppConfig.isDlFinishInstall(this.settings.activity) ? false : true;
    this.settings.setCheckedIcon(this.settings.installAfterDlSwitcher, isDlFinishInstall);
    this.settings.activity.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("dl_finish_install", isDlFinishInstall).commit();
  }
}
