/*
 * Lists the game activity's lifecycle and input events, each passed with the activity it came
 * from; _65SDK holds at most one implementation, set with setActivityCallback, and passes each
 * event through unchanged, skipping it while none is set.
 */
package com._65.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity events that _65SDK forwards from the game's activity to the channel adapter.
 */
public interface IActivityCallback {

    void onCreate(Bundle bundle, Activity activity);

    void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity);

    void onStart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onNewIntent(Intent newIntent, Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Configuration newConfig, Activity activity);
}
