package com.android.dongqiudi.library.view.scroll;

import android.content.Context;

/**
 * Callbacks a ScrollRunner drives each frame; post and removeCallbacks schedule the runner, so a
 * View can implement them directly.
 */
public interface ScrollHost {

    boolean post(Runnable runnable);

    boolean removeCallbacks(Runnable runnable);

    Context getContext();

    /**
     * Notify when finished scroller interpolator.
     * {@link android.widget.Scroller#computeScrollOffset()} return false
     *
     */
    void onFinished();

    /**
     * Notify change scroller x and y coordinates.
     * @param lastX x previous coordinates
     * @param lastY y previous coordinates
     * @param currX x current coordinates
     * @param currY y current coordinates
     */
    void onScroll(int lastX, int lastY, int currX, int currY);

}
