/*
 * Collects argument guards that throw IllegalArgumentException on null and main-thread checks
 * based on Looper identity. It also has small lookups for package info, status-bar height and
 * whether the current process is the app's main one.
 */
package com.ql.sdk.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Looper;
import android.text.TextUtils;

public class Preconditions {

    public static void checkNotNull(Object obj, String msg) {
        if (obj == null) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void checkActivity(Activity activity) {
        checkNotNull(activity, "activity参数不能为null.");
    }

    public static void checkApplication(Application application) {
        checkNotNull(application, "application参数不能为null.");
    }

    public static void checkContext(Context context) {
        checkNotNull(context, "context参数不能为null.");
    }

    public static PackageInfo getPackageInfo(Context context) {
        PackageInfo info = null;

        PackageManager pm = context.getPackageManager();
        try {
            // Flags 0 asks only for basic fields; a missing package leaves info null, so callers
            // must handle null.
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return info;
    }

    private static String getProcessNameOrEmpty(Context context) {
        String name = ProcessUtils.getProcessName(context);
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;

        Resources resources = context.getResources();
        // Looks up the framework dimen by name; a return of 0 means not found, and the height then
        // stays 0.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId);
        }

        return result;
    }

    public static boolean isMainProcess(Context context) {
        String currProcessName = getProcessNameOrEmpty(context);
        PackageInfo packageInfo = getPackageInfo(context);
        // A null PackageInfo gives "" here, and a failed process lookup also gives "", so when
        // both lookups fail the two sides match and the result is true.
        String packageName = packageInfo != null ? packageInfo.packageName : "";
        return currProcessName != null && currProcessName.equals(packageName);
    }

    public static void checkMainThread(String message) {
        if (!isMainThread())
            throw new IllegalStateException(message);
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread without a Looper, so such threads count as not main.
        return Looper.getMainLooper() == Looper.myLooper();
    }
}
