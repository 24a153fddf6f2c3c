// Stand-in for the channel SDK (a sign-in and billing service) that cannot be had here.
// Every answer is posted to the main looper. Login succeeds with a user id derived from the app's
// package name and a fresh random token; pay answers failed ("unpaid"). Only a test's own call to
// answerWith may make login fail or pay succeed / be cancelled.
package com.jiaozi.sdk.union.api;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.UUID;

public class JzUnionSDK {
    public static final int PAY_FAILED = 0;
    public static final int PAY_SUCCESS = 1;
    public static final int PAY_CANCEL = 2;

    private static final String TAG = "JzUnionSDK-stand-in";

    private static volatile boolean sLoginOk = true;
    private static volatile int sPayAnswer = PAY_FAILED;

    private static OnLogoutListener sLogoutListener;

    // For tests only: how the next logins and pays are answered.
    public static void answerWith(boolean loginOk, int payAnswer) {
        sLoginOk = loginOk;
        sPayAnswer = payAnswer;
    }

    public static void onApplicationCreate(Application application) {
        Log.d(TAG, "onApplicationCreate");
    }

    public static void setOnSdkLogoutListener(OnLogoutListener listener) {
        sLogoutListener = listener;
    }

    // The stand-in shows no privacy dialog, so the listener is never called.
    public static void setOnPrivacyListener(OnPrivacyListener listener) {
    }

    public static void login(Activity activity, final OnLoginListener listener) {
        Log.d(TAG, "login");
        // A stable numeric user id for the app.
        final String userId = String.valueOf(activity.getPackageName().hashCode() & 0x7fffffff);
        final String token = UUID.randomUUID().toString().replace("-", "");
        final boolean ok = sLoginOk;
        post(new Runnable() {
            @Override
            public void run() {
                if (ok) {
                    Bundle bundle = new Bundle();
                    bundle.putString("key_user_id", userId);
                    bundle.putString("key_token", token);
                    listener.onLoginSuccess(bundle);
                } else {
                    listener.onLoginFailed("login refused");
                }
            }
        });
    }

    public static void logout(Activity activity) {
        Log.d(TAG, "logout");
        final OnLogoutListener listener = sLogoutListener;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLogout(new Bundle());
                }
            }
        });
    }

    public static void pay(Activity activity, PayInfo payInfo, final OnPayListener listener) {
        Log.d(TAG, "pay orderId=" + payInfo.getOrderId() + " money=" + payInfo.getMoney());
        final int answer = sPayAnswer;
        post(new Runnable() {
            @Override
            public void run() {
                if (answer == PAY_SUCCESS) {
                    listener.onPaySuccess(new Bundle());
                } else if (answer == PAY_CANCEL) {
                    listener.onPayCancel();
                } else {
                    listener.onPayFailed("unpaid");
                }
            }
        });
    }

    public static void exitSdk(Activity activity, RoleInfo roleInfo, final OnExitListener listener) {
        Log.d(TAG, "exitSdk");
        post(new Runnable() {
            @Override
            public void run() {
                listener.onSdkExit();
            }
        });
    }

    public static void reportRoleInfo(RoleInfo roleInfo) {
        Log.d(TAG, "reportRoleInfo");
    }

    public static void onCreate(Activity activity) {
        Log.d(TAG, "onCreate");
    }

    public static void onStart(Activity activity) {
        Log.d(TAG, "onStart");
    }

    public static void onRestart(Activity activity) {
        Log.d(TAG, "onRestart");
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause");
    }

    public static void onStop(Activity activity) {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy");
    }

    public static void onBackPressed(Activity activity) {
        Log.d(TAG, "onBackPressed");
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        Log.d(TAG, "onNewIntent");
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult");
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult");
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
