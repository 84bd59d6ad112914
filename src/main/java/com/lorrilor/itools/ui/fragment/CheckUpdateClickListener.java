/*
 * Starts an update check through SettingsFragment.checkUpdate whenever its view is clicked.
 */
package com.lorrilor.itools.ui.fragment;

import android.view.View;

final class CheckUpdateClickListener
  implements View.OnClickListener
{
  final SettingsFragment settings;

  CheckUpdateClickListener(SettingsFragment settings)
  {
    this.settings = settings;
  }

@Override
public final void onClick(View view)
{
this.settings.checkUpdate();
}
}
