/*
 * Shows a draggable image in its own overlay window, plus a row of menu entries in a second
 * overlay window beside it. Touches drive a small state machine. A move beyond the touch slop
 * becomes a drag that follows the finger and closes the menu. Releasing a drag hands a slide
 * toward an edge to ScrollRunner, whose onScroll and onFinished callbacks move the window and
 * restart the dim timer. Releasing without a drag is a tap that toggles the menu. Call addMenuItem
 * before buildMenu, and show adds the window once, after the permission callback allows it.
 */
package com.android.dongqiudi.library.view.floatball;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.view.floatball.ball.FloatBallConfig;
import com.android.dongqiudi.library.view.floatball.menu.FloatMenuConfig;
import com.android.dongqiudi.library.view.floatball.menu.FloatMenuItem;
import com.android.dongqiudi.library.view.scroll.DelayedTask;
import com.android.dongqiudi.library.view.scroll.ScrollHost;
import com.android.dongqiudi.library.view.scroll.ScrollRunner;
import com.android.dongqiudi.library.view.util.VelocityHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * A ball drawn over other apps. It can be dragged; released, it slides to the nearest side edge
 * (or the side it was flung to) and dims once it has rested there. A tap opens its menu beside it.
 */
public class FloatBall extends ImageView implements ScrollHost {
    /**
     * The slide to the edge lasts 250 ms; after 3 s at rest the ball drops to half opacity.
     */
    private static final int SLIDE_MILLIS = 250;
    private static final int REST_MILLIS = 3000;
    private static final float REST_ALPHA = 0.5F;

    private final WindowManager windowManager;
    private final FloatBallConfig ballConfig;
    private final FloatMenuConfig menuConfig;
    private final WindowManager.LayoutParams ballParams;
    /**
     * Read only by buildMenu, so items added afterwards are not shown until buildMenu runs again.
     */
    private final List<FloatMenuItem> menuItems = new ArrayList<>();
    private final ScrollRunner scrollRunner;
    private final VelocityHelper velocityHelper;
    private final int touchSlop;
    /**
     * Null until buildMenu runs, and openMenu does nothing while it is null.
     */
    private LinearLayout menuView;
    private PermissionCallback permissionCallback;
    /**
     * Whether the ball is in the WindowManager; it guards addView, removeView and
     * updateViewLayout.
     */
    private boolean added;
    private boolean menuShown;
    /**
     * Set once a move passes the slop; cleared on each down.
     */
    private boolean dragging;
    /**
     * The down values mark where the touch began, for the slop test; the last values hold the
     * previous event, for the per-move delta.
     */
    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;

    /**
     * Dims the ball. It is started when the ball shows or comes to rest, and cancelled on each
     * touch down and on dismiss.
     */
    private final DelayedTask restTask = new DelayedTask() {
        @Override
        public void execute() {
            setAlpha(REST_ALPHA);
        }
    };

    public FloatBall(Context context, FloatBallConfig ballConfig, FloatMenuConfig menuConfig) {
        super(context);
        this.ballConfig = ballConfig;
        this.menuConfig = menuConfig;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        scrollRunner = new ScrollRunner(this);
        velocityHelper = new VelocityHelper(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setImageDrawable(ballConfig.icon);
        setScaleType(ScaleType.FIT_CENTER);
        ballParams = createLayoutParams(ballConfig.size, ballConfig.size);
        // LEFT_CENTER: on the left edge, halfway down the screen.
        ballParams.x = 0;
        // Vertically centred: a 1920-pixel-high screen and a 120-pixel ball give y = 900.
        ballParams.y = (CommonUtils.getScreenHeight(context) - ballConfig.size) / 2;
    }

    private static WindowManager.LayoutParams createLayoutParams(int width, int height) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // From Android 8.0 (API 26), overlays from ordinary apps must use
        // TYPE_APPLICATION_OVERLAY; older versions use TYPE_PHONE.
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // NOT_FOCUSABLE leaves key input to the window underneath; LAYOUT_NO_LIMITS lets the
        // window extend past the screen edges.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.format = PixelFormat.TRANSLUCENT;
        // TOP|LEFT makes x and y offsets from the screen's top-left corner, which every position
        // computed in this class assumes.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.width = width;
        params.height = height;
        return params;
    }

    public FloatBall addMenuItem(FloatMenuItem item) {
        menuItems.add(item);
        return this;
    }

    /**
     * One entry per item, side by side, sharing the menu's size.
     */
    public void buildMenu() {
        menuView = new LinearLayout(getContext());
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (final FloatMenuItem item : menuItems) {
            ImageView itemView = new ImageView(getContext());
            itemView.setImageDrawable(item.drawable);
            itemView.setScaleType(ScaleType.FIT_CENTER);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.onItemClick();
                }
            });
            // Width 0 with weight 1 splits the menu width evenly: three items in a 300-pixel menu
            // get 100 pixels each.
            menuView.addView(itemView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    /**
     * Without the permission to draw over other apps, asks for it instead of showing.
     */
    public void show() {
        // With no callback set, no permission check is made and the ball is added directly.
        if (permissionCallback != null && !permissionCallback.hasPermission(getContext())) {
            permissionCallback.onRequestPermission();
            return;
        }
        // A second show while the ball is added does nothing.
        if (!added) {
            windowManager.addView(this, ballParams);
            added = true;
            restTask.start(this, REST_MILLIS);
        }
    }

    public void dismiss() {
        // The menu window is removed first, and the dim task is cancelled so it does not fire on a
        // removed view.
        closeMenu();
        restTask.cancel(this);
        if (added) {
            windowManager.removeView(this);
            added = false;
        }
    }

    public void closeMenu() {
        if (menuShown) {
            windowManager.removeView(menuView);
            menuShown = false;
        }
    }

    private void openMenu() {
        if (menuView == null || menuShown) {
            return;
        }
        WindowManager.LayoutParams params = createLayoutParams(menuConfig.width, menuConfig.height);
        // On the left half the menu opens to the right of the ball, otherwise to its left. For
        // example, a 120-pixel ball at x 0 puts the menu at x 120.
        params.x = isOnLeftHalf() ? ballParams.x + ballConfig.size : ballParams.x - menuConfig.width;
        // Centres the menu on the ball vertically: ball y 900, ball size 120 and menu height 80
        // give y 920.
        params.y = ballParams.y + (ballConfig.size - menuConfig.height) / 2;
        windowManager.addView(menuView, params);
        menuShown = true;
    }

    private boolean isOnLeftHalf() {
        // Compares the ball's centre with the screen's centre. For example, screen width 1080,
        // size 120 and x 400 give 460 < 540, so the ball is on the left half.
        return ballParams.x + ballConfig.size / 2 < CommonUtils.getScreenWidth(getContext()) / 2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event feeds the velocity tracker, so the velocity at release reflects the whole
        // gesture.
        velocityHelper.addMovement(event);
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                restTask.cancel(this);
                setAlpha(1F);
                dragging = false;
                downRawX = rawX;
                downRawY = rawY;
                break;
            case MotionEvent.ACTION_MOVE:
                // The gesture becomes a drag only once a move leaves the slop square around the
                // down point; smaller jitter stays a tap.
                if (!dragging && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
                    dragging = true;
                    closeMenu();
                }
                if (dragging) {
                    // Moves by the delta since the previous event, not since the down, so crossing
                    // the slop does not make the ball jump.
                    moveTo(ballParams.x + (int) (rawX - lastRawX), ballParams.y + (int) (rawY - lastRawY));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    slideToEdge();
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                } else {
                    restTask.start(this, REST_MILLIS);
                }
                // Cleared so the next gesture starts with an empty tracker.
                velocityHelper.reset();
                break;
            default:
                break;
        }
        // Updated after the switch, so the move case above still sees the previous event's
        // position.
        lastRawX = rawX;
        lastRawY = rawY;
        return true;
    }

    /**
     * A tap opens the menu, or folds it when it is open.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        if (menuShown) {
            closeMenu();
        } else {
            openMenu();
        }
        return true;
    }

    /**
     * A fling picks the side it points to; a slower release picks the nearer side.
     */
    private void slideToEdge() {
        velocityHelper.computeVelocity();
        float xVelocity = velocityHelper.getXVelocity();
        // A release at or above the minimum fling velocity picks its side by sign, negative
        // meaning left; a slower release uses isOnLeftHalf.
        boolean toLeft = Math.abs(xVelocity) >= velocityHelper.getMinVelocity() ? xVelocity < 0 : isOnLeftHalf();
        // The right target keeps the whole ball on screen: width 1080 and size 120 give x 960.
        int targetX = toLeft ? 0 : CommonUtils.getScreenWidth(getContext()) - ballConfig.size;
        // Only x moves (dy 0), so y stays where the drag left it.
        scrollRunner.startScroll(ballParams.x, ballParams.y, targetX - ballParams.x, 0, SLIDE_MILLIS);
    }

    @Override
    public void onScroll(int lastX, int lastY, int currX, int currY) {
        // Each step of the slide goes through moveTo, which repositions the window.
        moveTo(currX, currY);
    }

    @Override
    public void onFinished() {
        // The dim timer starts only once the slide has ended.
        restTask.start(this, REST_MILLIS);
    }

    private void moveTo(int x, int y) {
        ballParams.x = x;
        ballParams.y = y;
        // The position is kept even while the ball is not added, so a later show uses it.
        if (added) {
            windowManager.updateViewLayout(this, ballParams);
        }
    }

    /**
     * Asked before the ball shows: whether it may draw over other apps, and to request that.
     */
    public interface PermissionCallback {
        boolean onRequestPermission();

        boolean hasPermission(Context context);
    }
}
