// Stand-in for the channel SDK's exit listener (the real channel SDK cannot be had here).
package com.jiaozi.sdk.union.api;

public interface OnExitListener {
    void onSdkExit();
}
