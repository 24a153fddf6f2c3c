/*
 * Tests the SDK plugin's pay. Empty server pay data reports a failure through the PayCallback set
 * in SdkGlobals. Filled data reaches the channel with the order id and with the money turned from
 * cents into yuan.
 */
package com.ql.sdk.plugin;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.api.PayInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BMUnionSDKPluginTest {

    @Test
    public void payNeedsServerDataAndGivesChannelYuan() {
        final List<String> failed = new ArrayList<>();
        SdkGlobals.setPayCallback(new PayCallback() {
            public void onPaySuccess(Bundle data) {
            }

            public void onPayFailed(String msg) {
                failed.add(msg);
            }

            public void onPayCancel() {
            }
        });
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PayInfo payInfo = new PayInfo();
        // An empty string counts as missing server pay data. The main looper is idled before the
        // failure is checked.
        payInfo.setServerPayData("");
        SdkGlobals.getSdkPlugin().pay(activity, payInfo);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[server pay data is null]", failed.toString());

        // money 650 in the server's JSON is passed to the channel as 6.5, together with orderid
        // o1.
        payInfo.setServerPayData("{\"money\":650,\"ext\":\"e\",\"orderid\":\"o1\"}");
        SdkGlobals.getSdkPlugin().pay(activity, payInfo);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("JzUnionSDK-stand-in");
        assertEquals("pay orderId=o1 money=6.5", logs.get(logs.size() - 1).msg);
        // The callback is held in SdkGlobals, so it is cleared to keep it out of later tests.
        SdkGlobals.setPayCallback(null);
    }
}
