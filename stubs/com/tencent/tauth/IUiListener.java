package com.tencent.tauth;

/**
 * Stand-in for QQ sign-in's result listener (QQ's SDK is served by no registry).
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
