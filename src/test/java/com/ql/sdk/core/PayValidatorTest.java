/*
 * Tests PayValidator's two checks. Each returns true for full data. Each returns false, with a
 * toast naming the problem, when the server id, server name, role id, role name or role level is
 * empty, when the level is not numeric, or when the object is null. Pay toasts start with （pay）.
 * Role toasts start with （commitRoleInfo-2） for a type-2 RoleInfo and with （commitRoleInfo） for
 * null.
 */
package com.ql.sdk.core;

import android.os.Looper;

import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.RoleInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayValidatorTest {
    // serverId, serverName, roleId, roleName, roleLevel: each left empty in turn, then a bad level.
    private static final String[] REFUSALS = {"区服ID不能为空", "区服名不能为空", "角色ID不能为空",
            "角色名不能为空", "角色等级不能为空", "角色等级类型错误->ten"};

    @Test
    public void refusesEachMissingFieldAndNonNumericLevel() {
        // values(-1) blanks nothing, so both checks pass.
        assertTrue(PayValidator.validatePayInfo(pay(values(-1))));
        assertTrue(PayValidator.validateRoleInfo(role(values(-1))));
        for (int i = 0; i < REFUSALS.length; i++) {
            assertFalse(PayValidator.validatePayInfo(pay(values(i))));
            assertToast("（pay）" + REFUSALS[i]);
            assertFalse(PayValidator.validateRoleInfo(role(values(i))));
            assertToast("（commitRoleInfo-2）" + REFUSALS[i]);
        }
        assertFalse(PayValidator.validatePayInfo(null));
        assertToast("（pay）PayInfo不能为null");
        assertFalse(PayValidator.validateRoleInfo(null));
        assertToast("（commitRoleInfo）RoleInfo不能为null");
    }

    /**
     * blank 0 to 4 empties that field, 5 replaces the level "10" with "ten", and -1 leaves every
     * field set.
     */
    private static String[] values(int blank) {
        String[] v = {"1", "S1", "r1", "hero", "10"};
        if (blank == 5) {
            v[4] = "ten";
        } else if (blank >= 0) {
            v[blank] = "";
        }
        return v;
    }

    private static PayInfo pay(String[] v) {
        PayInfo p = new PayInfo();
        p.setServerId(v[0]);
        p.setServerName(v[1]);
        p.setRoleId(v[2]);
        p.setRoleName(v[3]);
        p.setRoleLevel(v[4]);
        return p;
    }

    private static RoleInfo role(String[] v) {
        RoleInfo r = new RoleInfo();
        r.setServerId(v[0]);
        r.setServerName(v[1]);
        r.setRoleId(v[2]);
        r.setRoleName(v[3]);
        r.setRoleLevel(v[4]);
        // The type 2 shows up in the role toast prefix as -2.
        r.setType(2);
        return r;
    }

    /**
     * Idles the main looper first, so that a toast posted to it has been shown before the latest
     * one is read.
     */
    private static void assertToast(String text) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }
}
