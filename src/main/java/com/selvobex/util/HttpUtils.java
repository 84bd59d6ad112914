/*
 * Performs a single GET with the Apache HTTP client and returns the response body as a string, or
 * null when the request fails. Each call builds its own client with 10-second connect and socket
 * timeouts, the retry rules of RetryHandler, and a fresh cookie store, then shuts the client down.
 */
package com.selvobex.util;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

public final class HttpUtils {

    public static String httpGet(String url) {
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setIntParameter("http.connection.timeout", 10000);
        httpClient.getParams().setIntParameter("http.socket.timeout", 10000);
        httpClient.getParams().setParameter("http.protocol.content-charset", "UTF-8");
        httpClient.setHttpRequestRetryHandler(new RetryHandler());
        HttpGet httpRequest = new HttpGet(url);
        try {
			// The cookie store is created for this call only, so cookies do not carry over between
			// calls.
			BasicCookieStore cookieStore = new BasicCookieStore();
			HttpContext localContext = new BasicHttpContext();
			localContext.setAttribute("http.cookie-store", cookieStore);
            HttpResponse httpResponse = httpClient.execute(httpRequest, localContext);
            // The body is returned whatever the status code, so an error page comes back as a
            // normal string. UTF-8 is used only when the entity declares no charset.
            String strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
            return strResult;
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs after success and failure alike to release the connection. The body has already
            // been read into a string by this point.
            httpClient.getConnectionManager().shutdown();
        }
        return null;
    }

}
