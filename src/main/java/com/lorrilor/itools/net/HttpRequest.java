/*
 * Wraps one Apache HttpClient request and reports its outcome to an HttpCallback. run does the
 * work on whichever thread calls it, so it can be handed to a thread or to BackgroundTask.execute.
 * A method of "http_post" sends params as a UTF-8 form body with up to three attempts. Any other
 * method sends one GET with params encoded into the query string. The response body goes to
 * parseResult, and onResult then receives EX_NONE with that object, or an EX_ code with null.
 */
package com.lorrilor.itools.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

import com.selvobex.util.ConnectivityChecker;

/**
 * 对Apache的Http请求的一个封装类
 */
public final class HttpRequest implements Runnable {

    // 回调的结果码
    public static final int EX_NONE = 0;
    /**
     * Also reported when no network is available, before any connection is attempted.
     */
    public static final int EX_CONNECT_TIMEOUT_EXCEPTION = 65537;
    public static final int EX_SOCKET_TIMEOUT_EXCEPTION = 65538;
    /**
     * Reported only by the POST path, when the last attempt returned a non-200 status; a GET with
     * a non-200 status reports EX_RUNTIME_EXCEPTION instead.
     */
    public static final int EX_CHECK_STATE_ERROR = 65539;
    public static final int EX_IO_EXCEPTION = 65540;
    /**
     * Covers a failure while reading or gunzipping a POST response body.
     */
    public static final int EX_OTHER_EXCEPTION = 65541;
    /**
     * Reported only when parseResult throws on a POST response; in the GET path a throwing
     * parseResult is reported as EX_RUNTIME_EXCEPTION.
     */
    public static final int EX_JSON_EXCEPTION = 131072;
    public static final int EX_RUNTIME_EXCEPTION = 196609;

    // 请求的重试次数
    private static final int maxRetries = 3;
    private String url;// 访问的URL
    private List<BasicNameValuePair> params = null;// 提交的参数
    private HttpCallback callback;// 回调接口
    /**
     * Created for each request. The GET path sets its timeout parameters, and the POST path uses
     * whatever settings the factory gave it.
     */
    private HttpClient client = null;
    private Context context;
    private String method;// 提交的方式
    private int resultCode;
    private Object result;

    // GET请求的超时时间
    private final int socketTimeout = 5000;
    /**
     * All three timeouts are 5000 ms and are applied only to GET requests.
     */
    private final int connectTimeout = 5000;
    private final int connManagerTimeout = 5000;

    /**
     * Reused across runs and cleared with setLength(0) before each GET, so a query string is never
     * appended twice.
     */
    StringBuilder urlBuilder = new StringBuilder();

    /**
     * A null or empty url raises IllegalArgumentException. Only the application context is kept,
     * so the request holds no reference to the context that was passed in.
     */
    public HttpRequest(Context context, String method, String url,
            List<BasicNameValuePair> params, HttpCallback callback) {
        this.context = context.getApplicationContext();
        this.url = url;
        this.params = params;
        this.callback = callback;
        this.client = HttpClientFactory.createHttpClient();
        this.method = method;

        if (context == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("HttpRequest args is null");
        }
    }

    private void notifyCallback(int resultCode, Object result) {
        if (null != callback) {
            callback.onResult(resultCode, result);
        }
    }

    @Override
    public final void run() {
        String response = null;
        int responseCode = 0;
        // With no network the request ends here and reports EX_CONNECT_TIMEOUT_EXCEPTION without
        // trying to connect.
        if (!ConnectivityChecker.isNetworkAvailable(context)) {
            this.resultCode = EX_CONNECT_TIMEOUT_EXCEPTION;
            notifyCallback(resultCode, null);
            return;
        }
        // Only the exact string "http_post" selects POST; anything else, including null or empty,
        // takes the GET branch.
        if (!TextUtils.isEmpty(method) && "http_post".equals(method)) {
            HttpResponse httpResponse = null;
            // Up to maxRetries attempts. A non-200 status retries at once, a 200 stops the loop,
            // and an exception on the last attempt reports an error and returns. Example: attempt
            // 1 throws and attempts 2 and 3 return 503, so the loop ends with responseCode 503 and
            // EX_CHECK_STATE_ERROR is reported.
            for (int retry = 0; retry < maxRetries; retry++) {
                try {
                    HttpPost httppost = new HttpPost(url);

                    httppost.setEntity(new UrlEncodedFormEntity(params,
                            "UTF-8"));
                    httpResponse = client.execute(httppost);
                    responseCode = httpResponse.getStatusLine().getStatusCode();
                    if (responseCode != HttpStatus.SC_OK) {
                        continue;
                    }

                    break;

                } catch (Exception e) {
                    e.printStackTrace();

                    // Exceptions from earlier attempts are only printed. The last attempt's
                    // exception picks the code, and the timeout test must stay ahead of the
                    // IOException test because both timeout types are IOExceptions.
                    if (retry == maxRetries - 1) {
                        if (e instanceof ConnectTimeoutException
                                || e instanceof SocketTimeoutException) {
                            this.resultCode = EX_SOCKET_TIMEOUT_EXCEPTION;
                        } else if (e instanceof IOException) {
                            this.resultCode = EX_IO_EXCEPTION;
                        } else {
                            this.resultCode = EX_RUNTIME_EXCEPTION;
                        }

                        notifyCallback(resultCode, null);
                        return;
                    }
                }
            }
            if (responseCode == HttpStatus.SC_OK) {

                InputStream inputStream = null;
                try {
                    HttpEntity entity = httpResponse.getEntity();
                    // 相应数据是压缩的，进行ungzip解压
                    Header header = entity.getContentEncoding();
                    if (header != null && header.getValue().contains("gzip")) {
                        inputStream = new GZIPInputStream(entity.getContent());

                    } else
                        inputStream = entity.getContent();
                    // getContentLength is -1 when the length is unknown, so the buffer then starts
                    // at 4096 chars; CharArrayBuffer grows as needed, so this is only the starting
                    // capacity.
                    int size = (int) entity.getContentLength();
                    size = (size < 0 ? 4096 : size);

                    // 将结果转化成String
                    Reader reader = new InputStreamReader(inputStream,
                            "UTF-8");
                    CharArrayBuffer buffer = new CharArrayBuffer(size);
                    try {
                        char[] tmp = new char[1024];
                        int l;
                        while ((l = reader.read(tmp)) != -1) {
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        reader.close();
                    }
                    response = buffer.toString();
                } catch (IOException e) {
                    e.printStackTrace();
                    this.resultCode = EX_OTHER_EXCEPTION;
                    notifyCallback(resultCode, null);
                    return;
                }

                Log.v("zyc.HttpRequest", "request url result=" + response);
                try {
                    // parseResult is called on callback directly, not through notifyCallback, so a
                    // null callback throws here and ends in the catch, where notifyCallback then
                    // does nothing.
                    result = callback.parseResult(response);
                    this.resultCode = EX_NONE;
                    notifyCallback(resultCode, result);
                } catch (Throwable e) {
                    e.printStackTrace();
                    this.resultCode = EX_JSON_EXCEPTION;
                    notifyCallback(resultCode, null);

                } finally {
                    try {
                        if (inputStream != null) {
                            inputStream.close();
                        }
                    } catch (Exception e2) {
                    }
                }
            } else {
                this.resultCode = EX_CHECK_STATE_ERROR;
                notifyCallback(resultCode, null);
            }
        } else {
            urlBuilder.setLength(0);
            urlBuilder.append(url);
            String paramString = null;
            if (params != null && !params.isEmpty()) {
                paramString = URLEncodedUtils.format(params, "UTF-8");
            }

            if (!TextUtils.isEmpty(paramString)) {
                // Example: a url of "/p" with pairs a=1 and b="x y" becomes "/p?a=1&b=x+y".
                urlBuilder.append("?").append(paramString);
            }
            HttpGet get = new HttpGet(urlBuilder.toString());
            HttpResponse httpResponse;
            // The timeouts are written into this request's client parameters before execute, and
            // they stay set on that client afterward.
            this.client.getParams().setParameter(
                    HttpConnectionParams.SO_TIMEOUT, socketTimeout);
            this.client.getParams().setParameter(
                    HttpConnectionParams.CONNECTION_TIMEOUT, connectTimeout);
            this.client.getParams().setParameter(
                    "http.connection-manager.timeout", connManagerTimeout);
            try {
                httpResponse = this.client.execute(get);
                responseCode = httpResponse.getStatusLine().getStatusCode();
                // Any non-200 status is thrown into the catch below, which reports the failure.
                if (responseCode != HttpStatus.SC_OK) {
                    throw new RuntimeException("connect time out");
                }

                final HttpEntity entity = httpResponse.getEntity();
                if (entity != null) {
                    response = EntityUtils.toString(entity, "UTF-8");
                }
                if (responseCode != HttpStatus.SC_OK) {
                    this.resultCode = EX_CHECK_STATE_ERROR;
                    notifyCallback(resultCode, null);
                } else {
                    result = callback.parseResult(response);
                    this.resultCode = EX_NONE;
                    notifyCallback(resultCode, result);
                }
            } catch (Exception e) {
                // GET请求失败时回调错误码
                e.printStackTrace();
                // Here timeouts are IOExceptions, so a GET reports them as EX_IO_EXCEPTION, not
                // EX_SOCKET_TIMEOUT_EXCEPTION; a non-200 status or a throwing parseResult reports
                // EX_RUNTIME_EXCEPTION.
                this.resultCode = e instanceof IOException ? EX_IO_EXCEPTION : EX_RUNTIME_EXCEPTION;
                notifyCallback(resultCode, null);
            }
        }
    }

}
