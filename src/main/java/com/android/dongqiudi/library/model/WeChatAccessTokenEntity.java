package com.android.dongqiudi.library.model;

/**
 * WeChat's answer to an auth code: the token and the user's open id.
 */
public class WeChatAccessTokenEntity {
    public String access_token;
    public int expires_in;
    public String refresh_token;
    public String openid;
}
