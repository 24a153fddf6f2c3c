// Stand-in for the channel SDK's pay listener (the real channel SDK cannot be had here).
package com.jiaozi.sdk.union.api;

import android.os.Bundle;

public interface OnPayListener {
    void onPaySuccess(Bundle bundle);

    void onPayFailed(String errorMsg);

    void onPayCancel();
}
