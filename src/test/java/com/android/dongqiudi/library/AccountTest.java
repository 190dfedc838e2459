/*
 * Drives the account screens through the host's adapters and the floating ball, as a user would.
 * The helpers build on one another. openUserCenter signs a phone in by SMS code and opens the user
 * center. openHub goes on to the account hub and keeps its controller in hub. messageBackAtHub
 * hands the last flow screen's closing intent back to that hub and reads the message it shows.
 * Each test uses its own phone number, because the server is started once for the whole class. The
 * tourist tests sign in through the quick-login dialog instead.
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
import android.widget.TextView;

import com.android.dongqiudi.library.login.activity.AccountManagetActivity;
import com.android.dongqiudi.library.login.activity.BindAccountActivity;
import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.activity.ReplacingBindingPhoneAcitivty;
import com.android.dongqiudi.library.login.activity.SetNewPasswordActivity;
import com.android.dongqiudi.library.login.activity.SetNewPhoneNumberActivity;
import com.android.dongqiudi.library.login.activity.SetPasswordActivity;
import com.android.dongqiudi.library.login.activity.SettingRealNameInformationActivity;
import com.android.dongqiudi.library.login.activity.TouristAccountUpdateActivity;
import com.android.dongqiudi.library.login.activity.UserCenterAcitivity;
import com.android.dongqiudi.library.login.activity.UserCenterForTouristActivity;
import com.android.dongqiudi.library.login.activity.VerificationCodeActivity;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.UserStorage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountTest extends ChannelTestBase {

    /**
     * Signs the phone in, lets the host log in with that session, and opens the user center from
     * the floating ball.
     */
    private UserCenterAcitivity openUserCenter(String phone) {
        // initChannel must finish first, since it waits for the account server to verify the app.
        // signInByCode then leaves a stored user, so the host's login right after it succeeds with
        // that session.
        initChannel();
        signInByCode(phone);
        factory.adtUser().login(game);
        // Index 1 is the menu entry that starts the user center, as the next line checks.
        tapMenuEntry(1);
        return next(game, UserCenterAcitivity.class);
    }

    /**
     * Set by openHub and read by messageBackAtHub, so a flow that ends at the hub must start from
     * openHub.
     */
    private ActivityController<AccountManagetActivity> hub;

    private AccountManagetActivity openHub(String phone) {
        UserCenterAcitivity center = openUserCenter(phone);
        click(center, "ll_account_manager");
        // The user center opens the hub for a result, so its intent is taken from the for-result
        // queue. The controller is kept so that a later intent can be delivered to this same hub.
        hub = Robolectric.buildActivity(AccountManagetActivity.class, shadowOf(center).getNextStartedActivityForResult().intent).setup();
        return hub.get();
    }

    /**
     * The flow ends by starting the hub with its message, which the running hub receives.
     */
    private String messageBackAtHub(Activity last) {
        // The last screen starts the hub and then finishes; the wait covers any server answer it
        // needs first.
        waitFor(last::isFinishing);
        Intent intent = nextIntent(last);
        assertEquals(AccountManagetActivity.class.getName(), intent.getComponent().getClassName());
        // newIntent delivers the intent to the hub that is already running rather than building a
        // new one. The checks below read what that hub did with it.
        hub.newIntent(intent);
        // The hub is expected to set result code 2 and show its message in the latest dialog,
        // under tv_message.
        assertEquals(2, shadowOf(hub.get()).getResultCode());
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(CommonUtils.getViewId(app, "tv_message"))).getText().toString();
    }

    private static void getCode(Activity screen, String phone) {
        click(screen, "tv_get_code");
        // The button turning disabled is taken as the sign that the code request went out. Typing
        // before that could read a code the server has not made yet.
        waitFor(() -> !screen.findViewById(CommonUtils.getViewId(screen, "tv_get_code")).isEnabled());
        type(screen, "et_code", server.smsCode(phone));
    }

    @Test
    public void userCenterLogoutReachesHost() {
        UserCenterAcitivity center = openUserCenter("13900000001");
        // The expected name ends with the phone's last four digits.
        assertEquals("用户0001", ((TextView) center.findViewById(CommonUtils.getViewId(center, "tv_name"))).getText().toString());
        // The token is read before logout, because logout clears the stored user. The wait then
        // checks that the server got the logout call with this token as its authorization header.
        String token = UserStorage.getUserInfo(app).accessToken;
        click(center, "tv_logout");
        waitFor(() -> server.lastHeaders("user/loginOut") != null
                && token.equals(server.lastHeaders("user/loginOut").get("authorization")));
        assertTrue(center.isFinishing());
        assertNull(UserStorage.getUserInfo(app));
        // After logout the ball window is gone, the host has heard the logout and the adapter no
        // longer reports a user.
        assertNull(ball());
        assertTrue(heard.contains("logout success"));
        assertNull(factory.adtUser().getUserInfo(game));
    }

    @Test
    public void setPasswordComesBackToHub() {
        AccountManagetActivity manager = openHub("13900000002");
        click(manager, "ll_set_pwd");
        SetPasswordActivity verify = next(manager, SetPasswordActivity.class);
        // Without a code, next only shows a toast and stays on this screen.
        click(verify, "btn_next");
        assertEquals(string("please_input_correct_verification_code"), ShadowToast.getTextOfLatestToast());
        getCode(verify, "13900000002");
        click(verify, "btn_next");
        SetNewPasswordActivity password = next(verify, SetNewPasswordActivity.class);
        type(password, "et_new_pwd", "secret2");
        // Mismatched entries are refused with a toast. The matching pair then ends the flow back
        // at the hub.
        type(password, "et_confirm_pwd", "secret3");
        click(password, "btn_finish");
        assertEquals(string("password_inconsistent"), ShadowToast.getTextOfLatestToast());
        type(password, "et_confirm_pwd", "secret2");
        click(password, "btn_finish");
        assertEquals(string("set_password_success"), messageBackAtHub(password));
    }

    @Test
    public void changePhoneComesBackToHub() {
        AccountManagetActivity manager = openHub("13900000003");
        click(manager, "ll_change_phone");
        ReplacingBindingPhoneAcitivty replace = next(manager, ReplacingBindingPhoneAcitivty.class);
        click(replace, "btn_replace");
        // waitForNext is used because these screens start the next one only once the server has
        // answered.
        SetPasswordActivity verify = waitForNext(replace, SetPasswordActivity.class);
        getCode(verify, "13900000003");
        click(verify, "btn_next");
        SetNewPhoneNumberActivity newPhone = waitForNext(verify, SetNewPhoneNumberActivity.class);
        // The phone that is currently bound is refused as the new number.
        type(newPhone, "et_phone", "13900000003");
        click(newPhone, "tv_get_code");
        assertEquals(string("please_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        type(newPhone, "et_phone", "13900000004");
        getCode(newPhone, "13900000004");
        click(newPhone, "btn_submission");
        assertEquals(string("replace_phone_success"), messageBackAtHub(newPhone));
        // The stored user takes the new number.
        assertEquals("13900000004", UserStorage.getUserInfo(app).phoneNumber);
    }

    @Test
    public void realNameComesBackToHub() {
        AccountManagetActivity manager = openHub("13900000005");
        TextView state = manager.findViewById(CommonUtils.getViewId(manager, "tv_real_name_information"));
        // Before submission the label shows the plain real-name text.
        assertEquals(string("real_name_information"), state.getText().toString());
        click(manager, "ll_real_name_information");
        SettingRealNameInformationActivity realName = next(manager, SettingRealNameInformationActivity.class);
        // A Latin-letter name is refused.
        type(realName, "et_name", "Tom");
        click(realName, "btn_submission");
        assertEquals(string("please_input_legal_name"), ShadowToast.getTextOfLatestToast());
        type(realName, "et_name", "张三");
        // The two ID numbers differ only in their last character; the first is refused and the
        // second accepted.
        type(realName, "et_id_number", "110105194912310021");
        click(realName, "btn_submission");
        assertEquals(string("please_input_id_legal_number"), ShadowToast.getTextOfLatestToast());
        type(realName, "et_id_number", "11010519491231002X");
        click(realName, "btn_submission");
        assertEquals(string("real_information_success"), messageBackAtHub(realName));
        assertTrue(UserStorage.getUserInfo(app).game_realname_exist);
        // The same label view now reads as authenticated, so the hub updates the view it already
        // shows when it receives the intent.
        assertEquals(string("authenticated_real_name"), state.getText().toString());
    }

    @Test
    public void touristBindsPhoneFromUserCenter() {
        initChannel();
        UserInfoModel tourist = signInAsTourist();
        tapMenuEntry(1);
        UserCenterForTouristActivity center = next(game, UserCenterForTouristActivity.class);
        click(center, "ll_bind_account");
        BindAccountActivity bind = next(center, BindAccountActivity.class);
        // A ten-digit number is refused with a toast.
        type(bind, "et_phone", "1390000000");
        click(bind, "btn_next");
        assertEquals(string("please_input_correct_phone_number"), ShadowToast.getTextOfLatestToast());
        type(bind, "et_phone", "13900000006");
        click(bind, "btn_next");
        VerificationCodeActivity code = next(bind, VerificationCodeActivity.class);
        enterSmsCode(code, "13900000006");
        waitFor(code::isFinishing);
        // Binding keeps the tourist's openId; the stored user now has platform 2 and the bound
        // phone.
        UserInfoModel bound = UserStorage.getUserInfo(app);
        assertEquals(tourist.openId, bound.openId);
        assertEquals(2, bound.platform);
        assertEquals("13900000006", bound.phoneNumber);
        // The code screen then starts the tourist user center with finish set.
        Intent back = nextIntent(code);
        assertEquals(UserCenterForTouristActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(back.getBooleanExtra("finish", false));
    }

    @Test
    public void touristUpgradeOpensBindingAndCloseEndsIt() {
        initChannel();
        signInAsTourist();
        // Built directly, not through the ball's menu.
        TouristAccountUpdateActivity update = Robolectric.buildActivity(TouristAccountUpdateActivity.class).setup().get();
        click(update, "btn_update");
        BindAccountActivity bind = next(update, BindAccountActivity.class);
        click(bind, "iv_close");
        Intent close = nextIntent(bind);
        assertEquals(TouristAccountUpdateActivity.class.getName(), close.getComponent().getClassName());
        assertTrue(close.getBooleanExtra("finish", false));
        // Robolectric records the started intent without delivering it, so the update screen stays
        // open; only the finish flag shows what it would do.
        assertFalse(update.isFinishing());
    }

    @Test
    public void touristLogoutReachesHost() {
        initChannel();
        signInAsTourist();
        factory.adtUser().login(game);
        tapMenuEntry(1);
        UserCenterForTouristActivity center = next(game, UserCenterForTouristActivity.class);
        // The checks follow the click without idling the looper, so the tourist logout is expected
        // to reach the host and clear the stored user at once.
        click(center, "tv_logout");
        assertTrue(heard.contains("logout success"));
        assertNull(UserStorage.getUserInfo(app));
    }

    /**
     * Quick login from the login screen.
     */
    private UserInfoModel signInAsTourist() {
        // With no stored user, the host's login opens the login screen.
        factory.adtUser().login(game);
        LoginActivity login = next(game, LoginActivity.class);
        click(login, "ll_quick_login");
        // Quick login shows a dialog, and its login button confirms it. The login screen finishes
        // once the account is stored.
        ShadowDialog.getLatestDialog().findViewById(CommonUtils.getViewId(login, "tv_login")).performClick();
        waitFor(login::isFinishing);
        return UserStorage.getUserInfo(app);
    }
}
