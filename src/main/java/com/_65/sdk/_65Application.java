/*
 * Application class that passes each app lifecycle step to the _65SDK singleton. attachBaseContext
 * records the instance, starts the log module and hands the base context on; onCreate,
 * configuration changes and onTerminate follow, and the log module is shut down last. Calling
 * getResisterActivityLifecycleCallbacks adds tracking: a stack of live activities, and a destroyed
 * flag written through SharedPreferencesHelper when the last one goes away outside a configuration
 * change.
 */
package com._65.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com._65.sdk.utils.SharedPreferencesHelper;
import com.ql.sdk.union.api.QlApplication;

import java.util.Stack;

public class _65Application extends QlApplication {

    private static _65Application instance;

    private static String oaid;

    /**
     * Activities created since the lifecycle callbacks were registered and not yet destroyed; it
     * stays empty unless getResisterActivityLifecycleCallbacks has run.
     */
    private Stack<Activity> mStack = new Stack<>();

    private final String TAG = this.getClass().getSimpleName();

    public _65Application() {
        super(0);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.w("xy", "onCreate()");
        _65SDK
                .getInstance()
                .onAppCreate(this);

        //initialize sdk
        _65SDK.getInstance().getSDKParams();
    }


    public static _65Application getInstance() {
        if (instance == null) {
            instance = new _65Application();
        }
        return instance;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set here because Android calls attachBaseContext before onCreate, so getInstance returns
        // the running application from this point on.
        instance=this;
        //initialize log
        com._65.sdk.log.Log.init(base);
        Log.w("xy", "attachBaseContext()");
        // The log module is started before the SDK receives the base context, so SDK code reached
        // from this call can already log.
        _65SDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.w("xy", "onConfigurationChanged()");

        _65SDK
                .getInstance()
                .onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The SDK is shut down before the log module is destroyed, so its shutdown can still log.
        _65SDK
                .getInstance()
                .onTerminate();
        //terminal log
        com._65.sdk.log.Log.destory();
    }






    // 通过Activities栈，获取App是否在最近应用列表中销毁
    @SuppressLint("NewApi")
    public void getResisterActivityLifecycleCallbacks() {
        // Each created activity is pushed onto mStack and removed again when destroyed; the stack
        // only holds activities seen after this registration.
        registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        mStack.add(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // 移除Destroyed的Activity
                        try {
                            if(activity!=null) {
                                // Stack.remove(Object) drops the matching element wherever it
                                // sits, so activities may finish in any order.
                                mStack.remove(activity);
                            }
                            // A configuration change destroys the activity before it is created again: the app goes on.
                            if (mStack.isEmpty() && !activity.isChangingConfigurations()) { //如果Activity栈为空，则说明APP已销毁
                                // Example: the stack holds [A, B]; B is destroyed, leaving [A],
                                // and nothing is written; A is then destroyed with no
                                // configuration change, the stack is empty and the flag is stored
                                // as true.
                                SharedPreferencesHelper.getInstance().setAppDestoryStatus(_65Application.getInstance(), true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
        );
    }



}
