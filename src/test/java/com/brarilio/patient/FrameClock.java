package com.brarilio.patient;

import android.os.SystemClock;
import android.view.animation.AnimationUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Robolectric's clock stands still while the looper runs the messages that are due, so the
 * pull-to-refresh scroll (a Scroller that re-posts itself with View.post until its time is up)
 * never ends and idling never returns. Here each read of the animation clock lets a frame pass
 * (registered for all tests in robolectric.properties).
 */
@Implements(AnimationUtils.class)
public class FrameClock {
    @Implementation
    protected static long currentAnimationTimeMillis() {
        SystemClock.sleep(16);
        return SystemClock.uptimeMillis();
    }
}
