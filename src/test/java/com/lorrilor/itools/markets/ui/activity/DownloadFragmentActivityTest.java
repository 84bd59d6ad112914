/*
 * Drives DownloadFragmentActivity with tasks against a local HttpServer. The first test holds a
 * download half-served, pauses and resumes it from its row, and expects it in the finished tab.
 * The second detaches and reattaches every page and checks that LocalBroadcastManager ends with
 * the receiver count it started with. list finds a tab's ExpandableListView, and await polls the
 * main looper the same way as in the other tests.
 */
package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.idreamsky.gamecenter.R;
import com.lorrilor.itools.bean.DLRingtoneParamsEntity;
import com.lorrilor.itools.download.DownloadManager;
import com.lorrilor.itools.download.DownloadTask;
import com.lorrilor.itools.storage.DatabaseHelper;
import com.lorrilor.itools.ui.fragment.AppDownloadOverFragment;
import com.lorrilor.itools.ui.fragment.DownloadOverFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The downloads screen: a running task, paused and resumed from its row, then in the finished tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadFragmentActivityTest {

    @Test
    public void pausesAndResumesARunningTaskThatThenListsAsFinished() throws Exception {
        // Sends the first KiB and holds the rest until released, so the task is seen while it runs.
        CompletableFuture<Void> release = new CompletableFuture<Void>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", x -> {
            // A Range header such as "bytes=1024-" gives from = 1024, so the reply is 206 with
            // 7168 bytes: 1024 sent at once, then the remaining 6144 after the release. Without
            // the header the reply is 200 with all 8192 bytes.
            String range = x.getRequestHeaders().getFirst("Range");
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
            // The declared length has to match the bytes written, 8192 - from in both cases.
            x.sendResponseHeaders(range == null ? 200 : 206, 8192 - from);
            try (OutputStream out = x.getResponseBody()) {
                out.write(new byte[1024]);
                out.flush();
                // A first request blocks here until release completes, which keeps the task
                // running while the screen is inspected.
                release.join();
                out.write(new byte[8192 - from - 1024]);
            }
        });
        server.start();
        // Clearing both singletons makes DatabaseHelper and DownloadManager start fresh for this
        // test instead of carrying tasks from earlier ones.
        ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        DownloadFragmentActivity activity = Robolectric.buildActivity(DownloadFragmentActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        DownloadTask task = DownloadManager.getInstance().addTask("http://files.example:" + server.getAddress().getPort()
                + "/bell.wav", "bell.wav", null, 1322, new DLRingtoneParamsEntity());
        // Downloaded bytes above zero mean the first KiB has arrived and the server thread is now
        // waiting on release.
        await(() -> task.getDownloadedBytes() > 0);
        ExpandableListView downloading = list(activity, DownloadOverFragment.class);
        await(() -> downloading.getChildCount() > 0);
        assertEquals("bell.wav", ((TextView) downloading.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        Button button = (Button) downloading.getChildAt(0).findViewById(R.id.download);
        assertEquals(activity.getString(R.string.pause), button.getText().toString());

        button.performClick();
        // The aborted request ends on the download thread before the screen handles the Pause broadcast.
        for (int i = 0; i < 200 && task.isRunning(); i++)
            Thread.sleep(10);
        await(() -> button.getText().toString().equals(activity.getString(R.string.resume)));

        // The release comes before the resume click, so the resumed request is never held and can
        // finish on its own.
        release.complete(null);
        button.performClick();
        // Once complete, the task must move to the finished tab, where its name shows in text2.
        ExpandableListView finished = list(activity, AppDownloadOverFragment.class);
        await(() -> finished.getChildCount() > 0);
        assertEquals("bell.wav", ((TextView) finished.getChildAt(0).findViewById(R.id.text2)).getText().toString());
        server.stop(0);
    }

    @Test
    public void pagesWhoseViewsAreRebuiltLeaveNoReceiverBehind() throws Exception {
        // mReceivers is LocalBroadcastManager's private map of registered receivers; its size
        // before the screen is the baseline.
        Map<?, ?> receivers = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        int before = receivers.size();
        ActivityController<DownloadFragmentActivity> screen = Robolectric.buildActivity(DownloadFragmentActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager pages = screen.get().getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getChildFragmentManager();
        // As the pager does with a page it leaves behind and comes back to.
        for (Fragment page : pages.getFragments()) {
            // Each detach and attach runs at once, so every page's view is torn down and rebuilt
            // in turn.
            pages.beginTransaction().detach(page).commit();
            pages.executePendingTransactions();
            pages.beginTransaction().attach(page).commit();
            pages.executePendingTransactions();
        }
        screen.pause().stop().destroy();
        // Equal counts mean every receiver the pages registered, including those added on rebuilt
        // views, was unregistered by the time the screen was destroyed.
        assertEquals(before, receivers.size());
    }

    /**
     * The tabs are child fragments of the fragment in the content root; the matching page's list
     * is returned, or null when no page is of that class.
     */
    static ExpandableListView list(DownloadFragmentActivity activity, Class<?> tab) {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        for (Fragment page : host.getChildFragmentManager().getFragments())
            if (tab.isInstance(page))
                return (ExpandableListView) page.getView().findViewById(R.id.listview);
        return null;
    }

    /**
     * This polls for up to 10 s, 200 rounds of idling the main looper and sleeping 50 ms, then
     * asserts the condition one last time.
     */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue("timed out", condition.call());
    }
}
