/*
 * Relays the channel SDK's login results to the UserAdapter that registered it. A success reports
 * the id, name and token, then shows the floating ball; a cancel or failure passes straight
 * through.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.callback.DqdLoginCallBack;
import com.android.dongqiudi.library.model.LoginResModel;

class DqdLoginCallBackImpl implements DqdLoginCallBack {
    final UserAdapter adapter;

    private final Activity activity;

    DqdLoginCallBackImpl(UserAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResModel loginResModel) {
        // The screens keep the token only in the stored user, which they save before this call.
        adapter.loginSuccessed(activity, loginResModel.open_id,
            loginResModel.name, DQDSDKManager.getInstance().getUserInfo().accessToken);
        DQDSDKManager.getInstance().showFloatBall(activity);
    }

    @Override
    public void onCancel() {
        adapter.loginCanceled();
    }

    @Override
    public void onFail(int i) {
        // The integer code becomes decimal text, so -1 is reported as "-1".
        adapter.loginFailed(i + "");
    }
}
