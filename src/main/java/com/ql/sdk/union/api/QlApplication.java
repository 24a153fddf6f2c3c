package com.ql.sdk.union.api;

import android.app.Application;

import com.ql.sdk.plugin.PluginLoader;
import com.ql.sdk.union.bridge.ISDKApplication;

/**
 * Base Application of a game: starts the bridge SDK, then the application plugin named in the
 * asset ql_application_plugin.cfg, if any.
 */
public class QlApplication extends Application {

    public QlApplication() {
    }

    // Nothing says what the int selects; it changes nothing.
    public QlApplication(int type) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        QlBridgeSDK.onApplicationCreate(this);

        ISDKApplication app = PluginLoader.createApplicationPlugin(this);
        if (app != null) {
            app.onProxyCreate(this);
        }
    }
}
