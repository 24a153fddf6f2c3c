/*
 * Turns the login server's reply text into a login result and the stored user ids.
 */
package com._65.sdk.utils;

import android.content.Context;

import com._65.sdk._65SDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the game server's login reply {"code":"0","msg":..,"s_uid":..,"uid":..}: code "0" stores
 * both ids and reports login success (4); anything else reports failure (5).
 */
public class AsynTaskDelegateBase implements AsynTaskDelegate {

    @Override
    public void execute(String result) {
        JSONObject reply;
        try {
            // An empty reply, which ReqTask delivers after a failed request, does not parse and is
            // reported as a login failure.
            reply = new JSONObject(result);
        } catch (JSONException e) {
            _65SDK.getInstance().onLoginResult(5, "login failed");
            return;
        }
        String msg = reply.optString("msg");
        // optString gives "" for a missing code, so a reply without one fails too; the code is
        // compared as text, so a numeric 0 reads as "0" and passes.
        if (!"0".equals(reply.optString("code"))) {
            _65SDK.getInstance().onLoginResult(5, msg);
            return;
        }
        String sUid = reply.optString("s_uid");
        // The ids are stored through the application set in onAppCreate, and the uid is also kept
        // in _65SDK before the game is told of the result.
        Context context = _65SDK.getInstance().getApplication();
        SharedPreferencesHelper.getInstance().setUserUId(context, sUid);
        SharedPreferencesHelper.getInstance().setUserChannelId(context, reply.optString("uid"));
        _65SDK.getInstance().setUid(sUid);
        _65SDK.getInstance().onLoginResult(4, msg);
    }
}
