/*
 * With a faked GPS fix and the test server, opens the doctor list and waits for a first load of
 * six doctors. It then picks the first distance option and checks that three doctors remain in the
 * order the server gives, that the label reads "500米 ▼" and the popup closes, and that a row click
 * starts the doctor detail screen with steward id "302".
 */
package com.brarilio.patient.ui.activity;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.result.ClinicDocListResult;
import com.brarilio.patient.ui.activity.fragment.patientandcase.DoctorDetailActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindDoctorActivityTest {

    @Test
    public void twoDistancesListDifferentDoctors() throws Exception {
        TestSupport.server();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(106.55);
        here.setLatitude(29.56);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        FindDoctorActivity_ activity = Robolectric.buildActivity(FindDoctorActivity_.class).setup().get();
        // The next refresh starts only once the header has gone back (the content at its top again).
        TestSupport.await(() -> activity.ptrListLayoutHelper != null && activity.ptrListLayoutHelper.getData().size() == 6
                && activity.ptr_layout.getContentView().getTop() == 0);

        // The distance label opens a popup whose grid has six options; its children exist only
        // after layout, hence the wait.
        activity.findViewById(R.id.txt_distance).performClick();
        GridView grid = activity.popupWindows.getContentView().findViewById(R.id.grid_distance);
        TestSupport.await(() -> grid.getChildCount() == 6);
        // Selecting option 0 reloads the list, replacing the six doctors with three.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        TestSupport.await(() -> activity.ptrListLayoutHelper.getData().size() == 3);
        List<String> names = new ArrayList<>();
        for (Object doc : activity.ptrListLayoutHelper.getData()) {
            names.add(((ClinicDocListResult.ClinicDoc) doc).getReal_name());
        }
        assertEquals(Arrays.asList("李明", "王芳", "周红"), names);
        assertEquals("500米 ▼", activity.txt_distance.getText().toString());
        TestSupport.await(() -> !activity.popupWindows.isShowing());
        // The row is clicked only after the popup has closed; position 1 must carry
        // STEWARD_ID_EXTRA "302".
        activity.ptr_list_view.performItemClick(null, 1, 0);
        assertEquals("302", shadowOf(activity).getNextStartedActivity().getStringExtra(DoctorDetailActivity_.STEWARD_ID_EXTRA));
    }
}
