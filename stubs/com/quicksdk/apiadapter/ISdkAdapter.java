package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * Stand-in for the host SDK's channel SDK adapter type.
 */
public interface ISdkAdapter {
    void init(Activity activity);

    void exit(Activity activity);

    void checkUpdate(Activity activity);

    boolean isShowExitDialog();

    String getChannelSdkVersion();

    String getSdkSubVersion();
}
