/*
 * Logs in through the login screen against the test server. The right password must finish the
 * screen and open the main screen. It must store personId, mobile and account with an empty pwd
 * and a non-empty token, connect the chat client as "1001", and keep "userPwd" out of every
 * recorded request. A wrong password must show the server's message and leave the screen open with
 * nothing stored and the chat unconnected, and the register link must still work.
 */
package com.brarilio.patient.ui.activity;

import android.widget.EditText;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.util.UserShare_;

import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        // Clears any chat connection left by an earlier test in this JVM, so the wrong-password
        // test can expect getRongIMClient to be null.
        RongIM.disconnect();
    }

    /**
     * Builds a fresh login screen, fills both fields and taps login; callers then wait, because
     * the answer arrives later through the looper.
     */
    private LoginActivity_ login(String mobile, String pwd) {
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(pwd);
        login.findViewById(R.id.txt_login).performClick();
        return login;
    }

    @Test
    public void rightPasswordStoresSessionConnectsChatAndOpensMain() throws Exception {
        LoginActivity_ login = login("13800138000", "123456");
        TestSupport.await(login::isFinishing);

        assertEquals(MainActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        UserShare_ share = new UserShare_(RuntimeEnvironment.getApplication());
        assertEquals("1001", share.personId().get());
        assertEquals("13800138000", share.mobile().get());
        assertEquals("", share.pwd().get());
        assertEquals("13800138000", share.account().get());
        assertFalse(share.token().get().isEmpty());
        assertEquals("1001", RongIM.getInstance().getRongIMClient().getCurrentUserId());
        // requests() holds what the server received, and its text must not contain "userPwd".
        assertFalse(server.requests().toString().contains("userPwd"));
    }

    @Test
    public void wrongPasswordShowsServerMessageAndStaysWithRegisterLink() throws Exception {
        LoginActivity_ login = login("13800138000", "654321");
        TestSupport.await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", new UserShare_(RuntimeEnvironment.getApplication()).personId().get());
        assertNull(RongIM.getInstance().getRongIMClient());

        login.findViewById(R.id.txt_register).performClick();
        assertEquals(RegActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
