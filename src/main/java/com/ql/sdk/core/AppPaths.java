/*
 * Builds the SDK's directory paths under the external storage root and creates the directories
 * when external storage is mounted.
 */
package com.ql.sdk.core;

import android.os.Environment;

import com.ql.sdk.util.FileUtils;

public class AppPaths {
    public static final String storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
    public static final String sdkDir = storageRoot + "/QlBridgeSDK/";
    public static final String configDir = sdkDir + "config/";

    public static void createDirectories() {
        String state = Environment.getExternalStorageState();
        // When storage is not mounted, nothing is created and the call returns quietly.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            ensureDir(sdkDir);
            ensureDir(configDir);
        }
    }

    private static void ensureDir(String path){
        if (!FileUtils.isFileExists(path)) {
            FileUtils.createPath(path, false);
        }
    }
}
