package com.quicksdk.apiadapter;

import android.app.Activity;

/**
 * Stand-in for the host SDK's extension adapter type.
 */
public interface IExtendAdapter {
    String callFunction(Activity activity, int funcType);

    boolean isFunctionSupported(int funcType);
}
