/*
 * Robolectric test for MyActivity_, which shows the user's name, age, sex, phone and list counts.
 * open builds the screen and waits for the name from the server. The test then checks that each
 * row's click starts the expected screen, refreshes the header by changing UserShare_ and posting
 * UpdateUserInfo on OttoBus_, and finally exits. A second test blanks the birthday on the server
 * first and checks that the detail line is hidden.
 */
package com.brarilio.patient.ui.activity.my;

import android.view.View;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.otto.OttoBus_;
import com.brarilio.patient.otto.UpdateUserInfo;
import com.brarilio.patient.ui.activity.LoginActivity_;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyCaseActivity_;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyClinicActiviy_;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyDoctorActivity_;
import com.brarilio.patient.util.UserShare_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.Period;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "me" screen: home info and counts, its rows, the Otto refresh and exit. */
@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {
    private UserShare_ share;

    @Before
    public void setUp() {
        TestSupport.server();
        share = new UserShare_(RuntimeEnvironment.getApplication());
        share.edit().personId().put("1001").apply();
    }

    private static String text(MyActivity_ a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static MyActivity_ open() throws Exception {
        MyActivity_ a = Robolectric.buildActivity(MyActivity_.class).setup().get();
        // Nothing is asserted until the server's name is shown.
        TestSupport.await(() -> text(a, R.id.user_name).equals("张三"));
        return a;
    }

    @Test
    public void showsHomeInfoOpensRowsRefreshesAndExits() throws Exception {
        MyActivity_ a = open();
        // The age is computed in whole years from the record's birthday, the same way Period is
        // used in ChangeScreensTest.
        int age = Period.between(LocalDate.of(1990, 5, 1), LocalDate.now()).getYears();
        assertEquals(age + "岁 男 13800138000", text(a, R.id.user_age) + " " + text(a, R.id.user_sex) + " "
                + text(a, R.id.user_phone));
        // The counts are 3 clinics, 4 doctors and 4 cases.
        assertEquals("3 4 4", text(a, R.id.clinic_num) + " " + text(a, R.id.doctor_num) + " " + text(a, R.id.case_num));
        assertEquals(View.VISIBLE, a.findViewById(R.id.start).getVisibility());

        // rows and screens are parallel arrays, so row i must start screens[i]. The two arrays
        // must keep the same order and length.
        int[] rows = {R.id.user, R.id.my_clinic, R.id.my_doctor, R.id.my_case, R.id.feed_back, R.id.use_guide};
        Class<?>[] screens = {MyInformationActivity_.class, MyClinicActiviy_.class, MyDoctorActivity_.class,
                MyCaseActivity_.class, FeedBackActivity_.class, UseGuideActivity_.class};
        for (int i = 0; i < rows.length; i++) {
            a.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }

        // Only the preferences change here. After the post, the header shows the new name and age.
        share.edit().name().put("李四").age().put("30").apply();
        OttoBus_.getInstance_(a).post(new UpdateUserInfo());
        assertEquals("李四 30岁", text(a, R.id.user_name) + " " + text(a, R.id.user_age));

        a.findViewById(R.id.exit).performClick();
        // Exit clears personId to an empty string, opens login and finishes the screen.
        assertEquals("", share.personId().get());
        assertEquals(LoginActivity_.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void hidesDetailLineWhenAgeIsBlank() throws Exception {
        // Before the screen opens, the birthday is blanked on the server, so the age comes back
        // blank and the start line is GONE.
        ChangeScreensTest.get("http://clinic.example/PersonalService/Service/updatePersonInfo.html"
                + "?personId=1001&columnName=BIRTHDAY&infoValue=");
        MyActivity_ a = open();
        assertEquals(View.GONE, a.findViewById(R.id.start).getVisibility());
    }
}
