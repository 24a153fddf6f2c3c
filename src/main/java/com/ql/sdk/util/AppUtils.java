/*
 * Static helpers used across the SDK: reading the channel id from the app's manifest meta-data,
 * starting a payment through the SDK plugin while the activity tracker watches, checking whether a
 * package is installed, opening a URL, finishing the current activity, and converting dp to
 * pixels. getChannelId and exitApp take their context or activity from SdkGlobals rather than from
 * the caller.
 */
package com.ql.sdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.ql.sdk.core.ActivityTracker;
import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.union.api.PayInfo;

public class AppUtils {

    /**
     * The meta-data QL_CHANNEL_ID of the app, "" when absent. aapt stores a number as an int, so
     * the value is read untyped and turned into text.
     */
    public static String getChannelId() {
        Context context = SdkGlobals.getAppContext();
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (ai.metaData != null) {
                Object value = ai.metaData.get("QL_CHANNEL_ID");
                if (value != null) {
                    return String.valueOf(value);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package is only logged, and the method then falls through to the empty
            // result.
            e.printStackTrace();
        }
        return "";
    }

    // Watches which app is in front during the payment (see CallbackNotifier.notifyPaySuccess).
    public static void launchPay(Activity activity, PayInfo payInfo) {
        ActivityTracker.startTracking(activity);
        SdkGlobals.getSdkPlugin().pay(activity, payInfo);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The context may be the application context, which Android lets start an activity only
        // with NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void exitApp() {
        Activity activity = SdkGlobals.getCurrentActivity();
        // When there is no current activity, the call does nothing.
        if (activity != null) {
            activity.finish();
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. For example, 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28, not 27.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
