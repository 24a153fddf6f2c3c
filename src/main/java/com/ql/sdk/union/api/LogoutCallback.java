/*
 * Told of a logout; DebugPlugin.logout calls it with a null Bundle.
 */
package com.ql.sdk.union.api;

import android.os.Bundle;

public interface LogoutCallback {
    void onLogout(Bundle data);
}
