/*
 * Walks the login flows from the host's login call to the stored user and to what the host hears,
 * using the test server held in server. A stored session answers at once, SMS code login stores
 * platform 2, password login platform 3, quick login platform 1 and the channel app's answer
 * platform 4. In every success case the host hears "login success" followed by the open id.
 * openLogin and codeScreenFor take a test to the login and code screens through the host's own
 * login call. waitFor is used wherever a request must come back before the next screen, toast or
 * stored user appears. Input checks, a wrong code, a network failure, closing and the agreement
 * page cover the paths that end without a login.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.activity.PhonePasswordLoginActivity;
import com.android.dongqiudi.library.login.activity.UserAgreementActivity;
import com.android.dongqiudi.library.login.activity.VerificationCodeActivity;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.mibelia.smzq2020.dqd.DqdEntryActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ChannelTestBase {

    /**
     * Goes through the adapter's login call rather than building the activity, so the intent the
     * SDK sends to the game is the one under test.
     */
    private LoginActivity openLogin() {
        initChannel();
        factory.adtUser().login(game);
        return next(game, LoginActivity.class);
    }

    /**
     * The login screen hands the phone on to the code screen once the server has answered.
     */
    private VerificationCodeActivity codeScreenFor(String phone) {
        LoginActivity login = openLogin();
        type(login, "et_phone", phone);
        click(login, "btn_next");
        // waitForNext rather than next, because the code screen is started only once the server's
        // answer to the phone check comes back.
        return waitForNext(login, VerificationCodeActivity.class);
    }

    @Test
    public void storedSessionIsReportedToHostAtOnce() {
        initChannel();
        UserInfoModel user = new UserInfoModel();
        user.openId = "gid-stored";
        user.accessToken = "token";
        UserStorage.saveUserInfo(app, user);
        // With a stored open id and token, login must start no screen at all and must tell the
        // host of the stored user straight away.
        factory.adtUser().login(game);
        assertNull(nextIntent(game));
        assertTrue(heard.contains("login success gid-stored"));
        assertEquals("gid-stored", factory.adtUser().getUserInfo(game).getUID());
    }

    @Test
    public void smsCodeLoginReachesHost() {
        VerificationCodeActivity code = codeScreenFor("13800000001");
        // For a phone with no password account, the password-login link stays hidden;
        // passwordLoginReachesHost checks the visible case.
        assertEquals(View.GONE, code.findViewById(CommonUtils.getViewId(code, "tv_pwd_login")).getVisibility());
        enterSmsCode(code, "13800000001");
        // The code screen finishes only after the login request succeeds, so the stored user can
        // be read from here on.
        waitFor(code::isFinishing);
        UserInfoModel user = UserStorage.getUserInfo(app);
        assertEquals(2, user.platform);
        assertEquals("13800000001", user.phoneNumber);
        assertTrue(heard.contains("login success " + user.openId));
        // On success the code screen starts one more activity with the finish extra set to true.
        assertTrue(nextIntent(code).getBooleanExtra("finish", false));
    }

    @Test
    public void phoneChecksStopBeforeAnyRequest() {
        LoginActivity login = openLogin();
        // An empty field and then a number whose second digit is 2 each stop at a toast, and no
        // next screen is started.
        click(login, "btn_next");
        assertEquals(string("please_input_phone_number"), ShadowToast.getTextOfLatestToast());
        type(login, "et_phone", "12800000001");
        click(login, "btn_next");
        assertEquals(string("please_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        assertNull(nextIntent(login));
    }

    @Test
    public void wrongCodeIsRefusedAndCleared() {
        initChannel();
        // Built straight from an intent carrying the phone and the from extra, so this test skips
        // the login screen and its server phone check.
        Intent intent = new Intent(app, VerificationCodeActivity.class).putExtra("phone", "13800000002").putExtra("from", "LoginActivity");
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        // No button is clicked: six typed digits are enough to send the code, and the server's
        // refusal of 000000 empties the box and stores no user.
        type(code, "ppv_verify_code", "000000");
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) code.findViewById(CommonUtils.getViewId(code, "ppv_verify_code"))).getText().toString());
        assertNull(UserStorage.getUserInfo(app));
        assertFalse(code.isFinishing());
    }

    @Test
    public void codeScreenDrawsTypedCodeAndCloses() {
        // No initChannel here, since only the code view's drawing and the close button are
        // exercised.
        Intent intent = new Intent(app, VerificationCodeActivity.class).putExtra("phone", "13800000005").putExtra("from", "LoginActivity");
        VerificationCodeActivity code = Robolectric.buildActivity(VerificationCodeActivity.class, intent).setup().get();
        // A space typed at the end is left out of the boxes that are drawn.
        type(code, "ppv_verify_code", "12 ");
        // Drawing onto a 600 by 100 bitmap runs the view's draw path with the trailing space still
        // in its text.
        code.findViewById(CommonUtils.getViewId(code, "ppv_verify_code")).draw(new Canvas(Bitmap.createBitmap(600, 100, Bitmap.Config.ARGB_8888)));
        click(code, "iv_close");
        assertTrue(code.isFinishing());
        assertTrue(nextIntent(code).getBooleanExtra("finish", false));
    }

    @Test
    public void networkFailureShowsMessage() {
        LoginActivity login = openLogin();
        // Port 1 on localhost refuses the connection, so the phone check fails; any toast counts,
        // and no code screen opens.
        SdkConstants.serverUrl = "http://127.0.0.1:1/";
        type(login, "et_phone", "13800000003");
        click(login, "btn_next");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(nextIntent(login));
    }

    @Test
    public void passwordLoginReachesHost() {
        // Registers a password account for this phone, which is what makes the code screen offer
        // password login.
        server.addAccount("13800000004", "secret1");
        VerificationCodeActivity code = codeScreenFor("13800000004");
        assertEquals(View.VISIBLE, code.findViewById(CommonUtils.getViewId(code, "tv_pwd_login")).getVisibility());
        click(code, "tv_pwd_login");
        PhonePasswordLoginActivity password = next(code, PhonePasswordLoginActivity.class);
        // Five characters are refused on the screen with the length toast; six wrong characters
        // reach the server and come back with its error toast.
        type(password, "et_password", "12345");
        click(password, "btn_login");
        assertEquals(string("password_length"), ShadowToast.getTextOfLatestToast());
        type(password, "et_password", "wrong1");
        click(password, "btn_login");
        waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(password, "et_password", "secret1");
        click(password, "btn_login");
        // Success shows up as a stored user, and platform 3 marks it as a password login.
        waitFor(() -> UserStorage.getUserInfo(app) != null);
        assertEquals(3, UserStorage.getUserInfo(app).platform);
        assertTrue(heard.contains("login success " + UserStorage.getUserInfo(app).openId));
    }

    @Test
    public void quickLoginMakesTouristAccount() {
        LoginActivity login = openLogin();
        click(login, "ll_quick_login");
        // Cancel only closes the dialog; the second tap shows a fresh dialog, and confirming it
        // with tv_login creates the tourist account and finishes the login screen.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(CommonUtils.getViewId(login, "tv_cancel")).performClick();
        assertFalse(dialog.isShowing());
        click(login, "ll_quick_login");
        ShadowDialog.getLatestDialog().findViewById(CommonUtils.getViewId(login, "tv_login")).performClick();
        waitFor(login::isFinishing);
        UserInfoModel user = UserStorage.getUserInfo(app);
        assertEquals(1, user.platform);
        assertTrue(heard.contains("login success " + user.openId));
    }

    @Test
    public void closeReportsCancel() {
        LoginActivity login = openLogin();
        // Closing the login screen is reported to the host as a login cancel.
        click(login, "iv_close");
        assertTrue(login.isFinishing());
        assertTrue(heard.contains("login cancel"));
    }

    @Test
    public void channelAppLoginAnswersAtEntryActivity() {
        LoginActivity login = openLogin();
        // Without the news app installed, the channel-app button only shows the install toast;
        // once installed, it starts an activity in that package carrying the app id.
        click(login, "ll_dqd_account");
        assertEquals(string("dqd_install"), ShadowToast.getTextOfLatestToast());
        install(SdkConstants.newsPackageName);
        click(login, "ll_dqd_account");
        Intent request = nextIntent(login);
        assertEquals(SdkConstants.newsPackageName, request.getComponent().getPackageName());
        assertEquals("example_app_id", request.getStringExtra(SdkConstants.appIdKey));

        // Plays the channel app's answer: the entry activity reads these callback extras, stores
        // the user as platform 4, reports success, starts an activity with the finish extra and
        // finishes itself.
        Intent answer = new Intent(app, DqdEntryActivity.class)
                .putExtra(SdkConstants.callbackKey, true)
                .putExtra(SdkConstants.requestTypeKey, "login")
                .putExtra(SdkConstants.callbackResultKey, Activity.RESULT_OK)
                .putExtra(SdkConstants.userOpenIdKey, "gid-app")
                .putExtra(SdkConstants.userOpenNameKey, "球迷")
                .putExtra(SdkConstants.appTokenKey, "app-token");
        DqdEntryActivity entry = Robolectric.buildActivity(DqdEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        assertEquals(4, UserStorage.getUserInfo(app).platform);
        assertTrue(heard.contains("login success gid-app"));
        assertTrue(nextIntent(entry).getBooleanExtra("finish", false));

        // The same answer with RESULT_CANCELED reaches the host as a login cancel.
        answer.putExtra(SdkConstants.callbackResultKey, Activity.RESULT_CANCELED);
        Robolectric.buildActivity(DqdEntryActivity.class, answer).setup();
        assertTrue(heard.contains("login cancel"));
    }

    @Test
    public void agreementShowsBundledPage() throws Exception {
        LoginActivity login = openLogin();
        click(login, "tv_tip");
        UserAgreementActivity agreement = next(login, UserAgreementActivity.class);
        WebView webView = agreement.findViewById(CommonUtils.getViewId(agreement, "wv_agreement"));
        // The agreement loads a page bundled in assets, and the next check makes sure that asset
        // exists and has bytes to read.
        assertEquals("file:///android_asset/web/userAgreement.html", shadowOf(webView).getLastLoadedUrl());
        assertTrue(app.getAssets().open("web/userAgreement.html").available() > 0);
        click(agreement, "btn_confirm");
        assertTrue(agreement.isFinishing());
    }
}
