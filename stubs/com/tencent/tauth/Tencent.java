package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for QQ sign-in (served by no registry): login asks the QQ app for an authorization
 * with a result, and onActivityResultData turns that result into the listener's answer.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.qq.action.AUTHORIZE";
    public static final int REQUEST_LOGIN = 1101;

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    /**
     * The context is unused in this stub.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void logout(Context context) {
        token.setOpenId(null);
        token.setAccessToken(null, null);
    }

    /**
     * This stub always returns 0 and has no web sign-in for when QQ is absent, unlike the real
     * SDK; startActivityForResult then throws ActivityNotFoundException.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE);
        intent.putExtra("app_id", token.getAppId());
        intent.putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    /**
     * A cancelled result is onCancel, one that carries openid, access_token and expires_in is
     * onComplete with them, any other is onError.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_LOGIN || listener == null) {
            return false;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onCancel();
        } else if (data == null || data.getStringExtra("openid") == null) {
            listener.onError(new UiError(-1, "授权结果为空", null));
        } else {
            try {
                JSONObject json = new JSONObject();
                json.put("openid", data.getStringExtra("openid"));
                json.put("access_token", data.getStringExtra("access_token"));
                json.put("expires_in", data.getStringExtra("expires_in"));
                listener.onComplete(json);
            } catch (JSONException e) {
                listener.onError(new UiError(-1, e.getMessage(), null));
            }
        }
        return true;
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    /**
     * The QQToken in this stub drops expiresIn, while the real token keeps the expiry.
     */
    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public QQToken getQQToken() {
        return token;
    }
}
