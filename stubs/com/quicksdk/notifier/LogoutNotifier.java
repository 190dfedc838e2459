package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's logout notifier: the host registers one and the adapter reports to it.
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
