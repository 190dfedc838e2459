package com.quicksdk.ex;

import android.util.Log;

/**
 * Stand-in for the host SDK's error collector: it logs what the adapter reports.
 */
public class ExCollector {
    public static void reportError(Throwable throwable, int node) {
        Log.e("ExCollector", "node " + node, throwable);
    }
}
