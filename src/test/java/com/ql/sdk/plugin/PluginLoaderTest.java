/*
 * Checks how the SDK chooses its plugin. After Robolectric starts the test app, the globals
 * already hold a BMUnionSDKPlugin with the app id, key, orientation and channel id. A null
 * context, or a config naming a class that cannot be loaded, yields a DebugPlugin instead.
 */
package com.ql.sdk.plugin;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.ql.sdk.core.SdkGlobals;
import com.ql.sdk.union.bridge.AbsSDKPlugin;
import com.ql.sdk.union.bridge.DebugPlugin;
import com.ql.sdk.union.plugin.BMUnionSDKPlugin;
import com.ql.sdk.util.ResourceReader;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class PluginLoaderTest {

    @Test
    public void appStartLoadsPluginAndManifestConfig() {
        // Nothing in this test sets these globals, so each value must already be in place once the
        // test's application has been created.
        assertTrue(SdkGlobals.getSdkPlugin() instanceof BMUnionSDKPlugin);
        assertTrue(SdkGlobals.isSdkReady());
        assertEquals(1001, SdkGlobals.getAppId());
        assertEquals("ql_app_key_1001", SdkGlobals.getAppKey());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, SdkGlobals.getOrientation());
        assertEquals("10086", SdkGlobals.getChannelId());
    }

    @Test
    public void missingConfigOrUnloadableClassFallsBackToDebugPlugin() throws Exception {
        assertDebug(PluginLoader.createSdkPlugin(null));

        // A context whose assets hold a config naming a class that does not exist.
        Application app = RuntimeEnvironment.getApplication();
        // A temporary zip laid out like an APK, with the config under assets/, so an AssetManager
        // can open it as an asset path.
        File apk = File.createTempFile("bad", ".apk");
        apk.deleteOnExit();
        // The stream closes before addAssetPath reads the file, so the zip is complete when it is
        // read.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("assets/ql_sdk_plugin.cfg"));
            zip.write("{\"plugin_name\":\"com.ql.sdk.NoSuchPlugin\",\"sdk_id\":\"1\"}".getBytes());
        }
        // AssetManager() and addAssetPath are hidden framework API, present in android-all.
        AssetManager assets = new AssetManager();
        assets.addAssetPath(apk.getPath());
        // The wrapper's getResources hands out these Resources, built over the new AssetManager,
        // instead of the app's own.
        final Resources res = new Resources(assets, app.getResources().getDisplayMetrics(), null);
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return res;
            }
        };
        // Shows the config is readable through this context, so the fallback below comes from the
        // unknown class and not from a missing file.
        assertNotNull(ResourceReader.readAssetText(context, "ql_sdk_plugin.cfg"));
        assertDebug(PluginLoader.createSdkPlugin(context));
    }

    /**
     * Both fallback cases must give a DebugPlugin with sdk id "10000".
     */
    private static void assertDebug(AbsSDKPlugin plugin) {
        assertTrue(plugin instanceof DebugPlugin);
        assertEquals("10000", plugin.getSdkId());
    }
}
