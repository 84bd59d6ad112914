/*
 * Builds the settings screen and provides the methods that its listener classes call back into.
 * onCreateView reads each stored option from AppConfig, draws it with setCheckedIcon and attaches
 * a listener to each row. The listeners use the fragment's activity field to read and write
 * settings. checkRootInstallResult is run from RootInstallThread and hands its result to the UI
 * thread through RootInstallSuccessRunnable or RootNotAvailableRunnable.
 */
package com.lorrilor.itools.ui.fragment;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.root.shell.RootManager;
import com.lorrilor.itools.markets.AppConfig;
import com.lorrilor.itools.storage.InstalledAppRegistry;
import com.selvobex.util.UpdateManager;

public final class SettingsFragment extends BaseFragment
{
    /**
     * Kept as a field so that InstallAfterDownloadClickListener can redraw this switch after a
     * tap.
     */
    ImageView installAfterDlSwitcher;

    public final void checkUpdate()
    {
        // Passes true as the manual flag, because this path runs only from the check-update row.
        boolean isManual = true;
        UpdateManager.getInstance(activity).checkUpdate(isManual);
    }
    
    public final void checkRootInstallResult(ImageView rootSwitch) {
        // Called from RootInstallThread, so both outcomes are posted with runOnUiThread, and
        // nothing is posted while the fragment has no activity.
        if (RootManager.getInstance().isRooted()) {
          if (activity != null) {
        	  activity.runOnUiThread(new RootInstallSuccessRunnable(
                this, rootSwitch));
          }
        } else if (activity != null)
        	activity.runOnUiThread(new RootNotAvailableRunnable(this));
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle)
    {
        View settingView = layoutInflater.inflate(R.layout.layout_setting, null);
        this.installAfterDlSwitcher = ((ImageView)settingView.findViewById(R.id.install_after_dl_switcher));
        // Each switch is drawn from its stored value before its listener is attached, so the first
        // tap inverts what the user sees.
        setCheckedIcon(this.installAfterDlSwitcher, AppConfig.isDlFinishInstall(this.activity));
        settingView.findViewById(R.id.install_after_dl_content).setOnClickListener(new InstallAfterDownloadClickListener(this));
        ImageView wifiOnlyIcon = (ImageView)settingView.findViewById(R.id.no_wifi_show_icon_cb);
        setCheckedIcon(wifiOnlyIcon, AppConfig.isOnlyWifiLoadingImage(this.activity));
        settingView.findViewById(R.id.no_wifi_show_icon_layout).setOnClickListener(new WifiOnlyClickListener(this, wifiOnlyIcon));
        settingView.findViewById(R.id.clear_cache).setOnClickListener(new ClearCacheClickListener(this));
        settingView.findViewById(R.id.about).setOnClickListener(new AboutClickListener(this));
        settingView.findViewById(R.id.check_update).setOnClickListener(new CheckUpdateClickListener(this));
        // The icon is passed to the listener, which redraws it after the background root check
        // finishes.
        ImageView rootQuickInstallIcon = (ImageView)settingView.findViewById(R.id.root_quick_install_cb);
        setCheckedIcon(rootQuickInstallIcon, AppConfig.isRootQuickInstall(this.activity));
        settingView.findViewById(R.id.root_quick_install_layout).setOnClickListener(new RootInstallClickListener(this, rootQuickInstallIcon));
        RootManager.getInstance().isRootAvailable();
        ((TextView)settingView.findViewById(R.id.dl_path_value)).setText(Environment.getExternalStorageDirectory() + "/acme/gamecenter/download");
        // The registry's wifiOnlyImages flag follows the Wi-Fi-only image setting, and
        // WifiOnlyClickListener updates it the same way.
        InstalledAppRegistry.getInstance().wifiOnlyImages = AppConfig.isOnlyWifiLoadingImage(activity);
        // The returned view is not attached here, which is why the inflate call above passes a
        // null parent.
        return settingView;
    }
    
    /**
     * Shows the checked icon for true and the unchecked icon for false. It is static, so listeners
     * can call it through their fragment reference.
     */
    public static void setCheckedIcon(ImageView imageView, boolean flag)
    {
        if(flag)
            imageView.setImageResource(R.drawable.ic_checked);
        else
            imageView.setImageResource(R.drawable.ic_not_checked);
    }

}
