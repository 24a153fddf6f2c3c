/*
 * Builds the SDK's plugin objects from JSON config files in the app's assets. Each file names an
 * implementation class under "plugin_name", which is instantiated by reflection. Other keys in the
 * same JSON are copied onto the new object through setters, with defaults for absent keys. The
 * application and splash loaders return null when the asset is empty, names no class or fails to
 * load. The SDK loader always returns a plugin by falling back to DebugPlugin, and SDK params are
 * returned as raw text.
 */
package com.ql.sdk.plugin;

import android.content.Context;
import android.text.TextUtils;

import com.ql.sdk.util.Logger;
import com.ql.sdk.util.ResourceReader;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.bridge.AbsSplashPlugin;
import com.ql.sdk.union.bridge.DebugPlugin;
import com.ql.sdk.union.bridge.ISDKApplication;

import org.json.JSONObject;

public class PluginLoader {

    public static ISDKApplication createApplicationPlugin(Context context) {
        String fileName = "ql_application_plugin.cfg";
        String pluginStr = ResourceReader.readAssetText(context, fileName);
        Logger.logDebug("PluginsManager.createProxyApplicationPlugin->pluginStr:"
                + pluginStr);
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                JSONObject json = new JSONObject(pluginStr);
                String pluginName = json.optString("plugin_name", "");
                if (TextUtils.isEmpty(pluginName)) {
                    return null;
                } else {
                    // Needs a public no-argument constructor. The plugin receives the whole config
                    // text, not just its class name.
                    ISDKApplication app = (ISDKApplication) Class.forName(pluginName).newInstance();
                    app.onApplicationPluginCreate(pluginStr);
                    return app;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static AbsSDKPlugin createSdkPlugin(Context context) {
        String fileName = "ql_sdk_plugin.cfg";
        AbsSDKPlugin plugin = null;
        String pluginStr = ResourceReader.readAssetText(context, fileName);
        Logger.logDebug("PluginsManager.createSDKPlugin->pluginStr:"
                + pluginStr);
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                JSONObject json = new JSONObject(pluginStr);
                String pluginName = json.optString("plugin_name", "");
                String sdkId = json.optString("sdk_id", "");
                String isDebug = json.optString("is_debug", "");
                String extra = json.optString("extra", "");


                // Debug logging is switched on before the class is loaded, so it stays on even if
                // construction then fails.
                if ("1".equals(isDebug)) {
                    Logger.setDebugEnabled(true);
                }

                // The class needs a constructor taking a Context. An empty or unknown plugin_name
                // throws here, is caught, and leaves plugin null for the fallback below.
                plugin = (AbsSDKPlugin) Class.forName(pluginName).getDeclaredConstructor(Context.class).newInstance(context);
                plugin.setSdkId(sdkId);
                plugin.setIsDebug(isDebug);
                plugin.setExtra(extra);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Fall back to the debug plugin when none could be loaded
        if (plugin == null) {
            plugin = new DebugPlugin(context);
            // The fallback gets only this sdk id; is_debug and extra from the config are not
            // applied to it.
            plugin.setSdkId("10000");
        }
        return plugin;
    }

    public static AbsSplashPlugin createSplashPlugin(Context context) {
        String fileName = "ql_splash_plugin.cfg";
        String pluginStr = ResourceReader.readAssetText(context, fileName);
        Logger.logDebug("PluginsManager.createSplashPlugin->pluginStr=" + pluginStr);
        if (!TextUtils.isEmpty(pluginStr)) {
            try {
                JSONObject json = new JSONObject(pluginStr);
                String pluginName = json.optString("plugin_name", "");
                String gameLaunchStr = json.optString("game_launch_activity", "");
                // When keys are absent, orientation defaults to "0", full screen to "1" and delay
                // to 2000. All values are passed to the plugin as strings except the delay.
                String screenOrientation = json.optString("screen_orientation", "0");
                String isFullScreen = json.optString("is_full_screen", "1");
                String extra = json.optString("extra", "");
                long delayTime = json.optLong("delay_time", 2000);
                // Has the same Context-constructor requirement as the SDK plugin, but any failure
                // returns null instead of a fallback.
                AbsSplashPlugin plugin = (AbsSplashPlugin) Class.forName(pluginName)
                        .getDeclaredConstructor(Context.class).newInstance(context);
                plugin.setGameLaunchActivityString(gameLaunchStr);
                plugin.setScreenOrientationString(screenOrientation);
                plugin.setIsFullScreen(isFullScreen);
                plugin.setDelayTime(delayTime);
                plugin.setExtra(extra);
                return plugin;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    public static String readSdkParams(Context context) {
        String fileName = "ql_tsdk_params.cfg";
        // Returned unparsed, so whatever readAssetText yields for a missing file passes straight
        // to the caller.
        String sdkParams = ResourceReader.readAssetText(context, fileName);
        Logger.logDebug("PluginsManager.readSDKParams->sdkParams:"
                + sdkParams);
        return sdkParams;
    }

}
