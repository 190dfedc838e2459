/*
 * Collects the phone number a tourist wants to bind. Once the number is non-empty and looks like a
 * mainland mobile number, it hands the number, with the same "from" extra, to
 * VerificationCodeActivity. "from" is read in onCreate and decides which tourist screen the close
 * button asks to finish. A text watcher keeps the clear button visible only while the field holds
 * text.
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
import com.android.dongqiudi.library.utils.CommonUtils;

/**
 * 游客绑定手机号页面: the tourist types the phone to bind, and VerificationCodeActivity binds it
 * with an SMS code. "from" names the tourist screen that opened it.
 */
public class BindAccountActivity extends BaseDialogActivity implements View.OnClickListener {

    private Context context;
    /**
     * Either UserCenterForTouristActivity or TouristAccountUpdateActivity; any other value, or
     * null, makes close finish only this screen.
     */
    private String from;
    private EditText phoneInput;
    /**
     * Its first visibility comes from the layout; the watcher changes it only after each edit.
     */
    private ImageView clearButton;

    private void initViews() {
        ImageView backView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView titleView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        phoneInput = (EditText) findViewById(CommonUtils.getViewId(this, "et_phone"));
        clearButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_clear"));
        Button nextButton = (Button) findViewById(CommonUtils.getViewId(this, "btn_next"));

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(CommonUtils.getStringId(this, "bind_account")));

        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        // Attached after clearButton has been looked up, because the watcher touches that view on
        // every change.
        phoneInput.addTextChangedListener(phoneTextWatcher);
    }

    /**
     * Built with the object, before onCreate. It reads phoneInput and clearButton only when text
     * changes, which happens after initViews has set them.
     */
    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // INVISIBLE rather than GONE keeps the button's space, so the field does not shift as
            // text comes and goes.
            clearButton.setVisibility(TextUtils.isEmpty(phoneInput.getText().toString()) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            // Close asks the tourist screen that opened this one to finish, as the code screen does.
            if ("UserCenterForTouristActivity".equals(from)) {
                Intent intent = new Intent(context, UserCenterForTouristActivity.class);
                intent.putExtra("finish", true);
                startActivity(intent);
            } else if ("TouristAccountUpdateActivity".equals(from)) {
                Intent intent = new Intent(context, TouristAccountUpdateActivity.class);
                intent.putExtra("finish", true);
                startActivity(intent);
            }
            // This screen finishes whatever "from" says.
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_clear")) {
            // Clearing the field fires the watcher, which hides the clear button again.
            phoneInput.setText("");
        } else if (id == CommonUtils.getViewId(this, "btn_next")) {
            String phone = phoneInput.getText().toString();
            // An empty field and a malformed number get separate toasts, and both put focus back
            // on the field. For example, 13812345678 passes, while 12812345678 fails on its second
            // digit.
            if (TextUtils.isEmpty(phone)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_phone_number")), Toast.LENGTH_SHORT);
                phoneInput.requestFocus();
            } else if (!CommonUtils.isPhoneNumber(phone)) {
                CommonUtils.showToast(context, getString(CommonUtils.getStringId(this, "please_input_correct_phone_number")), Toast.LENGTH_SHORT);
                phoneInput.requestFocus();
            } else {
                Intent intent = new Intent(context, VerificationCodeActivity.class);
                intent.putExtra("phone", phone);
                // Passed on unchanged so that the code screen knows the same opener.
                intent.putExtra("from", from);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_bind_account"));
        adjustWindowSize();
        context = this;
        // Read before initViews; it is null when the opener set no "from".
        from = getIntent().getStringExtra("from");
        initViews();
    }
}
