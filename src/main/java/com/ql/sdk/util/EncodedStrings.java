/*
 * Holds five strings as byte arrays and turns each into text on demand by Base64-decoding it and
 * building a String from the result. Each getter stores its result in a matching static field and
 * reuses it on later calls. The logger reads its tags and flag-file names through these getters.
 */
package com.ql.sdk.util;

import android.text.TextUtils;
import android.util.Base64;

public class EncodedStrings {

    /**
     * Lazily filled caches, one per raw array below, null until the matching getter first runs.
     */
    private static String cachedLogTag;
    private static String cachedDebugFlagName;
    private static String cachedStackHeader;
    private static String cachedStackFlagName;
    private static String cachedStackLogTag;

    private static final byte[] rawLogTag =
            {85, 87, 120, 67, 99, 109, 108, 107, 90, 50, 86, 84, 82, 69, 115, 61, 10};
    private static final byte[] rawDebugFlagName =
            {99, 87, 120, 69, 90, 87, 74, 49, 90, 119, 61, 61, 10};
    private static final byte[] rawStackFlagName =
            {99, 87, 120, 84, 100, 71, 70, 106, 97, 49, 82, 121, 89, 87, 78, 108, 10};
    private static final byte[] rawStackHeader =
            {53, 97, 67, 71, 53, 113, 67, 73, 54, 76, 101, 102, 54, 76, 105, 113, 10};
    private static final byte[] rawStackLogTag =
            {85, 85, 120, 84, 100, 71, 70, 106, 97, 49, 82, 121, 89, 87, 78, 108, 10};


    public static String decodeToString(byte[] value) {
        // Uses the platform default charset to turn the decoded bytes into text.
        return new String(value);
    }

    public static byte[] base64Decode(byte[] value) {
        // DEFAULT flags decode the standard alphabet; input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException.
        return Base64.decode(value, Base64.DEFAULT);
    }

    public static String getLogTag() {
        // TextUtils.isEmpty covers both the first call (null) and an empty decode result, in which
        // case decoding repeats on every call.
        if (TextUtils.isEmpty(cachedLogTag)) {
            cachedLogTag = decodeToString(base64Decode(rawLogTag));
        }
        return cachedLogTag;
    }

    public static String getDebugFlagName() {
        if (TextUtils.isEmpty(cachedDebugFlagName)) {
            cachedDebugFlagName = decodeToString(base64Decode(rawDebugFlagName));
        }
        return cachedDebugFlagName;
    }
    public static String getStackFlagName() {
        if (TextUtils.isEmpty(cachedStackFlagName)) {
            cachedStackFlagName = decodeToString(base64Decode(rawStackFlagName));
        }
        return cachedStackFlagName;
    }
    public static String getStackHeader() {
        if (TextUtils.isEmpty(cachedStackHeader)) {
            cachedStackHeader = decodeToString(base64Decode(rawStackHeader));
        }
        return cachedStackHeader;
    }

    public static String getStackLogTag() {
        if (TextUtils.isEmpty(cachedStackLogTag)) {
            cachedStackLogTag = decodeToString(base64Decode(rawStackLogTag));
        }
        return cachedStackLogTag;
    }

}
