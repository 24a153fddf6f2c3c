/*
 * Polls the foreground task's top activity on a background thread and collects the distinct class
 * names it sees, so the payment callbacks can later check which activities came to the front.
 * startTracking starts at most one polling thread at a time, guarded by the class lock and the
 * volatile flag. stopTracking clears that flag, and the loop exits after its current pass. The
 * collected set is shared and read directly by callers.
 */
package com.ql.sdk.core;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;

import com.ql.sdk.union.bridge.AbsSDKPlugin;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityTracker {
    /**
     * Copy-on-write set, so the polling thread can add names while another thread iterates the set
     * without a concurrent-modification error.
     */
    private static Set<String> topActivities = new CopyOnWriteArraySet<>();
    private static volatile boolean tracking;

    public static Set<String> getTopActivities(){
        return topActivities;
    }

    public static void stopTracking(){
        synchronized(ActivityTracker.class){
            tracking = false;
        }
    }

    public static void startTracking(final Context context){
        AbsSDKPlugin plugin = SdkGlobals.getSdkPlugin();
        // Tracking only runs for a non-null plugin that is not internal.
        if(plugin != null && !plugin.isInternalPlugin()){
            synchronized(ActivityTracker.class){
                if(tracking){
                    return;
                }
                tracking = true;
                topActivities.clear();
            }

            new Thread(new Runnable() {
                @Override
                public void run() {
                    while(tracking){
                        try{
                            ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
                            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
                            String className = cn.getClassName();

                            // Once the set holds 21 names, it is emptied before the next name goes
                            // in, which keeps it small.
                            if(topActivities.size() > 20){
                                topActivities.clear();
                            }

                            if(!topActivities.contains(className)){
                                topActivities.add(className);
                            }

                            Thread.sleep(1500);
                        }catch(Exception e){
                            e.printStackTrace();
                            // Any failure, such as an empty task list, ends polling until
                            // startTracking is called again.
                            tracking = false;
                        }
                    }
                }
            }).start();
        }
    }
}
