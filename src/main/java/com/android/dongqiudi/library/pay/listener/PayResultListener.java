/*
 * Callback through which a web payment view reports an integer result code.
 */
package com.android.dongqiudi.library.pay.listener;

public interface PayResultListener {
    void onResult(int resultCode);
}
