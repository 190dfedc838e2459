package com.quicksdk.apiadapter;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

/**
 * Stand-in for the host SDK's pay adapter type.
 */
public interface IPayAdapter {
    void pay(Activity activity, String orderId, String userId, OrderInfo orderInfo, GameRoleInfo gameRoleInfo);

    String getOrderId();

    String getGoodsDes();

    String getCallbackURL();
}
