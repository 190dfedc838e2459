/*
 * Holds one shared DqdPayCallBack in an eagerly created singleton, so one component can store it
 * and another can read it back later; it keeps only the last callback set, with no
 * synchronization.
 */
package com.android.dongqiudi.library.pay.web;

import com.android.dongqiudi.library.callback.DqdPayCallBack;

public class PayCallbackHolder {
    private DqdPayCallBack callback;
    private static final PayCallbackHolder instance = new PayCallbackHolder();

    private PayCallbackHolder() {
    }

    public static PayCallbackHolder getInstance() {
        return instance;
    }

    public void setCallback(DqdPayCallBack callback) {
        this.callback = callback;
    }

    public DqdPayCallBack getCallback() {
        return this.callback;
    }
}
