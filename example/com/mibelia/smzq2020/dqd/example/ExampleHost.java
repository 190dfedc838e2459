/*
 * Runs the channel adapter through the aggregator SDK's init, login, pay and exit calls inside
 * Robolectric and prints what each notifier hears and which screen each call starts. Every server
 * URL in SdkConstants points at one local StubServer. The four notifiers registered on QuickSDK
 * only print. The adapter factory is loaded by class name through reflection, and its hooks run in
 * a fixed order on one Activity: application init, onCreate, init, login, pay, exit. Init finishes
 * asynchronously, so the run drains the main looper until the SDK manager reports it inited.
 */
package com.mibelia.smzq2020.dqd.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.stub.StubServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

/**
 * An example host, run under Robolectric: it does what the aggregator host SDK does with this
 * channel, against the server stand-in, and prints what the channel answers. It is no test.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // Started first so its single URL can be written into all three endpoint fields: account,
        // pay and WeChat API.
        StubServer server = StubServer.start();
        SdkConstants.accountUrl = server.url();
        SdkConstants.payUrl = server.url();
        SdkConstants.wxApiUrl = server.url();
        Application app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().init(app);
        // Makes Settings.canDrawOverlays answer true under Robolectric, so an overlay permission
        // check such as FloatPermissionHelper.hasPermission passes.
        ShadowSettings.setCanDrawOverlays(true);

        // Registered before any adapter call is made.
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    public void onSuccess() {
                        print("init: success");
                    }

                    public void onFailed(String message, String trace) {
                        print("init: failed " + message);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    public void onSuccess(UserInfo userInfo) {
                        print("login: success " + userInfo.getUserName());
                    }

                    public void onCancel() {
                        print("login: cancelled");
                    }

                    public void onFailed(String message, String trace) {
                        print("login: failed " + message);
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                        print("pay: success " + cpOrderId);
                    }

                    public void onCancel(String cpOrderId) {
                        print("pay: cancelled " + cpOrderId);
                    }

                    public void onFailed(String cpOrderId, String message, String trace) {
                        print("pay: failed " + cpOrderId + " " + message);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    public void onSuccess() {
                        print("exit: success");
                    }

                    public void onFailed(String message, String trace) {
                        print("exit: failed " + message);
                    }
                });

        // The host loads the channel's factory by name.
        IAdapterFactory factory = (IAdapterFactory) Class.forName("com.quicksdk.apiadapter.dongqiudi.AdapterFactory")
                .getDeclaredConstructor().newInstance();
        // setup() takes the activity through create, start and resume, so it can start other
        // activities.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Application-level init comes before the activity's onCreate.
        factory.adtActivity().onApplicationInit(app);
        factory.adtActivity().onCreate(game);

        factory.adtSdk().init(game);
        // Waits at most 200 rounds of 10 ms, about two seconds. Each round drains the main looper
        // so that posted callbacks run, and the loop stops early once the manager reports inited.
        for (int i = 0; i < 200 && !DQDSDKManager.getInstance().isInited(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Prints false when the two-second wait ran out.
        print("init: app verified by the account server: " + DQDSDKManager.getInstance().isInited());

        factory.adtUser().login(game);
        print("login: opened " + nextScreen(game));

        OrderInfo order = new OrderInfo();
        order.setCpOrderID("cp-order-1");
        order.setGoodsName("钻石");
        order.setCount(60);
        order.setAmount(6.0);
        // The two empty strings and the blank GameRoleInfo fill the pay call's other arguments;
        // only the order's fields are set.
        factory.adtPay().pay(game, "", "", order, new GameRoleInfo());
        print("pay: opened " + nextScreen(game) + " for " + factory.adtPay().getGoodsDes());

        factory.adtSdk().exit(game);
        // Stopped last, after exit, so every request made during the run finds the server up.
        server.stop();
    }

    /**
     * Robolectric's getNextStartedActivity removes and returns the oldest started intent not yet
     * read, so the pay line does not see the screen that login started. It gives "nothing" when no
     * activity was started. Otherwise it gives the class name relative to the package, with a
     * leading dot when the class lies inside it.
     */
    private static String nextScreen(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? "nothing" : intent.getComponent().getShortClassName();
    }

    private static void print(String line) {
        System.out.println("[example host] " + line);
    }
}
