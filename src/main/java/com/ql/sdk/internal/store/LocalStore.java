package com.ql.sdk.internal.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.ql.sdk.core.SdkGlobals;

/**
 * Small persistent values of the SDK in SharedPreferences. The preferences are looked up from
 * SdkGlobals.getAppContext() on every call, so they always follow the current app context.
 */
public class LocalStore {
    private static final String PREFS_NAME = "ql_sdk_store";
    private static final String KEY_LAST_PAY_TYPE = "last_pay_type";
    private static final String KEY_PRIVACY_AGREED = "role_check_passed";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_MSG_READ_PREFIX = "msg_read_";

    private static LocalStore instance;

    private LocalStore() {
    }

    public static synchronized LocalStore getInstance() {
        if (instance == null) {
            instance = new LocalStore();
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SdkGlobals.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // 1 and 2 name the payment app seen during the last successful pay (CallbackNotifier); 0 none.
    public int getLastPayType() {
        return prefs().getInt(KEY_LAST_PAY_TYPE, 0);
    }

    public void setLastPayType(int type) {
        prefs().edit().putInt(KEY_LAST_PAY_TYPE, type).apply();
    }

    // The user's privacy consent (QlBridgeSDK.agreePrivacy).
    public boolean isPrivacyAgreed() {
        return prefs().getBoolean(KEY_PRIVACY_AGREED, false);
    }

    public void setPrivacyAgreed(boolean agreed) {
        prefs().edit().putBoolean(KEY_PRIVACY_AGREED, agreed).apply();
    }

    public void saveUsername(String username) {
        prefs().edit().putString(KEY_USERNAME, username).apply();
    }

    public String getUsername() {
        return prefs().getString(KEY_USERNAME, "");
    }

    public void savePassword(String password) {
        prefs().edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getPassword() {
        return prefs().getString(KEY_PASSWORD, "");
    }

    public boolean isMsgRead(String msgId) {
        return prefs().getBoolean(KEY_MSG_READ_PREFIX + msgId, false);
    }

    public void markMsgRead(String msgId) {
        prefs().edit().putBoolean(KEY_MSG_READ_PREFIX + msgId, true).apply();
    }
}
