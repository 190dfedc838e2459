/*
 * Shows the account management dialog, whose entries start the set-password, change-phone and
 * real-name screens. The screen can be reached again with extras. A non-empty "message" is shown
 * in a success dialog, sets result code 2 and refreshes the real-name entry. A true "finish"
 * closes the screen. onCreate and onNewIntent share that message handling, and initViews must run
 * before it because showRealNameState writes into realNameView.
 */
package com.android.dongqiudi.library.login.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.UserStorage;

/**
 * 账号管理页面: set a password, change the bound phone, fill in real-name information. Each of
 * those flows ends by starting this screen again with a "message" extra, which is shown here.
 */
public class AccountManagetActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Set to this in onCreate before initViews, which reads it through showRealNameState; the
     * click handler builds its intents from it.
     */
    private Context context;
    /**
     * Kept so the real-name entry can be refreshed after a flow reports back.
     */
    private TextView realNameView;

    private void initViews() {
        ImageView backView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeView = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        TextView titleView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_title"));
        LinearLayout setPwdLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_set_pwd"));
        LinearLayout changePhoneLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_change_phone"));
        LinearLayout realNameLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_real_name_information"));
        realNameView = (TextView) findViewById(CommonUtils.getViewId(this, "tv_real_name_information"));

        backView.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText(getString(CommonUtils.getStringId(this, "account_management")));

        backView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        setPwdLayout.setOnClickListener(this);
        changePhoneLayout.setOnClickListener(this);
        realNameLayout.setOnClickListener(this);
        showRealNameState();
    }

    /**
     * The real-name entry says whether the stored user has already given it.
     */
    private void showRealNameState() {
        UserInfoModel user = UserStorage.getUserInfo(context);
        // A missing stored user counts as not yet verified.
        boolean exist = user != null && user.game_realname_exist;
        realNameView.setText(getString(CommonUtils.getStringId(this,
                exist ? "authenticated_real_name" : "real_name_information")));
    }

    /**
     * A message from a finished flow is shown in the success dialog; result code 2 then tells the
     * user center to reload the stored user.
     */
    private void showMessage(Intent intent) {
        String message = intent.getStringExtra("message");
        // An intent with no message, or an empty one, changes nothing, not even the result code.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // Result 2 stays set for whenever this screen later finishes, whichever way the user
        // leaves it.
        setResult(2);
        // Read again from storage because the flow that just ended may have changed the stored
        // user.
        showRealNameState();
        final Dialog dialog = new Dialog(this, CommonUtils.getStyleId(this, "DialogStyle"));
        View view = View.inflate(this, CommonUtils.getLayoutId(this, "dialog_manager_success"), null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(CommonUtils.getViewId(this, "tv_message"))).setText(message);
        view.findViewById(CommonUtils.getViewId(this, "btn_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the dialog closes; the account screen stays open.
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            Intent intent = new Intent(context, UserCenterAcitivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "ll_set_pwd")) {
            Intent intent = new Intent(context, SetPasswordActivity.class);
            // "from" tells SetPasswordActivity that this screen opened it.
            intent.putExtra("from", "AccountManagetActivity");
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "ll_change_phone")) {
            startActivity(new Intent(context, ReplacingBindingPhoneAcitivty.class));
        } else if (id == CommonUtils.getViewId(this, "ll_real_name_information")) {
            startActivity(new Intent(context, SettingRealNameInformationActivity.class));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_account_manager"));
        // Called after setContentView, once the layout is in place.
        adjustWindowSize();
        // Must be assigned before initViews, because UserStorage.getUserInfo reads it there.
        context = this;
        initViews();
        // The starting intent may already carry a message, so it is handled the same way as a
        // later one.
        showMessage(getIntent());
    }

    /**
     * A flow that ended brings its message here; "finish" set to true closes this screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "finish" wins: an intent carrying both "finish" and a message only closes the screen.
        if (intent.getBooleanExtra("finish", false)) {
            finish();
        } else {
            showMessage(intent);
        }
    }
}
