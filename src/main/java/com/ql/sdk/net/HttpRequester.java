/*
 * Runs HttpRequest descriptions synchronously with OkHttp on the calling thread and hands the raw
 * body bytes to a ResponseCallback. Each attempt builds a fresh client from the request's timeouts
 * and a fresh Request from its URL, params, method and headers. send makes one attempt;
 * sendWithRetry can make up to two and rethrows the last failure.
 */
package com.ql.sdk.net;

import android.text.TextUtils;

import com.ql.sdk.util.Logger;

import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpRequester {
    public static void send(HttpRequest request, ResponseCallback<Object> callback) throws Exception {
        // Retry is off, so the first failure is thrown to the caller.
        sendWithRetry(request, callback, false);
    }

    private static Request buildRequest(HttpRequest request) throws Exception {
        String url = request.getUrl();
        String params = request.getParams();
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + params;
            } else {
                url = url + "?" + params;
            }
        }
        Logger.logDebugWithTag("request", url);

        Request.Builder builder = new Request.Builder();
        if (request.getMethod() == 1) {
            builder = builder.url(url).get();
        } else {
            builder = builder.url(url).post(request.getRequestBody());
        }
        // header replaces any earlier value, while caller headers below use addHeader. A custom
        // User-Agent or Connection is therefore sent alongside these rather than replacing them.
        builder.header("Connection", "Keep-Alive");
        builder.header("User-Agent", getUserAgent());
        Hashtable<String, String> headers = request.getHeaders();
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                builder.addHeader(key, headers.get(key));
            }
        }
        return builder.build();
    }

    // With retry set, a failed request is tried once more after 2 seconds.
    public static void sendWithRetry(HttpRequest request, ResponseCallback<Object> callback, boolean retry) throws Exception {
        // count tracks failed attempts; with max at 2 there are at most two attempts.
        int count = 0;
        int max = 2;
        while (true) {
            OkHttpClient client = buildClient(request);
            try (Response response = client.newCall(buildRequest(request)).execute()) {
                // A non-2xx response becomes an exception so it takes the same retry path as a
                // network error.
                if (!response.isSuccessful()) {
                    throw new IllegalStateException("error statusCode(" + response + ")");
                }
                if (callback != null) {
                    // Exceptions from the callback are swallowed and do not count as a failed
                    // attempt.
                    try {
                        callback.onBytes(response.body().bytes());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            } catch (Exception e) {
                e.printStackTrace();
                count++;
                // With retry off, or after the second failure, the exception propagates;
                // try-with-resources has already closed the response.
                if (!retry || count >= max) {
                    throw e;
                }
                try {
                    // An interrupt during the pause is ignored, and the retry goes ahead.
                    Thread.sleep(2000L);
                } catch (InterruptedException ignore) {
                }
                if (!retry || count >= max) {
                    return;
                }
            }
        }
    }

    private static OkHttpClient buildClient(HttpRequest request) {
        // Timeouts are in seconds, and the write timeout reuses the read timeout.
        return new OkHttpClient.Builder().connectTimeout(request.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(request.getReadTimeout(), TimeUnit.SECONDS).
                        writeTimeout(request.getReadTimeout(), TimeUnit.SECONDS).build();
    }

    public static String getUserAgent() {
        return "Android";
    }
}
