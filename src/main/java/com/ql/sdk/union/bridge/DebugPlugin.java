/*
 * The built-in plugin, with no channel of its own. Login opens InnerLoginDialog, pay starts
 * InnerPayActivity with the order as a Serializable extra, logout clears the user, and exit
 * answers at once.
 */
package com.ql.sdk.union.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ql.sdk.union.api.ExitCallback;
import com.ql.sdk.union.api.PayInfo;
import com.ql.sdk.union.api.RoleInfo;
import com.ql.sdk.union.dialog.InnerLoginDialog;
import com.ql.sdk.union.dialog.InnerPayActivity;

/**
 * The built-in plugin: logs in through the SDK's own dialogs and pays on InnerPayActivity.
 */
public class DebugPlugin extends AbsSDKPlugin {

    public DebugPlugin(Context context) {
        super(context);
    }

    @Override
    public boolean isInternalPlugin() {
        return true;
    }

    @Override
    public void login(Activity activity) {
        new InnerLoginDialog(activity, this).show();
    }

    @Override
    public void logout(Activity activity) {
        // The user is cleared before the callback fires, so the stored user is already null while
        // onLogout runs.
        setCurrentUser(null);
        if (getLogoutCallback() != null) {
            getLogoutCallback().onLogout(null);
        }
    }

    @Override
    public void pay(Activity activity, PayInfo payInfo) {
        Intent intent = new Intent(activity, InnerPayActivity.class);
        // The key must match what InnerPayActivity reads, and PayInfo must stay Serializable for
        // this putExtra overload.
        intent.putExtra("payParams", payInfo);
        activity.startActivity(intent);
    }

    @Override
    public void exit(Activity activity, RoleInfo roleInfo, ExitCallback callback) {
        if (callback != null) {
            // No confirmation is shown, and roleInfo is not used.
            callback.onExit();
        }
    }

    @Override
    public void onReportRoleInfo(RoleInfo roleInfo) {
        debug("onReportRoleInfo");
    }
}
