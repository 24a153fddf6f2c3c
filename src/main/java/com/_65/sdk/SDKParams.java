/*
 * Wraps the loaded Properties for lookup by key; getString returns null for a key the asset lacks,
 * and contains tells such a key apart.
 */
package com._65.sdk;

import java.util.Properties;

/**
 * The key=value params of the 65sdk_params.properties asset.
 */
public class SDKParams {

    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        return properties.getProperty(key);
    }
}
