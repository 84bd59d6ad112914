package com.lorrilor.itools.markets.ui.activity;

import static org.junit.Assert.assertEquals;

import android.support.v4.content.LocalBroadcastManager;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void stopsListeningToDownloadsWhenClosed() {
        StandInServer.start();
        Map<?, ?> receivers = ReflectionHelpers.getField(
                LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()), "mReceivers");
        int before = receivers.size();
        Robolectric.buildActivity(SearchActivity.class).setup().destroy();
        assertEquals(before, receivers.size());
    }
}
