/*
 * Gives every channel adapter a common start-up and a role report. The public initSDK first reads
 * the shared server settings from the params, then lets the subclass read its own keys, then runs
 * the subclass's own initSDK, so a subclass can use loginUrl, ctype, gid and cver in both steps.
 * subRoleMsg sends role data in the background, and the abstract methods are the jobs each channel
 * supplies.
 */
package com._65.sdk;

import android.app.Activity;
import android.util.Log;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of a channel adapter: takes the common params, and reports role data to the game server.
 */
public abstract class _65SDKAdapter2 {

    private static final String TAG = "_65SDKAdapter2";

    protected Activity context;

    protected String loginUrl;

    protected String ctype;

    protected String gid;

    protected String cver;

    private String roleUrl;

    public void initSDK(Activity activity, SDKParams params) {
        // The activity is kept as the context for later calls, including the preference reads in
        // subRoleMsg.
        this.context = activity;
        this.loginUrl = params.getString("loginUrl");
        this.roleUrl = params.getString("roleUrl");
        this.ctype = params.getString("ctype");
        this.gid = params.getString("gid");
        this.cver = params.getString("cver");
        parseSDKParams(params);
        initSDK(activity);
    }

    protected abstract void parseSDKParams(SDKParams params);

    protected abstract void initSDK(Activity activity);

    public abstract void login(Activity activity);

    public abstract void submitExtraData(UserExtraData data);

    public abstract void pay(Activity activity, PayParams payParams);

    public abstract void logout(Activity activity);

    public abstract void exit();

    public abstract void onAntiAddiction();

    public abstract void showSdkFloatWindow();

    public abstract void hideSdkFloatWindow();

    public abstract void switchLogin();

    // Posts the role to roleUrl; the reply is only logged.
    protected void subRoleMsg(UserExtraData data) {
        Map<String, String> params = new HashMap<>();
        // Both ids come from what the last successful login stored; before any login they are sent
        // as empty strings.
        params.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        params.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        params.put("gid", gid);
        params.put("ctype", ctype);
        params.put("dataType", String.valueOf(data.getDataType()));
        // A serverID of 0 counts as unset. For example, serverID 1 is sent as "1", while 0 sends
        // serverIDStr instead, and ReqTask sends that as empty when it is null.
        if (data.getServerID() != 0) {
            params.put("serverID", String.valueOf(data.getServerID()));
        } else {
            params.put("serverID", data.getServerIDStr());
        }
        params.put("serverName", data.getServerName());
        params.put("roleID", data.getRoleID());
        params.put("roleName", data.getRoleName());
        params.put("roleLevel", data.getRoleLevel());
        // The request runs on its own thread and this call returns at once; the reply only reaches
        // the log, on the main thread, and a failed request arrives as empty text.
        new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String result) {
                Log.d(TAG, "role reply: " + result);
            }
        }, params, roleUrl).execute();
    }
}
