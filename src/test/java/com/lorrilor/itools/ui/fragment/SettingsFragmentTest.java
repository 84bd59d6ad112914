package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.markets.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings' root quick install: the switch turns on once su (the stand-in in stubs/bin) has granted root.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    @Test
    public void rootQuickInstallTurnsOnAfterTheRootCheck() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
        activity.getSupportFragmentManager().executePendingTransactions();

        activity.findViewById(R.id.root_quick_install_layout).performClick();
        for (int i = 0; i < 200 && !AppConfig.isRootQuickInstall(activity); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(AppConfig.isRootQuickInstall(activity));
        assertEquals(activity.getString(R.string.str_39), ShadowToast.getTextOfLatestToast());
    }
}
