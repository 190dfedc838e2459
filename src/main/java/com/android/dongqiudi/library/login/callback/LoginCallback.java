package com.android.dongqiudi.library.login.callback;

import com.android.dongqiudi.library.model.UserInfoModel;

/**
 * Hears how a QQ or WeChat sign-in ended.
 */
public interface LoginCallback {
    void onSuccess(UserInfoModel userInfo);

    void onFailure(Exception exception, String message);

    void onCancel();
}
