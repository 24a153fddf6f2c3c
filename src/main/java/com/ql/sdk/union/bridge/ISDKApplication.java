package com.ql.sdk.union.bridge;

import android.app.Application;

/**
 * An application plugin that a channel hands in (asset ql_application_plugin.cfg). PluginLoader
 * passes it the raw config; QlApplication.onCreate then calls onProxyCreate.
 */
public interface ISDKApplication {
    void onApplicationPluginCreate(String config);

    void onProxyCreate(Application application);
}
