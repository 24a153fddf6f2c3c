/*
 * Gets the login outcome; QlBridgeSDK.login stores it in SdkGlobals before login starts.
 */
package com.ql.sdk.union.api;

import android.os.Bundle;

public interface LoginCallback {
    void onLoginSuccess(Bundle data);

    void onLoginFailed(String message);
}
