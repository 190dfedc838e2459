/*
 * Checks payments from the host's pay call through PayActivity to the host callback, against the
 * test pay server. pay builds a 6-yuan order, lets the adapter start the pay screen, and keeps its
 * controller in payScreen so tests can pause and resume it. settle picks WeChat or Alipay and
 * returns the order number the server handed out. In these tests a WeChat or Alipay answer ends in
 * "pay success" only after server.markPaid, and an unpaid order ends as "pay failed" with the
 * pay_fail text. The last test covers failures reported before and outside the pay screen.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;
import com.android.dongqiudi.library.pay.activity.PayActivity;
import com.android.dongqiudi.library.pay.web.PayCallbackHolder;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.mibelia.smzq2020.dqd.wxapi.WXPayEntryActivity;
import com.quicksdk.apiadapter.dongqiudi.PayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTest extends ChannelTestBase {
    /**
     * Set by pay; the WeChat tests pause and resume it to play returning from the WeChat app.
     */
    private ActivityController<PayActivity> payScreen;

    /**
     * The host pays an order of 6 yuan; the pay screen opens from its intent.
     */
    private PayActivity pay(String cpOrderId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setGoodsName("钻石");
        order.setCount(1);
        order.setAmount(6);
        // The adapter starts PayActivity from game, and that intent is replayed below to build the
        // screen under Robolectric.
        factory.adtPay().pay(game, "", "", order, new GameRoleInfo());
        Intent intent = nextIntent(game);
        payScreen = Robolectric.buildActivity(PayActivity.class, intent).setup();
        return payScreen.get();
    }

    /**
     * Picks a way to pay and waits until the server's order has been handed to it.
     */
    private String settle(PayActivity screen, String way) {
        click(screen, way);
        // The latest dialog closing marks the end of the order request, so lastOrderNo is the
        // order for this payment.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return server.lastOrderNo();
    }

    @Test
    public void weChatPaymentReachesHostOncePaid() {
        initChannel();
        // WeChat must count as installed, or the WeChat button only shows the install toast, as
        // payFailuresReachHost shows.
        install(ConstantsAPI.WECHAT_PACKAGE);
        PayActivity screen = pay("cp-1");
        String orderNo = settle(screen, "ll_wechat");
        server.markPaid(orderNo);
        // Back from WeChat, the screen asks the pay server.
        payScreen.pause().resume();
        waitFor(() -> heard.contains("pay success cp-1"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unpaidOrderEndsAsFailure() {
        initChannel();
        install(ConstantsAPI.WECHAT_PACKAGE);
        PayActivity screen = pay("cp-2");
        settle(screen, "ll_wechat");
        // Without markPaid the server reports the order unpaid, so the host hears pay_fail and the
        // screen stays open.
        payScreen.pause().resume();
        waitFor(() -> heard.contains("pay failed cp-2 " + string("pay_fail")));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void weChatPayAnswerIsConfirmedWithServer() {
        initChannel();
        install(ConstantsAPI.WECHAT_PACKAGE);
        String orderNo = settle(pay("cp-3"), "ll_wechat");
        // An error code of -1 is passed to the host straight away with WeChat's own message, with
        // no server check.
        Intent answer = new Intent().putExtra(ConstantsAPI.EXTRA_COMMAND, ConstantsAPI.COMMAND_PAY_BY_WX)
                .putExtra(ConstantsAPI.EXTRA_ERR_CODE, -1).putExtra(ConstantsAPI.EXTRA_ERR_STR, "支付出错");
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(heard.contains("pay failed cp-3 支付出错"));
        // WeChat's word alone is not enough: the order is still unpaid on the server.
        answer.putExtra(ConstantsAPI.EXTRA_ERR_CODE, 0);
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitFor(() -> heard.contains("pay failed cp-3 " + string("pay_fail")));
        server.markPaid(orderNo);
        // Only after the server marks the order paid does the same success answer give pay
        // success.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        waitFor(() -> heard.contains("pay success cp-3"));
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void alipayPaymentReachesHostOncePaid() {
        initChannel();
        PayActivity screen = pay("cp-4");
        String orderNo = settle(screen, "ll_ali");
        // The form sends the page on to Alipay, which the Alipay task takes; unpaid, it fails.
        WebView page = RecordingWebView.last;
        // Takes the URL from the first action="..." in the HTML the pay page loaded, and hands it
        // to the page's WebViewClient as if the form had navigated there.
        Matcher action = Pattern.compile("action=\"([^\"]+)\"").matcher(shadowOf(page).getLastLoadData().data);
        assertTrue(action.find());
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, action.group(1));
        assertTrue(heard.contains("pay failed cp-4 " + string("pay_fail")));
        // An Alipay cancel reaches the host through the pay screen's callback.
        PayCallbackHolder.getInstance().getCallback().onCancel();
        assertTrue(heard.contains("pay cancel cp-4"));

        // answerPaid switches the Alipay task's answer to paid, and with the server order also
        // paid, the same URL now ends in success.
        PayTask.answerPaid(true);
        server.markPaid(orderNo);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, action.group(1));
        waitFor(() -> heard.contains("pay success cp-4"));
    }

    @Test
    public void payFailuresReachHost() throws Exception {
        // Before any order was stored, a missing order reaches the host as a failure.
        Field stored = PayAdapter.class.getDeclaredField("orderInfo");
        stored.setAccessible(true);
        stored.set(PayAdapter.getInstance(), null);
        factory.adtPay().pay(game, "", "", null, new GameRoleInfo());
        assertEquals("pay failed  没有订单信息", heard.get(0));
        // An order with only an id and an amount, before initChannel, is refused with "Parameter
        // error".
        factory.adtPay().pay(game, "", "", orderOf("cp-5"), new GameRoleInfo());
        assertTrue(heard.contains("pay failed cp-5 Parameter error"));

        initChannel();
        PayActivity screen = pay("cp-6");
        click(screen, "ll_wechat");
        assertEquals(string("please_install_wechat_first"), ShadowToast.getTextOfLatestToast());
        // With WeChat not installed only a toast appears; with the pay server on port 1, the
        // Alipay order request fails, and the test waits until a fourth message exists and checks
        // it is a failure for cp-6.
        SdkConstants.payServerUrl = "http://127.0.0.1:1/";
        click(screen, "ll_ali");
        waitFor(() -> heard.size() > 3);
        assertTrue(heard.get(3), heard.get(3).startsWith("pay failed cp-6 "));
        click(screen, "iv_close");
        assertTrue(heard.contains("pay cancel cp-6"));
        assertTrue(screen.isFinishing());
    }

    /**
     * Sets only the id and the amount, leaving the goods name and count unset, unlike pay.
     */
    private static OrderInfo orderOf(String cpOrderId) {
        OrderInfo order = new OrderInfo();
        order.setCpOrderID(cpOrderId);
        order.setAmount(6);
        return order;
    }

    /**
     * Keeps the WebView that loaded a page last, as the pay view holds its own.
     */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * Static so a test can read it after the page loads; it holds the last WebView that loaded
         * data under this shadow.
         */
        static WebView last;
        @RealObject
        private WebView real;

        @Implementation
        @Override
        protected void loadData(String data, String mimeType, String encoding) {
            // Recorded before calling through, so the real load still happens and shadowOf on this
            // WebView sees the data.
            last = real;
            super.loadData(data, mimeType, encoding);
        }
    }
}
