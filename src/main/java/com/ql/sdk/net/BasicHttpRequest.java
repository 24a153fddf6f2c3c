package com.ql.sdk.net;

import java.nio.charset.StandardCharsets;
import java.util.Hashtable;

import okhttp3.RequestBody;

/**
 * The one HttpRequest of the SDK: GET without a body, POST with one; no extra headers; 15 s
 * timeouts.
 */
public class BasicHttpRequest implements HttpRequest {
    private static final int TIMEOUT_SECONDS = 15;

    private final String url;
    private final String params;
    private final RequestBody body;

    public BasicHttpRequest(String url, String params, RequestBody body) {
        this.url = url;
        this.params = params;
        this.body = body;
    }

    /**
     * POSTs the body to the url and returns the reply text. Blocks: call it off the main thread.
     */
    public static String post(String url, RequestBody body) throws Exception {
        final String[] reply = new String[1];
        HttpRequester.send(new BasicHttpRequest(url, "", body), new ResponseCallback<Object>() {
            @Override
            public void onBytes(byte[] bytes) {
                reply[0] = new String(bytes, StandardCharsets.UTF_8);
            }

            @Override
            public void onResult(Object result) {
            }
        });
        return reply[0];
    }

    @Override
    public String getParams() {
        return params;
    }

    @Override
    public Hashtable<String, String> getHeaders() {
        return null;
    }

    @Override
    public RequestBody getRequestBody() {
        return body;
    }

    @Override
    public int getConnectTimeout() {
        return TIMEOUT_SECONDS;
    }

    @Override
    public int getReadTimeout() {
        return TIMEOUT_SECONDS;
    }

    @Override
    public int getMethod() {
        return body == null ? 1 : 2;
    }

    @Override
    public String getUrl() {
        return url;
    }
}
