/*
 * Describes one HTTP call for HttpRequester: URL, query params, headers, body, method code and
 * timeouts in seconds.
 */
package com.ql.sdk.net;

import java.util.Hashtable;

import okhttp3.RequestBody;

public interface HttpRequest {

    String getParams();


    Hashtable<String, String> getHeaders();

    RequestBody getRequestBody();

    int getConnectTimeout();

    int getReadTimeout();

    // 1 means GET, anything else POST
    int getMethod();

    String getUrl();
}
