/*
 * Wraps a lazily obtained VelocityTracker that uses the device's scaled fling limits. Feed events
 * with addMovement, call computeVelocity before reading velocities, and call reset to recycle the
 * tracker.
 */
package com.android.dongqiudi.library.view.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class VelocityHelper {

    private int maxVelocity;

    private int minVelocity;

    private VelocityTracker tracker;

    public VelocityHelper(Context context) {
        maxVelocity = ViewConfiguration.get(context).getScaledMaximumFlingVelocity();
        minVelocity = ViewConfiguration.get(context).getScaledMinimumFlingVelocity();
    }

    public int getMinVelocity() {
        // The minimum is floored at 1000 px/s, so a device minimum of 150 yields 1000.
        return minVelocity >= 1000 ? minVelocity : 1000;
    }

    public void addMovement(MotionEvent event) {
        if (tracker == null) {
            tracker = VelocityTracker.obtain();
        }

        tracker.addMovement(event);
    }

    public void computeVelocity() {
        // Units of 1000 give pixels per second, capped at the device maximum; addMovement must
        // have run first so the tracker exists.
        tracker.computeCurrentVelocity(1000, maxVelocity);
    }

    public float getXVelocity() {
        return tracker.getXVelocity();
    }

    public float getYVelocity() {
        return tracker.getYVelocity();
    }

    public void reset() {
        if (tracker != null) {
            tracker.clear();
            tracker.recycle();
            tracker = null;
        }
    }

}
