package com.tencent.mm.opensdk.modelbase;

/**
 * Stand-in for WeChat's open SDK answer.
 */
public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();

    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_USER_CANCEL = -2;
    }
}
