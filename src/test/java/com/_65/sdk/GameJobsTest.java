/*
 * Robolectric tests that drive the game-facing SDK (leaoUser, _65SDK, leaoSDK) against the local
 * server and the channel SDK, and check the result codes the game listener records: 1 for init, 4
 * or 5 for login, 10, 11 or 33 for pay, and 8, 35 and 40 for the other calls. Each test gets a
 * fresh activity and user from startGame, after the base class has started the server. Requests
 * are matched by their text in server.received(), and channel calls by the messages the channel
 * logs.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;

import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.ql.sdk.StandInTestBase;
import com.ql.sdk.core.SdkGlobals;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.*;

public class GameJobsTest extends StandInTestBase {
    private Activity game;
    private leaoUser user;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        user = new leaoUser(game);
    }

    /**
     * Returns the messages the channel SDK has logged under its tag, in order. Tests record the
     * size first and then compare only the tail, so that earlier calls are ignored.
     */
    static List<String> channelLog() {
        List<String> l = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag("JzUnionSDK-stand-in")) l.add(i.msg);
        return l;
    }

    /**
     * Returns the index of the first received request whose text contains part, or -1. Comparing
     * these indexes shows the order in which the requests were sent.
     */
    int sent(String part) {
        for (int i = 0; i < server.received().size(); i++) if (server.received().get(i).contains(part)) return i;
        return -1;
    }

    void login() throws Exception {
        user.login();
        // Login ends in 4 on success or 5 on failure, so waiting for either lets tests of both
        // outcomes share this helper.
        idleUntil(() -> hasResult(4) || hasResult(5));
    }

    @Test
    public void initReportsOne() {
        // The first result the listener records is the init report.
        assertEquals("1 init success", results.get(0));
    }

    @Test
    public void activityEventsReachChannel() {
        _65SDK sdk = _65SDK.getInstance();
        // Only entries logged after this count belong to the calls below.
        int n = channelLog().size();
        sdk.onStart(game);
        sdk.onRestart(game);
        sdk.onResume(game);
        sdk.onPause(game);
        sdk.onStop(game);
        sdk.onNewIntent(new Intent(), game);
        sdk.onActivityResult(1, 2, null, game);
        sdk.onBackPressed(game);
        sdk.onDestroy(game);
        List<String> l = channelLog();
        assertEquals(Arrays.asList("onStart", "onRestart", "onResume", "onPause", "onStop", "onNewIntent",
                "onActivityResult", "onBackPressed", "onDestroy"), l.subList(n, l.size()));
    }

    @Test
    public void loginEndsInFourWithServerUid() throws Exception {
        // With the uid cleared, the uid checked below can only come from this login.
        _65SDK.getInstance().setUid(null);
        login();
        assertTrue(results.toString(), hasResult(4));
        assertTrue(sent("\"cmd\":102") >= 0);
        // The expected uid is "65" followed by the package name's hash with the sign bit cleared.
        assertEquals("65" + (game.getPackageName().hashCode() & 0x7fffffff), user.get65Uid());
    }

    @Test
    public void failedChannelLoginReportsFive() throws Exception {
        // The channel now refuses login, so no login.php request may follow.
        JzUnionSDK.answerWith(false, JzUnionSDK.PAY_FAILED);
        login();
        assertFalse(hasResult(4));
        assertEquals(-1, sent("login.php"));
    }

    static UserExtraData role(int type) {
        UserExtraData r = new UserExtraData();
        r.setDataType(type);
        r.setServerID(7);
        r.setServerName("S7");
        r.setRoleID("r7");
        r.setRoleName("hero");
        r.setRoleLevel("12");
        return r;
    }

    @Test
    public void submitExtraDataPostsAndReportsRole() throws Exception {
        user.submitExtraData(role(2));
        // Waits until the _65SDKAdapter2 tag has logged something, taken as the sign that the role
        // request has been sent.
        idleUntil(() -> !ShadowLog.getLogsForTag("_65SDKAdapter2").isEmpty());
        String body = server.received().get(sent("role.php"));
        for (String f : new String[]{"dataType=2", "serverID=7", "serverName=S7", "roleID=r7", "roleName=hero", "roleLevel=12", "gid=1001"})
            assertTrue(body, body.contains(f));
        assertTrue(channelLog().contains("reportRoleInfo"));
    }

    @Test
    public void payGoesThroughServersToChannel() throws Exception {
        login();
        user.submitExtraData(role(3));
        PayParams p = new PayParams();
        p.setProductName("gems");
        p.setPrice(new BigDecimal("6.50"));
        p.setOrderID("order-1");
        p.setExtension("x");
        // Each row pairs the channel's pay answer with the code the game must receive: failed
        // gives 11, success gives 10, cancel gives 33.
        int[][] answers = {{JzUnionSDK.PAY_FAILED, 11}, {JzUnionSDK.PAY_SUCCESS, 10}, {JzUnionSDK.PAY_CANCEL, 33}};
        for (int[] a : answers) {
            JzUnionSDK.answerWith(true, a[0]);
            // Clearing results makes results.get(0) the answer to this pay alone.
            results.clear();
            leaoSDK.getInstance().pay(game, p);
            idleUntil(() -> !results.isEmpty());
            assertEquals(a[1], Integer.parseInt(results.get(0).split(" ")[0]));
        }
        int check = sent("check_pay.php"), create = sent("create_order.php"), cmd = sent("\"cmd\":201");
        // A pay first calls check_pay.php, then create_order.php, then asks the union server with
        // cmd 201. The first index of each must keep that order.
        assertTrue(check >= 0 && check < create && create < cmd);
        String b = server.received().get(cmd);
        // The price 6.50 reaches the union server as 650, in cents, while the channel is given
        // 6.5.
        assertEquals(650, new JSONObject(b.substring(b.indexOf('{'))).getDouble("money"), 0);
        assertTrue(channelLog().contains("pay orderId=order-1 money=6.5"));
    }

    @Test
    public void switchLoginReports35() {
        user.switchLogin();
        // Switch login reports 35 within the call, so no idling is needed before the check.
        assertTrue(hasResult(35));
    }

    @Test
    public void antiAddictionReports40() {
        user.queryAntiAddiction();
        assertTrue(hasResult(40));
    }

    @Test
    public void logoutReports8Then35() throws Exception {
        login();
        results.clear();
        user.logout();
        // Logout reports 8 and then 35, and clears the logged-in flag in SdkGlobals.
        idleUntil(() -> hasResult(35));
        assertEquals("8", results.get(0).split(" ")[0]);
        assertEquals("35", results.get(1).split(" ")[0]);
        assertFalse(SdkGlobals.isUserLoggedIn());
    }

    @Test
    public void exitFinishesActivity() throws Exception {
        user.exit();
        idleUntil(game::isFinishing);
    }

    @Test
    public void lastTrackedDestroyRecordsStatus() {
        // Registers the application's lifecycle callbacks, which write app_destory_status into the
        // 65sdk_user preferences.
        _65Application.getInstance().getResisterActivityLifecycleCallbacks();
        ActivityController<Activity> a = Robolectric.buildActivity(Activity.class).setup();
        // a rotation destroys the only activity before its new one is created
        a.recreate();
        // The recreated activity is tracked again, so the flag stays false.
        assertFalse(destroyed());
        ActivityController<Activity> b = Robolectric.buildActivity(Activity.class).setup();
        // Destroying a while b is alive still leaves one activity, so nothing is recorded. Only
        // b's destroy, the last one, sets the flag.
        a.destroy();
        assertFalse(destroyed());
        b.destroy();
        assertTrue(destroyed());
    }

    static boolean destroyed() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("65sdk_user", 0).getBoolean("app_destory_status", false);
    }
}
