/*
 * Relays the channel SDK's logout event: the UserAdapter clears its stored user and tells the
 * logout notifier, then the floating ball is hidden for the activity given at construction.
 */
package com.quicksdk.apiadapter.dongqiudi;

import android.app.Activity;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.callback.DqdLogoutCallBack;

class DqdLogoutCallBackImpl implements DqdLogoutCallBack {
    final UserAdapter adapter;

    private final Activity activity;

    DqdLogoutCallBackImpl(UserAdapter adapter, Activity activity) {
        this.adapter = adapter;
        this.activity = activity;
    }

    @Override
    public void onLogout() {
        adapter.logoutSuccessed();
        DQDSDKManager.getInstance().hideFloatBall(activity);
    }
}
