package com._65.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import com.ql.sdk.net.BasicHttpRequest;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A form POST to the game server on a new thread; the reply text ("" when the request fails)
 * goes to the delegate on the main thread. Callers hand in values ready to send (already
 * URL-encoded where they need it): the body is the key=value pairs joined with '&', not encoded
 * again.
 */
public class ReqTask {

    private final AsynTaskDelegate delegate;

    private final Map<String, String> params;

    private final String url;

    public ReqTask(AsynTaskDelegate delegate, Map<String, String> params, String url) {
        this.delegate = delegate;
        this.params = params;
        this.url = url;
    }

    public void execute() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final String result = post();
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        delegate.execute(result);
                    }
                });
            }
        }).start();
    }

    private String post() {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An unset field is sent empty.
            String value = entry.getValue();
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(entry.getKey()).append('=').append(value == null ? "" : value);
        }
        RequestBody body = RequestBody.create(form.toString(),
                MediaType.parse("application/x-www-form-urlencoded"));
        try {
            return BasicHttpRequest.post(url, body);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
