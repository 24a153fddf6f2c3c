package com._65.sdk.log;

import android.content.Context;

/**
 * The SDK log: marks its start and end in android.util.Log.
 */
public class Log {

    private static final String TAG = "65sdk";

    public static void init(Context ctx) {
        android.util.Log.d(TAG, "log init");
    }

    public static void destory() {
        android.util.Log.d(TAG, "log destory");
    }
}
