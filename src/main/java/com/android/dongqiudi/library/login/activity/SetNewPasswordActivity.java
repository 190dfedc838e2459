/*
 * Collects a new password twice, checks it locally, then posts it to the server together with the
 * phone and code passed in by the launching intent. On a response code of 0, the returned access
 * token is saved into the stored user info, AccountManagetActivity is opened with a success
 * message, and this screen finishes. Any other outcome shows a toast and leaves the screen open.
 * The context field, set in onCreate and cleared in onDestroy, stops late callbacks from touching
 * the UI.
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

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 设置新密码页面
 *
 */
public class SetNewPasswordActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; the callbacks check it before touching the UI.
     */
    private Context context;
    /**
     * Read from the "phone" and "code" intent extras in initViews and sent unchanged; they are
     * null if the extras are absent.
     */
    private String phone;
    private String code;
    /**
     * Kept as fields because onClick reads both inputs after initViews binds them.
     */
    private EditText et_new_pwd;
    private EditText et_confirm_pwd;


    /**
     * 设置成功
     */
    private void changePassword(String newPassword) {
        showLoading();
        final String serviceUrl = SdkConstants.serverUrl + "user/changePassword";
        // The form keys phone_number, code and password are what the changePassword endpoint
        // receives.
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_number", phone);
        params.put("code", code);
        params.put("password", newPassword);
        HttpClient.post(QuickLoginModel.class, serviceUrl, params, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel quickLoginModel) {
                if (context != null) {
                    hideLoading();
                    if (quickLoginModel != null) {
                        // Only code 0 is success; the token is read from the response data only on
                        // this path.
                        if (quickLoginModel.code == 0) {
                            UserInfoModel userInfo = UserStorage.getUserInfo(context);
                            // With no stored user the token is not saved, but navigation to the
                            // account screen still happens.
                            if (userInfo != null) {
                                // Only accessToken is replaced; every other stored field is
                                // written back unchanged.
                                userInfo.accessToken = quickLoginModel.data.game_access_token;
                                UserStorage.saveUserInfo(context, userInfo);
                            }
                            Intent accountManagetIntent = new Intent(context, AccountManagetActivity.class);
                            // The "message" extra carries the localized set_password_success text
                            // for the next screen to show.
                            accountManagetIntent.putExtra("message", getString(CommonUtils.getStringId(SetNewPasswordActivity.this, "set_password_success")));
                            startActivity(accountManagetIntent);
                            // Finishing after startActivity removes this dialog so that back does
                            // not return to it.
                            finish();
                        } else {
                            // The server message is preferred; an empty one falls back to
                            // request_fail.
                            if (!TextUtils.isEmpty(quickLoginModel.message)) {
                                CommonUtils.showToast(context, quickLoginModel.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(context, getResources().getString(CommonUtils.getStringId(SetNewPasswordActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CommonUtils.showToast(context, getResources().getString(CommonUtils.getStringId(SetNewPasswordActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (context != null) {
                    hideLoading();
                    // The network error message is shown when present, otherwise the request_fail
                    // text.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(context, getResources().getString(CommonUtils.getStringId(SetNewPasswordActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * 初始化
     */
    private void initViews() {
        ImageView iv_back = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView iv_close = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView tv_title = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        et_new_pwd = (EditText) findViewById(CommonUtils.getViewId(this, "et_new_pwd"));
        et_confirm_pwd = (EditText) findViewById(CommonUtils.getViewId(this, "et_confirm_pwd"));
        Button btn_finish = (Button) findViewById(CommonUtils.getViewId(this, "btn_finish"));
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(CommonUtils.getStringId(this, "set_new_password")));
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        // Extras are read once here; changing the intent later does not update them.
        phone = getIntent().getStringExtra("phone");
        code = getIntent().getStringExtra("code");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back only closes this screen.
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Close opens the user center with finish=true and also finishes this screen.
            Intent userCenterIntent = new Intent(context, UserCenterAcitivity.class);
            userCenterIntent.putExtra("finish", true);
            startActivity(userCenterIntent);
            finish();
        } else if (id == CommonUtils.getViewId(this, "btn_finish")) {
            // String.valueOf turns the Editable into a String; an empty field gives "".
            String newPassword = String.valueOf(et_new_pwd.getText());
            String confirmPassword = String.valueOf(et_confirm_pwd.getText());
            // Checks run in order: new password empty, new password shorter than 6, confirm empty,
            // confirm shorter than 6, mismatch. The first failure shows a toast and focuses its
            // field. Example: "abc12" has length 5, so the password_length toast appears on the
            // new field.
            if (TextUtils.isEmpty(newPassword)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_password")), Toast.LENGTH_SHORT);
                // The four calls make the field focusable by key and by touch and move focus into
                // it, so the user can retype straight away.
                et_new_pwd.setFocusable(true);
                et_new_pwd.requestFocus();
                et_new_pwd.setFocusableInTouchMode(true);
                et_new_pwd.requestFocusFromTouch();
            } else if (newPassword.length() < 6) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "password_length")), Toast.LENGTH_SHORT);
                et_new_pwd.setFocusable(true);
                et_new_pwd.requestFocus();
                et_new_pwd.setFocusableInTouchMode(true);
                et_new_pwd.requestFocusFromTouch();
            } else if (TextUtils.isEmpty(confirmPassword)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_confirm_password")), Toast.LENGTH_SHORT);
                et_confirm_pwd.setFocusable(true);
                et_confirm_pwd.requestFocus();
                et_confirm_pwd.setFocusableInTouchMode(true);
                et_confirm_pwd.requestFocusFromTouch();
            } else if (confirmPassword.length() < 6) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "password_length")), Toast.LENGTH_SHORT);
                et_confirm_pwd.setFocusable(true);
                et_confirm_pwd.requestFocus();
                et_confirm_pwd.setFocusableInTouchMode(true);
                et_confirm_pwd.requestFocusFromTouch();
            } else if (!newPassword.equals(confirmPassword)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "password_inconsistent")), Toast.LENGTH_SHORT);
                et_confirm_pwd.setFocusable(true);
                et_confirm_pwd.requestFocus();
                et_confirm_pwd.setFocusableInTouchMode(true);
                et_confirm_pwd.requestFocusFromTouch();
            } else {
                // This is the only path that reaches the network, after all five checks pass.
                changePassword(newPassword);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_set_new_password"));
        adjustWindowSize();
        // Assigned before initViews so that the callbacks and toasts have a non-null context.
        context = SetNewPasswordActivity.this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context makes a response that arrives after destruction do nothing.
        context = null;
    }

}
