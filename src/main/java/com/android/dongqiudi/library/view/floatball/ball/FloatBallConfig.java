package com.android.dongqiudi.library.view.floatball.ball;

import android.graphics.drawable.Drawable;

/**
 * The ball's size in pixels, its icon, and where on the screen it first stands.
 */
public class FloatBallConfig {
    public final int size;
    public final Drawable icon;
    public final Gravity gravity;

    public FloatBallConfig(int size, Drawable icon, Gravity gravity) {
        this.size = size;
        this.icon = icon;
        this.gravity = gravity;
    }

    /**
     * The side edge the ball starts on, and where on it.
     */
    public enum Gravity {
        LEFT_CENTER
    }
}
