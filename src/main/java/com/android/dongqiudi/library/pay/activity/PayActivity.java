/*
 * Runs a payment dialog for one order passed in the launching intent under "orderInfo". The user
 * picks WeChat or Alipay, requestOrder posts the order to the pay server's game/settle endpoint,
 * and the reply decides whether a WeChat H5 page opens or an Alipay HTML form loads. A reported
 * payment is confirmed by queryOrderStatus against game/orderstats, and success reaches the SDK
 * only when that query returns status 5. The paying flag and orderStatReq let onResume re-check
 * WeChat orders after the user comes back from the external app, and failures reach
 * DQDSDKManager's pay callback with a numeric code.
 */
package com.android.dongqiudi.library.pay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.callback.DqdPayCallBack;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.model.OrderInfoReqModel;
import com.android.dongqiudi.library.model.OrderInfoResModel;
import com.android.dongqiudi.library.model.OrderStatReqModel;
import com.android.dongqiudi.library.model.OrderStatResModel;
import com.android.dongqiudi.library.model.PayModel;
import com.android.dongqiudi.library.model.PayReqModel;
import com.android.dongqiudi.library.model.PayResModel;
import com.android.dongqiudi.library.pay.listener.PayResultListener;
import com.android.dongqiudi.library.pay.web.PayCallbackHolder;
import com.android.dongqiudi.library.pay.web.WebPayView;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PayActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate; every HTTP callback returns early while it is still null.
     */
    private Context context;
    /**
     * Caller's order from the "orderInfo" extra; its appkey, order_no, price and extra fill the
     * settle request, and initViews finishes the activity when it is absent.
     */
    private PayReqModel payReq;
    /**
     * Order number assigned by the server in the settle response, distinct from payReq.order_no
     * which is sent as out_order_no; status queries use this one.
     */
    private String orderNo;
    /**
     * True once an external pay page has been launched and until a status query completes;
     * together with orderStatReq it gates the re-query in onResume.
     */
    private boolean paying;
    /**
     * Built only for WeChat responses, so onResume re-checks WeChat orders and nothing else.
     */
    OrderStatReqModel orderStatReq;

    /**
     * Registered with PayCallbackHolder in onCreate so web pay flows report back here; cancel and
     * fail are forwarded to the SDK callback, while success is first verified with the server.
     */
    private DqdPayCallBack payCallBack = new DqdPayCallBack() {
        @Override
        public void onCancel() {
            if (context != null) {
                Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_cancel")));
            }
            if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                DQDSDKManager.getInstance().getPayCallBack().onCancel();
            }
        }

        @Override
        public void onFail(PayResModel payResModel) {
            if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                DQDSDKManager.getInstance().getPayCallBack().onFail(payResModel);
            }
            if (context != null) {
                // Prefers the server's message in the log and falls back to the localized pay_fail
                // text when it is empty.
                if (!TextUtils.isEmpty(payResModel.message)) {
                    Log.i("dqdGameSdk", payResModel.message);
                } else {
                    Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                }
            }
        }

        @Override
        public void onSuccess(PayReqModel payReqModel) {
            OrderStatReqModel orderStatReqModel = new OrderStatReqModel();
            orderStatReqModel.setApp_id(payReq.appkey);
            orderStatReqModel.setOrder_no(orderNo);
            queryOrderStatus(orderStatReqModel);
        }
    };

    /**
     * The listener attached to the WebPayView receives the Alipay result codes handled in
     * requestOrder.
     */
    private void payWithForm(Activity activity, PayResultListener listener, String form) {
        WebPayView payView = WebPayView.createWithCallback(activity, listener);
        payView.loadHtml(form);
    }

    private void openWebPay(Activity activity, String url, String referer) {
        // In debug mode the page loads in a WebView added to the "root" view of this layout;
        // otherwise WebPayView does the loading.
        if (DQDSDKManager.getInstance().getInitModel() != null && DQDSDKManager.getInstance().getInitModel().debug) {
            WebView webView = new WebView(activity);
            ((ViewGroup) findViewById(CommonUtils.getViewId(this, "root"))).addView(webView);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.setWebViewClient(new WebViewClient() {

                @Override
                public void onReceivedSslError(WebView view,
                                               SslErrorHandler handler, SslError error) {
                    // Any SSL error cancels the load instead of proceeding.
                    handler.cancel();
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // The WeChat pay scheme is handed to the system with ACTION_VIEW so the WeChat
                    // app opens; returning true keeps the WebView from loading it, and paying
                    // makes onResume check the order on return. Any other URL loads in the
                    // WebView.
                    if (url.startsWith("weixin://wap/pay?")) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        context.startActivity(intent);
                        paying = true;
                        return true;
                    }
                    return false;
                }
            });
            // The Referer carries result_url from the settle response.
            Map<String, String> extraHeaders = new HashMap<String, String>();
            if ("4.4.3".equals(Build.VERSION.RELEASE) ||
                    "4.4.4".equals(Build.VERSION.RELEASE)) { // these releases get the header name with a leading space
                extraHeaders.put(" Referer", referer);
            } else {
                extraHeaders.put("Referer", referer);
            }
            webView.loadUrl(url, extraHeaders);

        } else {
            WebPayView payView = WebPayView.create(activity);
            payView.loadUrl(url, referer);
            // Outside debug mode paying is set as soon as the page is requested, not when the
            // WeChat scheme is seen.
            paying = true;
        }
    }

    /**
     * Posts the order to game/settle; out_order_no carries the caller's own order number, and the
     * response yields the server order number and the pay channel to open.
     */
    private void requestOrder(final OrderInfoReqModel infoReq) {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("app_id", infoReq.app_id);
        params.put("price", infoReq.price);
        params.put("out_order_no", infoReq.order_no);
        params.put("pay_type", infoReq.pay_type);
        params.put("extra", infoReq.extra);

        HttpClient.post(OrderInfoResModel.class, SdkConstants.payServerUrl + "game/settle", params, new HttpClient.ResultCallback<OrderInfoResModel>() {
            @Override
            public void onSuccess(OrderInfoResModel response) {
                if (context == null) return;
                hideProgress();
                if (response != null) {
                    // ret_weixin is tested first, so a response holding both channels takes
                    // WeChat.
                    if (response.code == 0) {
                        final PayModel payModel = response.data;
                        orderNo = payModel.order_no;

                        if (payModel.ret_weixin != null) {
                            openWebPay(PayActivity.this, payModel.ret_weixin.mweb_url, payModel.result_url);
                            // Saved after the page opens; onResume uses it once the user returns
                            // with paying set.
                            orderStatReq = new OrderStatReqModel();
                            orderStatReq.setApp_id(infoReq.app_id);
                            orderStatReq.setOrder_no(orderNo);
                        } else if (payModel.ret_alipay != null) {
                            PayResultListener listener = new PayResultListener() {

                                // 1: paid, 4: cancelled, anything else: failed
                                @Override
                                public void onResult(int resultCode) {
                                    // Code 1 only starts server verification; the SDK success
                                    // callback waits for queryOrderStatus.
                                    if (1 == resultCode) {
                                        OrderStatReqModel orderStatReqModel = new OrderStatReqModel();
                                        orderStatReqModel.setApp_id(infoReq.app_id);
                                        orderStatReqModel.setOrder_no(orderNo);
                                        queryOrderStatus(orderStatReqModel);
                                    } else if (4 == resultCode) {
                                        Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_cancel")));
                                        // Alipay cancel and fail results go to PayCallbackHolder's
                                        // callback, which passes them on to the SDK pay callback.
                                        if (PayCallbackHolder.getInstance().getCallback() != null) {
                                            PayCallbackHolder.getInstance().getCallback().onCancel();
                                        }
                                    } else {
                                        Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                                        if (PayCallbackHolder.getInstance().getCallback() != null) {
                                            // Failure code 101 marks an Alipay result that was
                                            // neither paid nor cancelled.
                                            PayCallbackHolder.getInstance().getCallback().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 101));
                                        }
                                    }
                                }
                            };
                            payWithForm(PayActivity.this, listener, payModel.ret_alipay.form);
                        } else {
                            Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                            if (PayCallbackHolder.getInstance().getCallback() != null) {
                                // Code 104: the settle succeeded but carried neither a WeChat nor
                                // an Alipay payload.
                                PayCallbackHolder.getInstance().getCallback().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 104));
                            }
                        }
                    } else {
                        // Code 102 for a non-zero server code; for example code 7 with an empty
                        // message reports the localized pay_fail text with 102.
                        String message = getString(CommonUtils.getStringId(context, "pay_fail"));
                        if (!TextUtils.isEmpty(response.message)) {
                            message = response.message;
                        }
                        if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                            DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(message, 102));
                        }
                        Log.i("dqdGameSdk", message);
                    }
                } else {
                    if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                        // Code 103 when the settle call returned no parsed response.
                        DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 103));
                    }
                    Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (context == null) return;
                hideProgress();
                String message = getString(CommonUtils.getStringId(context, "pay_fail"));
                // The exception text is preferred over the localized message and is reported with
                // code 105.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    message = e.getMessage();
                }
                if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                    DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(message, 105));
                }
                Log.i("dqdGameSdk", message);
            }
        });
    }

    /**
     * Issues a GET such as game/orderstats?app_id=A&order_no=N built from the request's fields,
     * then maps the reply to SDK success or fail code 2.
     */
    private void queryOrderStatus(final OrderStatReqModel orderStatReqModel) {
        showProgress();
        HttpClient.get(OrderStatResModel.class, SdkConstants.payServerUrl + "game/orderstats?app_id=" + orderStatReqModel.app_id + "&order_no=" + orderStatReqModel.order_no, new HttpClient.ResultCallback<OrderStatResModel>() {
            @Override
            public void onSuccess(OrderStatResModel response) {
                // Cleared before the context check, so a later onResume does not query again even
                // if this reply is dropped.
                paying = false;
                if (context == null) return;
                hideProgress();
                if (response != null) {
                    // All three conditions must hold; code 0 with status 4, for example, reports
                    // fail code 2 and leaves the dialog open.
                    if (response.code == 0 && response.data != null && response.data.status == 5) {
                        if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                            // Success hands back the caller's original payReq, not the server
                            // data.
                            DQDSDKManager.getInstance().getPayCallBack().onSuccess(payReq);
                        }
                        finish();
                    } else {
                        if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                            DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 2));
                        }
                        if (!TextUtils.isEmpty(response.message)) {
                            Log.i("dqdGameSdk", response.message);
                        } else {
                            Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                        }
                    }
                } else {
                    if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                        DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 2));
                    }
                    Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure also clears paying, so returning to the activity will not
                // retry the query.
                paying = false;
                if (context == null) return;
                hideProgress();
                if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                    DQDSDKManager.getInstance().getPayCallBack().onFail(new PayResModel(getString(CommonUtils.getStringId(context, "pay_fail")), 2));
                }
                if (!TextUtils.isEmpty(e.getMessage())) {
                    Log.i("dqdGameSdk", e.getMessage());
                } else {
                    Log.i("dqdGameSdk", getString(CommonUtils.getStringId(context, "pay_fail")));
                }
            }
        });
    }

    /**
     * Looks up views by resource name through CommonUtils; click listeners are attached before the
     * payReq check, which finishes the activity when no order was supplied.
     */
    private void initViews() {
        ImageView close = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView title = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        TextView name = (TextView) findViewById(CommonUtils.getViewId(this, "tv_name"));
        TextView price = (TextView) findViewById(CommonUtils.getViewId(this, "tv_price"));
        LinearLayout wechat = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_wechat"));
        LinearLayout ali = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_ali"));

        title.setVisibility(View.VISIBLE);
        title.setText(getString(CommonUtils.getStringId(this, "game_payment")));
        close.setOnClickListener(this);
        wechat.setOnClickListener(this);
        ali.setOnClickListener(this);

        if (payReq == null) {
            finish();
        } else {
            name.setText(payReq.commodity_name);
            price.setText("¥" + payReq.price);
        }
    }

    /**
     * runOnUiThread lets this be called from HTTP callbacks whatever thread they arrive on.
     */
    private void showProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
    }

    private void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideLoading();
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // View ids are resolved by name on each click and compared with the clicked view's id.
        if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Closing reports a cancel to the SDK before finishing.
            if (DQDSDKManager.getInstance().getPayCallBack() != null) {
                DQDSDKManager.getInstance().getPayCallBack().onCancel();
            }
            finish();
        } else if (id == CommonUtils.getViewId(this, "ll_wechat")) {
            // The WeChat route needs the com.tencent.mm package installed; without it only a toast
            // is shown and no order is sent.
            if (!CommonUtils.isPackageInstalled(this, "com.tencent.mm")) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_install_wechat_first")), Toast.LENGTH_SHORT);
            } else {
                OrderInfoReqModel orderInfoReqModel = new OrderInfoReqModel();
                orderInfoReqModel.setApp_id(payReq.appkey);
                orderInfoReqModel.setOrder_no(payReq.order_no);
                orderInfoReqModel.setPrice(payReq.price);
                orderInfoReqModel.setPay_type("weixin_h5");
                orderInfoReqModel.setExtra(payReq.extra);
                requestOrder(orderInfoReqModel);
            }
        } else if (id == CommonUtils.getViewId(this, "ll_ali")) {
            // Alipay has no install check and sends the same fields with pay_type alipay_h5.
            OrderInfoReqModel orderInfoReqModel = new OrderInfoReqModel();
            orderInfoReqModel.setApp_id(payReq.appkey);
            orderInfoReqModel.setOrder_no(payReq.order_no);
            orderInfoReqModel.setPrice(payReq.price);
            orderInfoReqModel.setPay_type("alipay_h5");
            orderInfoReqModel.setExtra(payReq.extra);
            requestOrder(orderInfoReqModel);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_pay"));
        adjustWindowSize();
        context = this;
        // May be null; initViews handles that case by finishing.
        payReq = getIntent().getParcelableExtra("orderInfo");
        // Registered before any payment starts so web pay flows can reach payCallBack.
        PayCallbackHolder.getInstance().setCallback(payCallBack);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, but queries only after a WeChat order was created and a pay page
        // launched; queryOrderStatus clears paying, so later resumes do nothing.
        if (orderStatReq != null && paying) {
            queryOrderStatus(orderStatReq);
        }
    }
}
