/*
 * Gets the outcome of one payment: success with data, a failure message, or a cancel.
 */
package com.ql.sdk.union.api;

import android.os.Bundle;

public interface PayCallback {
    void onPaySuccess(Bundle data);

    void onPayFailed(String message);

    void onPayCancel();
}
