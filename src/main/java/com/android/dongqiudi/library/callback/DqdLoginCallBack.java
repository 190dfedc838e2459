package com.android.dongqiudi.library.callback;

import com.android.dongqiudi.library.model.LoginResModel;

/**
 * Hears how a channel login ended.
 */
public interface DqdLoginCallBack {
    void onSuccess(LoginResModel loginResModel);

    void onCancel();

    void onFail(int code);
}
