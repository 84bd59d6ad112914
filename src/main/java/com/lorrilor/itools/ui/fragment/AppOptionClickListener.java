/*
 * Click handler shared by three buttons that act on one installed app by its package name. It
 * launches the app, opens the system app-details screen, or starts an uninstall, chosen by the
 * clicked view's id. The context and app are fixed when the handler is built, so each row needs
 * its own instance.
 */
package com.lorrilor.itools.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppEntity;
import com.selvobex.util.AppActionHelper;

/**
 * The open, info and uninstall buttons of an expanded installed-app row.
 */
final class AppOptionClickListener implements View.OnClickListener {
    private final Context context;
    private final AppEntity app;

    AppOptionClickListener(Context context, AppEntity app) {
        this.context = context;
        this.app = app;
    }

    @Override
    public final void onClick(View view) {
        // Any id other than these three cases does nothing.
        switch (view.getId()) {
            case R.id.open:
                AppActionHelper.launchApp(context, app.getPkgName());
                break;
            case R.id.info:
                // The system screen with the app's details.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", app.getPkgName(), null));
                // No FLAG_ACTIVITY_NEW_TASK is added, so this expects the context to be an
                // Activity.
                context.startActivity(intent);
                break;
            case R.id.uninstall:
                AppActionHelper.uninstall(context, app.getPkgName());
                break;
        }
    }
}
