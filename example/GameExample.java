/*
 * Drives the whole SDK from the game's side in one Robolectric test: it registers a result
 * listener, then logs in, submits role data twice, pays, queries anti-addiction, switches login,
 * logs out and exits, against a local server on port 18765. Results reach _65SDK's listener and
 * are recorded in codes, which waitFor scans to pace the steps. settle lets replies from
 * background threads run on the main looper and echoes the channel's log lines. The run prints
 * what happens and asserts nothing.
 */
import android.app.Activity;
import android.os.Looper;

import com._65.sdk.PayParams;
import com._65.sdk.UserExtraData;
import com._65.sdk._65SDK;
import com._65.sdk._65SDKListener;
import com._65.sdk.leaoSDK;
import com._65.sdk.leaoUser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The game's part, run in Robolectric as the Android host: the manifest's _65Application starts the
 * SDK, a plain game activity constructs leaoUser and calls each job in turn.
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    /**
     * Every result code the listener has received, in arrival order; waitFor only looks at entries
     * added after it starts.
     */
    private final List<Integer> codes = new ArrayList<>();
    /**
     * How many channel log lines settle has already printed, so that each line is echoed once.
     */
    private int channelLines;

    @Test
    public void play() throws Exception {
        // Started first and stopped in the finally block, so the port is released even when a step
        // throws.
        StandInServer server = StandInServer.start(18765);
        try {
            // Set before login so that no result of the run is missed, since _65SDK drops any
            // result that arrives while no listener is set.
            _65SDK.getInstance().setSDKListener(new _65SDKListener() {
                @Override
                public void onResult(int code, String msg) {
                    System.out.println("[game] code " + code + " " + msg);
                    codes.add(code);
                }
            });
            // setup() takes the plain activity through create, start and resume, so the SDK is
            // handed a live activity.
            Activity game = Robolectric.buildActivity(Activity.class).setup().get();
            leaoUser user = new leaoUser(game);

            System.out.println("[game] login");
            user.login();
            // Login reports 4 on success and 5 on failure (AsynTaskDelegateBase), so either code
            // ends this wait.
            waitFor(4, 5);
            System.out.println("[game] uid " + user.get65Uid());

            UserExtraData role = new UserExtraData();
            role.setServerID(1);
            role.setServerName("S1");
            role.setRoleID("r100");
            role.setRoleName("hero");
            role.setRoleLevel("10");
            // The same role object is sent twice, with only its data type changed from 2 to 3;
            // settle gives each background post time to answer.
            for (int type : new int[]{2, 3}) {
                System.out.println("[game] submitExtraData type " + type);
                role.setDataType(type);
                user.submitExtraData(role);
                settle();
            }

            System.out.println("[game] pay 6.50");
            PayParams pay = new PayParams();
            pay.setProductId("p1");
            pay.setProductName("gems");
            pay.setPrice(new BigDecimal("6.50"));
            pay.setOrderID("order-1");
            pay.setExtension("ext-1");
            leaoSDK.getInstance().pay(game, pay);
            // Pay has no single reply code here: whichever of 10, 11 or 33 arrives first ends the
            // wait.
            waitFor(10, 11, 33);

            System.out.println("[game] queryAntiAddiction");
            user.queryAntiAddiction();
            System.out.println("[game] switchLogin");
            user.switchLogin();
            System.out.println("[game] logout");
            user.logout();
            // queryAntiAddiction and switchLogin are not awaited; only code 35, which follows
            // logout, is.
            waitFor(35);
            System.out.println("[game] exit");
            user.exit();
            settle();
            // Shows whether exit finished the game activity.
            System.out.println("[game] activity finished: " + game.isFinishing());
        } finally {
            server.stop();
        }
    }

    // Runs the main looper until one of the codes arrives (the SDK's network work is on other threads).
    private void waitFor(Integer... wanted) throws InterruptedException {
        // Remembers where the new results start, so that a code received before this call cannot
        // end the wait.
        int seen = codes.size();
        // Gives up after 200 rounds without failing, and the run goes on to its next step.
        for (int i = 0; i < 200; i++) {
            settle();
            for (int k = seen; k < codes.size(); k++) {
                for (Integer w : wanted) {
                    if (w.equals(codes.get(k))) {
                        return;
                    }
                }
            }
            Thread.sleep(50);
        }
        System.out.println("[game] no result after 10 s");
    }

    // Also prints what the channel SDK stand-in logged since the last call.
    private void settle() throws InterruptedException {
        // The sleep lets ReqTask's thread finish and post its reply; idle then runs that posted
        // callback on the main looper, which is where listener calls happen.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> channel = ShadowLog.getLogsForTag("JzUnionSDK-stand-in");
        // channelLines carries over between calls, so only lines logged since the last settle are
        // printed.
        for (; channelLines < channel.size(); channelLines++) {
            System.out.println("[channel] " + channel.get(channelLines).msg);
        }
    }
}
