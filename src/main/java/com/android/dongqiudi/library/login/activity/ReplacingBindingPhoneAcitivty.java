/*
 * Shows the bound phone number of the stored user and, when the replace button is pressed, asks
 * the server whether the number may be changed. If the server answers with code 0, it opens
 * SetPasswordActivity for a result. The context field gates all work: onCreate sets it before
 * initViews, and onDestroy clears it, so a response that arrives after destruction is ignored. If
 * there is no stored user or phone number, a request_fail toast is shown and the screen finishes.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.model.BaseDataModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;

import okhttp3.Request;

/**
 * 更换绑定手机页面
 *
 */
public class ReplacingBindingPhoneAcitivty extends BaseDialogActivity implements View.OnClickListener {
    /**
     * Set in onCreate before initViews and cleared in onDestroy; the network callbacks act only
     * while it is non-null.
     */
    private Context context;
    /**
     * Copied from the stored user info in initViews; stays null when none is stored.
     */
    private String phoneNumber;


    /**
     * 初始化视图
     */
    private void initViews() {
        ImageView iv_back = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView iv_close = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView tv_title = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        TextView tv_phone = (TextView) findViewById(CommonUtils.getViewId(this, "tv_phone"));
        Button btn_replace = (Button) findViewById(CommonUtils.getViewId(this, "btn_replace"));
        iv_back.setVisibility(View.VISIBLE);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText(getString(CommonUtils.getStringId(this, "replace_bind_phone")));
        iv_back.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        btn_replace.setOnClickListener(this);
        // The lookup needs context, which is why onCreate assigns context before calling
        // initViews.
        UserInfoModel userInfo = UserStorage.getUserInfo(context);
        if (userInfo == null || TextUtils.isEmpty(userInfo.phoneNumber)) {
            CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "request_fail")), Toast.LENGTH_SHORT);
            // finish() only schedules closing, so the method keeps going and tv_phone is still
            // set, here with phoneNumber still null.
            finish();
        } else {
            phoneNumber = userInfo.phoneNumber;
        }
        tv_phone.setText(phoneNumber);
    }

    /**
     * 更換手機號碼
     */
    private void requestChangeLimit() {
        // Every callback branch below calls hideLoading first, but only while context is non-null.
        showLoading();
        final String serviceUrl = SdkConstants.serverUrl + "user/getChangeLimit";
        HttpClient.get(BaseDataModel.class, serviceUrl, new HttpClient.ResultCallback<BaseDataModel>() {
            @Override
            public void onSuccess(BaseDataModel baseDataModel) {
                if (context != null) {
                    hideLoading();
                    if (baseDataModel != null) {
                        // Only code 0 counts as success; any other code shows the server message,
                        // or the request_fail string if the message is empty.
                        if (baseDataModel.code == 0) {
                            Intent setPasswordIntent = new Intent(ReplacingBindingPhoneAcitivty.this, SetPasswordActivity.class);
                            setPasswordIntent.putExtra("from", "ReplacingBindingPhoneAcitivty");
                            // Started for a result with request code 1; the "from" extra tells the
                            // next screen which flow launched it.
                            startActivityForResult(setPasswordIntent,1);
                        } else {
                            if (!TextUtils.isEmpty(baseDataModel.message)) {
                                CommonUtils.showToast(context, baseDataModel.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(context, getString(CommonUtils.getStringId(ReplacingBindingPhoneAcitivty.this, "request_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        // A null model, for example a body that could not be parsed, gets the same
                        // generic request_fail toast.
                        CommonUtils.showToast(context, getString(CommonUtils.getStringId(ReplacingBindingPhoneAcitivty.this, "request_fail")), Toast.LENGTH_SHORT);
                    }

                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (context != null) {
                    hideLoading();
                    // The IOException message is preferred; a null or empty message falls back to
                    // the localized request_fail text.
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(context, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(context, getString(CommonUtils.getStringId(ReplacingBindingPhoneAcitivty.this, "request_fail")), Toast.LENGTH_SHORT);
                    }
                }

            }

        });
    }

    @Override
    public void onClick(View v) {
        // View ids are resolved by resource name at runtime through CommonUtils, so each
        // comparison looks the id up by string.
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            // The close icon opens UserCenterAcitivity with finish=true; this screen is not
            // finished here.
            Intent userCenterIntent = new Intent(context, UserCenterAcitivity.class);
            userCenterIntent.putExtra("finish", true);
            startActivity(userCenterIntent);
        } else if (id == CommonUtils.getViewId(this, "btn_replace")) {
            requestChangeLimit();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_repaceing_binding_phone"));
        adjustWindowSize();
        // Must be set before initViews, which reads stored user info with it.
        context = ReplacingBindingPhoneAcitivty.this;
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing context turns any pending network callback into a no-op.
        context = null;
    }


}
