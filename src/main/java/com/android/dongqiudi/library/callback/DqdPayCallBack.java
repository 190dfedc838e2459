/*
 * Receives a payment's outcome: the paid order on success, nothing on cancel, the failure's
 * message and code otherwise.
 */
package com.android.dongqiudi.library.callback;

import com.android.dongqiudi.library.model.PayReqModel;
import com.android.dongqiudi.library.model.PayResModel;

/**
 * Hears how a payment ended.
 */
public interface DqdPayCallBack {
    void onSuccess(PayReqModel payReqModel);

    void onCancel();

    void onFail(PayResModel payResModel);
}
