/*
 * Logs a user in with a phone number and password. The number arrives as the "phone" extra, is
 * shown in the about_to_log_in line and, once the password passes a length check, is sent with it
 * to user/passwordLogin. On success the user is saved with the phone number, the host's login
 * callback is notified and LoginActivity is told to finish. Failures show a toast and keep the
 * screen open, and choosing verification-code login just closes this screen.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.model.LoginResModel;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 手机号码密码登录界面
 */
public class PhonePasswordLoginActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; the server callbacks skip all work once it is
     * null.
     */
    private Context activityContext;
    /**
     * Read from the phone extra in onCreate and used for the header text, the request and the
     * saved user.
     */
    private String phoneNumber;
    private EditText passwordInput;


    private void passwordLogin(String password) {
        // Both callbacks hide the indicator again, but only while activityContext is set.
        showLoading();

        String url = SdkConstants.serverUrl + "user/passwordLogin";

        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        params.put("password", password);

        HttpClient.post(QuickLoginModel.class, url, params, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel response) {
                if (activityContext != null) {
                    hideLoading();
                    if (response != null) {
                        // Code 0 fills LoginResModel for the host and UserInfoModel for storage.
                        // The stored user gets platform 3, the entered phone number and the
                        // server's real-name flag.
                        if (response.code == 0) {
                            CommonUtils.showLoginSuccessToast(PhonePasswordLoginActivity.this, response.data.game_avatar, String.format(activityContext.getString(CommonUtils.getStringId(PhonePasswordLoginActivity.this, "login_sucess_toast")), response.data.game_nick_name));

                            LoginResModel loginResModel = new LoginResModel();
                            loginResModel.open_id = response.data.game_open_id;
                            loginResModel.name = response.data.game_nick_name;
                            loginResModel.avatar = response.data.game_avatar;

                            UserInfoModel userInfo = new UserInfoModel();
                            userInfo.headUrl = response.data.game_avatar;
                            userInfo.name = response.data.game_nick_name;
                            userInfo.openId = response.data.game_open_id;
                            userInfo.platform = 3;
                            userInfo.accessToken = response.data.game_access_token;
                            userInfo.phoneNumber = phoneNumber;
                            userInfo.game_realname_exist = response.data.game_realname_exist;
                            UserStorage.saveUserInfo(activityContext, userInfo);

                            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                                DQDSDKManager.getInstance().getLoginCallback().onSuccess(loginResModel);
                            }

                            // Ends the flow by sending LoginActivity the finish extra.
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            intent.putExtra("finish", true);
                            startActivity(intent);
                        } else {
                            // Errors here use Toast directly rather than CommonUtils.showToast:
                            // the server message if any, otherwise login_fail.
                            if (!TextUtils.isEmpty(response.message)) {
                                Toast.makeText(activityContext, response.message, Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(activityContext, getString(CommonUtils.getStringId(PhonePasswordLoginActivity.this, "login_fail")), Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(activityContext, getString(CommonUtils.getStringId(PhonePasswordLoginActivity.this, "login_fail")), Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (activityContext != null) {
                    hideLoading();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        Toast.makeText(activityContext, e.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activityContext, getString(CommonUtils.getStringId(PhonePasswordLoginActivity.this, "login_fail")), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void initViews() {
        ImageView backButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView title = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        TextView aboutToLogIn = (TextView) findViewById(CommonUtils.getViewId(this, "tv_phone"));
        passwordInput = (EditText) findViewById(CommonUtils.getViewId(this, "et_password"));
        TextView verificationCodeLogin = (TextView) findViewById(CommonUtils.getViewId(this, "tv_verification_code_login"));
        Button login = (Button) findViewById(CommonUtils.getViewId(this, "btn_login"));

        backButton.setVisibility(View.VISIBLE);
        title.setVisibility(View.VISIBLE);
        title.setText(getString(CommonUtils.getStringId(this, "phone_password_login")));

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        verificationCodeLogin.setOnClickListener(this);
        login.setOnClickListener(this);

        // Fills the about_to_log_in pattern with the phone number.
        aboutToLogIn.setText(String.format(getString(CommonUtils.getStringId(this, "about_to_log_in")), phoneNumber));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_phone_password_login"));
        adjustWindowSize();
        activityContext = this;
        // Must come before initViews, which puts this number into the header.
        phoneNumber = getIntent().getStringExtra("phone");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityContext = null;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            Intent intent = new Intent(activityContext, LoginActivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "btn_login")) {
            String password = String.valueOf(passwordInput.getText());
            // Passwords shorter than 6 characters are rejected locally. For example, 12345 shows
            // the password_length toast and refocuses the field, while 123456 is sent to the
            // server.
            if (TextUtils.isEmpty(password) || password.length() < 6) {
                Toast.makeText(activityContext, getString(CommonUtils.getStringId(this, "password_length")), Toast.LENGTH_SHORT).show();
                passwordInput.setFocusable(true);
                passwordInput.requestFocus();
                passwordInput.setFocusableInTouchMode(true);
                passwordInput.requestFocusFromTouch();
            } else {
                passwordLogin(password);
            }
        } else if (id == CommonUtils.getViewId(this, "tv_verification_code_login")) {
            // Switching to code login just finishes this screen and returns to whatever started
            // it.
            finish();
        }
    }
}
