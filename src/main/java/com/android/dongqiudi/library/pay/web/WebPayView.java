/*
 * Runs web-based payment pages in a WebView that is created in code, with JavaScript enabled, and
 * reports Alipay results to an optional listener. Callers build it with create or
 * createWithCallback and then call loadHtml or loadUrl. PayWebViewClient handles every navigation.
 * URLs with the weixin pay scheme go out as a view intent. Any other URL is offered to Alipay's
 * PayTask interceptor, which maps the result code to 1–4 for the listener. If the interceptor
 * declines the URL, it is loaded in the same WebView with the Referer header that the last loadUrl
 * call saved.
 */
package com.android.dongqiudi.library.pay.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alipay.sdk.app.H5PayCallback;
import com.alipay.sdk.app.PayTask;
import com.alipay.sdk.util.H5PayResultModel;
import com.android.dongqiudi.library.pay.listener.PayResultListener;

import java.util.HashMap;
import java.util.Map;

public class WebPayView {
    private WebView webView;
    private Activity activity;
    /**
     * Stays null when the view is built with create, so payment results are then dropped without
     * notice.
     */
    private PayResultListener payCallback;
    /**
     * Saved by loadUrl and sent again on each later navigation the client reloads; it is null if
     * only loadHtml was used.
     */
    private String referer;

    private WebPayView(Activity activity) {
        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient());
    }

    private WebPayView(Activity activity, PayResultListener payResultListener) {

        this.activity = activity;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PayWebViewClient());
        this.payCallback = payResultListener;
    }

    public static WebPayView create(Activity activity) {

        return new WebPayView(activity);

    }

    public static WebPayView createWithCallback(Activity activity, PayResultListener payResultListener) {

        return new WebPayView(activity, payResultListener);

    }

    public void loadHtml(String html) {

        webView.loadData(html, "text/html", "UTF-8");

    }

    public void loadUrl(String url, String referer) {

        this.referer = referer;
        Map<String, String> extraHeaders = new HashMap<>();
        // The header key is spelled differently when the release string is exactly 4.4.3 or 4.4.4;
        // every other release uses plain Referer.
        if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
            extraHeaders.put(" Referer", referer);
        } else {
            extraHeaders.put("Referer", referer);
        }
        webView.loadUrl(url, extraHeaders);
    }

    private class PayWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling aborts the page load on any certificate error, and the page is never
            // shown.
            handler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {

            // WeChat pay links are handed to whatever app handles the URI instead of being loaded
            // in the WebView.
            if (url.startsWith("weixin://wap/pay?")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                activity.startActivity(intent);
            } else {
                PayTask task = new PayTask(activity);
                boolean isIntercepted = task.payInterceptorWithUrl(url, true,
                        new H5PayCallback() {
                            @Override
                            public void onPayResult(H5PayResultModel result) {

                                final String code = result.getResultCode();

                                // Matching uses contains rather than equality, and it tries 9000,
                                // 8000, 4000 and 6001 in that order; a code that matches none of
                                // them sends no callback at all.
                                if (code.contains("9000")) {// 成功
                                    if (payCallback != null) {
                                        payCallback.onResult(1);
                                    }
                                } else if (code.contains("8000")) {// 正在处理中
                                    if (payCallback != null) {
                                        payCallback.onResult(2);
                                    }
                                } else if (code.contains("4000")) {// 失败
                                    if (payCallback != null) {
                                        payCallback.onResult(3);
                                    }
                                } else if (code.contains("6001")) {// 取消
                                    if (payCallback != null) {
                                        payCallback.onResult(4);
                                    }
                                }
                            }
                        });

                // The interceptor did not take the URL, so it is loaded here as an ordinary page,
                // with the saved referer attached.
                if (!isIntercepted) {
                    Map<String, String> extraHeaders = new HashMap<>();
                    if ("4.4.3".equals(Build.VERSION.RELEASE) || "4.4.4".equals(Build.VERSION.RELEASE)) {
                        extraHeaders.put("Referer ", referer);
                    } else {
                        extraHeaders.put("Referer", referer);
                    }
                    view.loadUrl(url, extraHeaders);
                }

            }
            // Returning true in every branch stops the WebView from navigating by itself, so every
            // link load goes through the branches above.
            return true;
        }
    }
}
