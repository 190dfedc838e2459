package com.android.dongqiudi.library.model;

/**
 * The signed-in user as UserStorage keeps it. platform: 1 tourist, 2 SMS code, 3 password, 4 the
 * channel's own app, 5 QQ, 6 WeChat.
 */
public class UserInfoModel {
    public String openId;
    public String name;
    public String headUrl;
    public int platform;
    public String accessToken;
    public String refreshToken;
    public int expiresIn;
    public String unionid;
    public String phoneNumber;
    public boolean game_realname_exist;
}
