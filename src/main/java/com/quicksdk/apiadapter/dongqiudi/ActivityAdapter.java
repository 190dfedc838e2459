/*
 * Channel implementation of the QuickSDK activity lifecycle hooks, shared as a singleton through
 * ActivityAdapterHolder. onApplicationInit stores the application context and builds the log tag
 * from the configured channel name. Most hooks only log, while onResume also shows the float ball.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.util.Log;

import com.android.dongqiudi.library.DQDSDKManager;
import com.quicksdk.apiadapter.IActivityAdapter;
import com.quicksdk.utility.AppConfig;

public class ActivityAdapter implements IActivityAdapter {
    private static Context appContext;
    /**
     * Other adapters copy this value when their instances are created, so they use whatever it
     * held at that moment.
     */
    public static String logTag = "";

    public static ActivityAdapter getInstance() {
        return ActivityAdapterHolder.instance;
    }

    /**
     * Looks up a resource id by name and type in the app's own package and returns 0 when none
     * matches; appContext must already be set by onApplicationInit.
     */
    public static int getResId(String name, String defType) {
        Resources resources = appContext.getResources();
        String packageName = appContext.getPackageName();
        return resources.getIdentifier(name, defType, packageName);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.i(logTag, "onActivityResult");
    }

    public void onApplicationInit(Context context) {
        appContext = context;
        logTag = "channel." + AppConfig.getInstance().getConfigValue("quicksdk_channel_name");
        Log.i(logTag, "onApplicationInit");
    }

    public void onCreate(Activity activity) {
        Log.i(logTag, "onCreate");
    }

    public void onDestroy(Activity activity) {
        Log.i(logTag, "onDestroy");
        appContext = null;
    }

    public void onNewIntent(Intent intent) {
        Log.i(logTag, "onNewIntent");
    }

    public void onPause(Activity activity) {
        Log.i(logTag, "onPause");
    }

    public void onRestart(Activity activity) {
        Log.i(logTag, "onRestart");
    }

    public void onResume(Activity activity) {
        Log.i(logTag, "onResume");
        // The float ball is shown only when UserAdapter returns user info for this activity.
        if (UserAdapter.getInstance().getUserInfo(activity) != null) {
            DQDSDKManager.getInstance().showFloatBall(activity);
        }
    }

    public void onStart(Activity activity) {
        Log.i(logTag, "onStart");
    }

    public void onStop(Activity activity) {
        Log.i(logTag, "onStop");
    }
}
