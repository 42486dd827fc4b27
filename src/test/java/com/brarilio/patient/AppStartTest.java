/*
 * Checks the app as it is launched: the application object is the generated App_, the package's
 * launcher intent targets the generated login activity, and that activity comes up titled "登录".
 * Before that, HTTP is pointed at a backend: the port in the backend.port system property if
 * given, otherwise the shared test server.
 */
package com.brarilio.patient;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.patient.ui.activity.LoginActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The app as its host starts it: the application class and the launcher screen (README's start command). */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensLoginScreen() {
        String port = System.getProperty("backend.port");
        if (port == null) {
            TestSupport.server();
        } else {
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", port);
        }
        assertTrue(RuntimeEnvironment.getApplication() instanceof App_);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.brarilio.patient");
        assertEquals(LoginActivity_.class.getName(), launch.getComponent().getClassName());

        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class, launch).setup().get();
        // The title lives in the action bar's custom view, not in the activity layout; the printed
        // line only reports the hints and the button label.
        TextView title = login.getSupportActionBar().getCustomView().findViewById(R.id.txt_title);
        EditText mobile = login.findViewById(R.id.edit_mobile);
        EditText pwd = login.findViewById(R.id.edit_pwd);
        TextView button = login.findViewById(R.id.txt_login);
        assertEquals("登录", title.getText().toString());
        System.out.println("First screen: " + title.getText() + " | " + mobile.getHint() + " | "
                + pwd.getHint() + " | " + button.getText());
    }
}
