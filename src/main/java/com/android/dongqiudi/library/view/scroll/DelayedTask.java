/*
 * Schedules a one-shot action on a View after a delay; the posted flag makes repeated start calls
 * a no-op until the task runs or is cancelled.
 */
package com.android.dongqiudi.library.view.scroll;

import android.view.View;

public abstract class DelayedTask implements Runnable {

    private boolean posted;

    public abstract void execute();

    public void cancel(View host) {
        posted = false;
        host.removeCallbacks(this);
    }

    public void start(View host, int delayMillis) {
        if (posted) {
            return;
        }

        host.postDelayed(this, delayMillis);
        posted = true;
    }

    @Override
    public final void run() {
        execute();
        posted = false;
    }

}
