/*
 * A single-method callback that takes a Bundle when an account switch is reported.
 */
package com.ql.sdk.union.api;

import android.os.Bundle;

public interface AccountSwitchCallback {
    void onAccountSwitch(Bundle data);
}
