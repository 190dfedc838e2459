package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat's open SDK request.
 */
public abstract class BaseReq {
    public abstract int getType();
}
