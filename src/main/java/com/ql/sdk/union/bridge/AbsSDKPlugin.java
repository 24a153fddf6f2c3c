/*
 * The base class of channel plugins. It holds the context and the config values, gives empty
 * default lifecycle hooks, and leaves login, logout, pay, exit and role reporting to subclasses.
 * Shared state such as params, user, callbacks, current activity and app id is not kept here; it
 * is read from and written to SdkGlobals. For server checks it offers httpRequest, a blocking JSON
 * POST, and tokenVerify, which adds cmd 102 and the app id and picks the 102 element out of the
 * reply array. createUsdkUserInfo then turns that element into a UserInfo that can go to
 * setCurrentUser and notifyLoginSuccess.
 */
package com.ql.sdk.union.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.ql.sdk.core.CallbackNotifier;
import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.net.BasicHttpRequest;
import com.ql.sdk.union.api.ExitCallback;
import com.ql.sdk.union.api.LogoutCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.RoleInfo;
import com.ql.sdk.util.Logger;
import com.ql.sdk.util.ProcessUtils;

import java.util.Hashtable;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base of every channel plugin. PluginLoader creates the subclass named in ql_sdk_plugin.cfg
 * through its (Context) constructor; QlBridgeSDK hands the game's calls to it.
 */
public abstract class AbsSDKPlugin {
    /**
     * The Context that PluginLoader passed to the constructor, kept for subclasses.
     */
    protected Context mContext;
    /**
     * Set with setSdkId and read back with getSdkId; it is null until set.
     */
    private String sdkId;
    private String isDebug;
    private String extra;

    public AbsSDKPlugin(Context context) {
        mContext = context;
    }

    public void setSdkId(String sdkId) {
        this.sdkId = sdkId;
    }

    public String getSdkId() {
        return sdkId;
    }

    public void setIsDebug(String isDebug) {
        this.isDebug = isDebug;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    // The union params: the text of the asset ql_tsdk_params.cfg.
    public String getSDKParams() {
        return SdkGlobals.getUnionParams();
    }

    // Only the built-in plugin answers true.
    public boolean isInternalPlugin() {
        return false;
    }

    /**
     * The lifecycle hooks default to no-ops. QlBridgeSDK forwards each activity event here, so a
     * subclass overrides only the events its channel needs.
     */
    public void onApplicationCreate(Application application) {
    }

    public void onUSDKInit() {
    }

    public void onCreate(Activity activity) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onNewIntent(Activity activity, Intent intent) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * The five abstract operations that every subclass must supply; DebugPlugin has the built-in
     * versions.
     */
    public abstract void login(Activity activity);

    public abstract void logout(Activity activity);

    public abstract void pay(Activity activity, PayInfo payInfo);

    public abstract void exit(Activity activity, RoleInfo roleInfo, ExitCallback callback);

    public abstract void onReportRoleInfo(RoleInfo roleInfo);

    /**
     * A plugin with its own order service overrides these two. With null (the default) PayHelper
     * asks the union server through PayRequester.
     */
    public PayResponse requestPayData(PayInfo payInfo) {
        return null;
    }

    public String createPayInfoJson(PayInfo payInfo) {
        return null;
    }

    /**
     * Delegates to ProcessUtils with the given application; a subclass can override it.
     */
    public boolean isMainProcess(Application application) {
        return ProcessUtils.isMainProcess(application);
    }

    public boolean isLogin() {
        return SdkGlobals.isUserLoggedIn();
    }

    /**
     * Writes into SdkGlobals; null is passed through too, as DebugPlugin.logout does on logout.
     */
    public void setCurrentUser(UserInfo userInfo) {
        SdkGlobals.setUserInfo(userInfo);
    }

    public LogoutCallback getLogoutCallback() {
        return SdkGlobals.getLogoutCallback();
    }

    public Activity getCurrentActivity() {
        return SdkGlobals.getCurrentActivity();
    }

    public void debug(String msg) {
        Logger.logDebug(msg);
    }

    /**
     * Asks the union server to check a channel login (cmd 102). The caller puts token and userid
     * into params; cmd and appid are added here. Returns null when the reply has no 102 element.
     */
    public TokenVerifyResponse tokenVerify(Activity activity, String uid, Hashtable<String, Object> params) throws Exception {
        debug("tokenVerify->uid:" + uid);
        // Hashtable.put replaces any cmd or appid the caller already put there, and it changes the
        // caller's table in place.
        params.put("cmd", 102);
        params.put("appid", getAppId());
        // A blocking network call, so tokenVerify itself must also run off the main thread.
        String result = httpRequest(params);

        // If the reply is not a JSON array, or an element has no int cmd, a JSONException leaves
        // this method.
        JSONArray jsonArray = new JSONArray(result);
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject elem = jsonArray.getJSONObject(i);
            // The first 102 element wins and later ones are ignored. Example: for
            // [{cmd:101,...},{cmd:102,code:1,...}] the second element is wrapped and returned.
            if (elem.getInt("cmd") == 102) {
                return new TokenVerifyResponse(elem);
            }
        }
        return null;
    }

    /**
     * Copies the verified fields: tokenInner gets token and the game-facing token gets apptoken.
     * sid, extra and newUser keep their defaults of null, null and false.
     */
    public UserInfo createUsdkUserInfo(TokenVerifyResponse resp) {
        UserInfo userInfo = new UserInfo();
        userInfo.setUserId(resp.getUserId());
        userInfo.setUserName(resp.getUserName());
        userInfo.setNickName(resp.getNickName());
        userInfo.setUnixTime(resp.getUnixTime());
        userInfo.setTokenInner(resp.getToken());
        userInfo.setToken(resp.getAppToken());
        userInfo.setCoinNum(resp.getCoin());
        return userInfo;
    }

    /**
     * Static relays to CallbackNotifier, so subclasses and the dialogs all report results the same
     * way.
     */
    public static void notifyLoginSuccess(UserInfo userInfo) {
        CallbackNotifier.notifyLoginSuccess(userInfo);
    }

    public static void notifyLoginFailed(String msg) {
        CallbackNotifier.notifyLoginFailed(msg);
    }

    public static void notifyPaySuccess() {
        CallbackNotifier.notifyPaySuccess();
    }

    public static void notifyPayFailed(String msg) {
        CallbackNotifier.notifyPayFailed(msg);
    }

    public static void notifyPayCancel() {
        CallbackNotifier.notifyPayCancel();
    }

    /**
     * Posts the task through CallbackNotifier; InnerLoginDialog uses it to dismiss from its worker
     * thread.
     */
    public static void runOnUiThread(Runnable task) {
        CallbackNotifier.postToMain(task);
    }

    public static long getAppId() {
        return SdkGlobals.getAppId();
    }

    /**
     * POSTs the params as one JSON object to the meta-data QL_SERVER_URL and returns the reply
     * text (a JSON array of {cmd, code, message, data}). Blocks: call it off the main thread.
     */
    public static String httpRequest(Hashtable<String, Object> params) throws Exception {
        // The URL is read from the manifest meta-data on every call, so nothing is cached between
        // requests.
        Context context = SdkGlobals.getAppContext();
        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        String url = ai.metaData.getString("QL_SERVER_URL");

        // JSONObject(Map) makes each entry a field: {cmd=102, appid=1001, token=t} becomes
        // {"cmd":102,"appid":1001,"token":"t"}. A Hashtable cannot hold null values, so every
        // entry in it becomes a field.
        String body = new JSONObject(params).toString();
        // The charset in the media type makes OkHttp encode the body as UTF-8.
        RequestBody requestBody = RequestBody.create(body, MediaType.parse("application/json; charset=utf-8"));

        String reply = BasicHttpRequest.post(url, requestBody);
        Logger.logDebug("--httpRequest reply=" + reply);
        return reply;
    }

    /**
     * The pay data for one order: from a plugin's own service (requestPayData) or the union
     * server (cmd 201).
     */
    public static class PayResponse {
        private boolean success;
        private String payData;
        private String orderId;
        private String ext;
        private String flagMsg;

        /**
         * Built once with all five values; only getters follow, so an instance never changes.
         */
        public PayResponse(boolean success, String payData, String orderId, String ext, String flagMsg) {
            this.success = success;
            this.payData = payData;
            this.orderId = orderId;
            this.ext = ext;
            this.flagMsg = flagMsg;
        }

        public boolean isSuccess() {
            return success;
        }

        public String getPayData() {
            return payData;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getExt() {
            return ext;
        }

        public String getFlagMsg() {
            return flagMsg;
        }
    }

    /**
     * The 102 element of the server's reply: code 1 is success; data holds the user.
     */
    public static class TokenVerifyResponse {
        private boolean success;
        private String respMsg;
        private String userId;
        private String userName;
        private String nickName;
        private String unixTime;
        private String token;
        private String appToken;
        private int coin;

        public TokenVerifyResponse(JSONObject elem) {
            // optInt gives 0 for a code that is missing or not a number, so anything but 1,
            // including no code at all, counts as failure.
            success = elem.optInt("code") == 1;
            respMsg = elem.optString("message");
            // Without a data object every String field stays null and coin stays 0; with one, a
            // missing key becomes an empty string instead.
            JSONObject data = elem.optJSONObject("data");
            if (data != null) {
                userId = data.optString("userid");
                userName = data.optString("username");
                nickName = data.optString("nickname");
                unixTime = data.optString("unixtime");
                token = data.optString("token");
                appToken = data.optString("apptoken");
                // optInt also parses a numeric string, e.g. "25" gives 25, and a missing key gives
                // 0.
                coin = data.optInt("coin");
            }
        }

        public boolean isSuccess() {
            return success;
        }

        public String getRespMsg() {
            return respMsg;
        }

        public String getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getNickName() {
            return nickName;
        }

        public String getUnixTime() {
            return unixTime;
        }

        public String getToken() {
            return token;
        }

        public String getAppToken() {
            return appToken;
        }

        public int getCoin() {
            return coin;
        }
    }
}
