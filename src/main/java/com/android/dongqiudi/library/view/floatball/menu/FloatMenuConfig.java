package com.android.dongqiudi.library.view.floatball.menu;

/**
 * The size in pixels of the menu that opens beside the ball.
 */
public class FloatMenuConfig {
    public final int width;
    public final int height;

    public FloatMenuConfig(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
