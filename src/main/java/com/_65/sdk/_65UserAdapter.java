/*
 * Declares the account jobs a channel must provide for the game, with no shared code;
 * isSupportMethod lets the game check by name whether a call is offered.
 */
package com._65.sdk;

/**
 * The user-side calls a channel implements for the game.
 */
public abstract class _65UserAdapter {

    public abstract String get65Uid();

    public abstract void login();

    public abstract void logout();

    public abstract void exit();

    public abstract void switchLogin();

    public abstract void queryAntiAddiction();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract boolean isSupportMethod(String methodName);

    public abstract void submitExtraData(UserExtraData data);
}
