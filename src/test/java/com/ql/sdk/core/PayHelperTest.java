/*
 * Robolectric tests of QlBridgeSDK.pay and PayHelper. An order without an id is refused before any
 * request, and a second order is refused while the first is still being submitted. A failed
 * pay-data request ends in a toast without calling the channel. With the pay check off, an order
 * without role data still asks the server for pay data. Failures reach the test through the
 * PayCallback's onPayFailed, which collects them in failed.
 */
package com.ql.sdk.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.ql.sdk.StandInTestBase;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.QlBridgeSDK;

import java.math.BigDecimal;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PayHelperTest extends StandInTestBase {
    private final List<String> failed = new CopyOnWriteArrayList<>();
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void refusesOrderWithoutIdAndSecondOrderWhilePaying() throws Exception {
        // A null order id is refused with a toast, and nothing is sent.
        pay((String) null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("充值订单号不能为空哦.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.received().isEmpty());

        pay("o1");
        // o2 arrives while o1 is still being submitted, so it is refused with a toast and
        // PayHelper keeps o1.
        pay("o2");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("订单提交中，请稍候..", ShadowToast.getTextOfLatestToast());
        assertEquals("o1", PayHelper.getInstance().getOrderId());
        // The first order runs to the channel, which answers unpaid.
        idleUntil(() -> !failed.isEmpty());
        // Only o1's pay-data request reached the server.
        assertEquals(1, server.received().size());
    }

    @Test
    public void failedPayDataRequestSkipsChannelPay() throws Exception {
        // With the server stopped, the pay-data request fails. onPayFailed is then never called,
        // and the channel logs no pay.
        server.stop();
        pay("o3");
        idleUntil(() -> "订单提交失败，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(failed.isEmpty());
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JzUnionSDK-stand-in")) {
            assertFalse(item.msg, item.msg.startsWith("pay"));
        }
    }

    @Test
    public void orderWithoutRoleDataAsksForPayDataWhenPayCheckIsOff() throws Exception {
        // With the pay check off, the missing server and role fields do not stop the order.
        PayValidator.setPayCheckDisabled(true);
        PayInfo p = new PayInfo();
        p.setOrderId("o4");
        p.setPrice(new BigDecimal("1"));
        pay(p);
        idleUntil(() -> !failed.isEmpty());
        // The first request carries the order id in its JSON body.
        assertTrue(server.received().get(0).contains("\"orderid\":\"o4\""));
    }

    private void pay(String orderId) {
        PayInfo p = new PayInfo();
        p.setOrderId(orderId);
        p.setPrice(new BigDecimal("6.50"));
        p.setServerId("1");
        p.setServerName("S1");
        p.setRoleId("r1");
        p.setRoleName("hero");
        p.setRoleLevel("10");
        pay(p);
    }

    private void pay(PayInfo p) {
        QlBridgeSDK.pay(activity, p, new PayCallback() {
            public void onPaySuccess(Bundle data) {
            }

            public void onPayFailed(String msg) {
                failed.add(msg);
            }

            public void onPayCancel() {
            }
        });
    }
}
