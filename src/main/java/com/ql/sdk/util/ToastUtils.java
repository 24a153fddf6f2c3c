package com.ql.sdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.ql.sdk.core.SdkGlobals;

public class ToastUtils {

    /**
     * Bound to the main looper so the toast methods can be called from any thread. what 1 marks a
     * toast request, and arg1 holds Toast.LENGTH_SHORT or LENGTH_LONG.
     */
    private static Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Context appContext = SdkGlobals.getAppContext();
            // Null or non-String payloads are dropped silently. The context is read when the
            // message is handled, not when it is sent.
            if (msg.what == 1 && msg.obj != null && msg.obj instanceof String) {
                Toast.makeText(appContext, (String) msg.obj, msg.arg1).show();
            }
        }
    };

    public static void showShortToast(String text) {

        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = Toast.LENGTH_SHORT;
        msg.obj = text;
        msg.sendToTarget();

    }
    public static void showLongToast(String text) {
        Message msg = uiHandler.obtainMessage();
        msg.what = 1;
        msg.arg1 = Toast.LENGTH_LONG;
        msg.obj = text;
        msg.sendToTarget();
    }
}
