/*
 * A static facade that the game calls for lifecycle events, login, pay, role reports and exit.
 * onApplicationCreate must run first, because it fills SdkGlobals with the context, the resource
 * ids, the plugin, the union params and the config. Every later call reads the plugin back from
 * SdkGlobals, so calls made before onApplicationCreate have no plugin to reach. Each callback is
 * stored in SdkGlobals before the call that will answer it, so an asynchronous answer can find it
 * there.
 */
package com.ql.sdk.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ql.sdk.core.PayHelper;
import com.ql.sdk.core.PayValidator;
import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.plugin.PluginLoader;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.util.ResourceIds;

/**
 * The game-facing entry of the bridge SDK. State lives in SdkGlobals; the calls are handed to the
 * plugin that onApplicationCreate loads.
 */
public class QlBridgeSDK {

    public static void onApplicationCreate(Application application) {
        SdkGlobals.setAppInstantiated(true);
        SdkGlobals.setAppContext(application);
        ResourceIds.init(application);
        // The plugin is created before the params are read and before initSdk runs, and its own
        // onApplicationCreate comes last, so by that point SdkGlobals already holds the context,
        // the params and the config.
        SdkGlobals.setSdkPlugin(PluginLoader.createSdkPlugin(application));
        SdkGlobals.setUnionParams(PluginLoader.readSdkParams(application));
        SdkGlobals.initSdk();
        SdkGlobals.getSdkPlugin().onApplicationCreate(application);
    }

    public static void setAccountSwitchCallback(AccountSwitchCallback callback) {
        SdkGlobals.setAccountSwitchCallback(callback);
    }

    public static void setLogoutCallback(LogoutCallback callback) {
        SdkGlobals.setLogoutCallback(callback);
    }

    public static void onCreate(Activity activity) {
        // Stored so that getCurrentActivity in plugins returns the activity that last passed
        // through onCreate.
        SdkGlobals.setCurrentActivity(activity);
        plugin().onCreate(activity);
    }

    public static void onStart(Activity activity) {
        plugin().onStart(activity);
    }

    public static void onRestart(Activity activity) {
        plugin().onRestart(activity);
    }

    public static void onResume(Activity activity) {
        plugin().onResume(activity);
    }

    public static void onPause(Activity activity) {
        plugin().onPause(activity);
    }

    public static void onStop(Activity activity) {
        plugin().onStop(activity);
    }

    public static void onDestroy(Activity activity) {
        plugin().onDestroy(activity);
    }

    public static void onBackPressed(Activity activity) {
        plugin().onBackPressed(activity);
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        plugin().onNewIntent(activity, intent);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        plugin().onActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        plugin().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    // Records the user's consent; SdkGlobals.isPrivacyAgreed reads it back.
    public static void agreePrivacy() {
        LocalStore.getInstance().setPrivacyAgreed(true);
    }

    public static void login(Activity activity, LoginCallback callback) {
        // Stored before the plugin starts login, so that an answer from another thread (as from
        // InnerLoginDialog through CallbackNotifier) finds this callback.
        SdkGlobals.setLoginCallback(callback);
        plugin().login(activity);
    }

    public static void logout(Activity activity) {
        plugin().logout(activity);
    }

    public static void pay(Activity activity, PayInfo payInfo, PayCallback callback) {
        // The callback is stored whether or not validation passes, so it replaces any earlier pay
        // callback. Only a true result starts the payment, and that goes through PayHelper rather
        // than straight to plugin().pay.
        SdkGlobals.setPayCallback(callback);
        if (PayValidator.validatePayInfo(payInfo)) {
            PayHelper.getInstance().startPay(activity, payInfo);
        }
    }

    public static void commitRoleInfo(Activity activity, RoleInfo roleInfo) {
        // If validation fails, the role info is dropped without calling the plugin.
        if (PayValidator.validateRoleInfo(roleInfo)) {
            plugin().onReportRoleInfo(roleInfo);
        }
    }

    public static void exit(Activity activity, RoleInfo roleInfo, ExitCallback callback) {
        // Unlike commitRoleInfo, nothing is validated here; the plugin decides when to call the
        // ExitCallback.
        plugin().exit(activity, roleInfo, callback);
    }

    /**
     * Read from SdkGlobals on every call, so this returns whatever onApplicationCreate stored
     * last.
     */
    private static AbsSDKPlugin plugin() {
        return SdkGlobals.getSdkPlugin();
    }
}
