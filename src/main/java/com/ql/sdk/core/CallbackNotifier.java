/*
 * Delivers login and payment outcomes to the callbacks held in SdkGlobals, running each callback
 * on the main thread through a shared Handler. Each notify method is synchronized on the class,
 * reads the current callback, and logs an error instead of posting when that callback is null. The
 * pay notifications first stop ActivityTracker. The success path also uses the collected activity
 * names to record a last payment type in LocalStore before reporting PayHelper's order id. Success
 * callbacks are cleared from SdkGlobals after they run, while failure and cancel callbacks stay
 * registered.
 */
package com.ql.sdk.core;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.union.api.LoginCallback;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.bridge.UserInfo;
import com.ql.sdk.util.Logger;

import java.util.Set;

public final class CallbackNotifier {
    /**
     * Bound to the main looper, so posted tasks run on the UI thread whichever thread calls a
     * notify method.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized void notifyLoginSuccess(UserInfo result){
        Logger.logDebug("--notifyLoginSuccess.");

        if(result != null){
            Logger.logDebug(result.toString());
        }

        final LoginCallback callback = SdkGlobals.getLoginCallback();
        if(callback != null){
            // A null result still reaches the callback, carrying an empty Bundle.
            final Bundle data = new Bundle();
            if(result != null){
                data.putString("key_sid", result.getSid());
                data.putString("key_user_id", result.getUserId());
                data.putString("key_token", result.getToken());
                data.putString("key_user_name", result.getUserName());
                data.putString("key_user_nickname", result.getNickName());
                data.putString("key_unix_time", result.getUnixTime());
                data.putBundle("key_ext", result.getExtra());
            }
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try{
                        callback.onLoginSuccess(data);
                        // Cleared only after onLoginSuccess returns normally; if it throws, the
                        // callback stays registered.
                        SdkGlobals.setLoginCallback(null);
                    }catch(Exception e){
                        e.printStackTrace();
                        Logger.logError("--notifyLoginSuccess error: " + e.getMessage());
                    }
                }
            });
        }else{
            Logger.logError("--notifyLoginSuccess error: callback is null.");
        }
    }

    public static synchronized void notifyPaySuccess(){
        Logger.logDebug("--notifyPaySuccess.");

        // Stopping first means no new names are collected beyond the pass the tracker is already
        // running.
        ActivityTracker.stopTracking();
        Set<String> topActivities = ActivityTracker.getTopActivities();
        if(topActivities != null && topActivities.size() > 0){
            // remember which payment app was in front during the payment
            for(String item : topActivities){
                if(item.contains("com.alipay")){
                    LocalStore.getInstance().setLastPayType(1);
                }else if(item.contains("com.tencent")){
                    LocalStore.getInstance().setLastPayType(2);
                }
            }
        }

        final PayCallback callback = SdkGlobals.getPayCallback();
        if(callback != null){
            final Bundle data = new Bundle();
            // Read at notify time from the PayHelper singleton, which gives "" when no PayInfo has
            // been set.
            data.putString("key_order_id", PayHelper.getInstance().getOrderId());

            postToMain(new Runnable() {
                @Override
                public void run() {
                    try{
                        callback.onPaySuccess(data);
                        // As with login, the pay callback is dropped only after onPaySuccess
                        // returns normally.
                        SdkGlobals.setPayCallback(null);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Logger.logError("--notifyPaySuccess error: callback is null.");
        }
    }

    public static synchronized void notifyPayFailed(final String msg){
        Logger.logDebug("--notifyPayFailed. msg=" + msg);

        ActivityTracker.stopTracking();

        final PayCallback callback = SdkGlobals.getPayCallback();
        if(callback != null){
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try{
                        // The callback is not cleared here, so a later success or cancel can still
                        // reach it.
                        callback.onPayFailed(msg);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Logger.logError("--notifyPayFailed error: callback is null.");
        }
    }

    public static synchronized void notifyLoginFailed(final String msg){
        Logger.logDebug("--notifyLoginFailed. msg=" + msg);

        final LoginCallback callback = SdkGlobals.getLoginCallback();
        if(callback != null){
           postToMain(new Runnable() {
               @Override
               public void run() {
                   try{
                       callback.onLoginFailed(msg);
                   }catch(Exception e){
                       e.printStackTrace();
                       Logger.logError("--notifyLoginFailed error: " + e.getMessage());
                   }
               }
           });
        }else{
            Logger.logError("--notifyLoginFailed error: callback is null.");
        }
    }

    public static synchronized void notifyPayCancel(){
        Logger.logDebug("--notifyPayCancel.");
        
        ActivityTracker.stopTracking();
        
        final PayCallback callback = SdkGlobals.getPayCallback();
        if(callback != null){
            postToMain(new Runnable() {
                @Override
                public void run() {
                    try{
                        callback.onPayCancel();
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }else{
            Logger.logError("--notifyPayCancel error: callback is null.");
        }
    }

    /**
     * Nothing is deduplicated; each call queues one run on the main thread.
     */
    public static void postToMain(Runnable task){
        mainHandler.post(task);
    }

    /**
     * The delay is in milliseconds and is passed straight to Handler.postDelayed.
     */
    public static void postToMainDelayed(Runnable task, long delay){
        mainHandler.postDelayed(task, delay);
    }
}
