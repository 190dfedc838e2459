/*
 * Drives a Scroller frame by frame by reposting itself to a ScrollHost. Each step reports the
 * previous and current coordinates through onScroll, and onFinished is called once the Scroller
 * stops computing offsets.
 */
package com.android.dongqiudi.library.view.scroll;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

public class ScrollRunner implements Runnable {

    private Scroller scroller;
    private int lastX;
    private int lastY;
    private int duration = 250;
    private ScrollHost host;

    public ScrollRunner(ScrollHost host) {
        this.host = host;
        scroller = new Scroller(host.getContext(), new LinearInterpolator());
    }

    public void scrollBy(int dx, int dy, int duration) {
        startScroll(0, 0, dx, dy, duration);
    }

    /**
     *
     * @param startX x start coordinates
     * @param startY y start coordinates
     * @param dx dx distance with x axis
     * @param dy dy distance with y axis
     * @param duration animator milliseconds
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        this.duration = duration;
        scroller.startScroll(startX, startY, dx, dy, duration);
        // Removing any queued copy first keeps a restart from running this runnable twice per
        // frame.
        host.removeCallbacks(this);
        host.post(this);
        // The last position starts at the start point, so the first onScroll measures from startX,
        // startY; with scrollBy that is 0,0.
        lastX = startX;
        lastY = startY;
    }

    public boolean isRunning() {
        return !scroller.isFinished();
    }

    @Override
    public void run() {
        if (scroller.computeScrollOffset()) {
            int x = scroller.getCurrX();
            int y = scroller.getCurrY();
            host.onScroll(lastX, lastY, x, y);
            host.post(this);
            // The last position is updated after onScroll so the host sees the step, e.g. previous
            // 10 and current 25 is a 15 px move.
            lastX = x;
            lastY = y;
        } else {
            host.removeCallbacks(this);
            host.onFinished();
        }
    }
}
