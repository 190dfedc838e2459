/*
 * Static helpers shared by the screens. They cover resource ids looked up by name in the running
 * app's package, plain toasts and a custom login toast, dp and screen sizes, and format checks for
 * phone numbers, Chinese names and resident ID numbers. They also build a per-install device id, a
 * JSON string from a string map with sorted keys, and a picked image's file path. No method keeps
 * state of its own; the device id lives in UserStorage.
 */
package com.android.dongqiudi.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.dongqiudi.library.view.util.DensityUtils;
import com.bumptech.glide.Glide;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Resource lookups by name, toasts, sizes, input checks and request helpers shared by the screens.
 */
public class CommonUtils {

    /**
     * Weights of the first 17 digits of a resident ID, and the check character of each sum mod 11.
     */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted sum mod 11: remainder 0 needs 1, remainder 1 needs 0, and remainder
     * 2 needs X.
     */
    private static final String ID_CHECK_CHARS = "10X98765432";

    public static int getResourceId(Context context, String type, String name) {
        // getIdentifier returns 0 when no resource has that name and type, so a misspelt name
        // yields 0 instead of throwing.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, "id", name);
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, "string", name);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, "layout", name);
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, "drawable", name);
    }

    public static int getStyleId(Context context, String name) {
        return getResourceId(context, "style", name);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    /**
     * The toast_login_success layout with the user's avatar and the text.
     */
    public static void showLoginSuccessToast(Activity activity, String avatarUrl, String text) {
        View view = View.inflate(activity, getLayoutId(activity, "toast_login_success"), null);
        ImageView headView = (ImageView) view.findViewById(getViewId(activity, "iv_head"));
        TextView messageView = (TextView) view.findViewById(getViewId(activity, "tv_msg"));
        // The default head drawable shows while loading, on a load error, and for a null URL.
        Glide.with(activity).load(avatarUrl).placeholder(getDrawableId(activity, "dqd_icon_user_head"))
                .error(getDrawableId(activity, "dqd_icon_user_head")).into(headView);
        messageView.setText(text);
        Toast toast = new Toast(activity.getApplicationContext());
        // Pinned 40 dp below the top edge and centred across the screen.
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, dpToPx(activity, 40));
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(view);
        toast.show();
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isPhoneNumber(String phone) {
        // matches needs the whole string to match, so "+8613812345678" or a number containing
        // spaces fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isChineseName(String name) {
        // Only characters from U+4E00 to U+9FA5 count; a middle dot, a space or a Latin letter
        // makes the check fail.
        return name != null && name.matches("[\\u4e00-\\u9fa5]+");
    }

    /**
     * An 18-character resident ID: 17 digits whose date of birth is a real past date, then the
     * check character of their weighted sum.
     */
    public static boolean isValidIdCard(String idCard) {
        // The regex guarantees the first 17 characters are digits, which the sum below relies on.
        // The last character may be a lower-case x; it is upper-cased before the compare.
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        // Non-lenient parsing rejects impossible dates such as 19990230 instead of rolling them
        // into March.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        format.setLenient(false);
        try {
            // Indexes 6 to 13 hold the birth date as yyyyMMdd.
            Date birth = format.parse(idCard.substring(6, 14));
            if (birth.after(new Date())) {
                return false;
            }
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        // Worked example: for 110101200001010010 the weighted digits sum to 45, and 45 mod 11 is
        // 1. Index 1 of the check characters is 0, which matches the last character, so the number
        // passes.
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return ID_CHECK_CHARS.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isDqdAppAvailable(Context context) {
        return isPackageInstalled(context, SdkConstants.newsPackageName);
    }

    /**
     * Made once per install and kept in UserStorage.
     */
    public static String getDeviceUniqueId(Context context) {
        String uuid = UserStorage.getUuid(context);
        // A missing or empty stored id creates a random UUID, which is saved and returned on every
        // later call.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            UserStorage.saveUuid(context, uuid);
        }
        return uuid;
    }

    /**
     * The params as one JSON object with its keys in sorted order; no params give "{}".
     */
    public static String buildSortedJson(Map<String, String> params) {
        // TreeMap orders keys by natural String order, so {b:2, a:1} becomes {"a":"1","b":"2"};
        // null params give "{}".
        Map<String, String> sorted = new TreeMap<>();
        if (params != null) {
            sorted.putAll(params);
        }
        return JSON.toJSONString(sorted);
    }

    /**
     * The file path of the image that a picker returned, or null when it names none.
     */
    public static String resolveImageUri(Context context, Intent data) {
        Uri uri = data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already holds the path. Any other URI is looked up through the content
        // resolver in MediaStore's DATA column.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            // Only the first row is read, and an empty cursor gives null; finally closes the
            // cursor on every path.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
        } finally {
            cursor.close();
        }
    }
}
