/*
 * Shows and hides a floating ball with a two-item menu through static methods backed by one lazily
 * created instance. The first show builds the instance with the given activity. It creates a 60dp
 * ball docked at the left centre, adds the menu items, and links overlay-permission checks to
 * FloatPermissionHelper. hide dismisses the ball and drops the instance, so the next show builds a
 * new ball for whatever activity it receives. While an instance exists, the activity passed to
 * show is ignored.
 */
package com.android.dongqiudi.library.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.android.dongqiudi.library.DQDSDKManager;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.FloatPermissionHelper;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.activity.UserCenterAcitivity;
import com.android.dongqiudi.library.login.activity.UserCenterForTouristActivity;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.view.floatball.FloatBall;
import com.android.dongqiudi.library.view.floatball.ball.FloatBallConfig;
import com.android.dongqiudi.library.view.floatball.menu.FloatMenuConfig;
import com.android.dongqiudi.library.view.floatball.menu.FloatMenuItem;
import com.android.dongqiudi.library.view.util.DensityUtils;

public class FloatBallManager {

    // 悬浮球
    private FloatBall floatBall;

    /**
     * The only instance; it keeps the activity it was first built with until hide clears it.
     */
    private static FloatBallManager instance;
    private FloatPermissionHelper helper;
    private Activity activity;

    /**
     * Tracks whether the ball is on screen, so show and hide never call show or dismiss twice in a
     * row.
     */
    public boolean shown = false;

    private FloatBallManager(Activity activity) {
        // init works from the parameter, so it does not depend on the activity field being set
        // yet.
        init(activity);
        this.activity = activity;
    }

    public static void hide() {
        if (instance != null) {

            if (instance.floatBall != null && instance.shown) {
                instance.floatBall.dismiss();
                instance.shown = false;
            }
            // Dropping the instance means the next show rebuilds the ball, its menu and its
            // callbacks from scratch.
            instance = null;
        }
    }

    public static void show(Activity activity) {
        if (instance == null) {
            getInstance(activity);
        }

        // If the ball is already showing, a repeat call does nothing.
        if (instance.floatBall != null && !instance.shown) {
            instance.floatBall.show();
            instance.shown = true;
        }
    }

    private static FloatBallManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new FloatBallManager(activity);
        }

        return instance;
    }

    private void init(final Activity activity) {

        // 初始化悬浮球
        int ballSize = DensityUtils.dpToPx(activity, 60.0F);
        // The drawable is found by resource name at runtime through CommonUtils, not through a
        // generated R constant.
        Drawable ballDrawable = activity.getResources().getDrawable(CommonUtils.getDrawableId(activity, "dqd_ic_float_ball"));
        FloatBallConfig ballLayout = new FloatBallConfig(ballSize, ballDrawable, FloatBallConfig.Gravity.LEFT_CENTER);
        int menuWidth = DensityUtils.dpToPx(activity, 180.0F);
        int menuHeight = DensityUtils.dpToPx(activity, 40.0F);
        FloatMenuConfig menuLayout = new FloatMenuConfig(menuWidth, menuHeight);
        // The ball holds the application context rather than the activity; the activity is used
        // only for resources and for launching screens.
        floatBall = new FloatBall(activity.getApplicationContext(), ballLayout, menuLayout);
        addLayers(activity);
        bindCallbacks(activity);
    }

    private void addLayers(final Activity activity) {
        // 关闭
        FloatMenuItem closeLayer = new FloatMenuItem(activity.getResources().getDrawable(CommonUtils.getDrawableId(activity, "layer_float_ball_close"))) {

            @Override
            public void onItemClick() {
                FloatBallManager.hide();
                shown = false;
            }
        };

        // 用户中心
        FloatMenuItem userCenterLayer = new FloatMenuItem(activity.getResources().getDrawable(CommonUtils.getDrawableId(activity, "layer_float_ball_usercenter"))) {
            @Override
            public void onItemClick() {

                // The click does nothing unless the SDK has an init model; the menu only collapses
                // once that check passes.
                if (DQDSDKManager.getInstance().getInitModel() != null) {
                    // 收起悬浮球
                    floatBall.closeMenu();

                    // A stored user with platform 1 opens the tourist user centre, any other
                    // stored user opens the full user centre, and no stored user opens the login
                    // screen.
                    UserInfoModel model = UserStorage.getUserInfo(activity);
                    if (model != null) {
                        // 游客
                        if (model.platform == 1) {
                            Intent intent = new Intent(activity, UserCenterForTouristActivity.class);
                            activity.startActivity(intent);
                        } else {

                            Intent intent = new Intent(activity, UserCenterAcitivity.class);
                            activity.startActivity(intent);
                        }
                    } else {

                        Intent intent = new Intent(activity, LoginActivity.class);
                        activity.startActivity(intent);
                    }
                }
            }
        };

        // Items appear in the order they are added, and buildMenu must come after all addMenuItem
        // calls.
        floatBall.addMenuItem(closeLayer).addMenuItem(userCenterLayer).buildMenu();
    }

    private void bindCallbacks(Activity activity) {
        // 设置是否显示
        helper = new FloatPermissionHelper();
        floatBall.setPermissionCallback(new FloatBall.PermissionCallback() {
            @Override
            public boolean onRequestPermission() {

                // Uses the activity passed to bindCallbacks; returning true reports that a
                // permission request was started.
                handleActivity(activity);
                return true;
            }

            public void handleActivity(Activity activity) {
                helper.requestPermission(activity);
            }

            @Override
            public boolean hasPermission(Context context) {

                // The ball asks this before showing; the answer comes from FloatPermissionHelper.
                return helper.hasPermission(context);
            }
        });
    }
}
