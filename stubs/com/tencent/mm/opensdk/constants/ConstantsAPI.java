package com.tencent.mm.opensdk.constants;

/**
 * Stand-in for WeChat's open SDK constants: the command types, and the extras under which this
 * stand-in passes a request to WeChat and WeChat's answer back.
 */
public final class ConstantsAPI {
    public static final int COMMAND_SENDAUTH = 1;
    public static final int COMMAND_PAY_BY_WX = 5;

    public static final String WECHAT_PACKAGE = "com.tencent.mm";
    public static final String ACTION_REQUEST = "com.tencent.mm.action.OPEN_SDK_REQUEST";
    public static final String EXTRA_APP_ID = "_wxapi_app_id";
    public static final String EXTRA_CALLER = "_wxapi_caller_package";
    public static final String EXTRA_COMMAND = "_wxapi_command_type";
    public static final String EXTRA_SCOPE = "_wxapi_sendauth_scope";
    public static final String EXTRA_STATE = "_wxapi_sendauth_state";
    public static final String EXTRA_CODE = "_wxapi_sendauth_code";
    public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
    public static final String EXTRA_ERR_STR = "_wxapi_baseresp_errstr";

    private ConstantsAPI() {
    }
}
