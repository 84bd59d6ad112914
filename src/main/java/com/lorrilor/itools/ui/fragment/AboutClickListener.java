/*
 * Opens the about screen when its view is clicked, using the settings fragment's activity field as
 * the context for the intent.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Intent;
import android.view.View;

import com.lorrilor.itools.markets.ui.activity.AboutActivity;

final class AboutClickListener
  implements View.OnClickListener
{
  final SettingsFragment settings;

  AboutClickListener(SettingsFragment settings)
  {
    this.settings = settings;
  }

@Override
public final void onClick(View view)
{
Intent intent = new Intent(this.settings.activity, AboutActivity.class);
this.settings.startActivity(intent);
}
}
