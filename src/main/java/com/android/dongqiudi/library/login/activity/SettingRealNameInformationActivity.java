/*
 * Dialog-style screen that collects a real name and an ID card number, plus a phone number and SMS
 * code for some platform values, then posts them to user/realnameSave. The platform read from the
 * stored user in initViews decides whether the phone and code rows are shown and whether
 * submission requires them. sendSmsCode uses the same countdown pattern as the password screen: a
 * successful send starts a CountdownTask on the shared Timer that re-enables the get-code view
 * after about 60 seconds. On a successful save, the stored user is flagged as having real-name
 * data and saved, AccountManagetActivity opens with a success message, and this screen finishes.
 * Request callbacks check the context field, which onDestroy nulls, before touching views.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 *
 * 描述：设置实名制信息页
 */

public class SettingRealNameInformationActivity extends BaseDialogActivity
        implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; the request callbacks check it before touching
     * any view.
     */
    private Context context;

    // 用户信息
    private UserInfoModel userInfo;

    // 平台类型
    private int platform;

    // 输入控件
    private EditText nameInput;
    /**
     * The ID card field, checked for emptiness and then with CommonUtils.isValidIdCard before
     * submission.
     */
    private EditText idNumberInput;

    /**
     * The phone field, only visible and only required for platforms 4, 5 and 6. The text watcher
     * on it drives the clear icon.
     */
    private EditText phoneInput;
    /**
     * The code field, which must hold exactly 6 characters when the phone rows are required.
     */
    private EditText codeInput;

    // 清除控件
    private ImageView clearButton;

    // 获取验证码按钮
    private TextView getCodeView;

    // 定时
    private Timer timer = new Timer();
    /**
     * Countdown task currently scheduled, if any. A successful send replaces it, and finish or the
     * final tick cancels it and clears it.
     */
    private CountdownTask task;
    /**
     * Seconds shown on the get-code view. It is reset to 60 on each successful send and runs 60S …
     * 0S, one tick per second.
     */
    private int countdown = 60;

    /**
     * context is assigned before initViews, which uses it for UserStorage.getUserInfo and for
     * dpToPx.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_setting_real_name_information"));
        adjustWindowSize();

        context = this;

        initViews();
    }

    /**
     * Nulling context makes late request callbacks return early. The timer is cancelled because a
     * system-initiated destroy does not call finish().
     */
    @Override protected void onDestroy() {
        super.onDestroy();
        context = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void initViews() {
        ImageView backView = (ImageView) this.findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeView = (ImageView) this.findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView tipView = (TextView) this.findViewById(CommonUtils.getViewId(this, "tv_tip"));

        nameInput = (EditText) this.findViewById(CommonUtils.getViewId(this, "et_name"));
        idNumberInput = (EditText) this.findViewById(CommonUtils.getViewId(this, "et_id_number"));
        phoneInput = (EditText) this.findViewById(CommonUtils.getViewId(this, "et_phone"));
        codeInput = (EditText) this.findViewById(CommonUtils.getViewId(this, "et_code"));

        clearButton = (ImageView) this.findViewById(CommonUtils.getViewId(this, "iv_clear"));

        LinearLayout phoneLayout =
                (LinearLayout) this.findViewById(CommonUtils.getViewId(this, "ll_phone"));
        LinearLayout codeLayout =
                (LinearLayout) this.findViewById(CommonUtils.getViewId(this, "ll_code"));

        getCodeView = (TextView) this.findViewById(CommonUtils.getViewId(this, "tv_get_code"));

        Button submissionButton =
                (Button) this.findViewById(CommonUtils.getViewId(this, "btn_submission"));

        backView.setVisibility(View.VISIBLE);

        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        submissionButton.setOnClickListener(this);

        clearButton.setOnClickListener(this);
        // The watcher shows the clear icon only while the phone field has text.
        phoneInput.addTextChangedListener(phoneTextWatcher);

        // The cached userInfo is kept for the whole screen, because a successful submission flags
        // and saves this same object.
        userInfo = UserStorage.getUserInfo(context);

        // 判断平台类型
        if (userInfo != null) {
            platform = userInfo.platform;
            // Platforms 1, 2 and 3 hide the phone and code rows and push the tip down (40 here
            // versus 8 below) to fill the space. Platforms 4, 5 and 6 show both rows. Any other
            // value matches neither branch, so the layout's own visibility and the default tip
            // text remain.
            if (platform == 2 || platform == 3 || platform == 1) {
                tipView.setText(
                        getString(CommonUtils.getStringId(this, "please_input_real_information2")));
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) tipView.getLayoutParams();
                params.topMargin = CommonUtils.dpToPx(context, 40);
                tipView.setLayoutParams(params);

                phoneLayout.setVisibility(View.GONE);
                codeLayout.setVisibility(View.GONE);
            } else if (platform == 4 || platform == 5 || platform == 6) {
                tipView.setText(
                        getString(CommonUtils.getStringId(this, "please_input_real_information")));
                LinearLayout.LayoutParams params =
                        (LinearLayout.LayoutParams) tipView.getLayoutParams();
                params.topMargin = CommonUtils.dpToPx(context, 8);
                tipView.setLayoutParams(params);

                phoneLayout.setVisibility(View.VISIBLE);
                codeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a stored user there is no platform to decide the form, so the screen closes.
            finish();
        }
    }

    /**
     * View ids are resolved by name on each click. Close opens UserCenterAcitivity with "finish"
     * set to true and also finishes this screen.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            Intent intent = new Intent(context, UserCenterAcitivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_clear")) {
            // Clearing the text fires afterTextChanged, which hides the clear icon again.
            phoneInput.setText("");
        } else if (id == CommonUtils.getViewId(this, "tv_get_code")) {
            // The phone number is validated before any request, so an empty or non-matching number
            // only shows a toast and focuses the phone field.
            String phone = String.valueOf(phoneInput.getText());

            if (TextUtils.isEmpty(phone) || !CommonUtils.isPhoneNumber(phone)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this,
                                "please_input_correct_phone_number")),
                        Toast.LENGTH_SHORT);
                phoneInput.setFocusable(true);
                phoneInput.requestFocus();
                phoneInput.setFocusableInTouchMode(true);
                phoneInput.requestFocusFromTouch();
                return;
            }
            sendSmsCode(phone);
        } else if (id == CommonUtils.getViewId(this, "btn_submission")) {
            // Checks run in order: name present, name a Chinese name with at least 2 characters,
            // ID present, ID valid. The first failure shows a toast, focuses its field and
            // returns. For example, a one-character name passes the emptiness check but stops at
            // the second check.
            String realName = String.valueOf(nameInput.getText());
            String idNumber = String.valueOf(idNumberInput.getText());

            String phone = "";
            String code = "";

            if (TextUtils.isEmpty(realName)) {
                CommonUtils.showToast(context,
                        getString(CommonUtils.getStringId(this, "please_input_name")),
                        Toast.LENGTH_SHORT);
                nameInput.setFocusable(true);
                nameInput.requestFocus();
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocusFromTouch();
                return;
            } else if (!CommonUtils.isChineseName(realName) || (realName.length() < 2)) {
                CommonUtils.showToast(context,
                        getString(CommonUtils.getStringId(this, "please_input_legal_name")),
                        Toast.LENGTH_SHORT);
                nameInput.setFocusable(true);
                nameInput.requestFocus();
                nameInput.setFocusableInTouchMode(true);
                nameInput.requestFocusFromTouch();
                return;
            } else if (TextUtils.isEmpty(idNumber)) {
                CommonUtils.showToast(context,
                        getString(CommonUtils.getStringId(this, "please_input_id_number")),
                        Toast.LENGTH_SHORT);
                idNumberInput.setFocusable(true);
                idNumberInput.requestFocus();
                idNumberInput.setFocusableInTouchMode(true);
                idNumberInput.requestFocusFromTouch();
                return;
            } else if (!CommonUtils.isValidIdCard(idNumber)) {
                CommonUtils.showToast(context, getString(
                                CommonUtils.getStringId(this, "please_input_id_legal_number")),
                        Toast.LENGTH_SHORT);
                idNumberInput.setFocusable(true);
                idNumberInput.requestFocus();
                idNumberInput.setFocusableInTouchMode(true);
                idNumberInput.requestFocusFromTouch();
                return;
            }
            // Only platforms 4, 5 and 6 read and check the phone and code. For other platforms
            // both stay "", and submitRealName then leaves them out of the request. The phone is
            // read again here, separately from the value used when the code was requested.
            if (platform == 4 || platform == 5 || platform == 6) {
                phone = String.valueOf(phoneInput.getText());
                code = String.valueOf(codeInput.getText());
                if (TextUtils.isEmpty(phone) || !CommonUtils.isPhoneNumber(phone)) {
                    CommonUtils.showToast(context, getString(CommonUtils.getStringId(this,
                                    "please_input_correct_phone_number")),
                            Toast.LENGTH_SHORT);
                    phoneInput.setFocusable(true);
                    phoneInput.requestFocus();
                    phoneInput.setFocusableInTouchMode(true);
                    phoneInput.requestFocusFromTouch();
                    return;
                }

                // The code must be exactly 6 characters here: "12345" and "1234567" are both
                // rejected.
                if ((TextUtils.isEmpty(code) || (code.length() != 6))) {
                    CommonUtils.showToast(context, getString(CommonUtils.getStringId(this,
                                    "please_input_correct_verification_code")),
                            Toast.LENGTH_SHORT);
                    codeInput.setFocusable(true);
                    codeInput.requestFocus();
                    codeInput.setFocusableInTouchMode(true);
                    codeInput.requestFocusFromTouch();
                    return;
                }
            }

            submitRealName(realName, idNumber, phone, code);
        }
    }

    /**
     * 发送验证码
     *
     * @param phone 手机号码
     */
    private void sendSmsCode(String phone) {

        showLoading();
        String url = SdkConstants.serverUrl + "user/sendSms";
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phone);
        HttpClient.post(BaseDataModel.class, url, params,
                new HttpClient.ResultCallback<BaseDataModel>() {

                    @Override public void onSuccess(BaseDataModel model) {
                        if (context != null) {
                            hideLoading();
                            if (model != null) {
                                if (model.code == 0) {
                                    getCodeView.setEnabled(false);
                                    countdown = 60;
                                    if (timer == null) {
                                        timer = new Timer();
                                    }
                                    task = new CountdownTask();
                                    timer.schedule(task, 0, 1000);
                                } else {
                                    if (!TextUtils.isEmpty(model.message)) {
                                        CommonUtils.showToast(context, model.message,
                                                Toast.LENGTH_SHORT);
                                    } else {
                                        CommonUtils.showToast(context, getString(
                                                        CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                                "send_fail")),
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                        "send_fail")),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    @Override public void onFailure(Request request, IOException e) {
                        if (context != null) {
                            hideLoading();
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                        "send_fail")),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * realname and idcard are always sent. phone_number and code are added only when non-empty, so
     * platforms without the phone rows send just the two identity fields.
     */
    private void submitRealName(String realname, String idcard, String phone, String code) {
        showLoading();

        String url = SdkConstants.serverUrl + "user/realnameSave";
        Map<String, String> params = new HashMap<>();
        params.put("realname", realname);
        params.put("idcard", idcard);
        if (!TextUtils.isEmpty(phone))
            params.put("phone_number", phone);
        if (!TextUtils.isEmpty(code))
            params.put("code", code);
        HttpClient.post(BaseDataModel.class, url, params,
                new HttpClient.ResultCallback<BaseDataModel>() {

                    @Override public void onSuccess(BaseDataModel model) {
                        if (context != null) {
                            hideLoading();

                            if (model != null) {
                                if (model.code == 0) {
                                    // 标记已设置实名信息并保存
                                    userInfo.game_realname_exist = true;
                                    UserStorage.saveUserInfo(context, userInfo);

                                    Intent intent =
                                            new Intent(context, AccountManagetActivity.class);
                                    intent.putExtra("message", getString(CommonUtils.getStringId(
                                                    SettingRealNameInformationActivity.this,
                                                    "real_information_success")));
                                    startActivity(intent);
                                    // This screen finishes after starting AccountManagetActivity,
                                    // which receives the success text in its "message" extra.
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(model.message)) {
                                        CommonUtils.showToast(context, model.message,
                                                Toast.LENGTH_SHORT);
                                    } else {
                                        CommonUtils.showToast(context, getString(
                                                        CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                                "submission_fail")),
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                        "submission_fail")),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }

                    // Network failures show the exception message when present. Otherwise the
                    // generic "submission_fail" text is shown.
                    @Override public void onFailure(Request request, IOException e) {
                        if (context != null) {
                            hideLoading();

                            if (!TextUtils.isEmpty(e.getMessage())) {
                                CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SettingRealNameInformationActivity.this,
                                                        "submission_fail")),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    // 手机号码输入事件监听器
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // This watcher is created during construction but only runs after initViews has attached
        // it, by which time phoneInput and clearButton are assigned.
        @Override public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                clearButton.setVisibility(View.INVISIBLE);
            } else {
                clearButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Every close through finish() cancels the task and timer and nulls them, so a tick already
     * posted cannot reschedule through them.
     */
    @Override public void finish() {
        super.finish();

        if (task != null) {
            task.cancel();
            task = null;
        }

        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Runs on the Timer thread and posts each update to the UI thread, where countdown, task and
     * timer are read and changed.
     */
    private class CountdownTask extends TimerTask {

        @Override public void run() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    getCodeView.setText(String.valueOf(countdown) + "S");

                    // At zero, the task and timer are cancelled and nulled so a later send creates
                    // a new Timer. The get-code view is then re-enabled with its original label.
                    if (countdown <= 0) {
                        if (task != null) {
                            task.cancel();
                            task = null;
                        }

                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        getCodeView.setEnabled(true);
                        getCodeView.setText(getString(CommonUtils.getStringId(
                                SettingRealNameInformationActivity.this, "get_verification_code")));
                    }
                    countdown--;
                }
            });
        }
    }
}
