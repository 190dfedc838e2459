package com.android.dongqiudi.library.model;

/**
 * A login answer: the game account that the server signed in.
 */
public class QuickLoginModel {
    public int code;
    public String message;
    public QuickLoginDataModel data;

    public static class QuickLoginDataModel {
        public boolean game_exist;
        public String game_open_id;
        public String game_nick_name;
        public String game_avatar;
        public String game_access_token;
        public boolean game_realname_exist;
    }
}
