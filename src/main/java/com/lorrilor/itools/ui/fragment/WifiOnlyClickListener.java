/*
 * Toggles the Wi-Fi-only image option. It inverts the value reported by AppConfig, redraws the
 * icon, commits the new value to the app_config preferences under only_wifi_loading_image and
 * copies the setting into InstalledAppRegistry.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lorrilor.itools.markets.AppConfig;
import com.lorrilor.itools.storage.InstalledAppRegistry;

final class WifiOnlyClickListener
  implements View.OnClickListener
{
  private final ImageView icon;
  final SettingsFragment settings;

  WifiOnlyClickListener(SettingsFragment settings, ImageView icon)
  {
    this.settings = settings;
    this.icon = icon;
  }

@Override
public final void onClick(View view)
{
// Example: when the option is currently off, the new value is true, and the icon then shows
// checked.
boolean isOnlyWifiLoadingImage = AppConfig.isOnlyWifiLoadingImage(this.settings.activity) ? false : true;
this.settings.setCheckedIcon(this.icon, isOnlyWifiLoadingImage);
this.settings.activity.getSharedPreferences("app_config", Context.MODE_PRIVATE).edit().putBoolean("only_wifi_loading_image", isOnlyWifiLoadingImage).commit();
// Reads the value back through AppConfig after the commit, so the registry flag matches what is
// stored.
InstalledAppRegistry.getInstance().wifiOnlyImages = AppConfig.isOnlyWifiLoadingImage(this.settings.activity);
}
}
