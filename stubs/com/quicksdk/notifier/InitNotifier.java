package com.quicksdk.notifier;

/**
 * Stand-in for the host SDK's init notifier: the host registers one and the adapter reports to it.
 */
public interface InitNotifier {
    void onSuccess();

    void onFailed(String message, String trace);
}
