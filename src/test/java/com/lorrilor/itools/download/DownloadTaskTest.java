/*
 * Runs DownloadTask against the server that StandInServer starts, which setUp does before each
 * test. One test starts a task through DownloadManager.addTask and waits on the main looper until
 * the task leaves the task list. It then compares the file bytes and checks that reloading the
 * list finds the finished record. The other tests call startDownload on a task directly and check
 * the file once the call returns. One seeds half the file to show that resuming keeps the existing
 * bytes. The other starts at a mirror that answers 300 with a Location header.
 */
package com.lorrilor.itools.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lorrilor.itools.api.ApiClient;
import com.lorrilor.itools.bean.AppResSimpleEntity;
import com.lorrilor.itools.bean.DLAppParamsEntity;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.sun.net.httpserver.HttpServer;

import stubs.StandInServer;

/**
 * APK downloads from the stand-in server, started as the list rows start them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    /** Runs the main looper in real time until the condition holds or 10 s have passed. */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // A final check, so that a timeout fails here with a message rather than in a later
        // assert.
        assertTrue("timed out", condition.call());
    }

    /**
     * Fetches the bytes the server sends for url, the reference each downloaded file is compared
     * with.
     */
    static byte[] served(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    static DLAppParamsEntity params(AppResSimpleEntity app) {
        DLAppParamsEntity params = new DLAppParamsEntity();
        params.id = app.id;
        params.version_code = app.version_code;
        params.version_name = app.version;
        return params;
    }

    @Test
    public void downloadedApkIsMatchedToItsListEntry() throws Exception {
        AppResSimpleEntity app = ApiClient.getAppList(0, 30, "m=require&e=require").get(0);
        final DownloadTask task = DownloadManager.getInstance().addTask(app.url, app.name + ".apk", app.icon114, 1222, params(app));
        // The task counts as done once DownloadManager has removed it from its task list.
        await(() -> !DownloadManager.getInstance().getTasks().contains(task));

        assertArrayEquals(served(app.url), Files.readAllBytes(new File(task.getPath()).toPath()));
        // the finished APK's package and versionCode tie it to the entry when the list is loaded again
        AppResSimpleEntity again = ApiClient.getAppList(0, 30, "m=require&e=require").get(0);
        assertNotNull(again.getFinishedRecord());
    }

    @Test
    public void partlyDownloadedFileIsResumedFromWhereItStopped() throws Exception {
        AppResSimpleEntity app = ApiClient.getAppList(0, 30, "m=require&e=require").get(0);
        byte[] full = served(app.url);
        DownloadTask task = new DownloadTask();
        task.setType(1222);
        task.prepare(app.url, app.name + ".apk", app.icon114, params(app));
        task.setListener((DownloadTaskListener) DownloadManager.getInstance());
        task.setTotalSize(full.length);
        // a first part that differs from the served bytes shows whether it was kept or fetched again
        byte[] part = new byte[full.length / 2];
        // The seed is full.length / 2 zero bytes, for example 500 of 1000, written at the start of
        // the task's file.
        try (RandomAccessFile file = new RandomAccessFile(task.getPath(), "rw")) {
            file.write(part);
        }

        task.startDownload(app.url);

        // Zeros where the seed was and served bytes after it, for example bytes 0 to 499 zero and
        // 500 to 999 as served, so a refetch from byte 0 would fail the compare.
        byte[] expected = full.clone();
        Arrays.fill(expected, 0, part.length, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(new File(task.getPath()).toPath()));
        // The downloaded count includes the kept part, so it equals the full served length.
        assertEquals(full.length, task.getDownloadedBytes());
    }

    @Test
    public void aFileBehindARedirectIsDownloadedAndFinishedOnce() throws Exception {
        final AppResSimpleEntity app = ApiClient.getAppList(0, 30, "m=require&e=require").get(0);
        // a mirror that answers 300 with the file's location, which the HTTP client does not follow itself
        HttpServer mirror = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mirror.createContext("/", exchange -> {
            exchange.getResponseHeaders().add("Location", app.url);
            exchange.sendResponseHeaders(300, -1);
            exchange.close();
        });
        mirror.start();
        DownloadTask task = new DownloadTask();
        task.setType(1222);
        task.prepare(app.url, app.name + ".apk", app.icon114, params(app));
        // A one-element array lets the anonymous listener count calls; a second onTaskFinished
        // would make it 2.
        final int[] finished = new int[1];
        task.setListener(new DownloadTaskListener() {
            public void onTaskStarted(DownloadTask t) {
            }

            public void onTaskFinished(DownloadTask t) {
                finished[0]++;
            }

            public void onSlotReleased() {
            }
        });
        // The mirror is stopped even if the download throws.
        try {
            // The mirror was bound to port 0, so its URL uses the port the system chose.
            task.startDownload("http://127.0.0.1:" + mirror.getAddress().getPort() + "/game.apk");
        } finally {
            mirror.stop(0);
        }

        assertArrayEquals(served(app.url), Files.readAllBytes(new File(task.getPath()).toPath()));
        assertEquals(1, finished[0]);
    }
}
