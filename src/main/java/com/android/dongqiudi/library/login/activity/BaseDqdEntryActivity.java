/*
 * Handles the answer from the channel's own app to a login, then finishes whatever the answer was.
 * On success it stores the user with platform 4, shows the welcome toast, tells the manager's
 * login callback, and starts LoginActivity with "finish" true. On cancel it only tells the
 * callback. Any other result code only shows a failure toast.
 */
package com.android.dongqiudi.library.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.model.LoginResModel;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.UserStorage;

/**
 * Receives the channel's own app's answer to the login that LoginActivity started there. The
 * answer carries dqd_call_back true, dqd_request_type "login", and dqd_call_back_result: RESULT_OK
 * with the user's open id, name and token, RESULT_CANCELED, or any other value for a failure.
 */
public class BaseDqdEntryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Intents without the callback flag, or with another request type, are ignored, but the
        // screen still closes.
        if (intent.getBooleanExtra(SdkConstants.callbackKey, false)
                && "login".equals(intent.getStringExtra(SdkConstants.requestTypeKey))) {
            handleLoginResult(intent);
        }
        // finish runs on every path through onCreate, so this activity never shows its own screen.
        finish();
    }

    private void handleLoginResult(Intent intent) {
        // A missing result extra reads as RESULT_CANCELED, so it is treated as a cancel rather
        // than a failure.
        int result = intent.getIntExtra(SdkConstants.callbackResultKey, RESULT_CANCELED);
        if (result == RESULT_OK) {
            UserInfoModel userInfo = new UserInfoModel();
            userInfo.openId = intent.getStringExtra(SdkConstants.userOpenIdKey);
            userInfo.name = intent.getStringExtra(SdkConstants.userOpenNameKey);
            userInfo.accessToken = intent.getStringExtra(SdkConstants.appTokenKey);
            // 4: login through the channel's own app.
            userInfo.platform = 4;
            UserStorage.saveUserInfo(this, userInfo);

            // The null avatar URL makes Glide show the default head drawable in the toast.
            CommonUtils.showLoginSuccessToast(this, null, String.format(getString(CommonUtils.getStringId(this, "login_sucess_toast")), userInfo.name));
            LoginResModel loginResModel = new LoginResModel();
            loginResModel.open_id = userInfo.openId;
            loginResModel.name = userInfo.name;
            // The callback may be unset; the user is then only stored and welcomed.
            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                DQDSDKManager.getInstance().getLoginCallback().onSuccess(loginResModel);
            }
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.putExtra("finish", true);
            startActivity(loginIntent);
        } else if (result == RESULT_CANCELED) {
            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                DQDSDKManager.getInstance().getLoginCallback().onCancel();
            }
        } else {
            // Any result other than OK or CANCELED lands here and is only shown as a toast.
            CommonUtils.showToast(this, getString(CommonUtils.getStringId(this, "login_fail")), Toast.LENGTH_SHORT);
        }
    }
}
