package com.android.dongqiudi.library.view.floatball.menu;

import android.graphics.drawable.Drawable;

/**
 * One entry of the ball's menu: its icon, and what a tap on it does.
 */
public abstract class FloatMenuItem {
    public final Drawable drawable;

    public FloatMenuItem(Drawable drawable) {
        this.drawable = drawable;
    }

    public abstract void onItemClick();
}
