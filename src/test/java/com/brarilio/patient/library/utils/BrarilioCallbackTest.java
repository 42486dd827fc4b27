/*
 * Stores a personId the test server does not know, opens the personal screen and waits until it
 * finishes, then checks the expiry toast and that the login screen was started with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.brarilio.patient.library.utils;

import android.content.Intent;

import com.brarilio.patient.TestSupport;
import com.brarilio.patient.ui.activity.LoginActivity_;
import com.brarilio.patient.ui.activity.my.MyActivity_;
import com.brarilio.patient.util.UserShare_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** An answer below -1 (a personId the server does not know) shows its message and returns to login. */
@RunWith(RobolectricTestRunner.class)
public class BrarilioCallbackTest {

    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        TestSupport.server();
        // apply writes "9999" to the shared preferences before setup builds the screen that uses
        // it.
        new UserShare_(RuntimeEnvironment.getApplication()).edit().personId().put("9999").apply();
        final MyActivity_ my = Robolectric.buildActivity(MyActivity_.class).setup().get();

        TestSupport.await(() -> my.isFinishing());
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        // The start is read from the application's shadow, not the activity's; Android requires
        // the new-task flag checked below for a start made from a non-activity context.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
