/*
 * Tests SdkGlobals.initSdk. It throws when the app is marked as not instantiated, and returns
 * false when no plugin is set. It also reads the comma-separated QL_EXTRA meta-data to turn off
 * PayValidator's pay or role check. resetSwitches restores the flags after each test.
 */
package com.ql.sdk.core;

import android.app.Application;
import android.os.Bundle;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkGlobalsTest {

    @After
    public void resetSwitches() {
        SdkGlobals.setAppInstantiated(true);
        PayValidator.setPayCheckDisabled(false);
        PayValidator.setRoleCheckDisabled(false);
    }

    @Test
    public void initSdkNeedsInstantiatedAppAndPlugin() {
        SdkGlobals.setAppInstantiated(false);
        // An app not marked as instantiated is a precondition failure that throws, not a false
        // result.
        assertThrows(IllegalArgumentException.class, SdkGlobals::initSdk);

        SdkGlobals.setAppInstantiated(true);
        SdkGlobals.setSdkPlugin(null);
        assertFalse(SdkGlobals.initSdk());
        assertFalse(SdkGlobals.isSdkReady());
    }

    @Test
    public void qlExtraSwitchesTurnChecksOff() {
        Application app = RuntimeEnvironment.getApplication();
        // The package's meta-data bundle is changed in place, so the next initSdk reads the new
        // QL_EXTRA.
        Bundle meta = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;

        // Entries are not trimmed: " ignoreReportRoleCheck" is no switch.
        meta.putString("QL_EXTRA", "ignorePayRoleCheck, ignoreReportRoleCheck");
        assertTrue(SdkGlobals.initSdk());
        // ignorePayRoleCheck lets even a null PayInfo pass.
        assertTrue(PayValidator.validatePayInfo(null));
        assertFalse(PayValidator.validateRoleInfo(null));

        meta.putString("QL_EXTRA", "other,ignoreReportRoleCheck");
        // initSdk runs again so that the new QL_EXTRA value is read.
        SdkGlobals.initSdk();
        assertTrue(PayValidator.validateRoleInfo(null));
    }
}
