/*
 * Activity that receives WeChat SDK results and routes them. Login authorisations either start a
 * token request or go to the SocialLoginManager callback, and payment results go to the
 * PayCallbackHolder callback. The IWXAPI is created in onCreate and handles both the launching
 * intent and any later one from onNewIntent. The activity closes itself without animation after
 * each response.
 */
package com.android.dongqiudi.library.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.android.dongqiudi.library.login.thirdparty.SocialLoginManager;
import com.android.dongqiudi.library.model.PayResModel;
import com.android.dongqiudi.library.pay.web.PayCallbackHolder;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 处理微信授权及支付返回结果回调
 */
public class BaseWXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = "WXPayEntryActivity";
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate:" );
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
        // If the SDK does not recognise the intent, no response will arrive, so the activity
        // closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest intent.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are only logged.
        Log.d(TAG, "onReq:" + req);

    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d(TAG, "onResp:" + resp);
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            SendAuth.Resp authResp = ((SendAuth.Resp) resp);
            if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                // On success the auth code is handed on to request an access token, and the login
                // callback is left in place.
                SocialLoginManager.getInstance().requestWeChatAccessToken(this, authResp.code);
            } else if (authResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (SocialLoginManager.getInstance().getCallback() != null) {
                    SocialLoginManager.getInstance().getCallback().onCancel();
                    // The login callback is cleared after use, so a later response finds null and
                    // notifies nobody.
                    SocialLoginManager.getInstance().setCallback(null);
                }
            } else {
                if (SocialLoginManager.getInstance().getCallback() != null) {
                    SocialLoginManager.getInstance().getCallback().onFailure(null,"授权失败");
                    SocialLoginManager.getInstance().setCallback(null);
                }
            }
        } else if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Unlike login callbacks, pay callbacks stay registered after they are notified.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                if (PayCallbackHolder.getInstance().getCallback() != null) {
                    PayCallbackHolder.getInstance().getCallback().onSuccess(null);
                }
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                if (PayCallbackHolder.getInstance().getCallback() != null) {
                    PayCallbackHolder.getInstance().getCallback().onCancel();
                }
            } else {
                if (PayCallbackHolder.getInstance().getCallback() != null) {
                    PayCallbackHolder.getInstance().getCallback().onFail(new PayResModel(resp.errStr,resp.errCode));
                }
            }
        }

        // Every response ends the activity; overridePendingTransition(0,0) removes the closing
        // animation.
        finish();
        overridePendingTransition(0,0);
    }
}
