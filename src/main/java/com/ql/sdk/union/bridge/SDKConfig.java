/*
 * A mutable holder of the app's SDK settings. Each field keeps its Java default of 0 or null until
 * its setter runs, and no setter checks its value.
 */
package com.ql.sdk.union.bridge;

// The settings SdkGlobals.initSdk reads from the manifest meta-data.
public class SDKConfig {
    /**
     * A long, the same type that AbsSDKPlugin.getAppId returns and that tokenVerify sends as
     * appid.
     */
    private long appId;
    private String appKey;
    private String channelId;
    private int orientation;
    /**
     * Free-form text; nothing in this class parses it.
     */
    private String extra;
    private int ignoreRequestPermission;

    public long getAppId() {
        return appId;
    }

    public void setAppId(long appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getIgnoreRequestPermission() {
        return ignoreRequestPermission;
    }

    public void setIgnoreRequestPermission(int ignoreRequestPermission) {
        this.ignoreRequestPermission = ignoreRequestPermission;
    }
}
