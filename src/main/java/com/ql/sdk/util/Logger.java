/*
 * Writes debug and error messages to logcat only when an in-memory switch is on or a flag file
 * exists under AppPaths.configDir. It separately dumps the current call stack when a second flag
 * file exists. Flag file names and the default tags come from EncodedStrings, and the file checks
 * run on every log call.
 */
package com.ql.sdk.util;

import android.util.Log;

import com.ql.sdk.core.AppPaths;

public class Logger {
    /**
     * Resolved once, when Logger is first loaded.
     */
    public static final String TAG = EncodedStrings.getLogTag();

    private static boolean debugEnabled = false;

    public static void setDebugEnabled(boolean isDebug){
        debugEnabled = isDebug;
    }

    public static void logError(String text) {

        // The in-memory flag is checked first, so the file lookup is skipped when debugging is
        // turned on in code.
        if (debugEnabled || isLogEnabled()) {
            Log.e(TAG, text);
        }
    }

    public static void logStackDebug(String tag){
        if (isStackLogEnabled()){
            String stackStr = buildCallStack();
            Log.d(tag, stackStr);
        }
    }

    public static void logStackDefault(){
        logStackDebug(EncodedStrings.getStackLogTag());
    }

    public static void logDebug(String text) {
        if (debugEnabled || isLogEnabled()) {
            Log.d(TAG, text);
        }
    }

    public static void logDebugWithTag(String tag, String text) {
        if (debugEnabled || isLogEnabled()) {
            Log.d(tag, text);
        }
    }

    private static boolean isLogEnabled() {
        boolean flag = false;
        try {
            // Any exception from the path build or file check counts as logging disabled.
            flag = FileUtils.isFileExists(AppPaths.configDir + EncodedStrings.getDebugFlagName());
        } catch (Exception e) {
            flag = false;
        }

        return flag;
    }

    private static boolean isStackLogEnabled(){
        boolean flag = false;
        try{
            flag = FileUtils.isFileExists(AppPaths.configDir + EncodedStrings.getStackFlagName());
        }catch (Exception e) {
            flag = false;
        }

        return flag;
    }




    private static String buildCallStack() {
        StackTraceElement traceElement[] = Thread.currentThread().getStackTrace();
        StringBuilder sbCallStack = new StringBuilder();
        sbCallStack.append(EncodedStrings.getStackHeader());
        // Skips index 0, the innermost frame that getStackTrace reports.
        for (int i = 1; i < traceElement.length; i++) {
            StackTraceElement e = traceElement[i];
            // The header makes the builder non-empty whenever it has text, so every frame line,
            // including the first, starts on a new line.
            if(sbCallStack.length() > 0){
                sbCallStack.append("\n");
            }
            sbCallStack.append("\tat ")
                    .append(e.getClassName())
                    .append(".")
                    .append(e.getMethodName())
                    .append("(")
                    .append(e.getFileName())
                    .append(":")
                    .append(e.getLineNumber())
                    .append(")");
        }

        return sbCallStack.toString();
    }
}
