package com.ql.sdk.union.bridge;

import android.content.Context;

/**
 * A splash plugin that a channel hands in (asset ql_splash_plugin.cfg). PluginLoader fills in the
 * values of the config through the setters.
 */
public abstract class AbsSplashPlugin {
    protected Context mContext;
    protected String gameLaunchActivityString;
    protected String screenOrientationString;
    protected String isFullScreen;
    protected long delayTime;
    protected String extra;

    public AbsSplashPlugin(Context context) {
        mContext = context;
    }

    public void setGameLaunchActivityString(String gameLaunchActivityString) {
        this.gameLaunchActivityString = gameLaunchActivityString;
    }

    public void setScreenOrientationString(String screenOrientationString) {
        this.screenOrientationString = screenOrientationString;
    }

    public void setIsFullScreen(String isFullScreen) {
        this.isFullScreen = isFullScreen;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
