/*
 * Builds the signature headers attached to requests: a device id, a timestamp in seconds, an MD5
 * signature over the given string, and the stored access token when one exists; HttpClient signs
 * the URL for GET and the sorted JSON of the form fields for POST.
 */
package com.android.dongqiudi.library.http;

import android.text.TextUtils;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.CryptoUtils;
import com.android.dongqiudi.library.utils.UserStorage;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于构建请求头
 */
public class RequestHeaders {

    private static String token = null;

    /**
     * The pieces are joined as params, then timeStamp, then uuid, not in argument order; with
     * params "abc", uuid "u1" and time "100", the digest is taken over "abc100u1".
     */
    public static String sign(String params, String uuid,
                              String timeStamp) {

        return CryptoUtils.md5(params + timeStamp+uuid) ;
    }

    /**
     * 签名校验
     */
    public static Map<String, String> buildHeaders(String params) {
        String uuid = CommonUtils.getDeviceUniqueId(DQDSDKManager.getInstance().app());
        // Seconds since the epoch; the same string goes into both the signature and the time
        // header.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = sign(params, uuid, time);
        String appToken="";
        UserInfoModel userInfo = UserStorage.getUserInfo(DQDSDKManager.getInstance().app());
        if (userInfo!=null) {
            appToken= userInfo.accessToken;
        }
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "no-application/x-www-form-urlencoded");
        headParams.put("UUID", uuid);
        headParams.put("time", time);
        headParams.put("sign", sign);
        // Authorization is left out entirely, not sent empty, when no user or token is stored.
        if (!TextUtils.isEmpty(appToken)) {
            headParams.put("Authorization", appToken);
        }
        return headParams;
    }
    /**
     * Produces the same headers as buildHeaders; HttpClient passes the request URL here for GET
     * requests.
     */
    public static Map<String, String> buildSignedHeaders(String params) {
        String uuid = CommonUtils.getDeviceUniqueId(DQDSDKManager.getInstance().app());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String sign = sign(params, uuid, time);
        String appToken="";
        UserInfoModel userInfo = UserStorage.getUserInfo(DQDSDKManager.getInstance().app());
        if (userInfo!=null) {
            appToken= userInfo.accessToken;
        }
        Map<String, String> headParams = new HashMap<>();
        headParams.put("Content-Type", "no-application/x-www-form-urlencoded");
        headParams.put("UUID", uuid);
        headParams.put("time", time);
        headParams.put("sign", sign);
        if (!TextUtils.isEmpty(appToken)) {
            headParams.put("Authorization", appToken);
        }
        return headParams;
    }
}
