/*
 * Drives DebugPlugin through QlBridgeSDK against the HTTP server held by the base class. It clicks
 * through the login and register dialogs and the pay screen, then reads the callback strings
 * gathered in got and the requests the server recorded. Each helper notes got's size before acting
 * and waits for one more entry, so results are read by index in call order. The pay test relies on
 * the server's account rules: a new user holds 10000 coins in fen, and a coin pay above the
 * balance is refused.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;


import com.ql.sdk.StandInTestBase;
import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.union.api.LoginCallback;
import com.ql.sdk.union.api.PayCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.QlBridgeSDK;
import com.ql.sdk.union.bridge.DebugPlugin;

import com.sun.net.httpserver.HttpServer;

import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class DebugPluginTest extends StandInTestBase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callback results as short strings in arrival order. CopyOnWriteArrayList keeps the size
     * reads in the wait conditions consistent with additions from callbacks.
     */
    private final List<String> got = new CopyOnWriteArrayList<>();
    private Activity game;

    /**
     * Login results become "in <user id>" or "fail <message>", the forms the assertions match.
     */
    private final LoginCallback login = new LoginCallback() {
        public void onLoginSuccess(Bundle d) { got.add("in " + d.getString("key_user_id")); }
        public void onLoginFailed(String m) { got.add("fail " + m); }
    };
    /**
     * Pay results become "paid <order id>", "payfail <message>" or "cancel".
     */
    private final PayCallback pay = new PayCallback() {
        public void onPaySuccess(Bundle d) { got.add("paid " + d.getString("key_order_id")); }
        public void onPayFailed(String m) { got.add("payfail " + m); }
        public void onPayCancel() { got.add("cancel"); }
    };

    @Before
    public void setUp() {
        // Installs a fresh DebugPlugin for each test, before the game activity is built.
        SdkGlobals.setSdkPlugin(new DebugPlugin(app));
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * getIdentifier gives 0 for an unknown name, so a misspelt id leads to a null view and a
     * NullPointerException at the click.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    private Dialog loginDialog() {
        QlBridgeSDK.login(game, login);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof InnerLoginDialog && d.isShowing());
        return d;
    }

    private String submit(Dialog d, String name, String password) throws InterruptedException {
        ((EditText) d.findViewById(id("ql_et_username"))).setText(name);
        ((EditText) d.findViewById(id("ql_et_password"))).setText(password);
        // n marks where this click's answer lands in got. Waiting for size > n and then reading
        // got.get(n) returns exactly the first callback after the click.
        int n = got.size();
        d.findViewById(id("ql_common_dialog_btn_ok")).performClick();
        idleUntil(() -> got.size() > n);
        return got.get(n);
    }

    /**
     * Registration starts from the login dialog's register link, and a successful register reports
     * through the login callback, so the result reads "in <id>".
     */
    private String register(String name, String password) throws InterruptedException {
        loginDialog().findViewById(id("ql_tv_goto_register")).performClick();
        Dialog reg = ShadowDialog.getLatestDialog();
        assertTrue(reg instanceof InnerRegisterDialog);
        return submit(reg, name, password);
    }

    @Test
    public void loginDialogChecksFieldsRegistersAndLogsIn() throws Exception {
        Dialog d = loginDialog();
        d.findViewById(id("ql_common_dialog_btn_ok")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) d.findViewById(id("ql_et_username"))).setText("amy");
        d.findViewById(id("ql_common_dialog_btn_ok")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        d.dismiss();

        String in = register("amy", "pw1");
        // The server hands out user ids from 100001 upward, so the first account gets "in 100001".
        // The pattern also admits later ids.
        assertTrue(in, in.matches("in 1\\d+"));
        // saved name and password are filled in on the next login
        Dialog again = loginDialog();
        assertEquals("amy", ((EditText) again.findViewById(id("ql_et_username"))).getText().toString());
        // Logging in as the same user gives the same user id, so the result equals the register
        // result.
        assertEquals(in, submit(again, "amy", "pw1"));
        assertEquals("fail wrong username or password", submit(loginDialog(), "amy", "bad"));
        // the empty submits sent nothing: only register and the two logins reached the server
        assertEquals(3, server.received().size());
    }

    /**
     * The order id is "o" + price, which tells each pay apart in got and in the intent's
     * "payParams" PayInfo.
     */
    private Intent startPay(String price) {
        PayInfo p = new PayInfo();
        p.setPrice(new BigDecimal(price));
        p.setOrderId("o" + price);
        p.setServerId("1");
        p.setServerName("S1");
        p.setRoleId("r1");
        p.setRoleName("hero");
        p.setRoleLevel("10");
        QlBridgeSDK.pay(game, p, pay);
        shadowOf(Looper.getMainLooper()).idle();
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(InnerPayActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("o" + price, ((PayInfo) i.getSerializableExtra("payParams")).getOrderId());
        return i;
    }

    private Activity payScreen(String price) {
        return Robolectric.buildActivity(InnerPayActivity.class, startPay(price)).setup().get();
    }

    @Test
    public void payScreenPaysWithCoinsRefusesOverBalanceAndCancels() throws Exception {
        // got[0] holds the register result, so pay results start at index 1.
        register("bob", "pw");
        Activity a = payScreen("6.50");
        a.findViewById(id("ql_btn_pay")).performClick();
        // back while paying is refused
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idleUntil(() -> got.size() > 1);
        assertEquals("paid o6.50", got.get(1));
        assertTrue(a.isFinishing());
        // Request 0 was the register and request 1 is the coin pay: 6.50 yuan goes out as money
        // "650.00" under cmd 203.
        String sent = server.received().get(1);
        assertTrue(sent, sent.contains("\"cmd\":203") && sent.contains("\"money\":\"650.00\"")
                && sent.contains("\"apporderid\":\"o6.50\""));
        // 10000 − 650 = 9350 fen remain.
        assertEquals(9350, SdkGlobals.getUserInfo().getCoinNum());

        // 100 yuan is 10000 fen, which is more than the 9350 left, so the server answers "not
        // enough coins".
        payScreen("100").findViewById(id("ql_btn_pay")).performClick();
        idleUntil(() -> got.size() > 2);
        assertEquals("payfail not enough coins", got.get(2));

        a = payScreen("1");
        a.findViewById(id("ql_layer_back_image")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", got.get(3));
        assertTrue(a.isFinishing());

        // a union server reply with no answer to the pay ends it as failed
        server.stop();
        // Binds the same port the server is restarted on below, so the SDK's requests reach this
        // handler. Its reply is "[]", which is 2 bytes long.
        HttpServer noAnswer = HttpServer.create(new InetSocketAddress("127.0.0.1", 18765), 0);
        noAnswer.createContext("/", x -> {
            x.sendResponseHeaders(200, 2);
            x.getResponseBody().write("[]".getBytes());
            x.close();
        });
        noAnswer.start();
        try {
            a = payScreen("2");
            a.findViewById(id("ql_btn_pay")).performClick();
            idleUntil(() -> got.size() > 4);
            assertTrue(got.get(4), got.get(4).startsWith("payfail"));
            assertTrue(a.isFinishing());
        } finally {
            noAnswer.stop(0);
            server = StandInServer.start(18765);
        }
    }
}
