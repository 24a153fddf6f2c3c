package com.ql.sdk;

import android.os.Looper;

import com._65.sdk._65SDK;
import com._65.sdk._65SDKListener;
import com.jiaozi.sdk.union.api.JzUnionSDK;
import com.ql.sdk.core.PayValidator;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stand-in servers on the port the settings name, records what the game's listener
 * receives ("code msg"), and runs the main looper while the SDK works on its own threads.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTestBase {
    protected StandInServer server;
    protected final List<String> results = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIns() throws Exception {
        server = StandInServer.start(18765);
        JzUnionSDK.answerWith(true, JzUnionSDK.PAY_FAILED);
        _65SDK.getInstance().setSDKListener(new _65SDKListener() {
            @Override
            public void onResult(int code, String msg) {
                results.add(code + " " + msg);
            }
        });
    }

    @After
    public void stopStandIns() {
        server.stop();
        PayValidator.setPayCheckDisabled(false);
        PayValidator.setRoleCheckDisabled(false);
    }

    protected void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("timed out");
    }

    // Lets work already sent to other threads come back and run on the main looper.
    protected void settle() throws InterruptedException {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected boolean hasResult(int code) {
        for (String r : results) {
            if (r.startsWith(code + " ")) {
                return true;
            }
        }
        return false;
    }
}
