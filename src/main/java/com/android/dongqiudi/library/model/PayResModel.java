/*
 * Holds a failed payment's message and code, both given to the constructor.
 */
package com.android.dongqiudi.library.model;

/**
 * Why a payment failed.
 */
public class PayResModel {
    public String message;
    public int code;

    public PayResModel(String message, int code) {
        this.message = message;
        this.code = code;
    }
}
