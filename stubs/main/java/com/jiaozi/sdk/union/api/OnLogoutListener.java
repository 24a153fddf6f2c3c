// Stand-in for the channel SDK's logout listener (the real channel SDK cannot be had here).
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnLogoutListener {
    void onLogout(Bundle bundle);
}
