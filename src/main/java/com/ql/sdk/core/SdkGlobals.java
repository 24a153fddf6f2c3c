/*
 * Holds the SDK's process-wide state in static fields: the application context, a weak reference
 * to the current activity, the loaded plugin, the config built from manifest meta-data, the
 * logged-in user and the game's callbacks. The host must set the context, mark the app
 * instantiated and register the plugin before calling initSdk. initSdk reads the manifest, builds
 * the SDKConfig, creates directories, resolves the channel id and then starts the plugin. Getters
 * that read config or user fields return an empty string, zero or portrait when no config has been
 * built or no user is set.
 */
package com.ql.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.util.AppUtils;
import com.ql.sdk.util.Logger;
import com.ql.sdk.util.ResourceReader;
import com.ql.sdk.union.api.AccountSwitchCallback;
import com.ql.sdk.union.api.LoginCallback;
import com.ql.sdk.union.api.LogoutCallback;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.api.PrivacyCallback;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.bridge.SDKConfig;
import com.ql.sdk.union.bridge.UserInfo;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public class SdkGlobals {
    private static String unionParams;
    private static AbsSDKPlugin sdkPlugin;
    private static SDKConfig sdkConfig;
    private static UserInfo userInfo;
    private static Context appContext;
    /**
     * Held weakly so a finished activity can be collected, which means readers must expect null.
     */
    private static WeakReference<Activity> currentActivity;
    private static LoginCallback loginCallback;
    private static PayCallback payCallback;
    private static LogoutCallback logoutCallback;
    private static AccountSwitchCallback accountSwitchCallback;
    private static PrivacyCallback privacyCallback;

    /**
     * Must be set true through setAppInstantiated before initSdk, which throws otherwise.
     */
    private static boolean appInstantiated = false;
    /**
     * True only after initSdk found a non-null plugin and called its onUSDKInit. A missing plugin
     * sets it false.
     */
    private static boolean sdkReady = false;


    public static AccountSwitchCallback getAccountSwitchCallback() {
        return accountSwitchCallback;
    }

    public static void setAppContext(Context context) {
        appContext = context;
    }

    public static String getAppKey() {
        return sdkConfig != null ? sdkConfig.getAppKey() : "";
    }

    public static String getChannelId() {
        return sdkConfig != null ? sdkConfig.getChannelId() : "";
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Activity getCurrentActivity() {
        // Null when no activity has been set or the referenced one has been garbage collected.
        return currentActivity == null ? null : currentActivity.get();
    }

    public static UserInfo getUserInfo() {
        return userInfo;
    }

    public static int getIgnoreRequestPermission() {
        return sdkConfig != null ? sdkConfig.getIgnoreRequestPermission() : 0;
    }

    public static LoginCallback getLoginCallback() {
        return loginCallback;
    }


    public static LogoutCallback getLogoutCallback() {
        return logoutCallback;
    }

    public static int getOrientation() {
        return sdkConfig != null ? sdkConfig.getOrientation() : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    public static PayCallback getPayCallback() {
        return payCallback;
    }

    public static PrivacyCallback getPrivacyCallback() {
        return privacyCallback;
    }

    public static SDKConfig getSdkConfig() {
        return sdkConfig;
    }

    /**
     * Fixed values, separate from the raw version resource that readVersionName parses.
     */
    public static int getSdkVersionCode() {
        return 100;
    }

    public static String getSdkVersion() {
        return "1.0.0";
    }

    public static String getUnionParams() {
        return unionParams;
    }

    public static AbsSDKPlugin getSdkPlugin() {
        return sdkPlugin;
    }


    public static String getToken() {
        // Empty when no user is set, so an empty token and no user look the same here;
        // isUserLoggedIn tells them apart.
        return userInfo != null ? userInfo.getTokenInner() : "";
    }

    public static String getUserId() {
        return userInfo != null ? userInfo.getUserId() : "";
    }

    public static String getUserName() {
        return userInfo != null ? userInfo.getUserName() : "";
    }

    /**
     * Requires setAppInstantiated(true) and setAppContext first; a null context fails inside the
     * try and surfaces as the generic IllegalArgumentException. Returns false when no plugin was
     * registered, but sdkConfig is already built by then.
     */
    public static boolean initSdk() {
        if (!isAppInstantiated()) {
            throw new IllegalArgumentException("JzApplication没有实例化. 请继承JzApplication，或者在游戏方的Application的onCreate里调用JzSDK.onApplicationCreate函数");
        }
        try {
            // Bundle getters return 0 or null for absent keys, so a missing entry does not throw.
            // A manifest with no meta-data at all leaves metaData null, and the resulting
            // exception is rethrown as IllegalArgumentException.
            ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), PackageManager.GET_META_DATA);
            // Read as an int and widened to long.
            long appId = ai.metaData.getInt("QL_APPId");
            String appKey = ai.metaData.getString("QL_APPKEY");
            int orientationType = ai.metaData.getInt("QL_ORIENTATION");

            // QL_EXTRA holds comma-separated flags
            String extra = ai.metaData.getString("QL_EXTRA");
            if (!TextUtils.isEmpty(extra)) {
                String[] arr = extra.split(",");
                if (arr != null && arr.length > 0) {
                    boolean ignorePayRoleCheck = false;
                    boolean ignoreReportRoleCheck = false;
                    // Each token must match exactly, ignoring case only, so spaces around commas
                    // prevent a match. For example, "ignorePayRoleCheck, ignoreReportRoleCheck"
                    // splits into "ignorePayRoleCheck" and " ignoreReportRoleCheck", so only the
                    // pay check is disabled.
                    for (String str : arr) {
                        if (str.equalsIgnoreCase("ignorePayRoleCheck")) {
                            ignorePayRoleCheck = true;
                            // These PayValidator flags are process-wide; this method only ever
                            // sets them, never clears them when a later config omits the token.
                            PayValidator.setPayCheckDisabled(true);
                        } else if (str.equalsIgnoreCase("ignoreReportRoleCheck")) {
                            ignoreReportRoleCheck = true;
                            PayValidator.setRoleCheckDisabled(true);
                        }
                        // Stops scanning once both flags are seen; unknown tokens are ignored.
                        if (ignorePayRoleCheck && ignoreReportRoleCheck) {
                            break;
                        }
                    }
                }
            }

            int ignoreRequestPermission = ai.metaData.getInt("ql_ignore_request_permission");

            sdkConfig = new SDKConfig();
            sdkConfig.setAppId(appId);
            sdkConfig.setAppKey(appKey);
            // A meta-data value of 0, which includes an absent key, selects landscape; any other
            // value selects portrait.
            sdkConfig.setOrientation(orientationType == 0 ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            sdkConfig.setExtra(extra);
            sdkConfig.setIgnoreRequestPermission(ignoreRequestPermission);
        } catch (Exception e) {
            e.printStackTrace();
            throw new IllegalArgumentException("sdk初始化失败，请检查参数是否配置正确.");
        }
        // Reached only after the config is built, because any failure above throws before
        // directories are created.
        AppPaths.createDirectories();
        String channelId = AppUtils.getChannelId();
        // Uses "10000" when AppUtils returns null or an empty string.
        channelId = TextUtils.isEmpty(channelId) ? "10000" : channelId;
        sdkConfig.setChannelId(channelId);

        Logger.logDebug("--appid=" + sdkConfig.getAppId());
        Logger.logDebug("--appkey=" + sdkConfig.getAppKey());
        Logger.logDebug("--channelid=" + sdkConfig.getChannelId());
        Logger.logDebug("--orientation=" + sdkConfig.getOrientation());
        Logger.logDebug("--extra=" + sdkConfig.getExtra());
        // Checked after the config and channel are set, so the getters work even when this returns
        // false.
        if (sdkPlugin == null) {
            Logger.logError("--sdkPlugin is null.");
            sdkReady = false;
            return false;
        }
        Logger.logDebug("--sdkPlugin=" + sdkPlugin.getClass().getName());
        Logger.logDebug("--sdkId=" + sdkPlugin.getSdkId());
        Logger.logDebug("--sdkParams=" + sdkPlugin.getSDKParams());
        // The plugin's init hook runs before sdkReady turns true.
        sdkPlugin.onUSDKInit();
        sdkReady = true;
        return true;
    }

    public static boolean isPrivacyAgreed() {
        // Reads the persisted flag from LocalStore rather than any field held here.
        return LocalStore.getInstance().isPrivacyAgreed();
    }

    public static boolean isAppInstantiated() {
        return appInstantiated;
    }

    public static boolean isSdkReady() {
        return sdkReady;
    }

    public static boolean isUserLoggedIn() {
        // Logged in means only that a UserInfo has been set; setUserInfo(null) makes this false.
        return userInfo != null;
    }

    public static void setAccountSwitchCallback(AccountSwitchCallback accountSwitchCallback) {
        SdkGlobals.accountSwitchCallback = accountSwitchCallback;
    }


    public static long getAppId() {
        return sdkConfig != null ? sdkConfig.getAppId() : 0;
    }

    public static void setPrivacyCallback(PrivacyCallback callback) {
        privacyCallback = callback;
    }

    public static String readVersionName(Context context) {
        // Stays "1.0.0" if the raw ql_union_version resource cannot be found, read or parsed as
        // JSON, or if it lacks versionName.
        String versionName = "1.0.0";
        try {
            int resId = context.getResources().getIdentifier("ql_union_version", "raw", context.getPackageName());
            String versionJson = ResourceReader.readRawText(context, resId);
            JSONObject json = new JSONObject(versionJson);
            versionName = json.optString("versionName", "1.0.0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static void setAppInstantiated(boolean instantiated) {
        appInstantiated = instantiated;
    }

    public static void setSdkPlugin(AbsSDKPlugin sdkPlugin) {
        SdkGlobals.sdkPlugin = sdkPlugin;
    }


    public static void setUnionParams(String unionParams) {
        SdkGlobals.unionParams = unionParams;
    }

    public static void setUserInfo(UserInfo userInfo) {
        SdkGlobals.userInfo = userInfo;
    }

    public static void setCurrentActivity(Activity activity) {
        // Clears the old reference before replacing it. Passing null stores an empty reference, so
        // getCurrentActivity returns null.
        if (currentActivity != null) {
            currentActivity.clear();
        }
        currentActivity = new WeakReference<>(activity);
    }

    public static void setLoginCallback(LoginCallback loginCallback) {
        SdkGlobals.loginCallback = loginCallback;
    }

    public static void setPayCallback(PayCallback payCallback) {
        SdkGlobals.payCallback = payCallback;
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        logoutCallback = callback;
    }
}
