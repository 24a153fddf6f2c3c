/*
 * Finds the current process name and compares it with the package name to tell whether code runs
 * in the main process. On API 28 and later it uses Application.getProcessName. Earlier versions
 * reach android.app.ActivityThread by reflection and ask it for currentProcessName. It tries the
 * static sCurrentActivityThread field first, then the currentActivityThread method, then the
 * thread held by the Application's LoadedApk. Every reflective step swallows its exceptions, so a
 * failure shows up only as a null or empty result.
 */
package com.ql.sdk.util;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ProcessUtils {

    public static String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        } else {
            return getProcessNameLegacy(context);
        }
    }

    public static boolean isMainProcess(Context context) {
        if (context != null) {
            String processName = getProcessName(context);
            // Empty names are rejected first, so a failed lookup reports false rather than
            // matching.
            if (!TextUtils.isEmpty(processName) && processName.equals(context.getPackageName())) {
                return true;
            }
        }

        return false;
    }

    /**
     * Each fallback runs only when the previous one returned null, moving from a direct static
     * field read to a method call to walking the context's own fields.
     */
    private static Object obtainActivityThread(Context context) {
        Object activityThread = getStaticActivityThread();
        if (activityThread == null) {
            activityThread = reflectCurrentActivityThread();
        }
        if (activityThread == null) {
            activityThread = getLoadedApkActivityThread(context);
        }
        return activityThread;
    }

    private static Object reflectCurrentActivityThread() {
        Object result = null;
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThreadMethod = activityThreadClazz.getMethod("currentActivityThread");
            result = currentActivityThreadMethod.invoke(null);
        } catch (Exception e) {
            // ignore
        }
        return result;
    }

    private static String getProcessNameLegacy(Context context) {
        String processName = "";
        Object activityThread = obtainActivityThread(context);
        if (activityThread == null) {
            return processName;
        }
        try {
            Method getProcessName = activityThread.getClass().getMethod("currentProcessName");
            getProcessName.setAccessible(true);
            processName = (String) getProcessName.invoke(activityThread);
        } catch (Exception ex) {
            // ignore
        }
        return processName;
    }

    private static Object getLoadedApkActivityThread(Context context) {
        Object activityThread = null;
        try {
            Field loadedApkField = Application.class.getDeclaredField("mLoadedApk");
            loadedApkField.setAccessible(true);
            // The field is declared on Application, so this read succeeds only when the context is
            // an Application instance; for other contexts Field.get throws and null is returned.
            Object loadedApk = loadedApkField.get(context);
            Field activityThreadField = loadedApk.getClass().getDeclaredField("mActivityThread");
            activityThreadField.setAccessible(true);
            activityThread = activityThreadField.get(loadedApk);
        } catch (Exception e) {
            // ignore
        }
        return activityThread;
    }

    private static Object getStaticActivityThread() {
        Object activityThread = null;
        try {
            Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
            Field sCurrentActivityThreadField = activityThreadClazz.getDeclaredField("sCurrentActivityThread");
            sCurrentActivityThreadField.setAccessible(true);
            activityThread = sCurrentActivityThreadField.get(null);
        } catch (Exception e) {
            // ignore
        }
        return activityThread;
    }

}
