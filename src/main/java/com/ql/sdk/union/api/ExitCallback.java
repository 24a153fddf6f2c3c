/*
 * Told by the plugin's exit call; DebugPlugin.exit calls onExit at once.
 */
package com.ql.sdk.union.api;

public interface ExitCallback {
    void onExit();
}
