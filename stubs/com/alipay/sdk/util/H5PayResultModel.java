package com.alipay.sdk.util;

/**
 * Stand-in for Alipay's H5 pay result: the result code of the payment.
 */
public class H5PayResultModel {
    private final String resultCode;

    public H5PayResultModel(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }
}
