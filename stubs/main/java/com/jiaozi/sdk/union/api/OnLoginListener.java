// Stand-in for the channel SDK's login listener (the real channel SDK cannot be had here).
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnLoginListener {
    void onLoginSuccess(Bundle bundle);

    void onLoginFailed(String errorMsg);
}
