/*
 * Checks PermissionActivity.checkAndRequestPermissions with the camera permission. A granted
 * permission is reported at once. Otherwise the game activity starts a PermissionActivity, which
 * requests the permission and reports denied or granted through the listener. With force set, a
 * denial is not reported; the activity asks again 3000 ms later on the main looper until the
 * permission is granted. Answers are fed in by hand through the shadow's pending request.
 */
package com.ql.sdk.union.permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionActivityTest {
    private static final String CAM = Manifest.permission.CAMERA;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test object for each test, so every test gets its own game activity and
     * an empty got.
     */
    private final Activity game = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> got = new ArrayList<>();
    private final OnPermissionListener listener = new OnPermissionListener() {
        public void onPermissionGranted() { got.add("granted"); }
        public void onPermissionDenied() { got.add("denied"); }
    };

    // Asks for the camera with it missing; returns the started PermissionActivity.
    private PermissionActivity ask(boolean force) {
        // Denying first ensures the check finds the permission missing and starts
        // PermissionActivity.
        shadowOf(app).denyPermissions(CAM);
        PermissionActivity.checkAndRequestPermissions(game, new String[]{CAM}, force, listener);
        Intent i = shadowOf(game).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), i.getComponent().getClassName());
        PermissionActivity a = Robolectric.buildActivity(PermissionActivity.class, i).setup().get();
        PermissionsRequest r = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{CAM}, r.requestedPermissions);
        // Nothing is reported while the request is still pending.
        assertTrue(got.isEmpty());
        return a;
    }

    // The system's answer to the pending request, delivered as the framework does.
    private static void answer(PermissionActivity a, int result) {
        // Robolectric records the permission request as an intent started for a result. The
        // reply's extras list the permission names and grant codes in matching order, which the
        // framework passes on to onRequestPermissionsResult.
        Intent req = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{CAM})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void grantedPermissionsAreReportedAtOnce() {
        shadowOf(app).grantPermissions(CAM);
        PermissionActivity.checkAndRequestPermissions(game, new String[]{CAM}, true, listener);
        assertEquals("[granted]", got.toString());
        // No activity is started when nothing is missing.
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void deniedOrInterruptedRequestReportsDeniedAndFinishes() {
        PermissionActivity a = ask(false);
        answer(a, PackageManager.PERMISSION_DENIED);
        assertEquals("[denied]", got.toString());
        assertTrue(a.isFinishing());

        // an interrupted request comes back with no results
        got.clear();
        a = ask(false);
        // RESULT_CANCELED with null data carries no grant codes, and this is also reported as
        // denied.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("[denied]", got.toString());
    }

    @Test
    public void forcedRequestAsksAgainAfterThreeSecondsUntilGranted() {
        PermissionActivity a = ask(true);
        PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        answer(a, PackageManager.PERMISSION_DENIED);
        assertTrue(got.isEmpty());
        assertFalse(a.isFinishing());
        // At 2999 ms the last request is still the first one; one more millisecond, 3000 ms in
        // all, brings the repeated request.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertSame(first, shadowOf(a).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());

        shadowOf(app).grantPermissions(CAM);
        answer(a, PackageManager.PERMISSION_GRANTED);
        assertEquals("[granted]", got.toString());
        assertTrue(a.isFinishing());
    }

    @Test
    public void forcedRetryReportsPermissionGrantedMeanwhile() {
        PermissionActivity a = ask(true);
        answer(a, PackageManager.PERMISSION_DENIED);
        // The grant comes after the denial but before the retry fires. At 3000 ms the retry
        // reports granted and finishes without a second answer.
        shadowOf(app).grantPermissions(CAM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals("[granted]", got.toString());
        assertTrue(a.isFinishing());
    }
}
