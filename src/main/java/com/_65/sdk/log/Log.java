package com._65.sdk.log;

import android.content.Context;

/**
 * The SDK log: keeps the application context between init and destory.
 */
public class Log {

    private static final String TAG = "65sdk";

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        android.util.Log.d(TAG, "log init");
    }

    public static void destory() {
        android.util.Log.d(TAG, "log destory");
        context = null;
    }
}
