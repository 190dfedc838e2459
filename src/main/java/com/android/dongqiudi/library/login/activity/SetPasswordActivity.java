/*
 * Dialog-style screen that asks the signed-in user for the SMS code sent to their stored phone
 * number. Depending on the "from" extra, it either hands the phone and code to
 * SetNewPasswordActivity or first checks the code with the server and then opens
 * SetNewPhoneNumberActivity. The phone number is read once in initViews and reused by both
 * sendSmsCode and verifyOldPhoneCode. A successful send starts a CountdownTask on the shared
 * Timer, which updates the get-code view once a second on the UI thread until it re-enables it.
 * The network callbacks check the context field, which onDestroy nulls, before touching views, and
 * finish and onDestroy both cancel the timer.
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
 * 描述：校验当前手机号验证码，用于设置密码或更换绑定手机
 */

public class SetPasswordActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy; the request callbacks check it before touching
     * any view.
     */
    private Context context;

    // 当前用户的手机号码
    private String phoneNumber;

    // 跳转来源
    private String from;

    // 定时
    private Timer timer = new Timer();
    /**
     * Seconds left before another code may be requested. It is reset to 60 on every successful
     * send, and each tick shows the value and then decrements it, so the label runs 60S, 59S … 0S
     * over 61 ticks (about 60 seconds). The tick that shows 0 also ends the countdown and leaves
     * the value at -1 until the next send resets it.
     */
    private int countdown = 60;
    /**
     * Countdown task currently scheduled, if any. A successful send replaces it, and finish or the
     * final tick cancels it and clears it.
     */
    private CountdownTask task;

    private EditText codeInput;
    private TextView getCodeView;

    /**
     * context must be assigned before initViews, because initViews passes it to
     * UserStorage.getUserInfo and to the failure toast.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_set_password"));
        adjustWindowSize();

        context = this;

        // The "from" extra selects both the title texts and what the next button does. Only
        // "AccountManagetActivity" and "ReplacingBindingPhoneAcitivty" are acted on.
        from = getIntent().getStringExtra("from");

        initViews();
    }

    /**
     * Nulling context makes any request callback that arrives later return without touching views.
     * The timer is also cancelled here, because an activity destroyed by the system does not pass
     * through finish().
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

        TextView titleView = (TextView) this.findViewById(CommonUtils.getViewId(this, "tv_title"));
        TextView tipView = (TextView) this.findViewById(CommonUtils.getViewId(this, "tv_tip"));

        codeInput = (EditText) this.findViewById(CommonUtils.getViewId(this, "et_code"));
        getCodeView = (TextView) this.findViewById(CommonUtils.getViewId(this, "tv_get_code"));

        Button nextBtn = (Button) findViewById(CommonUtils.getViewId(this, "btn_next"));

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);

        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        getCodeView.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        // The stored user's phone number is the only number this screen sends codes to or
        // verifies. Without one, the screen shows a failure toast and closes.
        UserInfoModel user = UserStorage.getUserInfo(context);
        if (user == null || TextUtils.isEmpty(user.phoneNumber)) {
            CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "request_fail")),
                    Toast.LENGTH_SHORT);
            finish();
        } else {
            phoneNumber = user.phoneNumber;
        }

        // Each known source gets its own title and a tip built by formatting the phone number into
        // a string resource. Any other value keeps the layout's default texts.
        if ("AccountManagetActivity".equals(from)) {
            titleView.setText(getString(CommonUtils.getStringId(this, "set_password_title")));
            tipView.setText(String.format(
                    getString(CommonUtils.getStringId(this, "set_password")), phoneNumber));
        } else if ("ReplacingBindingPhoneAcitivty".equals(from)) {
            titleView.setText(getString(CommonUtils.getStringId(this, "replace_phone")));
            tipView.setText(String.format(
                    getString(CommonUtils.getStringId(this, "replace_phone_new")), phoneNumber));
        }
    }

    /**
     * View ids are resolved by resource name through CommonUtils.getViewId on every click, so each
     * branch compares against the id looked up at that moment.
     */
    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Close opens UserCenterAcitivity with "finish" set to true. Unlike back, it does not
            // call finish() on this activity itself.
            Intent intent = new Intent(context, UserCenterAcitivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "tv_get_code")) {
            sendSmsCode();
        } else if (id == CommonUtils.getViewId(this, "btn_next")) {

            String code = String.valueOf(codeInput.getText());
            // Only a minimum length of 6 is enforced. For example "12345" is rejected, while
            // "123456" and "1234567" both pass. The focus calls move the cursor back into the code
            // field.
            if (TextUtils.isEmpty(code) || code.length() < 6) {
                CommonUtils.showToast(context, getString(
                        CommonUtils.getStringId(this, "please_input_correct_verification_code")),
                        Toast.LENGTH_SHORT);
                codeInput.setFocusable(true);
                codeInput.requestFocus();
                codeInput.setFocusableInTouchMode(true);
                codeInput.requestFocusFromTouch();
                return;
            }

            // In the password flow the code is not checked here; it travels with the phone number
            // to SetNewPasswordActivity. In the phone-replacement flow the server must accept the
            // code first. Any other "from" value makes the button do nothing.
            if ("AccountManagetActivity".equals(from)) {
                Intent intent = new Intent(this, SetNewPasswordActivity.class);
                intent.putExtra("phone", phoneNumber);
                intent.putExtra("code", code);
                startActivityForResult(intent, 1);
            } else if ("ReplacingBindingPhoneAcitivty".equals(from)) {
                verifyOldPhoneCode(code);
            }
        }
    }

    /**
     * Posts the stored phone and the typed code to user/oldValidate. A model code of 0 opens
     * SetNewPhoneNumberActivity with the old phone as "oldPhone". Any other code shows the server
     * message, or "request_fail" when there is none. A null model also shows "request_fail".
     */
    private void verifyOldPhoneCode(String code){
        showLoading();
        String url = SdkConstants.serverUrl + "user/oldValidate";
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        params.put("code", code);
        HttpClient.post(BaseDataModel.class, url, params,
                new HttpClient.ResultCallback<BaseDataModel>() {

                    @Override public void onSuccess(BaseDataModel model) {
                        // A null context means onDestroy has run. The callback then returns before
                        // hideLoading and before starting any activity.
                        if (context == null)
                            return;

                        hideLoading();
                        if (model != null) {
                            if (model.code == 0) {
                                Intent intent = new Intent(SetPasswordActivity.this,
                                        SetNewPhoneNumberActivity.class);
                                intent.putExtra("oldPhone", phoneNumber);
                                startActivityForResult(intent, 1);
                            } else {
                                if (!TextUtils.isEmpty(model.message)) {
                                    CommonUtils.showToast(context, model.message,
                                            Toast.LENGTH_SHORT);
                                } else {
                                    CommonUtils.showToast(context, getString(
                                                    CommonUtils.getStringId(SetPasswordActivity.this, "request_fail")),
                                            Toast.LENGTH_SHORT);
                                }
                            }
                        } else {
                            CommonUtils.showToast(context, getString(
                                            CommonUtils.getStringId(SetPasswordActivity.this, "request_fail")),
                                    Toast.LENGTH_SHORT);
                        }
                    }

                    @Override public void onFailure(Request request, IOException e) {
                        if (context == null)
                            return;
                        hideLoading();
                        // The IOException's own message is shown when it has one. Otherwise the
                        // generic "request_fail" text is shown.
                        if (!TextUtils.isEmpty(e.getMessage())) {
                            CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                        } else {
                            CommonUtils.showToast(context, getString(
                                            CommonUtils.getStringId(SetPasswordActivity.this, "request_fail")),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                });
    }

    /**
     * 发送验证码
     */
    private void sendSmsCode() {

        // Loading is shown before the request and hidden in both callbacks, but only while the
        // activity is still alive.
        showLoading();
        String url = SdkConstants.serverUrl + "user/sendSms";
        Map<String, String> params = new HashMap<>();
        params.put("phone_number", phoneNumber);
        HttpClient.post(BaseDataModel.class, url, params,
                new HttpClient.ResultCallback<BaseDataModel>() {

                    @Override public void onSuccess(BaseDataModel model) {
                        if (context != null) {
                            hideLoading();
                            if (model != null) {
                                if (model.code == 0) {
                                    // Disabling the get-code view blocks repeated sends during the
                                    // countdown. A new Timer is created when finish or the final
                                    // tick has nulled the old one, because a cancelled
                                    // java.util.Timer cannot schedule new tasks.
                                    getCodeView.setEnabled(false);
                                    countdown = 60;
                                    if (timer == null) {
                                        timer = new Timer();
                                    }
                                    task = new CountdownTask();
                                    // A delay of 0 makes the first tick show "60S" immediately,
                                    // and later ticks follow every 1000 ms.
                                    timer.schedule(task, 0, 1000);
                                } else {
                                    if (!TextUtils.isEmpty(model.message)) {
                                        CommonUtils.showToast(context, model.message,
                                                Toast.LENGTH_SHORT);
                                    } else {
                                        CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SetPasswordActivity.this, "send_fail")),
                                                Toast.LENGTH_SHORT);
                                    }
                                }
                            } else {
                                CommonUtils.showToast(context, getString(
                                                CommonUtils.getStringId(SetPasswordActivity.this, "send_fail")),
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
                                                CommonUtils.getStringId(SetPasswordActivity.this, "send_fail")),
                                        Toast.LENGTH_SHORT);
                            }
                        }
                    }
                });
    }

    /**
     * Every close through finish(), including back and the missing-phone case in initViews,
     * cancels the timer and the task and drops both references.
     */
    @Override public void finish() {
        super.finish();

        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * TimerTask.run executes on the Timer's background thread. The work is therefore posted with
     * runOnUiThread, so the view, countdown, task and timer are only read and changed on the main
     * thread.
     */
    private class CountdownTask extends TimerTask {

        @Override public void run() {
            runOnUiThread(new Runnable() {
                @Override public void run() {
                    getCodeView.setText(String.valueOf(countdown) + "S");

                    // At zero, the task and timer are cancelled and nulled so the next successful
                    // send builds a fresh Timer. The get-code view is then re-enabled and its
                    // original label restored.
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
                        getCodeView.setText(getString(
                                CommonUtils.getStringId(SetPasswordActivity.this, "get_verification_code")));
                    }
                    countdown--;
                }
            });
        }
    }
}
