/*
 * Robolectric tests for ConversationStaticActivity_, built from an intent that carries targetId
 * and title. RongIM is connected or disconnected before the build, and that state picks the
 * branch. When connected, the screen hosts a ConversationFragment for the target and sets a title.
 * When not connected, it starts LoginActivity_ and finishes.
 */
package com.brarilio.patient.ui.activity.message;

import android.app.Application;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.database.DBManager;
import com.brarilio.patient.database.UserInfos;
import com.brarilio.patient.ui.activity.LoginActivity_;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Chat: connected it opens the conversation, titled from the local table or the passed title; else login. */
@RunWith(RobolectricTestRunner.class)
public class ConversationStaticActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private ConversationStaticActivity_ open(String targetId, String title) {
        return Robolectric.buildActivity(ConversationStaticActivity_.class,
                ConversationStaticActivity_.intent(app).targetId(targetId).title(title).get()).setup().get();
    }

    private static String title(ConversationStaticActivity_ a) {
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).getText().toString();
    }

    @Test
    public void connectedChatOpensConversation() {
        RongIM.connect("1001:token", null);
        ConversationStaticActivity_ a = open("2001", "李明");
        // The fragment's URI carries the target id as a query parameter.
        ConversationFragment fragment = (ConversationFragment) a.getSupportFragmentManager().findFragmentById(R.id.conversation);
        assertEquals("2001", fragment.getUri().getQueryParameter("targetId"));
        assertEquals("李明", title(a));

        // Once a UserInfos row exists for 2003, its name is shown instead of the title passed in
        // the intent.
        DBManager.getInstance(app).getDaoSession().getUserInfosDao().insert(new UserInfos(null, "2003", "陈静主任"));
        assertEquals("陈静主任", title(open("2003", "陈静")));
    }

    @Test
    public void notConnectedReturnsToLogin() {
        // This sets the not-connected state the screen checks when it is created.
        RongIM.disconnect();
        ConversationStaticActivity_ a = open("2001", "李明");
        assertEquals(LoginActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }
}
