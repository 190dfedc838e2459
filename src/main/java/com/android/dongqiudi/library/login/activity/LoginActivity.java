/*
 * Runs the first step of the SDK's login dialog, where the user types a phone number or picks
 * another way to sign in. A valid number is checked against the server, and on success the flow
 * moves on to VerificationCodeActivity with the number and the server's exist flag. The
 * quick-login option asks for confirmation in a dialog, then logs in, saves the user, reports to
 * the host's login callback and closes. The other options hand off to another installed app, open
 * the other-accounts screen or show the user agreement. Later screens close this one by sending it
 * an intent with a true "finish" extra.
 */
package com.android.dongqiudi.library.login.activity;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * 用户登录界面
 */
public class LoginActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy. The network callbacks check it, so they do nothing
     * once the screen is gone.
     */
    private Context activityContext;
    /**
     * Phone-number field, read when the next button is pressed and watched by phoneTextWatcher to
     * toggle clearButton.
     */
    private EditText phoneInput;
    /**
     * Clear button, shown only while phoneInput has text; pressing it empties the field.
     */
    private ImageView clearButton;

    /**
     * 检查手机号是否存在
     */
    private void checkPhoneExists(final String phone) {
        // Shows the loading indicator; every branch of both callbacks hides it again, but only
        // while activityContext is still set.
        showLoading();

        String url = SdkConstants.serverUrl + "user/passwordExist";

        // The server receives only the number, under phone_number.
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone);

        HttpClient.post(QuickLoginModel.class, url, params, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel response) {
                if (activityContext != null) {
                    hideLoading();
                    if (response != null) {
                        // Code 0 opens the verification screen. game_exist from the response is
                        // forwarded unchanged as the status extra, and from names the screen that
                        // started it. Request code 1 is the same one used for the other-accounts
                        // screen.
                        if (response.code == 0) {
                            Intent intent = new Intent(LoginActivity.this, VerificationCodeActivity.class);
                            intent.putExtra("phone", phone);
                            intent.putExtra("status", response.data.game_exist);
                            intent.putExtra("from", "LoginActivity");
                            startActivityForResult(intent, 1);
                        } else {
                            // Any nonzero code shows the server's message, falling back to the
                            // request_fail string when that message is null or empty; a null
                            // response gets the same fallback.
                            if (!TextUtils.isEmpty(response.message)) {
                                CommonUtils.showToast(activityContext, response.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (activityContext != null) {
                    hideLoading();
                    // Network errors show the exception text when there is one, otherwise
                    // request_fail.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(activityContext, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "request_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Looks up each view by resource name through CommonUtils and routes all their clicks to this
     * activity's onClick. It must run after setContentView, because findViewById finds nothing
     * before the layout is set.
     */
    private void initViews() {
        ImageView closeButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        phoneInput = (EditText) findViewById(CommonUtils.getViewId(this, "et_phone"));
        Button nextButton = (Button) findViewById(CommonUtils.getViewId(this, "btn_next"));
        TextView tip = (TextView) findViewById(CommonUtils.getViewId(this, "tv_tip"));
        LinearLayout quickLoginLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_quick_login"));
        LinearLayout dqdLoginLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_dqd_account"));
        LinearLayout otherLoginLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_other_account"));
        clearButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_clear"));

        closeButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        tip.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);
        dqdLoginLayout.setOnClickListener(this);
        otherLoginLayout.setOnClickListener(this);
        clearButton.setOnClickListener(this);

        // phoneTextWatcher is a field initialised when the activity is constructed, so it already
        // exists here.
        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * 快速登录
     */
    private void quickLogin() {
        // Passes null params, so the request carries no form fields of its own.
        showLoading();

        String url = SdkConstants.serverUrl + "user/quickLogin";
        HttpClient.post(QuickLoginModel.class, url, null, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel response) {
                if (activityContext != null) {
                    hideLoading();

                    if (response != null) {
                        // On code 0 the response is split two ways. LoginResModel carries only the
                        // open id, name and avatar for the host callback, while UserInfoModel also
                        // keeps the access token and is saved locally. The success toast fills the
                        // login_sucess_toast pattern with the nickname.
                        if (response.code == 0) {
                            CommonUtils.showLoginSuccessToast(LoginActivity.this, response.data.game_avatar, String.format(activityContext.getString(CommonUtils.getStringId(LoginActivity.this, "login_sucess_toast")), response.data.game_nick_name));

                            LoginResModel loginResModel = new LoginResModel();
                            loginResModel.open_id = response.data.game_open_id;
                            loginResModel.name = response.data.game_nick_name;
                            loginResModel.avatar = response.data.game_avatar;

                            UserInfoModel userInfo = new UserInfoModel();
                            userInfo.headUrl = response.data.game_avatar;
                            userInfo.name = response.data.game_nick_name;
                            userInfo.openId = response.data.game_open_id;
                            // Quick-login users are stored with platform 1; the password screen
                            // stores 3 for its users.
                            userInfo.platform = 1;
                            userInfo.accessToken = response.data.game_access_token;
                            UserStorage.saveUserInfo(activityContext, userInfo);

                            // The host may not have registered a callback, so it is checked before
                            // use; the user is already saved either way.
                            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                                DQDSDKManager.getInstance().getLoginCallback().onSuccess(loginResModel);
                            }
                            // The dialog closes only on success; on any failure the screen stays
                            // open for another try.
                            finish();
                        } else {
                            // Shows the server message first, otherwise the login_fail string.
                            if (!TextUtils.isEmpty(response.message)) {
                                CommonUtils.showToast(activityContext, response.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (activityContext != null) {
                    hideLoading();
                    // On a network failure, shows the exception text if any, otherwise login_fail.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(activityContext, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(LoginActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * Builds a confirm dialog for quick login from a layout found by name; nothing is sent until
     * the user taps its login button.
     */
    private void showQuickLoginDialog() {
        final Dialog dialog = new Dialog(activityContext, CommonUtils.getStyleId(this, "DialogStyle"));
        View view = View.inflate(this, CommonUtils.getLayoutId(this, "dialog_quick_login"), null);  //获取自定义布局
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // The size is applied through the dialog window's layout attributes, which take effect
        // only once written back with setAttributes.
        lp.width = CommonUtils.dpToPx(activityContext, 300.0F);     //设置宽度
        lp.height = CommonUtils.dpToPx(activityContext, 150.0F);     //设置高度
        window.setAttributes(lp);
        TextView cancel = (TextView) view.findViewById(CommonUtils.getViewId(this, "tv_cancel"));
        TextView sure = (TextView) view.findViewById(CommonUtils.getViewId(this, "tv_login"));

        //给按钮添加监听器
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses the dialog first, so it is gone while the loading indicator shows.
                dialog.dismiss();
                quickLogin();
            }
        });

        dialog.show();
        // Taps outside the dialog do not close it, so only cancel or login dismiss it through
        // touch; this flag does not cover the back key.
        dialog.setCanceledOnTouchOutside(false); //点击Dialog外部区域不关闭Dialog
    }

    /**
     * View ids are looked up by name at run time, so they are not constants and cannot be switch
     * cases; the if-else chain compares the clicked id with each one in turn.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Closing tells the host the login was cancelled, if it registered a callback, then
            // finishes.
            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                DQDSDKManager.getInstance().getLoginCallback().onCancel();
            }
            finish();
        } else if (id == CommonUtils.getViewId(this, "btn_next")) {
            String phoneNumber = phoneInput.getText().toString();
            // Runs two checks in order: empty input, then CommonUtils.isPhoneNumber. Either
            // failure shows its own toast and moves focus back to the field, and only a number
            // that passes both reaches the server.
            if (TextUtils.isEmpty(phoneNumber)) {
                CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(this, "please_input_phone_number")), Toast.LENGTH_SHORT);
                phoneInput.setFocusable(true);
                phoneInput.requestFocus();
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocusFromTouch();
            } else {
                if (!CommonUtils.isPhoneNumber(phoneNumber)) {
                    CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(this, "please_input_correct_phone_number")), Toast.LENGTH_SHORT);
                    phoneInput.setFocusable(true);
                    phoneInput.requestFocus();
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.requestFocusFromTouch();
                } else {
                    checkPhoneExists(phoneNumber);
                }
            }
        } else if (id == CommonUtils.getViewId(this, "iv_clear")) {
            // Setting empty text fires phoneTextWatcher, which then hides the clear button.
            phoneInput.setText("");
        } else if (id == CommonUtils.getViewId(this, "tv_tip")) {
            Intent intent = new Intent(activityContext, UserAgreementActivity.class);
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "ll_quick_login")) {
            showQuickLoginDialog();
        } else if (id == CommonUtils.getViewId(this, "ll_dqd_account")) {
            // Hands login off to another installed app through an explicit component. It passes
            // this app's package name and the app name, icon path and key from the SDK's init
            // model. If that app is not available, the user gets the dqd_install toast instead.
            if (CommonUtils.isDqdAppAvailable(activityContext)) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName("com.dongqiudi.news", "com.dongqiudi.news.DqdLoginActivity"));
                intent.putExtra(SdkConstants.packageNameKey, activityContext.getPackageName());
                intent.putExtra(SdkConstants.appNameKey, DQDSDKManager.getInstance().getInitModel().appName);
                intent.putExtra(SdkConstants.appIconKey, DQDSDKManager.getInstance().getInitModel().appIconPath);
                intent.putExtra(SdkConstants.appIdKey, DQDSDKManager.getInstance().getInitModel().appKey);
                startActivity(intent);
            } else {
                CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(this, "dqd_install")), Toast.LENGTH_SHORT);
            }
        } else if (id == CommonUtils.getViewId(this, "ll_other_account")) {
            // Started for a result with request code 1, the same code used for the verification
            // screen.
            Intent intent = new Intent(this, OtherAccountActivity.class);
            startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first so initViews can find its views, and activityContext is set
        // before any click can start a request.
        setContentView(CommonUtils.getLayoutId(this, "dqd_activity_login"));
        adjustWindowSize();
        activityContext = this;
        initViews();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityContext = null;
    }

    /**
     * 手机号码文本改变监听
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift as
            // text appears or disappears.
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Later screens start this activity with finish set to true; when such an intent arrives
        // here, the whole login dialog closes. Intents without the extra, or with it false, are
        // ignored.
        if (intent != null && intent.getBooleanExtra("finish", false)) {
            finish();
        }
    }
}
