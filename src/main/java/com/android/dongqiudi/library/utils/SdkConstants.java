/*
 * Shared static configuration: server base URLs with test counterparts, a package name, an app id
 * and the string keys used to name exchanged values.
 */
package com.android.dongqiudi.library.utils;

public class SdkConstants {
    public static String payUrl = "https://pay.vendor.example/";
    public static String testPayUrl = "https://st-test-pay.vendor.example/";
    public static String payServerUrl = "https://pay.vendor.example/";
    public static String newsPackageName = "com.dongqiudi.news";
    public static String accountUrl = "https://game-sdk.example/app/";
    public static String testAccountUrl = "https://st-test-game-sdk.example/app/";
    /**
     * Has no initializer, so serverUrl stays null until some code assigns it; all fields are
     * non-final and can be changed at run time.
     */
    public static String serverUrl;
    public static String wxApiUrl = "https://api.weixin.qq.com/";
    public static int appId = 121;

    /**
     * Key names; the first seven share the dqd_ prefix and the last four do not.
     */
    public static String requestTypeKey = "dqd_request_type";
    public static String callbackResultKey = "dqd_call_back_result";
    public static String callbackKey = "dqd_call_back";
    public static String packageNameKey = "dqd_package_name";
    public static String appNameKey = "dqd_app_name";
    public static String appIconKey = "dqd_app_icon";
    public static String appIdKey = "dqd_app_id";
    public static String appOpenIdKey = "app_open_id";
    public static String userOpenIdKey = "user_open_id";
    public static String userOpenNameKey = "user_open_name";
    public static String appTokenKey = "app_token";
}
