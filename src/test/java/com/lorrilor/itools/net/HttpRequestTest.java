package com.lorrilor.itools.net;

import static org.junit.Assert.assertEquals;

import com.lorrilor.itools.bean.RingtoneEntities;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.StandInServer;

/**
 * A ringtone category page, requested as RingtoneListFragment does, from the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestTest {

    @Test
    public void ringtonesOfACategoryArriveParsed() throws Exception {
        StandInServer.start();
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("m", "applist"));
        params.add(new BasicNameValuePair("gid", "classic"));
        params.add(new BasicNameValuePair("limit", "30"));
        params.add(new BasicNameValuePair("a", "m_index"));
        // Slots written by the anonymous callback, which cannot assign captured locals: [0] is the
        // code and [1] the parsed result.
        final Object[] got = new Object[2];
        // run() is called directly, not started on a thread, so got is filled by the time the
        // asserts run.
        new HttpRequest(RuntimeEnvironment.getApplication(), "http_get", "http://media.example/index.php", params,
                new HttpCallback() {
                    @Override
                    public Object parseResult(String response) {
                        try {
                            return new RingtoneEntities(new JSONObject(response));
                        } catch (Exception e) {
                            // A body that isn't valid ringtone JSON becomes a null result rather
                            // than an exception.
                            return null;
                        }
                    }

                    @Override
                    public void onResult(int resultCode, Object result) {
                        got[0] = resultCode;
                        got[1] = result;
                    }
                }).run();

        // EX_NONE is the success code.
        assertEquals(HttpRequest.EX_NONE, got[0]);
        RingtoneEntities ringtones = (RingtoneEntities) got[1];
        // the catalogue's "classic" ringtones
        assertEquals(2, ringtones.ringtones.size());
        assertEquals("月光小夜曲.mp3", ringtones.ringtones.get(0).name);
        // durtion is the entity's field name as it stands; 10 is the first classic tone's value
        // from the catalogue.
        assertEquals(10, ringtones.ringtones.get(0).durtion);
        assertEquals("http://files.example/ring/r4.wav", ringtones.ringtones.get(0).url);
    }

    @Test
    public void aFailedGetStillReachesTheCaller() {
        StandInServer.start();
        final Object[] got = new Object[1];
        // a ringtone file the server no longer has: 404
        new HttpRequest(RuntimeEnvironment.getApplication(), "http_get", "http://files.example/ring/gone.wav", null,
                new HttpCallback() {
                    @Override
                    public Object parseResult(String response) {
                        return response;
                    }

                    @Override
                    public void onResult(int resultCode, Object result) {
                        got[0] = resultCode;
                    }
                }).run();

        // A 404 is reported as EX_RUNTIME_EXCEPTION, and onResult is still called.
        assertEquals(HttpRequest.EX_RUNTIME_EXCEPTION, got[0]);
    }
}
