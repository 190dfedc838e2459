package com.android.dongqiudi.library.model;

/**
 * WeChat's profile answer; errcode is set only when WeChat refused the call.
 */
public class WeChatUserInfo {
    public String nickname;
    public String headimgurl;
    public String unionid;
    public String errcode;
    public String errmsg;
}
