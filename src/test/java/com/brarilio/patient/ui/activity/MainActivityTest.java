/*
 * Builds the home screen and checks that the action bar shows the logo image with the title text
 * gone, then taps each of the three entries in turn and checks which screen each one starts.
 */
package com.brarilio.patient.ui.activity;

import android.view.View;

import com.brarilio.patient.R;
import com.brarilio.patient.ui.activity.my.MyActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeShowsLogoAndOpensItsThreeEntries() {
        MainActivity_ home = Robolectric.buildActivity(MainActivity_.class).setup().get();
        View bar = home.getSupportActionBar().getCustomView();
        assertEquals(View.VISIBLE, bar.findViewById(R.id.img_title).getVisibility());
        assertEquals(View.GONE, bar.findViewById(R.id.txt_title).getVisibility());

        // The arrays pair up by index, so entry i must start screens[i]; getNextStartedActivity
        // removes each start it returns, so every check sees only the latest tap.
        int[] entries = {R.id.find_clinic, R.id.find_doctor, R.id.my};
        Class<?>[] screens = {FindClinicActivity_.class, FindDoctorActivity_.class, MyActivity_.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
