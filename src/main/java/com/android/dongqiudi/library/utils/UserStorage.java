/*
 * Stores a user info model as JSON, through fastjson, and a UUID string in one private
 * SharedPreferences file named "dqdSdk". Every method reaches the file through getPreferences,
 * which caches the SharedPreferences object in a static field on first use.
 */
package com.android.dongqiudi.library.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.dongqiudi.library.model.UserInfoModel;

public class UserStorage {
    private static SharedPreferences preferences;

    public static UserInfoModel getUserInfo(Context context) {
        // Returns null for a null context, an absent or empty stored value, or JSON that fails to
        // parse.
        if (context == null) return null;
        String json = getPreferences(context).getString("com.dongqiudi.game.sdk.user_info", null);
        if (TextUtils.isEmpty(json)) return null;
        UserInfoModel userInfo = null;
        try {
            userInfo = JSON.parseObject(json, UserInfoModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public static boolean saveUserInfo(Context context, UserInfoModel user) {
        boolean success;
        // A null user clears the stored entry instead of writing it; commit writes synchronously
        // and returns whether the write succeeded.
        if (user == null) {
            success = getPreferences(context).edit().remove("com.dongqiudi.game.sdk.user_info").commit();
        } else {
            try {
                success = getPreferences(context).edit().putString("com.dongqiudi.game.sdk.user_info", JSON.toJSONString(user)).commit();
            } catch (JSONException e) {
                e.printStackTrace();
                success = false;
            }
        }
        return success;
    }

    public static boolean saveUuid(Context context, String uuid) {
        return getPreferences(context).edit().putString("com.dongqiudi.game.sdk.UUIDX_ENCRYPT", uuid).commit();
    }

    public static String getUuid(Context context) {
        return getPreferences(context).getString("com.dongqiudi.game.sdk.UUIDX_ENCRYPT", null);
    }

    private static SharedPreferences getPreferences(Context context) {
        // The first context passed fixes the cached instance, and later calls reuse it whatever
        // their context argument.
        if (preferences == null) {
            preferences = context.getSharedPreferences("dqdSdk", Context.MODE_PRIVATE);
        }
        return preferences;
    }
}
