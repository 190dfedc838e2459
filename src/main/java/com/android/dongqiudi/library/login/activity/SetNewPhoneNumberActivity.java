/*
 * Lets the user enter a new phone number, request an SMS code for it, and submit the number and
 * code together with the old number to rebind the account. A successful send disables the get-code
 * view and starts a one-second Timer countdown from 60, which updates the view on the UI thread
 * and, at zero, cancels its timer and task and re-enables the view. A successful bind writes the
 * new phone, name and token into the stored user info, opens AccountManagetActivity with a success
 * message and finishes. The timer, task and countdown are shared by sendSms, CountdownTask, finish
 * and onDestroy, and context gates every callback.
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Request;

/**
 * 设置新手机号码页面
 *
 */
public class SetNewPhoneNumberActivity extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Set in onCreate and cleared in onDestroy; the callbacks act only while it is non-null.
     */
    private Context context;
    private EditText et_phone;
    private EditText et_code;
    private ImageView iv_clear;
    private TextView tv_get_code;
    /**
     * Created up front; cancelled and nulled when a countdown ends or the screen finishes or is
     * destroyed, and recreated by the next successful send because a cancelled Timer cannot
     * schedule again.
     */
    private Timer timer = new Timer();
    /**
     * Reset to 60 on each successful send and decremented once per tick on the UI thread.
     */
    private int countdown = 60;
    /**
     * The running tick task; set to null when the countdown ends or the screen finishes.
     */
    private CountdownTask countdownTask;
    /**
     * From the "oldPhone" extra; sent as old_number, and get-code refuses to send a code to this
     * same number.
     */
    private String oldPhone;

    /**
     * 发送验证码
     * @param phoneNumber
     */
    private void sendSms(String phoneNumber){
        // showLoading here is matched by hideLoading in both callbacks, but only while context is
        // non-null.
        showLoading();
        final String serviceUrl = SdkConstants.serverUrl+"user/sendSms";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_number", phoneNumber);
        HttpClient.post(BaseDataModel.class, serviceUrl, params, new HttpClient.ResultCallback<BaseDataModel>() {
            @Override
            public void onSuccess(BaseDataModel baseDataModel) {
                if(context!=null) {
                    hideLoading();
                    if(baseDataModel!=null) {
                        if (baseDataModel.code == 0) {
                            // Disabled so that a second send cannot start while a countdown runs;
                            // the tick at zero enables it again.
                            tv_get_code.setEnabled(false);
                            countdown = 60;
                            // The timer is null after an earlier countdown ended or after finish,
                            // and a cancelled Timer cannot schedule new work, so a new one is
                            // made.
                            if (timer == null) {
                                timer = new Timer();
                            }
                            countdownTask = new CountdownTask();
                            // A delay of 0 and a period of 1000 ms mean the first tick shows "60S"
                            // at once and the next shows "59S" a second later. At 60 s the tick
                            // shows "0S", then replaces it at once with the get-code label.
                            timer.schedule(countdownTask, 0, 1000);
                        } else {
                            // A non-zero code shows the server message, or the send_fail text if
                            // the message is empty.
                            if (!TextUtils.isEmpty(baseDataModel.message)) {
                                CommonUtils.showToast(context, baseDataModel.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(context, getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "send_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    }else{
                        CommonUtils.showToast(context, getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "send_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if(context!=null) {
                    hideLoading();
                    if(!TextUtils.isEmpty(e.getMessage())){
                        CommonUtils.showToast(context,e.getMessage(), Toast.LENGTH_SHORT);
                    }else{
                        CommonUtils.showToast(context,getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "send_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * 新手机校验验证码并绑定账号
     * @param phoneNumber
     * @param code
     */
    private void validateNewPhone(final String phoneNumber, String code) {
        showLoading();
        final String serviceUrl = SdkConstants.serverUrl + "user/newValidate";
        Map<String, String> params = new HashMap<String, String>();
        params.put("phone_number", phoneNumber);
        params.put("code", code);
        // The old number lets the server tell which binding to replace; it is null if the extra
        // was missing.
        params.put("old_number", oldPhone);
        HttpClient.post(QuickLoginModel.class, serviceUrl, params, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel quickLoginModel) {
                if (context != null) {
                    hideLoading();
                    if (quickLoginModel != null) {
                        if (quickLoginModel.code == 0) {
                            UserInfoModel userInfo = UserStorage.getUserInfo(context);
                            if (userInfo != null) {
                                // The phone comes from the submitted number, while name and token
                                // come from the response data.
                                userInfo.phoneNumber = phoneNumber;
                                userInfo.name = quickLoginModel.data.game_nick_name;
                                userInfo.accessToken = quickLoginModel.data.game_access_token;
                                UserStorage.saveUserInfo(context, userInfo);
                            }
                            Intent accountManagetIntent = new Intent(context, AccountManagetActivity.class);
                            accountManagetIntent.putExtra("message", getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "replace_phone_success")));
                            startActivity(accountManagetIntent);
                            // Finishing also stops any running countdown through the finish
                            // override.
                            finish();
                        } else {
                            if (!TextUtils.isEmpty(quickLoginModel.message)) {
                                CommonUtils.showToast(context, quickLoginModel.message, Toast.LENGTH_SHORT);
                            } else {
                                // Bind failures use the bind_fail text rather than request_fail.
                                CommonUtils.showToast(context, getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "bind_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    }else{
                        CommonUtils.showToast(context, getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "bind_fail")), Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (context != null) {
                    hideLoading();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(context, getString(CommonUtils.getStringId(SetNewPhoneNumberActivity.this, "bind_fail")), Toast.LENGTH_SHORT);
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
        et_phone = (EditText) findViewById(CommonUtils.getViewId(this, "et_phone"));
        et_code = (EditText) findViewById(CommonUtils.getViewId(this, "et_code"));
        iv_clear = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_clear"));
        tv_get_code = (TextView) findViewById(CommonUtils.getViewId(this, "tv_get_code"));
        Button btn_submission = (Button) findViewById(CommonUtils.getViewId(this, "btn_submission"));
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(CommonUtils.getStringId(this, "set_new_phone_number")));
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        iv_clear.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        et_phone.addTextChangedListener(phoneTextWatcher);
        btn_submission.setOnClickListener(this);
    }

    /**
     * Shows the clear icon only while the phone field has text; INVISIBLE keeps its layout space,
     * so the row does not shift.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads et_phone directly; its content is the same as s after the change.
            if (TextUtils.isEmpty(et_phone.getText().toString())) {
                iv_clear.setVisibility(View.INVISIBLE);
            } else {
                iv_clear.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 获取验证码倒计时任务
     */
    private class CountdownTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask.run is called on the timer's own background thread, so the view updates
            // and the shared fields are handled on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The value is shown before the zero check, so "0S" is set just before the
                    // label replaces it.
                    tv_get_code.setText(String.valueOf(countdown) + "S");
                    if (countdown <= 0) {
                        // The task and timer are both cancelled at zero so no further ticks
                        // arrive.
                        if (countdownTask != null) {
                            countdownTask.cancel();
                            countdownTask = null;
                        }
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        tv_get_code.setEnabled(true);
                        tv_get_code.setText(getString(CommonUtils.getStringId(
                                SetNewPhoneNumberActivity.this,
                                "get_verification_code")));
                    }
                    // Runs after the zero branch too, leaving countdown at -1 until the next
                    // successful send resets it.
                    countdown--;
                }
            });
        }
    }

    @Override
    public void finish() {
        // Stops the timer and task whenever the screen closes, whether from back, close or a
        // successful bind, so ticks do not keep updating a finished screen.
        super.finish();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Close opens the user center with finish=true; unlike back, it does not finish this
            // screen here.
            Intent userCenterIntent = new Intent(context, UserCenterAcitivity.class);
            userCenterIntent.putExtra("finish", true);
            startActivity(userCenterIntent);
        } else if (id == CommonUtils.getViewId(this, "iv_clear")) {
            // Setting empty text fires the watcher, which hides the clear icon.
            et_phone.setText("");
        } else if (id == CommonUtils.getViewId(this, "tv_get_code")) {
            String phone = String.valueOf(et_phone.getText());
            // A code is sent only for a non-empty number that CommonUtils.isPhoneNumber accepts
            // and that differs from oldPhone. Since equals is called on phone, a null oldPhone
            // never matches.
            if(!TextUtils.isEmpty(phone)&&CommonUtils.isPhoneNumber(phone)&&!phone.equals(oldPhone)) {
                sendSms(phone);
            }else{
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_correct_phone_number")), Toast.LENGTH_SHORT);
                et_phone.setFocusable(true);
                et_phone.requestFocus();
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocusFromTouch();
            }
        } else if (id == CommonUtils.getViewId(this, "btn_submission")) {
            String code = String.valueOf(et_code.getText());
            String phone = String.valueOf(et_phone.getText());
            // Submitting checks only that the number is non-empty and passes isPhoneNumber; the
            // code must then have at least 6 characters.
            if(!TextUtils.isEmpty(phone)&&CommonUtils.isPhoneNumber(phone)){
                // Example: "12345" is rejected; "123456" and "1234567" both pass, since there is
                // no upper bound.
                if(!TextUtils.isEmpty(code)&&code.length()>=6){
                    validateNewPhone(phone,code);
                }else{
                    CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_correct_verification_code")), Toast.LENGTH_SHORT);
                    et_code.setFocusable(true);
                    et_code.requestFocus();
                    et_code.setFocusableInTouchMode(true);
                    et_code.requestFocusFromTouch();
                }
            }else{
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_correct_phone_number")), Toast.LENGTH_SHORT);
                et_phone.setFocusable(true);
                et_phone.requestFocus();
                et_phone.setFocusableInTouchMode(true);
                et_phone.requestFocusFromTouch();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_set_new_phone_number"));
        adjustWindowSize();
        context = SetNewPhoneNumberActivity.this;
        // Read before initViews so that the get-code check and validateNewPhone can use it.
        oldPhone = getIntent().getStringExtra("oldPhone");
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context stops pending callbacks, and cancelling the Timer also discards its
        // scheduled countdown task.
        context = null;
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

}
