package com._65.sdk;

/**
 * The game's listener for every result _65SDK reports (init, login, logout, switch, pay, anti-addiction).
 */
public interface _65SDKListener {

    void onResult(int code, String msg);
}
