package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's exit notifier: the host registers one and the adapter reports to it.
 */
public interface ExitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
