/*
 * Bridges QuickSDK payment requests to the dongqiudi SDK. pay stores the channel order id and the
 * order info, builds a PayReqModel from them and the configured app id, and hands it to
 * DQDSDKManager.payManager. The SDK callback then reaches payCanceled, payFailed or paySuccessed,
 * which pass the result to QuickSDK's pay notifier when one is registered. The order fields are
 * shared instance state on the singleton, so the notifier methods report the order that pay stored
 * last.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.callback.DqdPayCallBack;
import com.android.dongqiudi.library.model.PayReqModel;
import com.android.dongqiudi.library.model.PayResModel;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

    /**
     * Channel order id passed to pay; when it is empty, getOrderId falls back to the CP order id.
     */
    private String orderId;
    private OrderInfo orderInfo;
    String tag = ActivityAdapter.logTag;

    public static PayAdapter getInstance() {
        return PayAdapterHolder.instance;
    }


    /**
     * Has an empty body; payments go through pay.
     */
    public void charge(Activity activity, OrderInfo orderInfo,
                       GameRoleInfo gameRoleInfo) {

    }

    /**
     * 获取回调地址
     */
    public String getCallbackURL() {
        // The path is the channel type followed by the product code.
        String appKey = AppConfig.getInstance().getProductCode();
        return "http://callback.sdk.quicksdk.net/callback/"+ AppConfig.getInstance().getChannelType() + "/" + appKey;
    }

    /**
     * 用商品名称和数量组成商品描述
     *
     * @return 商品描述
     */
    public String getGoodsDes() {
        int count = orderInfo.getCount();
        // A count of 1 is left out, so count 3 with name Gems gives 3Gems, and count 1 gives Gems.
        return (count == 1 ? "" : count) + orderInfo.getGoodsName();
    }

    /**
     * 获取订单号（如果渠道没有订单号的话，使用CP的订单号）
     */
    public String getOrderId() {
        if (TextUtils.isEmpty(orderId)) {
            return orderInfo.getCpOrderID();
        }
        return orderId;
    }


    public String getPayParams() {
        return null;
    }

    public void pay(Activity activity, String orderId,
                    String userId, final OrderInfo orderInfo,
                    final GameRoleInfo gameRoleInfo) {
        Log.d(tag, "pay");
        // The check comes before anything is stored, so orderInfo may still be null here and
        // payFailed then reports an empty order id.
        if (orderInfo == null) {
            Log.e(tag, "pay orderInfo is null error, return");
            payFailed("没有订单信息");
            return;
        }
        // Both fields must be set before getOrderId and the callbacks run, because they read them.
        this.orderId = orderId;
        this.orderInfo = orderInfo;
        try {
            CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);
            PayReqModel payModel = new PayReqModel();
            payModel.appkey = AppConfig.getInstance().getConfigValue("app_id");
            payModel.order_no = getOrderId();
            payModel.price = String.valueOf(orderInfo.getAmount());
            payModel.commodity_name = orderInfo.getGoodsName();
            DQDSDKManager.getInstance().payManager(activity, payModel, new DqdPayCallBack() {
                @Override
                public void onCancel() {
                    payCanceled();
                }

                @Override
                public void onFail(PayResModel errorModel) {
                    payFailed(errorModel.message);
                }
                @Override
                public void onSuccess(PayReqModel payReqSuccessModel) {
                    Log.d(tag, "支付成功"+payReqSuccessModel.order_no);
                    paySuccessed();
                }
            });

        } catch (Exception e) {
            // Any exception while building or submitting the request is reported to ExCollector
            // and then passed on as a failure through the notifier.
            ExCollector.reportError(e, ExNode.PAY);
            payFailed(e);
        }
    }

    public void payCanceled() {
        Log.d(tag, "pay canceled");
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onCancel(orderInfo.getCpOrderID());
        }
    }

    public void payFailed(String msg) {
        Log.e(tag, "pay failed: " + msg);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            // A null message is sent as an empty string, and a missing order as an empty order id.
            QuickSDK.getInstance().
                    getPayNotifier()
                    .onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
                            msg == null ? "" : msg, "");
        }
    }

    public void payFailed(Throwable throwable) {
        Log.e(tag, "pay failed");
        SdkAdapter.printThrowableInfo(throwable);
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance().getPayNotifier()
                    .onFailed(orderInfo.getCpOrderID(),
                            throwable.getMessage(), "");
        }
    }

    public void paySuccessed() {
        Log.d(tag, "pay success");
        // Success reports the channel order id as given, which may be empty, together with the CP
        // order id and extras.
        if (QuickSDK.getInstance().getPayNotifier() != null) {
            QuickSDK.getInstance()
                    .getPayNotifier()
                    .onSuccess(this.orderId, orderInfo.getCpOrderID(),
                            orderInfo.getExtrasParams());
        }
    }
}
