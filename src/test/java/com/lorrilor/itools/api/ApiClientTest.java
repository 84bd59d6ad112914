package com.lorrilor.itools.api;

import static org.junit.Assert.assertEquals;

import com.lorrilor.itools.bean.AppResSimpleEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.StandInServer;

/**
 * The market client against the stand-in server (stubs/catalogue.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Before
    public void setUp() {
        StandInServer.start();
    }

    static List<String> ids(List<AppResSimpleEntity> apps) {
        List<String> ids = new ArrayList<String>();
        for (AppResSimpleEntity app : apps) {
            ids.add(app.id);
        }
        return ids;
    }

    @Test
    public void secondIdenticalListRequestIsAnsweredFromTheCache() throws Exception {
        ArrayList<AppResSimpleEntity> first = ApiClient.getAppList(0, 30, "m=require&e=today");
        // the catalogue's apps tagged "today", in catalogue order
        assertEquals(Arrays.asList("com.example.notes", "com.example.calculator", "com.example.weather",
                "com.example.musicbox", "com.example.chat", "com.example.game.snake", "com.example.game.runner"), ids(first));
        File[] cached = new File(ApiClient.getCachePath()).listFiles();
        assertEquals(1, cached.length);
        cached[0].setLastModified(1000L);

        ArrayList<AppResSimpleEntity> second = ApiClient.getAppList(0, 30, "m=require&e=today");

        assertEquals(ids(first), ids(second));
        // the server answered "cache", so the list was read from the file and the file was not rewritten
        assertEquals(1000L, cached[0].lastModified());
    }
}
