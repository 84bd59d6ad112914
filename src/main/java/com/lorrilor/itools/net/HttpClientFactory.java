package com.lorrilor.itools.net;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Makes the client HttpRequest sends through; the caller sets its timeouts.
 */
public final class HttpClientFactory {

    public static HttpClient createHttpClient() {
        return new DefaultHttpClient();
    }
}
