/*
 * Tests AppResDetailActivity against StandInServer, opened either with a "search_key" extra or
 * from a shared link. The screen's viewFlipper stays on child 0 while loading, then shows child 2
 * for a known app and child 1 for an app the server does not have. The tests also cover the
 * comments button, a launch with no app, and a package event after an error. The last test runs
 * AppDownloadClickListener against a local HttpServer that counts requests.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.AppResDetailEntity;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.pkgevent.PackageAction;
import com.lorrilor.itools.pkgevent.PackageEvent;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {

    @Test
    public void showsTheAppFromTheServerAndOpensItsComments() throws Exception {
        StandInServer.start();
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class,
                new Intent().putExtra("search_key", "com.example.notes")).setup().get();
        // The loop polls for up to 10 s until the flipper leaves the loading child, then checks
        // which child it landed on.
        for (int i = 0; i < 200 && activity.viewFlipper.getDisplayedChild() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(2, activity.viewFlipper.getDisplayedChild());
        ViewGroup header = (ViewGroup) activity.findViewById(R.id.top);
        assertEquals("Notes 便签本", ((TextView) header.findViewById(R.id.text1)).getText().toString());
        String summary = ((TextView) header.findViewById(R.id.text3)).getText().toString();
        // Only the start of the summary is compared; the update part after it is not checked.
        assertTrue(summary, summary.startsWith("大小：1.8MB 版本：2.1.0 更新："));
        // three screenshots with a spacer between each two
        assertEquals(5, ((ViewGroup) activity.findViewById(R.id.screenshot)).getChildCount());

        activity.findViewById(R.id.comment).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppResCommentActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("com.example.notes", started.getStringExtra("id"));
    }

    @Test
    public void theSharedLinkOpensTheAppsDetail() throws Exception {
        StandInServer.start();
        // The resolveActivity check below confirms that the manifest's intent filter sends this
        // link to the detail screen, which must read the app id from the link's query.
        Intent link = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://apps.market.example/index.php?id=com.example.notes&m=details"));
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class, link).setup().get();
        assertEquals(AppResDetailActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        for (int i = 0; i < 200 && activity.viewFlipper.getDisplayedChild() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Notes 便签本", ((TextView) activity.findViewById(R.id.text1)).getText().toString());
    }

    @Test
    public void anAppTheMarketDoesNotKnowShowsTheErrorTellsTheUserAndOutlivesPackageEvents() throws Exception {
        StandInServer.start();
        AppResDetailActivity activity = Robolectric.buildActivity(AppResDetailActivity.class,
                new Intent().putExtra("search_key", "com.example.unknown")).setup().get();
        for (int i = 0; i < 200 && activity.viewFlipper.getDisplayedChild() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // Child 1 is the error view, and the user is told by a toast with the
        // loading_error_click_refresh text.
        assertEquals(1, activity.viewFlipper.getDisplayedChild());
        assertEquals(activity.getString(R.string.loading_error_click_refresh), ShadowToast.getTextOfLatestToast());

        // The test has no assertion after this call, so it passes as long as handling a package
        // event for the same app does not throw while the screen shows its error.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.unknown";
        activity.onEventMainThread(new PackageEvent(PackageAction.Add, info));
    }

    @Test
    public void aLaunchWithoutAnAppClosesTheScreen() {
        // Without a search key or link data, the screen must finish itself during setup, and
        // isFinishing has to report it after destroy.
        assertTrue(Robolectric.buildActivity(AppResDetailActivity.class, new Intent()).setup().destroy()
                .get().isFinishing());
    }

    @Test
    public void tappingAFinishedTaskInstallsItWithoutFetchingItAgain() throws Exception {
        AtomicInteger fetches = new AtomicInteger();
        // Binding to port 0 picks a free loopback port. Every request is counted and answered with
        // a 404 with no body.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            fetches.incrementAndGet();
            x.sendResponseHeaders(404, -1);
            x.close();
        });
        server.start();
        // The 64 written bytes match setTotalSize(64), so the task describes a download already
        // complete on disk.
        File apk = File.createTempFile("game", ".apk");
        Files.write(apk.toPath(), new byte[64]);
        DownloadTask task = new DownloadTask();
        task.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/game.apk");
        task.setPath(apk.getPath());
        task.setTotalSize(64);
        AppResDetailEntity entity = new AppResDetailEntity();
        entity.id = "com.example.game";
        // The task is attached to the entity under "dl_down", where the listener looks it up.
        entity.setTag("dl_down", task);

        new AppDownloadClickListener(RuntimeEnvironment.getApplication(), entity).onClick(null);
        // The half second gives any background request time to reach the server before it stops;
        // zero fetches means the click installed from the file.
        Thread.sleep(500);
        server.stop(0);
        assertEquals(0, fetches.get());
    }
}
