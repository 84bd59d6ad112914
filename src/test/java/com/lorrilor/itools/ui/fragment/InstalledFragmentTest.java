/*
 * Registers three apps with the shadow package manager, shows the installed-apps fragment and
 * waits for its rows, then checks the lettered sections, row expansion and uninstall. setUp builds
 * the activity before installing, because install reads the activity's package manager and code
 * path. Section headers are plain TextViews while app rows hold their label in text1, and both
 * tests use this to tell them apart.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The installed-apps page (page 2 of My apps): this device's apps in letter sections, rows that expand, and
 * uninstall through su and pm (the stand-ins in stubs/bin).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class InstalledFragmentTest {
    private FragmentActivity activity;
    private InstalledFragment fragment;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Labels mix case: lowercase xylo is expected under the X section, after Xeno.
        install("com.example.yak", "Yak");
        install("com.example.xylo", "xylo");
        install("com.example.xeno", "Xeno");
        fragment = new InstalledFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.onShow();
        // Waits up to 100 rounds of 50 ms for listData.rows to fill, idling the main looper after
        // each sleep.
        for (int i = 0; i < 100 && fragment.listData.rows.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void listsTheAppsByLetterAndARowExpands() {
        List<String> shown = new ArrayList<String>();
        // getChildAt reaches only rows the list has laid out, so this reads every row only while
        // all of them fit on the tall 1280dp screen.
        for (int i = 0; i < fragment.listView.getChildCount(); i++) {
            View row = fragment.listView.getChildAt(i);
            shown.add(String.valueOf(((TextView) (row instanceof TextView ? row : row.findViewById(R.id.text1))).getText()));
        }
        // Uses contains, so other installed entries may appear around the run of two headers and
        // three labels.
        assertTrue(shown.toString(), shown.toString().contains("X, Xeno, xylo, Y, Yak"));

        // shown has one entry per child, so its index is also the child index.
        View row = fragment.listView.getChildAt(shown.indexOf("Xeno"));
        row.findViewById(R.id.content_layout).performClick();
        assertEquals(View.VISIBLE, row.findViewById(R.id.option_layout).getVisibility());
    }

    @Test
    public void uninstallsAnAppFromItsRow() throws Exception {
        View row = null;
        // Stops at the first non-header child whose label is Yak; header TextViews are skipped
        // before text1 is looked up.
        for (int i = 0; row == null; i++) {
            View child = fragment.listView.getChildAt(i);
            if (!(child instanceof TextView) && "Yak".equals(((TextView) child.findViewById(R.id.text1)).getText().toString())) {
                row = child;
            }
        }
        row.findViewById(R.id.uninstall).performClick();
        // Polls for up to 200 rounds until the latest toast carries the expected text.
        for (int i = 0; i < 200 && !"卸载成功".equals(ShadowToast.getTextOfLatestToast()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("卸载成功", ShadowToast.getTextOfLatestToast());
    }

    private void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Points sourceDir at an existing file, the test app's own code path.
        info.applicationInfo.sourceDir = activity.getPackageCodePath();
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
