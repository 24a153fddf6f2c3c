/*
 * Shows PushMessage objects through MsgPullActivity and checks, for each message type, whether the
 * screen stays up, what the title, body and buttons read, and what a click does. Message ids are
 * "m" + type, so the LocalStore read mark is shared by every message of one type within a test. A
 * message that should not be shown is detected by the activity already finishing right after
 * setup.
 */
package com.ql.sdk.union.dialog;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.ql.sdk.internal.model.PushMessage;
import com.ql.sdk.internal.store.LocalStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MsgPullActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * content holds HTML, and the checks expect the plain text "body", so the tags must be
     * rendered rather than shown.
     */
    private static PushMessage msg(String type, int visible, int force) {
        PushMessage m = new PushMessage();
        m.msgId = "m" + type;
        m.msgType = type;
        m.visibleType = visible;
        m.forceFlag = force;
        m.title = "T" + type;
        m.content = "<b>body</b>";
        m.url = "http://example.invalid/a.apk";
        m.packageName = "com.other.game";
        return m;
    }

    private Activity show(PushMessage m) {
        Intent i = new Intent(app, MsgPullActivity.class).putExtra(MsgPullActivity.KEY_MSG_INFO, m);
        return Robolectric.buildActivity(MsgPullActivity.class, i).setup().get();
    }

    private View view(Activity a, String name) {
        return a.findViewById(app.getResources().getIdentifier(name, "id", app.getPackageName()));
    }

    private String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    /**
     * cancel states whether the cancel button must be visible.
     */
    private void assertShown(Activity a, String title, String ok, boolean cancel) {
        assertFalse(a.isFinishing());
        assertEquals(title, text(a, "ql_common_dialog_title_text"));
        assertEquals("body", text(a, "ql_tv_dialog_message"));
        assertEquals(ok, text(a, "ql_common_dialog_btn_ok"));
        assertEquals(cancel, view(a, "ql_common_dialog_btn_cancel").getVisibility() == View.VISIBLE);
    }

    @Test
    public void textMessageIsShownOnceUnlessRepeatable() {
        Activity a = show(msg("1", 1, 0));
        assertShown(a, "T1", "知道了", false);
        view(a, "ql_common_dialog_btn_ok").performClick();
        assertTrue(a.isFinishing());
        assertTrue(LocalStore.getInstance().isMsgRead("m1"));
        // Once the OK click has marked m1 read, the same visible type 1 message finishes at once.
        // Visible type 2 shows it again regardless.
        assertTrue(show(msg("1", 1, 0)).isFinishing());
        assertShown(show(msg("1", 2, 0)), "T1", "知道了", false);
    }

    @Test
    public void forcedTextMessageOffersExitAndIgnoresBack() {
        Activity a = show(msg("1", 1, 1));
        assertShown(a, "T1", "退出游戏", false);
        // Both halves of a back press, and then a touch outside the window, leave a forced message
        // open.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        a.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertFalse(a.isFinishing());
    }

    @Test
    public void appMessageOpensItsUrlUnlessAppInstalled() {
        Activity a = show(msg("2", 1, 0));
        assertShown(a, "T2", "我要下载", true);
        view(a, "ql_common_dialog_btn_ok").performClick();
        // The OK click opens the message's url, and the screen then finishes.
        assertEquals("http://example.invalid/a.apk", shadowOf(app).getNextStartedActivity().getDataString());
        assertTrue(a.isFinishing());
        assertTrue(show(msg("2", 1, 0)).isFinishing());

        PackageInfo p = new PackageInfo();
        p.packageName = "com.other.game";
        // With the message's package installed, even a visible type 2 message finishes at once.
        shadowOf(app.getPackageManager()).installPackage(p);
        assertTrue(show(msg("2", 2, 0)).isFinishing());
    }

    @Test
    public void updateMessageForcedStaysAfterReadWithExitButton() {
        // m3 is marked read up front, so the unforced update finishes while the forced one still
        // shows.
        LocalStore.getInstance().markMsgRead("m3");
        assertTrue(show(msg("3", 1, 0)).isFinishing());
        Activity a = show(msg("3", 1, 1));
        assertShown(a, "T3", "我要下载", true);
        assertEquals("退出游戏", text(a, "ql_common_dialog_btn_cancel"));
        view(a, "ql_common_dialog_btn_ok").performClick();
        // OK on a forced update leaves the screen up. Here the cancel button carries the exit
        // label.
        assertFalse(a.isFinishing());
    }

    @Test
    public void unknownTypeFinishes() {
        assertTrue(show(msg("9", 2, 0)).isFinishing());
    }
}
