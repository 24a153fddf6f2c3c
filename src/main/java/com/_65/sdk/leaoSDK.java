/*
 * Adapts the game-facing SDK adapter calls onto QlBridgeSDK. A singleton keeps state across calls:
 * parseSDKParams stores the app key and a server base URL, and initSDK keeps the activity and
 * wires up account-switch, logout and activity-lifecycle forwarding. submitExtraData caches the
 * current role and server so that later pay and exit calls can fill gaps. Login sends the bridge's
 * user id and token to the inherited login URL. Pay runs a chain: a pay-permission check, then
 * order creation on the server, and only when both answer code "0" the bridge's payment, whose
 * outcome goes back through _65SDK.onPayResult.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com._65.sdk.utils.AsynTaskDelegate;
import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.OtherUtil;
import com._65.sdk.utils.ParamsUtil;
import com._65.sdk.utils.ReqTask;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.ql.sdk.union.api.AccountSwitchCallback;
import com.ql.sdk.union.api.ExitCallback;
import com.ql.sdk.union.api.LoginCallback;
import com.ql.sdk.union.api.LogoutCallback;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.QlBridgeSDK;
import com.ql.sdk.union.api.RoleInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class leaoSDK extends _65SDKAdapter2 {

    /**
     * Created on the first getInstance call; the private constructor means no other code can make
     * a second copy.
     */
    private static leaoSDK instance;

    private String appKey;

    /**
     * Directory part of the activeUrl parameter, ending in a slash; pay appends "check_pay.php"
     * and the "api/..." order path to it.
     */
    private String hostUrl;

    /**
     * This and the next four fields are cached by submitExtraData. Pay and exit fall back on them
     * when their own inputs lack a value, and they stay null until the first submit.
     */
    private String mRoleName;

    private String mRoleID;

    private String mServerName;

    private String mServerID;

    private String mRoleLevel;

    private String extra_param;

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Activity given to initSDK; submitExtraData and exit pass it to the bridge, so both depend on
     * initSDK having run first.
     */
    private Activity mActivity;


    private leaoSDK() {
    }

    @Override
    protected void parseSDKParams(SDKParams params) {

        // Each key is applied only when present, so a missing key keeps the earlier value, which
        // is null on the first parse.
        if (params.contains("AppKey")) {
            this.appKey = params.getString("AppKey");
        }
        if (params.contains("activeUrl")) {
            this.hostUrl = params.getString("activeUrl");

            // Keeps everything up to and including the last slash, so "a/b/active" becomes "a/b/".
            // With no slash, lastIndexOf gives -1, substring(0, 0) runs and the result is an empty
            // string.
            hostUrl = hostUrl.substring(0, hostUrl.lastIndexOf("/") + 1);
        }

    }

    @Override
    protected void initSDK(final Activity activity) {
        mActivity = activity;
        /**
         * 切换账号回调
         */
        QlBridgeSDK.setAccountSwitchCallback(new AccountSwitchCallback() {
            @Override
            public void onAccountSwitch(Bundle bundle) {
                Log.e(TAG, "切换账号onAccountSwitch");
                // A switch and a logout from the bridge both report the same pair to _65SDK: a
                // logout result, then a switch-account result.
                _65SDK.getInstance().onLogoutResult(8,"init success");
                _65SDK.getInstance().onSwitchAccount(35, "switch");
            }
        });
        /**
         * 退出登录回调
         */
        QlBridgeSDK.setLogoutCallback(new LogoutCallback() {
            @Override
            public void onLogout(Bundle bundle) {
                Log.e(TAG, "注销成功onLogout");
                _65SDK.getInstance().onLogoutResult(8,"init success");
                _65SDK.getInstance().onSwitchAccount(35, "switch");

            }
        });

        // Both callbacks are set before the bridge is created and privacy consent is given.
        // Initialisation is then reported to _65SDK with code 1 in every case, without waiting for
        // any bridge result.
        QlBridgeSDK.onCreate(activity);
        QlBridgeSDK.agreePrivacy();

        _65SDK.getInstance().onInitResult(1,"init success");
        Log.e(TAG, "初始化成功initSDK");


        // Routes the host activity's lifecycle events into the bridge; onCreate and
        // onConfigurationChanged are empty, so those two events are not forwarded.
        _65SDK.getInstance().setActivityCallback(new IActivityCallback() {
            @Override
            public void onCreate(Bundle bundle, Activity activity) {
            }

            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity) {
                QlBridgeSDK.onActivityResult(activity, requestCode, resultCode, data);
            }

            @Override
            public void onStart(Activity activity) {
                QlBridgeSDK.onStart(activity);
            }

            @Override
            public void onPause(Activity activity) {
                QlBridgeSDK.onPause(activity);
            }

            @Override
            public void onResume(Activity activity) {
                QlBridgeSDK.onResume(activity);
            }

            @Override
            public void onNewIntent(Intent newIntent, Activity activity) {
                QlBridgeSDK.onNewIntent(activity, newIntent);
            }

            @Override
            public void onStop(Activity activity) {
                QlBridgeSDK.onStop(activity);
            }

            @Override
            public void onDestroy(Activity activity) {
                QlBridgeSDK.onDestroy(activity);
            }

            @Override
            public void onRestart(Activity activity) {
                QlBridgeSDK.onRestart(activity);
            }

            @Override
            public void onBackPressed(Activity activity) {
                QlBridgeSDK.onBackPressed(activity);
            }

            @Override
            public void onConfigurationChanged(Configuration newConfig, Activity activity) {
            }
        });
    }

    public static leaoSDK getInstance() {
        if (instance == null) {
            instance = new leaoSDK();
        }
        return instance;
    }

    @Override
    public void login(final Activity context) {
        Log.e(TAG, "login start=");
        /**
         * 登录接口
         * @param context
         */
        QlBridgeSDK.login(context, new LoginCallback() {


            @Override
            public void onLoginSuccess(Bundle data) {
                String userId = data.getString("key_user_id"); // 用户id，需要和游戏自身的账户体系打通时再使用
                // 用户token，需要在游戏服务端接入SDK服务端接入校验时使用
                String token = data.getString("key_token");
                // The token and uid are wrapped in a JSON string, turned into request parameters
                // by ParamsUtil.loginMap and sent to the inherited loginUrl. Success is not
                // reported to _65SDK here; only the failure path below reports a login result. If
                // a JSONException occurs, the object may be only partly filled, but the request is
                // still sent.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("token", token);
                    jsonObject.put("uid", userId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ReqTask reqTask = new ReqTask(new AsynTaskDelegateBase(), ParamsUtil.loginMap(jsonObject.toString()), loginUrl);
                reqTask.execute();
            }

            @Override
            public void onLoginFailed(String message) {
                //登录失败回调
                Log.e(TAG, "login failed" + message);
                // Failure is reported with code 5, and the bridge's message is only logged.
                _65SDK.getInstance().onLoginResult(5, "mi sdk login failed!");
            }
        });
    }

    @Override
    public void submitExtraData(UserExtraData data) {
        // Runs subRoleMsg on the raw data before any fields are cached.
        subRoleMsg(data);
        mRoleID = data.getRoleID();
        mRoleName = data.getRoleName();
        mServerName = data.getServerName();
        // Server id order: a nonzero numeric id wins, else a non-empty string id; when both are
        // missing, the id cached by an earlier call is kept. Example: numeric 0 and string "s7"
        // give "s7".
        if (data.getServerID() != 0) {
            mServerID = "" + data.getServerID();
        } else if (!TextUtils.isEmpty(data.getServerIDStr())) {
            mServerID = data.getServerIDStr();
        }
        mRoleLevel = data.getRoleLevel();
        /**
         * 该接口用于上传服务器区、角色ID、角色名、角色等级信息
         * @param context
         * @param userInfo
         */
        RoleInfo mUinfo = new RoleInfo();
        mUinfo.setServerName(data.getServerName());
        mUinfo.setServerId(mServerID);
        mUinfo.setRoleName(data.getRoleName());
        mUinfo.setRoleId(data.getRoleID());
        mUinfo.setRoleLevel(data.getRoleLevel());
        // Maps the data type to the bridge's role type: 2 becomes 1, 3 becomes 2, 4 becomes 3, and
        // any other value also becomes 3.
        switch (data.getDataType()) {
            case 2:
                mUinfo.setType(1);
                Log.e(TAG, "UserExtraData.TYPE_CREATE_ROLE");
                break;
            case 3:
                mUinfo.setType(2);
                Log.e(TAG, "UserExtraData.TYPE_ENTER_GAME");
                break;
            case 4:
                mUinfo.setType(3);
                Log.e(TAG, "UserExtraData.TYPE_LEVEL_UP");
                break;
            default:
                mUinfo.setType(3);
                Log.e(TAG, "UserExtraData.default");
                break;
        }
        // Uses the activity saved by initSDK, since this method receives none.
        QlBridgeSDK.commitRoleInfo(mActivity, mUinfo);
    }

    @Override
    public void pay(final Activity context, PayParams payParams) {
        /**
         * 调用支付接口
         */
        final PayInfo order = new PayInfo();
        // Product name falls back from the name to the description, then to a fixed default.
        if (!TextUtils.isEmpty(payParams.getProductName())) {
            order.setProductName(payParams.getProductName());
        } else if (!TextUtils.isEmpty(payParams.getProductDesc())) {
            order.setProductName(payParams.getProductDesc());
        } else {
            order.setProductName("钻石");
        }
        order.setPrice(payParams.getPrice());
        // Order id is the caller's order id, or the extension string when that is empty.
        if(!TextUtils.isEmpty(payParams.getOrderID())) {
            order.setOrderId(payParams.getOrderID());
        }else{
            order.setOrderId(payParams.getExtension());
        }

        // Server name and id come from the pay parameters, else from the values cached by
        // submitExtraData.
        if (!TextUtils.isEmpty(payParams.getServerName())) {
            order.setServerName(payParams.getServerName());
        } else {
            order.setServerName(mServerName);
        }
        if (!TextUtils.isEmpty(payParams.getServerId())) {
            order.setServerId(payParams.getServerId());
        } else {
            order.setServerId(mServerID);
        }
        // Role name prefers the cached name over the pay parameters, the reverse of the role id
        // order below; a fixed default is used only when both are empty.
        if (!TextUtils.isEmpty(mRoleName)) {
            order.setRoleName(mRoleName);
        } else if (!TextUtils.isEmpty(payParams.getRoleName())) {
            order.setRoleName(payParams.getRoleName());
        } else {
            order.setRoleName("霸者无价");
        }
        if (!TextUtils.isEmpty(payParams.getRoleId())) {
            order.setRoleId(payParams.getRoleId());
        } else if (!TextUtils.isEmpty(mRoleID)) {
            order.setRoleId(mRoleID);
        } else {
            order.setRoleId("123456789");
        }
        // A role level of 0 counts as unset and takes the cached level, which is null if
        // submitExtraData never ran.
        if (payParams.getRoleLevel() == 0) {
            order.setRoleLevel(mRoleLevel);
        } else {
            order.setRoleLevel("" + payParams.getRoleLevel());

        }

        // The ext field joins the stored channel user id and the extension with two underscores,
        // so "c1" and "x9" give "c1__x9".
        order.setExt(SharedPreferencesHelper.getInstance().getUserChannelId(context) + "__" + payParams.getExtension());

        // One map supplies the parameters for both server requests below; ctype and gid are
        // inherited fields.
        final Map<String, String> infoMapOwn = new HashMap<String, String>();
        infoMapOwn.put("ctype", ctype);
        infoMapOwn.put("gid", gid);
        infoMapOwn.put("orderId", payParams.getOrderID());
        infoMapOwn.put("other", payParams.getExtension());
        infoMapOwn.put("productID", payParams.getProductId());
        infoMapOwn.put("price", payParams.getPrice() + "");
        infoMapOwn.put("s_uid", SharedPreferencesHelper.getInstance().getUserUId(context));
        infoMapOwn.put("uid", SharedPreferencesHelper.getInstance().getUserChannelId(context));
        try {
            // Product name and description always take the same chosen text and are always
            // URL-encoded as UTF-8.
            if (!TextUtils.isEmpty(payParams.getProductName())) {
                infoMapOwn.put("productName", URLEncoder.encode(payParams.getProductName(), "utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode(payParams.getProductName(), "utf-8"));
            } else if (!TextUtils.isEmpty(payParams.getProductDesc())) {
                infoMapOwn.put("productName", URLEncoder.encode(payParams.getProductDesc(), "utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode(payParams.getProductDesc(), "utf-8"));
            } else {
                infoMapOwn.put("productName", URLEncoder.encode("钻石", "utf-8"));
                infoMapOwn.put("productDesc", URLEncoder.encode("钻石", "utf-8"));
            }
            if (!TextUtils.isEmpty(payParams.getServerId())) {
                infoMapOwn.put("serverid", payParams.getServerId());
            } else {
                infoMapOwn.put("serverid", "" + mServerID);
            }
            if (!TextUtils.isEmpty(payParams.getServerName())) {
                // Server and role names are URL-encoded only when OtherUtil.isChinese returns
                // true; otherwise they are sent as they are. On the fallback branches, joining
                // with "" turns a null cached value into the text "null".
                if (OtherUtil.isChinese(payParams.getServerName())) {
                    infoMapOwn.put("servername", URLEncoder.encode(payParams.getServerName(), "utf-8"));
                } else {
                    infoMapOwn.put("servername", payParams.getServerName());
                }
            } else {
                if (OtherUtil.isChinese(mServerName)) {
                    infoMapOwn.put("servername", URLEncoder.encode(mServerName, "utf-8"));
                } else {
                    infoMapOwn.put("servername", "" + mServerName);
                }
            }
        } catch (Exception e) {
            // An exception stops this block from adding further keys, but both requests still go
            // out with whatever the map already holds.
            e.printStackTrace();
        }
        // Role id is taken from the pay parameters, else the cached id, and is never encoded.
        if (!TextUtils.isEmpty(payParams.getRoleId())) {
            infoMapOwn.put("roleid", payParams.getRoleId());
        } else {
            infoMapOwn.put("roleid", "" + mRoleID);
        }

        try {
            if (!TextUtils.isEmpty(payParams.getRoleName())) {
                if (OtherUtil.isChinese(payParams.getRoleName())) {
                    infoMapOwn.put("rolename", URLEncoder.encode(payParams.getRoleName(), "utf-8"));
                } else {
                    infoMapOwn.put("rolename", payParams.getRoleName());
                }
            } else {
                if (OtherUtil.isChinese(mRoleName)) {
                    infoMapOwn.put("rolename", URLEncoder.encode(mRoleName, "utf-8"));
                } else {
                    infoMapOwn.put("rolename", "" + mRoleName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first request posts the map to check_pay.php. A code other than "0" shows a toast
        // and stops the chain, and a reply that is not valid JSON stops it with only a printed
        // trace.
        ReqTask signReqTask = new ReqTask(new AsynTaskDelegate() {
            @Override
            public void execute(String resultStr) {
                try {
                    JSONObject jObj = new JSONObject(resultStr);
                    String sign_code = jObj.optString("code");
                    if (!"0".equals(sign_code)) {
                        Toast.makeText(context, "当前已经禁止支付,请联系客服", Toast.LENGTH_LONG).show();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                try {
                    // The second request posts the same map to a path built from hostUrl, ctype
                    // and cver. For example, "a/b/", "t" and "v" give
                    // "a/b/api/t/v/create_order.php".
                    ReqTask signReqTaskorder = new ReqTask(new AsynTaskDelegate() {
                        @Override
                        public void execute(String result) {
                            try {
                                JSONObject jObj = new JSONObject(result);
                                String code = jObj.optString("code");

                                if (TextUtils.equals("0", code)) {
                                    // The bridge's payment opens only after order creation answers
                                    // "0", using the order built above. Success, failure and
                                    // cancel are reported to _65SDK with codes 10, 11 and 33.
                                    QlBridgeSDK.pay(context, order, new PayCallback() {
                                        @Override
                                        public void onPaySuccess(Bundle bundle) {
                                            Log.e(TAG, "pay onPaySuccess");
                                            _65SDK.getInstance().onPayResult(10, "mi sdk pay success!");
                                        }

                                        @Override
                                        public void onPayFailed(String message) {
                                            Log.e(TAG, "pay failed");
                                            _65SDK.getInstance().onPayResult(11, "mi sdk pay canceled!");
                                        }

                                        @Override
                                        public void onPayCancel() {
                                            Log.e(TAG, "pay onPayCancel");
                                            _65SDK.getInstance().onPayResult(33, "mi sdk pay canceled!");
                                        }
                                    });


                                } else {
                                    // A non-zero code only shows a toast; this path sends no pay
                                    // result to _65SDK, and parsing errors are only printed.
                                    Toast.makeText(context, "创建订单失败,请重新下单", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, infoMapOwn, hostUrl + "api/" + ctype + "/" + cver + "/create_order.php");
                    signReqTaskorder.execute();
                } catch (Exception e) {
                }


            }
        }, infoMapOwn, hostUrl + "check_pay.php");
        signReqTask.execute();
    }

    @Override
    public void logout(final Activity context) {
        Log.e(TAG, "click logout");
        // Only asks the bridge to log out; the outcome arrives through the logout callback set in
        // initSDK.
        QlBridgeSDK.logout(context);

    }

    /**
     * 游戏退出注销sdk
     */
    @Override
    public void exit() {
        /**
         * 退出接口回调
         */
        Log.e(TAG, "click exit");
        // Sends the cached role to the bridge with type 5; its fields are null if submitExtraData
        // never ran.
        RoleInfo userInfo = new RoleInfo();
        userInfo.setServerName(mServerName);
        userInfo.setServerId(mServerID);
        userInfo.setRoleName(mRoleName);
        userInfo.setRoleId(mRoleID);
        userInfo.setRoleLevel(mRoleLevel);
        userInfo.setType(5);
        QlBridgeSDK.exit(mActivity, userInfo, new ExitCallback() {
            @Override
            public void onExit() {
                //退出游戏回调
                Log.e(TAG, "click onExit");
                // When the bridge confirms the exit, the inherited context activity is finished
                // and the process is killed, so nothing after this runs.
                context.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    @Override
    public void onAntiAddiction() {
        // Reports code 40 to _65SDK every time, without asking the bridge.
        _65SDK.getInstance().onAntiAddiction(40,"已成年");
    }

    @Override
    public void showSdkFloatWindow() {

    }

    @Override
    public void hideSdkFloatWindow() {

    }

    @Override
    public void switchLogin() {
        Log.e(TAG, "click switch");
        // Reports a switch to _65SDK directly; the bridge is not called.
        _65SDK.getInstance().onSwitchAccount(35, "switch");

    }

    /**
     * Returns the uid held by _65SDK, not a value from the bridge.
     */
    public String get65Uid() {
        return _65SDK.getInstance().getUid();
    }


}
