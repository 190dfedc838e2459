/*
 * Base for the Robolectric tests, playing the host around the channel adapters. setUpHost runs
 * before each test. It clears the channel's singletons, points every server URL at the class-wide
 * server, registers notifiers that log into heard, and builds a created game activity. Helpers
 * then drive the screens. waitFor idles the main looper until a condition holds, next and
 * waitForNext take the last started intent and build its screen, and click, type and enterSmsCode
 * work views by resource name. windows, ball and tapMenuEntry find the float ball and its menu
 * among the window manager's views.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.android.dongqiudi.library.login.activity.VerificationCodeActivity;
import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.pay.web.PayCallbackHolder;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.view.FloatBallManager;
import com.android.dongqiudi.library.view.floatball.FloatBall;
import com.android.dongqiudi.stub.StubServer;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IAdapterFactory;
import com.quicksdk.apiadapter.dongqiudi.AdapterFactory;
import com.quicksdk.apiadapter.dongqiudi.UserAdapter;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.utility.AppConfig;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Plays the host: the server stand-in answers on 127.0.0.1, the host's notifiers write what they
 * hear into {@link #heard}, and the adapters come from AdapterFactory as the host gets them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    /**
     * Started once for the class and shared by every test in it.
     */
    protected static StubServer server;
    /**
     * New for each test instance; the notifiers registered in setUpHost add to it.
     */
    protected final List<String> heard = new ArrayList<>();
    protected Application app;
    protected IAdapterFactory factory;
    protected ActivityController<Activity> gameController;
    protected Activity game;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StubServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUpHost() throws Exception {
        // The channel keeps its state in singletons; each test starts from a new one.
        FloatBallManager.hide();
        // Reflection clears the static instances, so the next getInstance builds new ones.
        setStatic(DQDSDKManager.class, "mInstance", null);
        setStatic(UserStorage.class, "preferences", null);
        SocialLoginManager.getInstance().setCallback(null);
        SocialLoginManager.getInstance().setQqSession(null, null);
        PayCallbackHolder.getInstance().setCallback(null);
        PayTask.answerPaid(false);
        // The URLs are set before AppConfig and the adapters are set up, so every request in this
        // test goes to the local server.
        SdkConstants.accountUrl = server.url();
        SdkConstants.payUrl = server.url();
        SdkConstants.wxApiUrl = server.url();
        // Lets the float ball be added as an overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        app = RuntimeEnvironment.getApplication();
        AppConfig.getInstance().init(app);
        // Called before the notifiers are registered, so anything it reports is not logged in this
        // test's heard.
        UserAdapter.getInstance().logoutSuccessed();
        registerNotifiers();
        factory = new AdapterFactory();
        factory.adtActivity().onApplicationInit(app);
        // The game activity is only created, not resumed; tests call the adapter's onResume
        // themselves when they need it.
        gameController = Robolectric.buildActivity(Activity.class).create();
        game = gameController.get();
    }

    /**
     * Each notifier adds one short line, so tests can compare heard as a whole, e.g. [init
     * success, login success gid-1].
     */
    private void registerNotifiers() {
        QuickSDK.getInstance()
                .setInitNotifier(new InitNotifier() {
                    public void onSuccess() {
                        heard.add("init success");
                    }

                    public void onFailed(String message, String trace) {
                        heard.add("init failed " + message);
                    }
                })
                .setLoginNotifier(new LoginNotifier() {
                    public void onSuccess(UserInfo userInfo) {
                        heard.add("login success " + userInfo.getUID());
                    }

                    public void onCancel() {
                        heard.add("login cancel");
                    }

                    public void onFailed(String message, String trace) {
                        heard.add("login failed " + message);
                    }
                })
                .setLogoutNotifier(new LogoutNotifier() {
                    public void onSuccess() {
                        heard.add("logout success");
                    }

                    public void onFailed(String message, String trace) {
                        heard.add("logout failed " + message);
                    }
                })
                .setPayNotifier(new PayNotifier() {
                    public void onSuccess(String sdkOrderId, String cpOrderId, String extrasParams) {
                        heard.add("pay success " + cpOrderId);
                    }

                    public void onCancel(String cpOrderId) {
                        heard.add("pay cancel " + cpOrderId);
                    }

                    public void onFailed(String cpOrderId, String message, String trace) {
                        heard.add("pay failed " + cpOrderId + " " + message);
                    }
                })
                .setExitNotifier(new ExitNotifier() {
                    public void onSuccess() {
                        heard.add("exit success");
                    }

                    public void onFailed(String message, String trace) {
                        heard.add("exit failed " + message);
                    }
                });
    }

    /**
     * Sets a static field by name with a null receiver; a wrong name fails with
     * NoSuchFieldException.
     */
    protected static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * The host's init, waiting until the account server has verified the app.
     */
    protected void initChannel() {
        factory.adtSdk().init(game);
        // init returns before the server answers, so this wait is what lets later steps see an
        // inited manager.
        waitFor(() -> DQDSDKManager.getInstance().isInited());
    }

    /**
     * Runs the main looper, where the HTTP answers arrive, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        // 500 rounds with a 10 ms sleep allow about five seconds before the test fails. The looper
        // is idled first, so a condition that is already met returns without sleeping.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    /**
     * The screen that the activity started last, created from its intent.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the one
        // after it; null means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, as if it had been opened.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The screen that the activity starts once its request has been answered.
     */
    protected static <T extends Activity> T waitForNext(Activity from, Class<T> type) {
        waitFor(() -> {
            // peek leaves the intent in place, so next can still take it after the wait.
            Intent intent = shadowOf(from).peekNextStartedActivity();
            return intent != null && type.getName().equals(intent.getComponent().getClassName());
        });
        return next(from, type);
    }

    protected static Intent nextIntent(Activity from) {
        // Returns null when nothing more was started.
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void click(Activity activity, String id) {
        // Looks the view up by its resource name and performs a click on it.
        activity.findViewById(CommonUtils.getViewId(activity, id)).performClick();
    }

    protected static void type(Activity activity, String id, String text) {
        ((EditText) activity.findViewById(CommonUtils.getViewId(activity, id))).setText(text);
    }

    protected static String string(String name, Object... args) {
        Application context = RuntimeEnvironment.getApplication();
        // The string resource is found by name and run through String.format with the given
        // arguments.
        return String.format(context.getString(CommonUtils.getStringId(context, name)), args);
    }

    protected void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package with the shadow package manager, so checks for installed apps find
        // it.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /**
     * Asks for an SMS code on the code screen and types the code that the server made.
     */
    protected static void enterSmsCode(VerificationCodeActivity screen, String phone) {
        click(screen, "tv_send");
        // tv_send going GONE is taken as the sign that the request was answered. The code is read
        // from the server after that.
        waitFor(() -> screen.findViewById(CommonUtils.getViewId(screen, "tv_send")).getVisibility() == View.GONE);
        type(screen, "ppv_verify_code", server.smsCode(phone));
    }

    /**
     * Signs a phone in through the code screen, as LoginActivity hands it on.
     */
    protected void signInByCode(String phone) {
        Intent intent = new Intent(app, VerificationCodeActivity.class)
                .putExtra("phone", phone).putExtra("from", "LoginActivity");
        VerificationCodeActivity screen = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        enterSmsCode(screen, phone);
        waitFor(screen::isFinishing);
    }

    protected List<View> windows() {
        // The views added through the window manager, which is where the ball and its menu live.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    protected FloatBall ball() {
        for (View view : windows()) {
            if (view instanceof FloatBall) {
                return (FloatBall) view;
            }
        }
        // Null when no ball window is present, as after logout.
        return null;
    }

    /**
     * A tap on the ball opens its menu; the entry at the index is tapped.
     */
    protected ViewGroup tapMenuEntry(int index) {
        ball().performClick();
        // The menu opened by the tap is taken to be the window added last.
        ViewGroup menu = (ViewGroup) windows().get(windows().size() - 1);
        menu.getChildAt(index).performClick();
        return menu;
    }
}
