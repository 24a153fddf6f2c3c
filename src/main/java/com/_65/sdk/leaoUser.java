/*
 * User adapter that hands each call to the leaoSDK singleton, passing the activity given at
 * construction where one is needed. The constructor starts SDK initialisation with the parameters
 * held by _65SDK before any other call can be made.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.Arrays;

public class leaoUser extends _65UserAdapter {

    /**
     * isSupportMethod checks names against this list alone, so only these three names are reported
     * as supported.
     */
    private String[] supportedMethods = {"login", "logout", "submitExtraData"};

    private Activity context;

    public leaoUser(Activity context) {
        super();
        this.context = context;
        leaoSDK.getInstance().initSDK(this.context, _65SDK.getInstance().getSDKParams());
    }

    @Override
    public String get65Uid() {
        return leaoSDK.getInstance().get65Uid();
    }

    @Override
    public void login() {
        leaoSDK.getInstance().login(this.context);
    }

    @Override
    public void logout() {
        leaoSDK.getInstance().logout(this.context);
    }

    @Override
    public void exit() {
        leaoSDK.getInstance().exit();
    }

    @Override
    public void switchLogin() {
        leaoSDK.getInstance().switchLogin();
    }

    @Override
    public void queryAntiAddiction() {
        // Anti-addiction queries go to onAntiAddiction, which reports a fixed result.
        leaoSDK.getInstance().onAntiAddiction();
    }
    @Override
    public void showSdkFloatWindow() {
        leaoSDK.getInstance().showSdkFloatWindow();
    }

    @Override
    public void hideSdkFloatWindow() {
        leaoSDK.getInstance().hideSdkFloatWindow();
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        if (Arrays.contain(supportedMethods, methodName)) {
            return true;
        }
        return false;
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        leaoSDK.getInstance().submitExtraData(data);
    }
}
