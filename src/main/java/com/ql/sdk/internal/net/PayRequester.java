package com.ql.sdk.internal.net;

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
            putIfSet(params, "userid", userId);
            params.put("appid", appId);
            params.put("money", money);
            putIfSet(params, "orderid", orderId);
            putIfSet(params, "serverid", serverId);
            putIfSet(params, "roleid", roleId);
            putIfSet(params, "rolename", roleName);
            putIfSet(params, "ext", ext);
            putIfSet(params, "payparams", payParams);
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

    // A Hashtable holds no null: a value the order lacks (role data with ignorePayRoleCheck) is left out.
    private static void putIfSet(Hashtable<String, Object> params, String key, Object value) {
        if (value != null) {
            params.put(key, value);
        }
    }
}
