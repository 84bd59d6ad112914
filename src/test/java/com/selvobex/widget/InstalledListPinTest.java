/*
 * Loads nine fake installed packages into InstalledFragment and scrolls its IndexHeaderListView to
 * chosen offsets. After each scroll it checks the pinned section header and its vertical offset. A
 * second test builds the list with a plain ArrayAdapter and checks that its index scroller turns
 * down a touch, so the touch goes to the list. The screen size is fixed by the qualifiers so that
 * row heights and offsets are repeatable.
 */
package com.selvobex.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.lorrilor.itools.ui.fragment.InstalledFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The installed-apps list pins the title of the section at its top; the next title pushes it up
 * and then takes its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class InstalledListPinTest {

    @Test
    public void pinsTheSectionTitleOfTheTopRow() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // Three labels each for A, B and C give several sections with more than one row, so a
        // title can scroll past the top while its rows stay on screen.
        for (String label : new String[] { "Ant", "Ape", "Asp", "Bat", "Bee", "Boa", "Cat", "Cod", "Cow" }) {
            PackageInfo info = new PackageInfo();
            info.packageName = "com.example." + label.toLowerCase();
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            info.applicationInfo.nonLocalizedLabel = label;
            // Each fake package points sourceDir at the running app's own code file, a path that
            // exists on this device.
            info.applicationInfo.sourceDir = activity.getPackageCodePath();
            shadowOf(activity.getPackageManager()).installPackage(info);
        }
        InstalledFragment fragment = new InstalledFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        // Runs the commit now so the fragment has its view before onShow and getView are called.
        activity.getSupportFragmentManager().executePendingTransactions();
        fragment.onShow();
        IndexHeaderListView list = (IndexHeaderListView) fragment.getView();
        // Rows load asynchronously in this setup, so the loop waits up to 100 rounds of 50 ms
        // until the list has children.
        for (int i = 0; i < 100 && list.getChildCount() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(list.pinnedSection);
        // Sections 1 and 2 are the A and B titles, as the text checks below show;
        // getPositionForSection gives their adapter rows.
        int titleA = ((SectionIndexer) list.getAdapter()).getPositionForSection(1);
        int titleB = ((SectionIndexer) list.getAdapter()).getPositionForSection(2);

        // Title A moves up past the top: it is pinned.
        list.setSelectionFromTop(titleA, -5);
        // Idling for 100 ms lets layout and the list's scroll handling update pinnedSection.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(titleA, list.pinnedSection.position);
        assertEquals("A", ((TextView) list.pinnedSection.view).getText().toString());

        // Title B comes up under it and pushes it up.
        list.setSelectionFromTop(titleB, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(titleA, list.pinnedSection.position);
        // While B sits 10 px from the top, the pinned A is shifted up by its own height. With a 40
        // px header, translateY is 10 - 40 = -30, so A's bottom edge meets B's top.
        assertEquals(10 - list.pinnedSection.view.getHeight(), list.translateY);

        // Title B passes the top: it replaces A.
        list.setSelectionFromTop(titleB, -5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("B", ((TextView) list.pinnedSection.view).getText().toString());
        // Once B is pinned, nothing is below it pushing, so the offset returns to zero.
        assertEquals(0, list.translateY);
    }

    @Test
    public void aTouchOnTheShownStripOfAListWithoutSectionsGoesToTheList() {
        IndexHeaderListView list = new IndexHeaderListView(RuntimeEnvironment.getApplication());
        list.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(), android.R.layout.simple_list_item_1, new String[] { "Ant" }));
        // The scroller gets a 300 by 600 area; x 290 lies near its right edge, where the shown
        // strip is.
        list.indexScroller.setSize(300, 600);
        list.indexScroller.show();
        // ArrayAdapter is not a SectionIndexer, so the scroller has no sections to jump to and
        // must return false, leaving the touch to the list.
        assertFalse(list.indexScroller.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 290, 300, 0)));
    }
}
