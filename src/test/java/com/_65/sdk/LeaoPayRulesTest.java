/*
 * Robolectric tests of what leaoSDK.pay sends and refuses. They cover which PayParams and role
 * fields fill the check_pay.php form and the cmd 201 order, the toasts shown and where the flow
 * stops when the pay check or order creation fails, and how a refused or empty login reply is
 * handled. Each completed pay ends in code 11 because the base class makes the channel answer with
 * a failed pay. Requests are read back from the server's record through last and form.
 */
package com._65.sdk;

import android.app.Activity;

import com._65.sdk.utils.AsynTaskDelegateBase;
import com._65.sdk.utils.SharedPreferencesHelper;
import com.ql.sdk.StandInTestBase;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;

public class LeaoPayRulesTest extends StandInTestBase {
    private Activity game;
    private leaoUser user;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user = new leaoUser(game);
    }

    /**
     * Returns the last received request that contains part, or null. A later pay replaces an
     * earlier one here.
     */
    String last(String part) {
        String found = null;
        for (String r : server.received()) if (r.contains(part)) found = r;
        return found;
    }

    /**
     * Takes the text after the first space (the body), splits it at & and each pair at its first
     * =, and URL-decodes each value as UTF-8.
     */
    Map<String, String> form(String part) throws Exception {
        Map<String, String> m = new HashMap<>();
        for (String kv : last(part).split(" ", 2)[1].split("&")) {
            String[] a = kv.split("=", 2);
            m.put(a[0], URLDecoder.decode(a[1], "utf-8"));
        }
        return m;
    }

    void login() throws Exception {
        user.login();
        idleUntil(() -> hasResult(4));
    }

    PayParams order(String price) {
        PayParams p = new PayParams();
        p.setPrice(new BigDecimal(price));
        p.setExtension("e1");
        return p;
    }

    void payAndWait(PayParams p) throws Exception {
        results.clear();
        leaoSDK.getInstance().pay(game, p);
        idleUntil(() -> hasResult(11));
    }

    @Test
    public void payFallsBackToDescRoleAndExtension() throws Exception {
        login();
        user.submitExtraData(GameJobsTest.role(3));
        PayParams p = order("1");
        p.setProductDesc("pack");
        payAndWait(p);
        Map<String, String> f = form("check_pay.php");
        // No orderID was set, so the order id is sent empty and the extension is sent as other.
        assertEquals("", f.get("orderId"));
        assertEquals("e1", f.get("other"));
        assertEquals("pack", f.get("productName"));
        assertEquals(Arrays.asList("7", "S7", "r7", "hero"),
                Arrays.asList(f.get("serverid"), f.get("servername"), f.get("roleid"), f.get("rolename")));
        // The order the bridge asked the union server to price (cmd 201).
        JSONObject o = new JSONObject(last("\"cmd\":201").split(" ", 2)[1]);
        // The union order uses the extension as its order id, and its ext is the uid and the
        // extension joined by two underscores.
        assertEquals(Arrays.asList("e1", "7", "r7", "hero", f.get("uid") + "__e1"),
                Arrays.asList(o.getString("orderid"), o.getString("serverid"), o.getString("roleid"),
                        o.getString("rolename"), o.getString("ext")));
        p.setProductDesc(null);
        payAndWait(p);
        // Without a product description, the product name falls back to a fixed default name.
        assertEquals("钻石", form("check_pay.php").get("productName"));
    }

    @Test
    public void checkPayAndCreateOrderRefusals() throws Exception {
        // Before login the pay check is refused with a toast, and only that one request reaches
        // the server.
        leaoSDK.getInstance().pay(game, order("1"));
        idleUntil(() -> "当前已经禁止支付,请联系客服".equals(ShadowToast.getTextOfLatestToast()));
        // Lets late work run, so that the request count below is final.
        settle();
        assertEquals(1, server.received().size());
        login();
        // A zero price makes order creation fail, so no cmd 201 request follows.
        leaoSDK.getInstance().pay(game, order("0"));
        idleUntil(() -> "创建订单失败,请重新下单".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertNotNull(last("create_order.php"));
        assertNull(last("\"cmd\":201"));
    }

    @Test
    public void refusedLoginReplyReportsFive() {
        _65SDK.getInstance().setUid(null);
        // A reply with code 1 reports 5 with its msg, and an empty reply reports 5 with a fixed
        // message. Neither stores the uid, so the uid stays null and the saved uid stays empty.
        new AsynTaskDelegateBase().execute("{\"code\":\"1\",\"msg\":\"no\",\"s_uid\":\"65x\"}");
        new AsynTaskDelegateBase().execute("");
        // Entry 0 is the init result, so the two login failures are entries 1 and 2.
        assertEquals(Arrays.asList("5 no", "5 login failed"), results.subList(1, 3));
        assertNull(_65SDK.getInstance().getUid());
        assertEquals("", SharedPreferencesHelper.getInstance().getUserUId(game));
    }
}
