/*
 * Drives the clinic map screen against the test server, with a faked GPS fix at longitude 106.55,
 * latitude 29.56. setUp waits for six marker views on the map. The tests then search by keyword or
 * tap a marker, and check the result count, the rows, the added markers and the detail screen that
 * opens. Each map child's tag is read as its Marker.
 */
package com.brarilio.patient.ui.activity;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.ui.activity.fragment.patientandcase.ClinicDetailActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FindClinicActivityTest {
    private FindClinicActivity_ activity;
    private MapView map;

    @Before
    public void setUp() throws Exception {
        TestSupport.server();
        Application app = RuntimeEnvironment.getApplication();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(106.55);
        here.setLatitude(29.56);
        // Robolectric's location manager then reports this fix as the last known GPS location.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        activity = Robolectric.buildActivity(FindClinicActivity_.class).setup().get();
        map = activity.findViewById(R.id.map_view);
        // Six starting markers form the baseline the tests count from.
        TestSupport.await(() -> map.getChildCount() == 6);
    }

    @Test
    public void keywordListsMatchingClinicsAsRowsAndMarkers() throws Exception {
        TextView count = activity.resultLayout.findViewById(R.id.txt_clinic_find);
        ListView list = activity.resultLayout.findViewById(R.id.list_clinic);
        search("康");
        // Waits until the result popup shows and the list holds the two clinics matching "康".
        TestSupport.await(() -> activity.popupWindows.isShowing() && list.getAdapter().getCount() == 2);
        assertEquals("“康”共找到2家诊所", count.getText().toString());
        // The two results add markers at indexes 6 and 7, after the six starting ones.
        assertEquals(8, map.getChildCount());
        assertEquals("安康诊所", ((Marker) map.getChildAt(6).getTag()).getTitle());
        assertEquals("康宁诊所", ((Marker) map.getChildAt(7).getTag()).getTitle());
        list.performItemClick(null, 1, 0);
        assertEquals("205", shadowOf(activity).getNextStartedActivity().getStringExtra(ClinicDetailActivity_.ID_EXTRA));

        search("无此诊所");
        // A search with no match is awaited through the count text; the list empties, but the map
        // still has eight children, so the previous search's markers stay.
        TestSupport.await(() -> count.getText().toString().equals("“无此诊所”共找到0家诊所"));
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(8, map.getChildCount());
    }

    @Test
    public void markerInfoWindowOpensClinicDetail() {
        // If no child is titled "博爱诊所", marker stays null and the performClick below fails the
        // test.
        View marker = null;
        for (int i = 0; i < map.getChildCount(); i++) {
            if ("博爱诊所".equals(((Marker) map.getChildAt(i).getTag()).getTitle())) marker = map.getChildAt(i);
        }
        marker.performClick();
        // The info window opened by the marker click is the map's last child, and tapping it must
        // start the detail screen with id "202".
        View window = map.getChildAt(map.getChildCount() - 1);
        assertEquals("博爱诊所", ((TextView) window.findViewById(R.id.txt_info)).getText().toString());
        window.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClinicDetailActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("202", started.getStringExtra(ClinicDetailActivity_.ID_EXTRA));
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.edit_keyword)).setText(keyword);
        activity.findViewById(R.id.btn_search).performClick();
    }
}
