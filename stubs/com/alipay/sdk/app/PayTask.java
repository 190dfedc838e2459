package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;

import com.alipay.sdk.util.H5PayResultModel;

/**
 * Stand-in for Alipay's pay task (billing is not rebuilt): it takes Alipay's pay URLs and answers
 * unpaid ("4000"); only a test's own call to answerPaid makes it answer paid ("9000").
 */
public class PayTask {
    private static boolean paid;

    public PayTask(Activity activity) {
    }

    public static void answerPaid(boolean answerPaid) {
        paid = answerPaid;
    }

    public boolean payInterceptorWithUrl(String url, boolean showLoading, H5PayCallback callback) {
        Uri uri = Uri.parse(url);
        boolean alipay = "alipays".equals(uri.getScheme())
                || (uri.getHost() != null && uri.getHost().endsWith("alipay.com"));
        if (alipay) {
            callback.onPayResult(new H5PayResultModel(paid ? "9000" : "4000"));
        }
        return alipay;
    }
}
