/*
 * Runs SettingsFragment.checkRootInstallResult on its own thread, so the root check happens off
 * the UI thread, and the outcome returns through posted runnables.
 */
package com.lorrilor.itools.ui.fragment;

import android.widget.ImageView;

final class RootInstallThread extends Thread
{
  private final ImageView rootSwitch;
  final RootInstallClickListener owner;

  RootInstallThread(RootInstallClickListener rootinstallclicklistener, ImageView imageview)
  {
    owner = rootinstallclicklistener;
    rootSwitch = imageview;
  }

  @Override
  public final void run()
  {
    owner.settings.checkRootInstallResult(rootSwitch);
  }
}
