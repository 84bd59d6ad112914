/*
 * Decides whether the HTTP client may re-send a request after an I/O exception.
 */
package com.selvobex.util;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.protocol.HttpContext;

// Retries up to three times, and only requests without an enclosed entity.
final class RetryHandler
        implements
        HttpRequestRetryHandler {
    /**
     * executionCount is 1 after the first failed attempt, so counts 1 to 3 may retry, and the
     * fourth failure stops, for at most four attempts. Timeouts (socket timeouts are
     * InterruptedIOExceptions), unknown hosts and SSL errors stop at once.
     */
    public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
        if (executionCount > 3) {
            return false;
        }
        if (exception instanceof InterruptedIOException) {
            return false;
        }
        if (exception instanceof UnknownHostException) {
            return false;
        }
        if (exception instanceof SSLException) {
            return false;
        }
        // The client stores the request being executed under "http.request". Entity-enclosing
        // requests such as POST are refused, while the GETs from HttpUtils qualify.
        HttpRequest request = (HttpRequest) context.getAttribute("http.request");
        return !(request instanceof HttpEntityEnclosingRequest);
    }
}
