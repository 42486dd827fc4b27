/*
 * Registers through the registration screen against the test server and covers its links. The
 * first test rejects a malformed number on the field and starts the code countdown for a valid
 * one. It then submits the code the server recorded, with matching passwords and the agreement
 * checked, and logs in with the new account. The second test checks that the terms link loads the
 * bundled reg.html and that the login link finishes the screen.
 */
package com.brarilio.patient.ui.activity;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.util.UserShare_;

import java.util.Scanner;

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
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegActivityTest {
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
    }

    private static void type(RegActivity_ reg, int id, String text) {
        ((EditText) reg.findViewById(id)).setText(text);
    }

    @Test
    public void registersWithSmsCodeThenLogsIn() throws Exception {
        RegActivity_ reg = Robolectric.buildActivity(RegActivity_.class).setup().get();
        EditText mobile = reg.findViewById(R.id.edit_mobile);
        TextView getCode = reg.findViewById(R.id.txt_get_code);

        // "12345" fails the number check, so the error lands on the field and the button stays
        // enabled with no countdown.
        mobile.setText("12345");
        getCode.performClick();
        assertEquals("请输入正确的手机号码", String.valueOf(mobile.getError()));
        assertTrue(getCode.isEnabled());

        mobile.setText("13912345678");
        getCode.performClick();
        // The pattern accepts any count, e.g. "等待60秒"; smsCode then returns the code the server
        // issued for that number.
        TestSupport.await(() -> getCode.getText().toString().matches("等待\\d+秒"));
        String code = server.smsCode("13912345678");
        assertNotNull(code);

        type(reg, R.id.edit_code, code);
        type(reg, R.id.edit_pwd, "abc123");
        type(reg, R.id.edit_pwd_again, "abc123");
        ((CheckBox) reg.findViewById(R.id.cbox_reg)).setChecked(true);
        reg.findViewById(R.id.txt_confirm_reg).performClick();
        TestSupport.await(reg::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // "abc123" must appear in no recorded request, and pwd stays empty in the shared
        // preferences.
        assertFalse(server.requests().toString().contains("abc123"));
        assertEquals("", new UserShare_(RuntimeEnvironment.getApplication()).pwd().get());

        // A new login screen comes prefilled with the registered number, and the new account's
        // personId must differ from "1001", the id given to 13800138000.
        LoginActivity_ login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        assertEquals("13912345678", ((EditText) login.findViewById(R.id.edit_mobile)).getText().toString());
        ((EditText) login.findViewById(R.id.edit_pwd)).setText("abc123");
        login.findViewById(R.id.txt_login).performClick();
        TestSupport.await(login::isFinishing);
        String personId = new UserShare_(RuntimeEnvironment.getApplication()).personId().get();
        assertFalse(personId.isEmpty());
        assertNotEquals("1001", personId);
    }

    @Test
    public void linksOpenTermsWithAgreementAssetAndGoBackToLogin() throws Exception {
        RegActivity_ reg = Robolectric.buildActivity(RegActivity_.class).setup().get();
        reg.findViewById(R.id.txt_reg).performClick();
        Intent next = shadowOf(reg).getNextStartedActivity();
        assertEquals(TermsActivity_.class.getName(), next.getComponent().getClassName());

        TermsActivity_ terms = Robolectric.buildActivity(TermsActivity_.class, next).setup().get();
        WebView web = terms.findViewById(R.id.web);
        // The "\\A" delimiter matches only at the start of input, so next() returns the whole
        // asset to compare with the WebView's last loaded data.
        String asset = new Scanner(terms.getAssets().open("reg.html"), "UTF-8").useDelimiter("\\A").next();
        assertEquals(asset, shadowOf(web).getLastLoadData().data);

        // The login link only finishes the registration screen, which returns to whatever screen
        // started it.
        reg.findViewById(R.id.txt_to_login).performClick();
        assertTrue(reg.isFinishing());
    }
}
