/*
 * Drives the QQ and WeChat sign-in paths through the channel's login screens under Robolectric,
 * then checks what ends up in UserStorage and in the messages the host heard. Each test except the
 * last reaches the other-accounts screen through openOtherAccounts and taps a platform entry. It
 * then feeds back that platform's answer: QQ's as an activity result on the screen that asked, and
 * WeChat's as a fresh WXEntryActivity built from a SENDAUTH intent. Sign-in finishes
 * asynchronously, so the success and server-refusal checks poll with waitFor before reading the
 * stored user or the toast.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.activity.OtherAccountActivity;
import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.UserStorage;
import com.mibelia.smzq2020.dqd.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.tauth.Tencent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class SocialLoginTest extends ChannelTestBase {

    /**
     * Shared entry for the flow tests. The steps run in a fixed order (channel setup, the
     * adapter's login on the game activity, then the other-accounts tap on the login screen)
     * because each next() call reads from the activity the step before produced.
     */
    private OtherAccountActivity openOtherAccounts() {
        initChannel();
        factory.adtUser().login(game);
        LoginActivity login = next(game, LoginActivity.class);
        click(login, "ll_other_account");
        return next(login, OtherAccountActivity.class);
    }

    /**
     * Builds the intent that WXEntryActivity is started with: a SENDAUTH command carrying an error
     * code (0 when access is granted, -4 in the refusal test) and an auth code, which may be null
     * or empty.
     */
    private static Intent weChatAnswer(int errCode, String code) {
        return new Intent().putExtra(ConstantsAPI.EXTRA_COMMAND, ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra(ConstantsAPI.EXTRA_ERR_CODE, errCode).putExtra(ConstantsAPI.EXTRA_CODE, code);
    }

    @Test
    public void qqLoginReachesHost() {
        OtherAccountActivity other = openOtherAccounts();
        click(other, "ll_qq");
        // The QQ tap must start a request that expects a result and is aimed at QQ's package. Its
        // intent is passed back to receiveResult so the answer matches that request.
        ShadowActivity.IntentForResult request = shadowOf(other).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, request.intent.getPackage());
        // The extras take the form of QQ's answer: openid, access token and a lifetime in seconds
        // given as a string (7776000 s is 90 days).
        Intent result = new Intent().putExtra("openid", "qq-open-1").putExtra("access_token", "qq-token")
                .putExtra("expires_in", "7776000");
        shadowOf(other).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> UserStorage.getUserInfo(app) != null);
        UserInfoModel user = UserStorage.getUserInfo(app);
        // A QQ sign-in must store platform 5; the WeChat test expects 6 for its path.
        assertEquals(5, user.platform);
        assertTrue(heard.contains("login success " + user.openId));
        // After success the screen is expected to start an intent carrying finish=true.
        assertTrue(nextIntent(other).getBooleanExtra("finish", false));
    }

    @Test
    public void qqCancelLeavesNobodySignedIn() {
        OtherAccountActivity other = openOtherAccounts();
        click(other, "ll_qq");
        Intent request = shadowOf(other).getNextStartedActivityForResult().intent;
        // A cancel with no data must clear the manager's callback and leave no user stored.
        shadowOf(other).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(SocialLoginManager.getInstance().getCallback());
        assertNull(UserStorage.getUserInfo(app));
    }

    @Test
    public void weChatLoginReachesHost() {
        OtherAccountActivity other = openOtherAccounts();
        click(other, "ll_wechat");
        // Without WeChat installed, the first tap only shows a toast. After install, the second
        // tap must send the auth request with scope snsapi_userinfo.
        assertEquals(string("please_install_wechat_first"), ShadowToast.getTextOfLatestToast());
        install(ConstantsAPI.WECHAT_PACKAGE);
        click(other, "ll_wechat");
        Intent request = nextIntent(other);
        assertEquals(ConstantsAPI.WECHAT_PACKAGE, request.getPackage());
        assertEquals("snsapi_userinfo", request.getStringExtra(ConstantsAPI.EXTRA_SCOPE));

        // Building WXEntryActivity with code auth-code-1 and error code 0 stands in for WeChat
        // granting access.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0, "auth-code-1")).setup();
        waitFor(() -> UserStorage.getUserInfo(app) != null);
        UserInfoModel user = UserStorage.getUserInfo(app);
        assertEquals(6, user.platform);
        assertTrue(heard.contains("login success " + user.openId));
    }

    @Test
    public void weChatRefusalsShowMessage() {
        OtherAccountActivity other = openOtherAccounts();
        install(ConstantsAPI.WECHAT_PACKAGE);
        click(other, "ll_wechat");
        // With error code -4 the toast is checked at once without waitFor, so the failure message
        // must be shown synchronously during setup.
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(-4, null)).setup();
        assertEquals("授权失败", ShadowToast.getTextOfLatestToast());

        // An auth code that WeChat's server refuses ends at its profile step.
        click(other, "ll_wechat");
        Robolectric.buildActivity(WXEntryActivity.class, weChatAnswer(0, "")).setup();
        waitFor(() -> "invalid credential".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(UserStorage.getUserInfo(app));
    }

    @Test
    public void intentWithoutAnswerClosesEntry() {
        // An intent with no SENDAUTH extras must leave the entry activity finishing by the end of
        // setup.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue(entry.isFinishing());
    }
}
