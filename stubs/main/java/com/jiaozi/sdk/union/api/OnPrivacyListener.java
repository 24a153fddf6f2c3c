// Stand-in for the channel SDK's privacy listener (the real channel SDK cannot be had here).
package com.jiaozi.sdk.union.api;

public interface OnPrivacyListener {
    void onPrivacyClick(boolean agree);
}
