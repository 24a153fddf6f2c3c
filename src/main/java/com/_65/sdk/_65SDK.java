/*
 * A lazily created singleton that the application and the game activity report to. The application
 * hands itself over in onAppCreate, which must come before getSDKParams because the params asset
 * is read from that application's assets. Results from login, pay and the other jobs arrive
 * through the on...Result methods and all go to a single listener as a code and a message, while
 * activity events go to a single channel callback; either is dropped while unset. It also keeps
 * the game server's user id once a login succeeds.
 */
package com._65.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Game-side SDK entry: keeps the application, loads the params asset, reports results to the
 * game's listener and forwards the game activity's events to the channel adapter.
 */
public class _65SDK {

    private static final String TAG = "_65SDK";

    private static final String PARAMS_FILE = "65sdk_params.properties";

    private static _65SDK instance;

    /**
     * Set only by onAppCreate; getSDKParams and the login reply handler both read files through
     * it, so both need onAppCreate to have run first.
     */
    private Application application;

    /**
     * Cached after the first read even when that read failed, so a failed read leaves the params
     * empty until the process restarts.
     */
    private SDKParams sdkParams;

    private _65SDKListener listener;

    private IActivityCallback activityCallback;

    /**
     * The game server's user id (s_uid), set by the login reply handler; it stays null until a
     * login succeeds.
     */
    private String uid;

    private _65SDK() {
    }

    public static _65SDK getInstance() {
        if (instance == null) {
            instance = new _65SDK();
        }
        return instance;
    }

    /**
     * Only logs. Of the application hooks, only onAppCreate keeps anything.
     */
    public void onAppAttachBaseContext(Application application, Context base) {
        Log.d(TAG, "onAppAttachBaseContext");
    }

    public void onAppCreate(Application application) {
        this.application = application;
    }

    public void onAppConfigurationChanged(Application application, Configuration newConfig) {
        Log.d(TAG, "onAppConfigurationChanged");
    }

    public void onTerminate() {
        Log.d(TAG, "onTerminate");
    }

    public Application getApplication() {
        return application;
    }

    // Read from the kept application's assets on the first call only.
    public SDKParams getSDKParams() {
        if (sdkParams == null) {
            Properties properties = new Properties();
            // try-with-resources closes the asset stream on both paths; a missing file lands in
            // the catch and leaves the properties empty.
            try (InputStream in = application.getAssets().open(PARAMS_FILE)) {
                properties.load(in);
            } catch (IOException e) {
                Log.e(TAG, "cannot read " + PARAMS_FILE, e);
            }
            sdkParams = new SDKParams(properties);
        }
        return sdkParams;
    }

    public void setSDKListener(_65SDKListener listener) {
        this.listener = listener;
    }

    /**
     * All six result methods pass through here; with no listener set the result is lost, not
     * queued.
     */
    private void notifyResult(int code, String msg) {
        if (listener != null) {
            listener.onResult(code, msg);
        }
    }

    /**
     * The six on...Result methods differ only in name for the caller: each passes its code and
     * message unchanged, so the listener tells them apart by code alone (4 and 5 for login).
     */
    public void onInitResult(int code, String msg) {
        notifyResult(code, msg);
    }

    public void onLoginResult(int code, String msg) {
        notifyResult(code, msg);
    }

    public void onLogoutResult(int code, String msg) {
        notifyResult(code, msg);
    }

    public void onSwitchAccount(int code, String msg) {
        notifyResult(code, msg);
    }

    public void onPayResult(int code, String msg) {
        notifyResult(code, msg);
    }

    public void onAntiAddiction(int code, String msg) {
        notifyResult(code, msg);
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * Only one callback is held: setting another replaces it, and null turns forwarding off.
     */
    public void setActivityCallback(IActivityCallback callback) {
        this.activityCallback = callback;
    }

    /**
     * Each forwarding method calls the callback on the caller's thread with the same arguments and
     * does nothing while no callback is set.
     */
    public void onCreate(Bundle bundle, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onCreate(bundle, activity);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onActivityResult(requestCode, resultCode, data, activity);
        }
    }

    public void onStart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStart(activity);
        }
    }

    public void onPause(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onPause(activity);
        }
    }

    public void onResume(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onResume(activity);
        }
    }

    public void onNewIntent(Intent newIntent, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onNewIntent(newIntent, activity);
        }
    }

    public void onStop(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onDestroy(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onRestart(activity);
        }
    }

    public void onBackPressed(Activity activity) {
        if (activityCallback != null) {
            activityCallback.onBackPressed(activity);
        }
    }

    public void onConfigurationChanged(Configuration newConfig, Activity activity) {
        if (activityCallback != null) {
            activityCallback.onConfigurationChanged(newConfig, activity);
        }
    }
}
