/*
 * Drives the floating ball through a channel set up by initChannel and checks it against the
 * screens and windows around it. The first test follows the ball as a game screen goes to the
 * background and back. It then taps menu entries: entry 1 opens login, the tourist user center or
 * the user center depending on the stored user's platform, and entry 0 removes both the ball and
 * its menu window. The other tests check the overlay-permission request when drawing over other
 * apps is refused, and that a released ball slides to the nearer screen edge and dims at rest.
 * drag supplies the touch events these checks need.
 */
package com.android.dongqiudi.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.android.dongqiudi.library.login.activity.LoginActivity;
import com.android.dongqiudi.library.login.activity.UserCenterAcitivity;
import com.android.dongqiudi.library.login.activity.UserCenterForTouristActivity;
import com.android.dongqiudi.library.model.UserInfoModel;
import com.android.dongqiudi.library.utils.CommonUtils;
import com.android.dongqiudi.library.utils.UserStorage;
import com.android.dongqiudi.library.view.floatball.FloatBall;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

public class FloatBallTest extends ChannelTestBase {

    @Test
    public void ballFollowsGameAndOpensUserCenter() {
        initChannel();
        assertNotNull(ball());
        // A game screen made after init: the ball hides with it in the background and comes back.
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the foreground screen must take the ball away, and starting and resuming the
        // same screen must bring it back.
        screen.pause().stop();
        assertNull(ball());
        screen.start().resume();
        assertNotNull(ball());

        // With no user stored yet, the account entry sends the game to the login screen.
        tapMenuEntry(1);
        assertEquals(LoginActivity.class.getName(), nextIntent(game).getComponent().getClassName());
        UserInfoModel user = new UserInfoModel();
        // A stored user with platform 1 is sent to the tourist user center, and platform 2 to the
        // full user center, so the stored platform alone picks the target screen.
        user.platform = 1;
        UserStorage.saveUserInfo(app, user);
        tapMenuEntry(1);
        assertEquals(UserCenterForTouristActivity.class.getName(), nextIntent(game).getComponent().getClassName());
        user.platform = 2;
        UserStorage.saveUserInfo(app, user);
        tapMenuEntry(1);
        assertEquals(UserCenterAcitivity.class.getName(), nextIntent(game).getComponent().getClassName());

        // Entry 0 closes the ball, and the menu that tapMenuEntry returns must also be gone from
        // the open windows.
        ViewGroup menu = tapMenuEntry(0);
        assertNull(ball());
        assertFalse(windows().contains(menu));
    }

    @Test
    public void withoutOverlayPermissionAsksForIt() {
        // With the overlay permission refused before init, no ball is made and the game is sent to
        // the system settings page for this package instead.
        ShadowSettings.setCanDrawOverlays(false);
        initChannel();
        assertNull(ball());
        Intent intent = nextIntent(game);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, intent.getAction());
        assertEquals("package:" + app.getPackageName(), intent.getDataString());
    }

    @Test
    public void releasedBallSlidesToNearerEdge() {
        initChannel();
        FloatBall ball = ball();
        int width = CommonUtils.getScreenWidth(app);
        // Worked case with a 1080-wide screen: release at 810, three quarters across, is nearer
        // the right edge, so x ends at 1080 minus the ball's width; release at 270 ends at 0.
        drag(ball, 10, width * 3 / 4, 600);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) ball.getLayoutParams();
        assertEquals(width - params.width, params.x);
        drag(ball, width - 10, width / 4, 600);
        assertEquals(0, params.x);
        // At rest, it dims after a while.
        assertEquals(1F, ball.getAlpha(), 0F);
        // Three seconds of main-looper time pass with no touch, and in that time alpha must go
        // from 1 to exactly 0.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(0.5F, ball.getAlpha(), 0F);
    }

    /**
     * Drags the ball from x to toX over the given time, lets go, and lets the slide finish.
     */
    private static void drag(FloatBall ball, int x, int toX, long millis) {
        // All four events share one down time, and the event times step by half the duration, so a
        // 600 ms drag has moves at 300 and 600 ms and the up at 600.
        long down = SystemClock.uptimeMillis();
        ball.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 100, 0));
        // The middle move goes to the halfway x, e.g. (10 + 810) / 2 = 410.
        ball.onTouchEvent(MotionEvent.obtain(down, down + millis / 2, MotionEvent.ACTION_MOVE, (x + toX) / 2, 100, 0));
        ball.onTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_MOVE, toX, 100, 0));
        ball.onTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, toX, 100, 0));
        // Half a second of idle main-looper time lets the slide to the edge finish before the
        // caller reads the layout params.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
