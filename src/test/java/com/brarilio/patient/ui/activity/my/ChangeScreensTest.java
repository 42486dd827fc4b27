/*
 * Robolectric tests for the screens that change the patient's name, phone, birthday and address,
 * and for feedback and the use guide. openFrom builds MyInformationActivity_, waits for the loaded
 * name, clicks a row and builds the change screen from the started intent. It stores the info
 * screen and that intent in fields. back must follow it in the same test, because back hands the
 * change screen's result to that stored screen. Saved values are checked on the info screen, in
 * UserShare_, and by a fresh GET of the person record.
 */
package com.brarilio.patient.ui.activity.my;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.util.UserShare_;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.util.Scanner;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The name, phone, birthday and address screens, feedback and the use guide, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChangeScreensTest {
    /**
     * The person record for 1001, fetched after a save to see what the server stored.
     */
    static final String INFO = "http://clinic.example/PersonalService/Service/getPersonInfo.html?personId=1001";
    private BackendServer server;
    private UserShare_ share;
    /**
     * info and started are set by openFrom and read by back, so back is valid only after openFrom
     * in the same test.
     */
    private MyInformationActivity_ info;
    private Intent started;

    @Before
    public void setUp() {
        server = TestSupport.server();
        share = new UserShare_(RuntimeEnvironment.getApplication());
        share.edit().personId().put("1001").apply();
    }

    /** A GET through the proxy, as the app's requests go. */
    static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next() return the whole response as a single token.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Opens the personal details screen, clicks a row and starts the change screen it asks for. */
    private <T extends Activity> T openFrom(int row, Class<T> screen) throws Exception {
        info = Robolectric.buildActivity(MyInformationActivity_.class).setup().get();
        // The rows are clicked only after the loaded name appears.
        TestSupport.await(() -> ((TextView) info.findViewById(R.id.txt_name)).getText().toString().equals("张三"));
        info.findViewById(row).performClick();
        started = shadowOf(info).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    /** The change screen closes once the server has saved; its result goes back to the personal details screen. */
    private String back(Activity a, int view) throws Exception {
        TestSupport.await(a::isFinishing);
        // receiveResult delivers the change screen's code and intent to the info screen, as a real
        // return would. The text read next therefore shows how the info screen used that result.
        shadowOf(info).receiveResult(started, shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return ((TextView) info.findViewById(view)).getText().toString();
    }

    @Test
    public void nameIsSavedAndReturned() throws Exception {
        NameChangeActivity_ a = openFrom(R.id.name, NameChangeActivity_.class);
        ((EditText) a.findViewById(R.id.edt_name)).setText("李四");
        a.findViewById(R.id.but_name).performClick();
        assertEquals("李四", back(a, R.id.txt_name));
        assertEquals("李四", share.name().get());
        TestSupport.await(() -> get(INFO).contains("\"pname\":\"李四\""));
    }

    @Test
    public void phoneIsSavedAndReturned() throws Exception {
        PhoneChangeActivity_ a = openFrom(R.id.phone, PhoneChangeActivity_.class);
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13900139000");
        a.findViewById(R.id.but_phone).performClick();
        assertEquals("13900139000", back(a, R.id.txt_phone));
        assertEquals("13900139000", share.mobile().get());
        TestSupport.await(() -> get(INFO).contains("\"mobile\":\"13900139000\""));
    }

    @Test
    public void phoneOfAnotherAccountIsRefusedAndNotReturned() throws Exception {
        JsonObject other = new JsonObject();
        other.addProperty("person_id", "1002");
        other.addProperty("mobile", "13900139000");
        // A second account, 1002, already holds this mobile, so saving it for 1001 must be
        // refused.
        server.add("accounts", other);
        // The screen is built directly, without openFrom, because no result is expected to go
        // back.
        PhoneChangeActivity_ a = Robolectric.buildActivity(PhoneChangeActivity_.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText("13900139000");
        a.findViewById(R.id.but_phone).performClick();
        TestSupport.await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getResultIntent());
    }

    @Test
    public void malformedPhoneIsRefused() throws Exception {
        PhoneChangeActivity_ a = Robolectric.buildActivity(PhoneChangeActivity_.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_phone)).setText("1380013800");
        a.findViewById(R.id.but_phone).performClick();
        assertFalse(a.isFinishing());
        assertTrue(get(INFO).contains("\"mobile\":\"13800138000\""));
    }

    /**
     * Opens the date picker, sets year, month and day, confirms, then presses save.
     */
    private static void pick(BirthdayChangeActivity_ a, LocalDate date) {
        a.findViewById(R.id.txt_birthday).performClick();
        assertTrue(a.pwTime.isShowing());
        a.pwTime.yearPicker.setValue(date.getYear());
        a.pwTime.monthPicker.setValue(date.getMonthValue());
        a.pwTime.dayPicker.setValue(date.getDayOfMonth());
        a.pwTime.confirmButton.performClick();
        a.findViewById(R.id.but_birthday).performClick();
    }

    @Test
    public void birthdayIsSavedWithAge() throws Exception {
        // A birthday already come this year, and one still to come.
        for (LocalDate birth : new LocalDate[]{LocalDate.of(2000, 1, 1), LocalDate.of(2000, 12, 31)}) {
            BirthdayChangeActivity_ a = openFrom(R.id.birthday, BirthdayChangeActivity_.class);
            pick(a, birth);
            TestSupport.await(a::isFinishing);
            String age = Period.between(birth, LocalDate.now()).getYears() + "";
            // The age is stored in preferences before the result goes back, and handing the result
            // back does not change it.
            assertEquals(age, share.age().get());
            assertEquals(birth.toString(), back(a, R.id.txt_birthday));
            assertEquals(age, share.age().get());
            TestSupport.await(() -> get(INFO).contains("\"birthday\":\"" + birth + "\""));
        }
    }

    @Test
    public void birthdayUnderOneYearIsRefused() throws Exception {
        BirthdayChangeActivity_ a = Robolectric.buildActivity(BirthdayChangeActivity_.class).setup().get();
        // Today's date gives an age of 0 years, which the screen refuses.
        pick(a, LocalDate.now());
        assertEquals("您选择的出生日期不对", ShadowToast.getTextOfLatestToast());
        // A volume key press does not close the screen. The record still holds its earlier
        // birthday.
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        assertTrue(get(INFO).contains("\"birthday\":\"1990-05-01\""));
    }

    @Test
    public void addressIsPickedSavedAndReturned() throws Exception {
        AddressChangeActivity_ a = openFrom(R.id.address, AddressChangeActivity_.class);
        a.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(a.isFinishing());
        a.findViewById(R.id.txt_address).performClick();
        // The first column offers four provinces.
        assertEquals(4, a.pwOptions.picker1.getDisplayedValues().length);
        // Indices 2, 1 and 1 choose province, city and district. The screen joins these with the
        // street into one line, but the server receives them split into class_name and address.
        a.pwOptions.picker1.setValue(2);
        a.pwOptions.picker2.setValue(1);
        a.pwOptions.picker3.setValue(1);
        a.pwOptions.confirmButton.performClick();
        ((EditText) a.findViewById(R.id.edt_address)).setText("人民路1号");
        a.findViewById(R.id.but_address).performClick();
        assertEquals("四川省绵阳市游仙区人民路1号", back(a, R.id.txt_address));
        TestSupport.await(() -> get(INFO).contains("\"class_name\":\"四川省绵阳市游仙区\"")
                && get(INFO).contains("\"address\":\"人民路1号\""));
    }

    @Test
    public void feedbackIsStoredAndScreenCloses() throws Exception {
        FeedBackActivity_ a = Robolectric.buildActivity(FeedBackActivity_.class).setup().get();
        ((EditText) a.findViewById(R.id.edt_feed_back)).setText("希望增加夜间门诊");
        a.findViewById(R.id.but_feed_back).performClick();
        TestSupport.await(a::isFinishing);
        // The text must reach the server's suggestions before the screen closes.
        assertTrue(server.suggestions().contains("希望增加夜间门诊"));
    }

    @Test
    public void emptyFeedbackIsRefused() {
        FeedBackActivity_ a = Robolectric.buildActivity(FeedBackActivity_.class).setup().get();
        // With nothing typed, the click only shows a toast and the screen stays open.
        a.findViewById(R.id.but_feed_back).performClick();
        assertEquals("反馈意见不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void guideLoadsTheServedPage() throws Exception {
        UseGuideActivity_ a = Robolectric.buildActivity(UseGuideActivity_.class).setup().get();
        // The URL the WebView last loaded is fetched directly, to confirm it serves the guide
        // page.
        String url = shadowOf((WebView) a.findViewById(R.id.web_use_guide)).getLastLoadedUrl();
        assertTrue(get(url).contains("使用指南"));
    }
}
