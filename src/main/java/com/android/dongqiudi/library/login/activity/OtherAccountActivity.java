/*
 * Shows the other sign-in choices, QQ and WeChat, and turns a successful social login into a login
 * on the SDK server. SocialLoginManager is given this activity as its LoginCallback. Results come
 * back through onActivityResult, which forwards them to the manager, and then through onSuccess,
 * onFailure or onCancel. onSuccess posts the social user's data to user/snslogin, saves the merged
 * user, reports to the host callback and asks LoginActivity to finish.
 */
package com.android.dongqiudi.library.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.activity.BaseDialogActivity;
import com.android.dongqiudi.library.http.HttpClient;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.utils.SdkConstants;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.login.callback.LoginCallback;
import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.model.LoginResModel;
import com.android.dongqiudi.library.model.QuickLoginModel;
import com.android.dongqiudi.library.model.UserInfoModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OtherAccountActivity extends BaseDialogActivity implements View.OnClickListener, LoginCallback {

    /**
     * Set in onCreate and cleared in onDestroy; the server callbacks do nothing once it is null.
     */
    private Context activityContext;

    /**
     * Sends the social account's ids, tokens, nickname and avatar. The same userInfo object is
     * then reused to hold the server's answer.
     */
    private void snsLogin(final UserInfoModel userInfo) {
        String url = SdkConstants.serverUrl + "user/snslogin";

        Map<String, String> params = new HashMap<>();
        params.put("open_id", userInfo.openId);
        params.put("access_token", userInfo.accessToken);
        params.put("refresh_access_token", userInfo.refreshToken);
        params.put("nickname", userInfo.name);
        params.put("avatar", userInfo.headUrl);

        // Platform 5 is sent as qq and every other value as wx; for example, 5 gives qq and 2
        // gives wx.
        if (5 == userInfo.platform) {
            params.put("platform", "qq");
        } else {
            params.put("platform", "wx");
        }

        // union_id is added only when the social login returned a non-empty one.
        if (!TextUtils.isEmpty(userInfo.unionid)) {
            params.put("union_id", userInfo.unionid);
        }

        HttpClient.post(QuickLoginModel.class, url, params, new HttpClient.ResultCallback<QuickLoginModel>() {
            @Override
            public void onSuccess(QuickLoginModel response) {
                if (activityContext != null) {
                    hideLoading();
                    if (response != null) {
                        if (response.code == 0) {
                            CommonUtils.showLoginSuccessToast(OtherAccountActivity.this, response.data.game_avatar, String.format(activityContext.getString(CommonUtils.getStringId(OtherAccountActivity.this, "login_sucess_toast")), response.data.game_nick_name));

                            LoginResModel loginResModel = new LoginResModel();
                            loginResModel.open_id = response.data.game_open_id;
                            loginResModel.name = response.data.game_nick_name;
                            loginResModel.avatar = response.data.game_avatar;

                            // Overwrites the social values with the server's avatar, name, open id
                            // and token, and adds the real-name flag. Platform, refresh token and
                            // union id keep their social-login values when the object is saved.
                            userInfo.headUrl = response.data.game_avatar;
                            userInfo.name = response.data.game_nick_name;
                            userInfo.openId = response.data.game_open_id;
                            userInfo.accessToken = response.data.game_access_token;
                            userInfo.game_realname_exist = response.data.game_realname_exist;
                            UserStorage.saveUserInfo(activityContext, userInfo);

                            if (DQDSDKManager.getInstance().getLoginCallback() != null) {
                                DQDSDKManager.getInstance().getLoginCallback().onSuccess(loginResModel);
                            }

                            // Sends LoginActivity an intent with finish set to true, which makes
                            // it close through its onNewIntent.
                            Intent intent = new Intent(activityContext, LoginActivity.class);
                            intent.putExtra("finish", true);
                            startActivity(intent);
                        } else {
                            // On error, shows the server message if present, otherwise login_fail;
                            // a null response also uses login_fail.
                            if (!TextUtils.isEmpty(response.message)) {
                                CommonUtils.showToast(activityContext, response.message, Toast.LENGTH_SHORT);
                            } else {
                                CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(OtherAccountActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                            }
                        }
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(OtherAccountActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }

            @Override
            public void onFailure(Request request, IOException e) {
                if (activityContext != null) {
                    hideLoading();
                    if (!TextUtils.isEmpty(e.getMessage())) {
                        CommonUtils.showToast(activityContext, e.getMessage(), Toast.LENGTH_SHORT);
                    } else {
                        CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(OtherAccountActivity.this, "login_fail")), Toast.LENGTH_SHORT);
                    }
                }
            }
        });
    }

    /**
     * The back button is made visible on this screen. Each row whose app id is empty in
     * SocialLoginManager is removed with GONE, so only configured platforms can be tapped.
     */
    private void initViews() {
        ImageView backButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_back"));
        ImageView closeButton = (ImageView) findViewById(CommonUtils.getViewId(this, "iv_close"));
        LinearLayout qqLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_qq"));
        LinearLayout wechatLayout = (LinearLayout) findViewById(CommonUtils.getViewId(this, "ll_wechat"));

        backButton.setVisibility(View.VISIBLE);

        backButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        qqLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);

        if (TextUtils.isEmpty(SocialLoginManager.getInstance().qqAppId)) {
            qqLayout.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(SocialLoginManager.getInstance().wxAppId)) {
            wechatLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(CommonUtils.getLayoutId(this, "activity_other_account"));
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
     * SocialLoginManager calls this once the third-party login succeeds, and the server exchange
     * follows at once.
     */
    @Override
    public void onSuccess(UserInfoModel userInfo) {
        snsLogin(userInfo);
    }

    @Override
    public void onFailure(@Nullable Exception exception, String message) {
        // Shows the given message, or login_fail when it is null or empty; the exception itself is
        // not shown.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(activityContext, message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(activityContext, getString(CommonUtils.getStringId(OtherAccountActivity.this, "login_fail")), Toast.LENGTH_SHORT);
        }
    }

    /**
     * A cancelled social login leaves this screen as it is, with no toast.
     */
    @Override
    public void onCancel() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to SocialLoginManager before super, so the social login can deliver
        // its outcome to this activity's callbacks.
        SocialLoginManager.getInstance().handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Back finishes only this screen. Close instead sends LoginActivity the finish intent.
        if (id == CommonUtils.getViewId(this, "iv_back")) {
            finish();
        } else if (id == CommonUtils.getViewId(this, "iv_close")) {
            Intent intent = new Intent(activityContext, LoginActivity.class);
            intent.putExtra("finish", true);
            startActivity(intent);
        } else if (id == CommonUtils.getViewId(this, "ll_qq")) {
            // This activity is passed as the listener, so the result comes back through
            // onSuccess, onFailure or onCancel.
            SocialLoginManager.getInstance().loginQq(activityContext, this);
        } else if (id == CommonUtils.getViewId(this, "ll_wechat")) {
            // WeChat reports back through the same callbacks as QQ.
            SocialLoginManager.getInstance().loginWeChat(activityContext, this);
        }
    }
}
