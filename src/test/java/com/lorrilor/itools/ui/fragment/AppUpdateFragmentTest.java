/*
 * Tests of the updates page held in MyAppFragment's pager. The first test installs two packages in
 * the shadow package manager and waits for both rows. It checks their names and the count and size
 * text, then clicks update all and waits until two download records exist. The second, with
 * nothing installed, waits for the flipper's first child and expects the list's empty view on
 * screen. The third checks that a row with a finished download that holds no apk info still offers
 * the update.
 */
package com.lorrilor.itools.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadRecord;
import com.lorrilor.itools.storage.DatabaseHelper;
import com.lorrilor.itools.ui.adapter.AppResAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

/**
 * The updates page (page 1 of My apps): the installed apps the server has newer versions of, their count and
 * total size, and "update all" downloading them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1280dp")
public class AppUpdateFragmentTest {

    @Test
    public void listsTheNewerAppsAndUpdatesAllOfThem() throws Exception {
        StandInServer.start();
        // External storage is reported as mounted before the download manager is used.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Clears the database and download manager singletons so this test starts with no records
        // from earlier tests.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        install(activity, "com.example.notes", 20);
        install(activity, "com.example.game.snake", 100);
        MyAppFragment host = new MyAppFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commit();
        // Runs the commit now so the host's view and pagerAdapter exist before they are read.
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        // The updates page is fragment 0 of the host's pager.
        AppUpdateFragment page = (AppUpdateFragment) host.pagerAdapter.getFragment(0);
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // Waits up to about 10 s for both rows to be laid out.
        for (int i = 0; i < 200 && list.getChildCount() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Sorted set, so the check doesn't depend on row order.
        TreeSet<String> names = new TreeSet<String>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        assertEquals("[Notes 便签本, Snake 贪吃蛇]", names.toString());
        // Count 2 and total size 3.8MB, formatted as the page writes it.
        assertEquals("2个应用可更新，总大小3.8MB", page.bottomText.getText().toString());

        page.getView().findViewById(R.id.all_update).performClick();
        // Waits up to about 10 s until update all has produced two download records.
        for (int i = 0; i < 200 && DownloadManager.getInstance().getRecords().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        TreeSet<String> downloaded = new TreeSet<String>();
        // Each record's data holds the app's id, collected sorted for the same order-free check.
        for (DownloadRecord record : DownloadManager.getInstance().getRecords())
            downloaded.add(((DLAppParamsEntity) record.getData()).id);
        assertEquals("[com.example.game.snake, com.example.notes]", downloaded.toString());
    }

    @Test
    public void saysSoWhenThereIsNothingToUpdate() throws Exception {
        StandInServer.start();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MyAppFragment host = new MyAppFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, host).commit();
        activity.getSupportFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        AppUpdateFragment page = (AppUpdateFragment) host.pagerAdapter.getFragment(0);
        // Child 0 is taken as the finished state; the wait stops as soon as the flipper shows it.
        for (int i = 0; i < 200 && page.flipper.getDisplayedChild() != 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ListView list = (ListView) page.getView().findViewById(R.id.list);
        // isShown also needs every ancestor visible, so the empty view must really be on screen.
        assertEquals(View.VISIBLE, list.getEmptyView().getVisibility());
        assertTrue(list.getEmptyView().isShown());
    }

    @Test
    public void offersTheUpdateWhenAFinishedDownloadCarriesNoApkInfo() {
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        AppResSimpleEntity app = new AppResSimpleEntity();
        app.id = "com.example.notes";
        app.name = "Notes";
        app.news = "";
        // A bare record stands for a finished download that carries no apk info.
        app.setTag("dl_finish", new DownloadRecord());
        View row = new AppResAdapter(activity, new ArrayList<AppResSimpleEntity>(Arrays.asList(app)))
                .getView(0, null, null);
        // The option button's id is its row position.
        assertEquals(activity.getString(R.string.update), ((TextView) row.findViewById(0)).getText().toString());
    }

    /**
     * Adds a package with the given name and version code to the shadow package manager, as if
     * installed.
     */
    private static void install(FragmentActivity activity, String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }
}
