package com.ql.sdk.internal.net;

import android.text.TextUtils;

import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.util.Logger;

import java.math.BigDecimal;
import java.util.Hashtable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the union server for the pay data of an order (cmd 201).
 */
public class PayRequester {

    /**
     * money is in fen. Blocks; returns null when the request fails or the reply has no 201
     * element.
     */
    public AbsSDKPlugin.PayResponse requestPay(String userId, long appId, BigDecimal money, String orderId,
                                               String serverId, String roleId, String roleName, String ext,
                                               String payParams, int lastPayType, int firstApp, int secondApp) {
        try {
            Hashtable<String, Object> params = new Hashtable<>();
            params.put("cmd", 201);
            params.put("userid", userId);
            params.put("appid", appId);
            params.put("money", money);
            params.put("orderid", orderId);
            params.put("serverid", serverId);
            params.put("roleid", roleId);
            params.put("rolename", roleName);
            if (!TextUtils.isEmpty(ext)) {
                params.put("ext", ext);
            }
            params.put("payparams", payParams);
            params.put("lastpaytype", lastPayType);
            params.put("firstapp", firstApp);
            params.put("secondapp", secondApp);
            String result = AbsSDKPlugin.httpRequest(params);

            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject elem = jsonArray.getJSONObject(i);
                if (elem.getInt("cmd") == 201) {
                    boolean success = elem.getInt("code") == 1;
                    JSONObject data = elem.optJSONObject("data");
                    if (data == null) {
                        data = new JSONObject();
                    }
                    // paydata is a JSON object; optString gives its JSON text.
                    return new AbsSDKPlugin.PayResponse(success, data.optString("paydata"),
                            data.optString("orderid"), data.optString("ext"), data.optString("flagmsg"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError("--requestPay error: " + e.getMessage());
        }
        return null;
    }
}
