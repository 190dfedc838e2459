package com.quicksdk.apiadapter;

/**
 * Stand-in for the host SDK's adapter factory type: the host loads a channel's implementation and
 * asks it for the channel's adapters.
 */
public interface IAdapterFactory {
    IActivityAdapter adtActivity();

    IExtendAdapter adtExtend();

    IPayAdapter adtPay();

    ISdkAdapter adtSdk();

    IUserAdapter adtUser();
}
