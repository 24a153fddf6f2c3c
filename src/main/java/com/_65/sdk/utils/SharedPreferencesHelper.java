/*
 * Reads and writes the SDK's user ids and an app-state flag, and each call fetches the same
 * private preferences file from the given context. Writes use apply, so they reach disk in the
 * background while later reads in the same process already see them. Reading an id that was never
 * stored returns "".
 */
package com._65.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored user state, in the SharedPreferences file "65sdk_user".
 */
public class SharedPreferencesHelper {

    private static final String FILE_NAME = "65sdk_user";
    private static final String KEY_APP_DESTORY_STATUS = "app_destory_status";
    /**
     * Key for the game server's user id; the login reply handler writes it and subRoleMsg sends it
     * as s_uid.
     */
    private static final String KEY_USER_UID = "s_uid";
    /**
     * Key for the channel's user id, which subRoleMsg sends as uid.
     */
    private static final String KEY_CHANNEL_UID = "uid";

    private static SharedPreferencesHelper instance;

    private SharedPreferencesHelper() {
    }

    public static SharedPreferencesHelper getInstance() {
        if (instance == null) {
            instance = new SharedPreferencesHelper();
        }
        return instance;
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public void setAppDestoryStatus(Context context, boolean destroyed) {
        prefs(context).edit().putBoolean(KEY_APP_DESTORY_STATUS, destroyed).apply();
    }

    // The game server's user id.
    public String getUserUId(Context context) {
        return prefs(context).getString(KEY_USER_UID, "");
    }

    public void setUserUId(Context context, String uid) {
        prefs(context).edit().putString(KEY_USER_UID, uid).apply();
    }

    // The channel's user id.
    public String getUserChannelId(Context context) {
        return prefs(context).getString(KEY_CHANNEL_UID, "");
    }

    public void setUserChannelId(Context context, String uid) {
        prefs(context).edit().putString(KEY_CHANNEL_UID, uid).apply();
    }
}
