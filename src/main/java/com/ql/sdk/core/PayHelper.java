/*
 * Runs a payment request as a singleton state machine split between a background HandlerThread and
 * the main thread. startPay checks its inputs and stores the activity and PayInfo. For internal
 * plugins it hands the order id straight to the UI handler; otherwise it sends message 32 to the
 * worker. The worker shows a progress dialog (16), fetches pay data, dismisses the dialog (19),
 * and posts success (17) or failure (18) back to the main thread. The UI handler fills PayInfo
 * from the response, launches the payment, and resets the paying flag and activity.
 */
package com.ql.sdk.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.ql.sdk.internal.store.LocalStore;
import com.ql.sdk.internal.net.PayRequester;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.util.AppUtils;
import com.ql.sdk.util.FileUtils;
import com.ql.sdk.util.Logger;
import com.ql.sdk.util.StringDecoder;
import com.ql.sdk.util.ToastUtils;

import java.math.BigDecimal;

import org.json.JSONObject;

public class PayHelper {
    private static PayHelper instance;

    private Activity activity;
    private PayInfo payInfo;
    /**
     * Set only on the worker path and cleared by messages 17 and 18, so a second startPay before
     * the response arrives is refused.
     */
    private boolean paying;
    private PayWorker worker;
    private HandlerThread handlerThread;
    private ProgressDialog progressDialog;
    /**
     * Main-looper handler; all dialog and toast work happens here, never on the worker thread.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what) {
                case 16: {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                    break;
                }

                case 17: {
                    if (activity != null && payInfo != null && msg.obj != null) {

                        Object result = msg.obj;
                        // Two result shapes are accepted: a PayResponse from the worker path, or a
                        // String order id from the internal-plugin path in startPay.
                        if(result instanceof AbsSDKPlugin.PayResponse || result instanceof String){
                            if(result instanceof AbsSDKPlugin.PayResponse){
                                AbsSDKPlugin.PayResponse payResponse = (AbsSDKPlugin.PayResponse)result;
                                payInfo.setServerPayData(payResponse.getPayData());
                                payInfo.setServerOrderId(payResponse.getOrderId());
                                payInfo.setServerExt(payResponse.getExt());
                                payInfo.setFlagMsg(payResponse.getFlagMsg());

                                Logger.logDebug("--serverPayData=" + payInfo.getServerPayData());
                                Logger.logDebug("--flagMsg=" + payInfo.getFlagMsg());
                                Logger.logDebug("--lastPayType=" + LocalStore.getInstance().getLastPayType());

                                // Optional local override: if this file in configDir exists and
                                // parses as JSON, its string field replaces flagMsg. If either the
                                // integer field or the string field is missing or has the wrong
                                // type, the exception is caught and flagMsg keeps the server
                                // value.
                                StringBuilder builder = FileUtils.readFile(AppPaths.configDir + StringDecoder.decode("203E0C167C42424C477250223A04"));
                                if (builder != null){
                                    String jsonContent = builder.toString();
                                    if (!TextUtils.isEmpty(jsonContent)){
                                        try{
                                            JSONObject payJson = new JSONObject(jsonContent);
                                            payJson.getInt(StringDecoder.decode("333816015A4150"));
                                            payInfo.setFlagMsg(payJson.getString(StringDecoder.decode("25350E12")));
                                            Logger.logDebug("--change flagMsg:" + payInfo.getFlagMsg());
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            } else {
                                // On the internal path the order id itself becomes the server pay
                                // data.
                                payInfo.setServerPayData((String)result);
                                Logger.logDebug("--ql_serverPayData=" + payInfo.getServerPayData());
                            }

                            // Reached for both result shapes once PayInfo has been filled.
                            AppUtils.launchPay(activity, payInfo);
                        }else{
                            ToastUtils.showShortToast("订单提交失败，请重试（internal error）。");
                        }
                    }else{
                        ToastUtils.showShortToast("订单提交失败，请重试（(internal error)）。");
                    }

                    // Reset after every message 17, including the error toasts, so the next
                    // startPay is accepted.
                    activity = null;
                    paying = false;
                    break;
                }

                case 18: {
                    ToastUtils.showShortToast("订单提交失败，请重试。");
                    activity = null;
                    paying = false;
                    break;
                }

                case 19: {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        // Nulling the dialog means a later message 16 shows nothing until startPay
                        // creates a new one.
                        progressDialog = null;
                    }
                    break;
                }
            }
        }
    };

    private PayHelper(){
        handlerThread = new HandlerThread("PayHelper:" + PayHelper.class.getSimpleName());
        handlerThread.start();
        // The worker handler runs on this dedicated looper, so the request in fetchPayResponse
        // stays off the main thread.
        worker = new PayWorker(handlerThread.getLooper());
    }

    /**
     * Synchronized like startPay, so a caller sees the PayInfo stored by the latest accepted call.
     */
    public synchronized String getOrderId(){
        if(payInfo != null){
            return payInfo.getOrderId();
        }

        return "";
    }

    public static synchronized PayHelper getInstance(){
        if(instance == null){
            instance = new PayHelper();
        }
        return instance;
    }

    /**
     * Checks run in order, and each failure toasts and returns without changing state; a payment
     * already in progress is refused only after the null and order-id checks pass.
     */
    public synchronized void startPay(Activity activity, PayInfo payParams){
        if(activity == null){
            ToastUtils.showShortToast("activity is null.");
            return;
        }

        if(payParams == null){
            ToastUtils.showShortToast("payParams is null.");
            return;
        }

        if(TextUtils.isEmpty(payParams.getOrderId())){
            ToastUtils.showShortToast("充值订单号不能为空哦.");
            return;
        }

        Logger.logDebug("--payParams=" + payParams.toString());

        if(paying){
            ToastUtils.showShortToast("订单提交中，请稍候..");
            return;
        }

        this.activity = activity;
        this.payInfo = payParams;

        this.progressDialog = new ProgressDialog(activity);
        this.progressDialog.setMessage("正在提交订单，请稍候...");

        AbsSDKPlugin plugin = SdkGlobals.getSdkPlugin();
        if(plugin != null && plugin.isInternalPlugin()){
            // Internal plugins skip the request and never set paying; the UI handler treats the
            // order id as the pay data.
            this.uiHandler.obtainMessage(17, this.payInfo.getOrderId()).sendToTarget();
            return;
        }

        paying = true;
        worker.sendEmptyMessage(32);
    }

    /**
     * Runs on the worker thread. A successful plugin response is returned as is; otherwise the
     * method falls back to PayRequester with the user, app, price, order and role details.
     */
    private AbsSDKPlugin.PayResponse fetchPayResponse(){
        AbsSDKPlugin plugin = SdkGlobals.getSdkPlugin();
        if(plugin != null){
            AbsSDKPlugin.PayResponse response = plugin.requestPayData(this.payInfo);
            if(response != null && response.isSuccess()){
                return response;
            }
        }

        String userId = SdkGlobals.getUserId();
        long appId = SdkGlobals.getAppId();
        // The price is multiplied by 100 as a BigDecimal, so 6.5 becomes 650.0 with no rounding.
        BigDecimal money = this.payInfo.getPrice().multiply(new BigDecimal(100));
        String orderId = this.payInfo.getOrderId();
        String serverId = this.payInfo.getServerId();
        String roleId = this.payInfo.getRoleId();
        String roleName = this.payInfo.getRoleName();
        String extra = this.payInfo.getExt();
        Context context = SdkGlobals.getAppContext();

        // The stored last payment type (1 or 2 once CallbackNotifier has set it) goes with the
        // request, and so do two installed-app checks sent as 1 or 0.
        int lastPayType = LocalStore.getInstance().getLastPayType();
        boolean firstAppAvailable = AppUtils.isAppInstalled(context, StringDecoder.decode("2036025B46561B4C59494A2C300B5B625D5C5D56547F3331001B46"));
        boolean secondAppAvailable = AppUtils.isAppInstalled(context, StringDecoder.decode("2036025B57545B4E52434C6D3402"));

        PayRequester requester = new PayRequester();

        String payParams = null;

        if (SdkGlobals.getSdkPlugin() != null) {
            payParams = SdkGlobals.getSdkPlugin().createPayInfoJson(this.payInfo);
        }

        // A null plugin JSON is sent as an empty string.
        AbsSDKPlugin.PayResponse response = requester.requestPay(userId, appId, money, orderId, serverId, roleId, roleName, extra, payParams == null ? "" : payParams, lastPayType, firstAppAvailable?1:0, secondAppAvailable?1:0);
        return response;
    }

    private class PayWorker extends Handler{

        PayWorker(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg.what == 32) {
                // Without PayInfo the message is ignored, and no dialog or result is posted.
                if (PayHelper.this.payInfo == null) {
                    return;
                }

                PayHelper.this.uiHandler.sendEmptyMessage(16);

                AbsSDKPlugin.PayResponse response = fetchPayResponse();
                // The dismiss is queued before the result message, so the main looper runs 19
                // before 17 or 18 and the dialog is gone first.
                PayHelper.this.uiHandler.sendEmptyMessage(19);

                // The fallback request may return a failed response; only a non-null successful
                // one reaches message 17.
                if (response != null && response.isSuccess()) {
                    PayHelper.this.uiHandler.obtainMessage(17, response).sendToTarget();
                } else {
                    PayHelper.this.uiHandler.sendEmptyMessage(18);
                }
            }
        }
    }
}
