/*
 * Robolectric tests for the patient's clinic, doctor and case lists, with person 1001 and a GPS
 * last-known location set before each test. The clinic list measures distances from that location.
 * Collecting or cancelling on a clinic detail changes which letter groups a freshly built
 * myClinics() shows. The case tests add rows through the BackendServer kept from setUp, then page
 * through MyCaseActivity_ with its load-more footer. pinyinGroupingRules builds
 * ExpandableListViewAdapter straight from Gson-parsed JSON, with no screen or server.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.result.MyClinicResult;
import com.brarilio.patient.result.MyDoctorResult;
import com.brarilio.patient.util.UserShare_;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My clinics (from the location fix), my doctors and my cases; collecting a clinic shows in my clinics. */
@RunWith(RobolectricTestRunner.class)
public class MyListsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept from setUp so a test can add rows before a screen loads them.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = TestSupport.server();
        new UserShare_(app).edit().personId().put("1001").apply();
        // This point is stored as the GPS last-known location, so the clinic list has a position
        // to measure each clinic's distance from, such as 311m for the first clinic.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(106.55);
        here.setLatitude(29.56);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
    }

    private MyClinicActiviy_ myClinics() throws Exception {
        MyClinicActiviy_ a = Robolectric.buildActivity(MyClinicActiviy_.class).setup().get();
        // The adapter is null until the first result arrives, so it is checked before the refresh
        // state.
        TestSupport.await(() -> a.adapter != null && !a.ptr_layout.isRefreshing());
        return a;
    }

    @Test
    public void myClinicsByLocationAndKeyword() throws Exception {
        MyClinicActiviy_ a = myClinics();
        // Clinics are grouped under letter keys, and every group is expanded after loading.
        assertEquals(Arrays.asList("A", "K", "R"), a.adapter.keys);
        for (int i = 0; i < 3; i++) {
            assertTrue(a.ptr_list_view.isGroupExpanded(i));
        }
        MyClinicResult.MyCLinic first = (MyClinicResult.MyCLinic) a.adapter.getChild(0, 0);
        assertEquals("安康诊所", first.getUnit_name());
        assertEquals("311m", first.getDistance());
        // Flat positions count group headers, so position 1 is the first child under group A and
        // position 0 is A's header.
        a.ptr_list_view.performItemClick(null, 1, 0);
        assertEquals("201", shadowOf(a).getNextStartedActivity().getStringExtra("id"));

        a.editClinic.setText("仁和");
        // Filtering by keyword leaves only the R group.
        TestSupport.await(() -> a.adapter.keys.equals(Arrays.asList("R")) && !a.ptr_layout.isRefreshing());
        a.editClinic.setText("无此诊所");
        // A keyword with no match empties the adapter and shows the null prompt.
        TestSupport.await(() -> a.txt_null_prompt.getVisibility() == View.VISIBLE && !a.ptr_layout.isRefreshing());
        assertEquals(0, a.adapter.getGroupCount());
    }

    @Test
    public void collectThenCancel() throws Exception {
        ClinicDetailActivity_ a = Robolectric.buildActivity(ClinicDetailActivity_.class,
                ClinicDetailActivity_.intent(app).id("202").get()).setup().get();
        TestSupport.await(() -> "202".equals(a.unit_id));
        assertEquals("未收藏", a.collect.getText().toString());
        a.collect.performClick();
        TestSupport.await(() -> "已收藏".equals(a.collect.getText().toString()));
        assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
        // Collecting clinic 202 adds a B group to a newly built list, and cancelling removes it
        // again.
        assertEquals(Arrays.asList("A", "B", "K", "R"), myClinics().adapter.keys);

        a.collect.performClick();
        TestSupport.await(() -> "未收藏".equals(a.collect.getText().toString()));
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("A", "K", "R"), myClinics().adapter.keys);
    }

    @Test
    public void myDoctorsOpenDetail() throws Exception {
        MyDoctorActivity_ a = Robolectric.buildActivity(MyDoctorActivity_.class).setup().get();
        TestSupport.await(() -> a.adapter != null);
        // The last group gathers names that give no letter, and it is expanded like the others.
        assertEquals(Arrays.asList("C", "L", "其他"), a.adapter.groupList);
        assertTrue(a.ptr_list_view.isGroupExpanded(2));
        // Position 4 counts group headers as well as doctors, so it is not the fifth doctor.
        a.ptr_list_view.performItemClick(null, 4, 0);
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(DoctorDetailActivity_.class.getName(), detail.getComponent().getClassName());
        assertEquals("306", detail.getStringExtra("stewardId"));
    }

    @Test
    public void pinyinGroupingRules() {
        // Worked example: amy goes under upper-case A, the two names read with L share a group,
        // and both the empty name and the digit-led name fall into the last group, which therefore
        // holds 2.
        String json = "{\"data\":[{\"real_name\":\"刘洋\"},{\"real_name\":\"\"},{\"real_name\":\"陈静\"},"
                + "{\"real_name\":\"2号医生\"},{\"real_name\":\"amy\"},{\"real_name\":\"李明\"}]}";
        List<MyDoctorResult.MyDoctor> doctors = new Gson().fromJson(json, MyDoctorResult.class).getData();
        ExpandableListViewAdapter adapter = new ExpandableListViewAdapter(app, doctors);
        assertEquals(Arrays.asList("A", "C", "L", "其他"), adapter.groupList);
        // Inside a group the input order is kept rather than sorted, so the first L name in the
        // JSON comes first.
        assertEquals("刘洋", adapter.childList.get(2).get(0).getReal_name());
        assertEquals("李明", adapter.childList.get(2).get(1).getReal_name());
        assertEquals(2, adapter.childList.get(3).size());
    }

    /** 22 cases: full pages of 10 keep load-more open, and a failed load-more asks the same page again. */
    @Test
    public void myCasesLoadMorePagesAndRetryAfterFailure() throws Exception {
        // c is declared outside the loop so that, afterwards, it still refers to the last row
        // added (id 927).
        JsonObject c = null;
        for (int i = 10; i < 28; i++) {
            c = new JsonObject();
            // Ids run from 910 to 927, which is 18 rows on top of the 4 the server already holds:
            // 22 in all.
            c.addProperty("id", "9" + i);
            c.addProperty("person_id", "1001");
            c.addProperty("steward_id", "301");
            c.addProperty("add_time", "2023-01-" + i);
            server.add("cases", c);
        }
        MyCaseActivity_ a = Robolectric.buildActivity(MyCaseActivity_.class).setup().get();
        // The first page holds 10 rows.
        TestSupport.await(() -> a.ptrListLayoutHelper.getData().size() == 10 && !a.ptr_layout.isRefreshing());
        ListAdapter rows = a.ptr_list_view.getAdapter();
        // The last adapter row is the load-more footer, which is clicked to ask for the next page.
        View footer = rows.getView(rows.getCount() - 1, null, a.ptr_list_view);

        c.add("case_info", new JsonObject()); // the server fails on this row
        footer.performClick();
        TestSupport.await(() -> "服务器内部错误".equals(ShadowToast.getTextOfLatestToast()));
        // After the failed load the footer is INVISIBLE, yet clicking it again still asks for the
        // next page.
        assertEquals(View.INVISIBLE, footer.getVisibility());

        // With case_info set to an empty string the retry succeeds. Reaching 20 shows that the
        // failed page was asked for again rather than skipped.
        c.addProperty("case_info", "");
        footer.performClick();
        TestSupport.await(() -> a.ptrListLayoutHelper.getData().size() == 20);
        footer.performClick();
        // The third page holds only the 2 remaining rows, fewer than a full page of 10.
        TestSupport.await(() -> a.ptrListLayoutHelper.getData().size() == 22);
        // Row 21 is the last one. It is 910, the added row with the smallest add_time, so rows run
        // newest first.
        a.ptr_list_view.performItemClick(null, 21, 0);
        assertEquals("910", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
    }

    @Test
    public void myCasesFilterAndOpenDetail() throws Exception {
        MyCaseActivity_ a = Robolectric.buildActivity(MyCaseActivity_.class).setup().get();
        TestSupport.await(() -> a.list.size() == 4 && !a.ptr_layout.isRefreshing());
        // A case with one image shows onlyOneImage, while a case with several shows a grid
        // instead, here of 4.
        View oneImage = a.ptr_list_view.getAdapter().getView(0, null, a.ptr_list_view);
        assertEquals(View.VISIBLE, oneImage.findViewById(R.id.onlyOneImage).getVisibility());
        View grid = a.ptr_list_view.getAdapter().getView(1, null, a.ptr_list_view);
        assertEquals(View.GONE, grid.findViewById(R.id.onlyOneImage).getVisibility());
        assertEquals(4, ((GridView) grid.findViewById(R.id.caseInfoGridView)).getAdapter().getCount());

        a.keyWord.setText("复查");
        TestSupport.await(() -> a.list.size() == 1 && !a.ptr_layout.isRefreshing());
        a.ptr_list_view.performItemClick(null, 0, 0);
        CaseDetailActivity_ d = Robolectric.buildActivity(CaseDetailActivity_.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        TestSupport.await(() -> "陈静".equals(d.doctor.getText().toString()));
        assertEquals("博爱诊所", d.clinicName.getText().toString());
        // The info image opens a pager of 2 diagnosis pages, and the drug image opens a pager of
        // 1.
        d.infoImage.performClick();
        DiagnoseDetailActivity_ cases = Robolectric.buildActivity(DiagnoseDetailActivity_.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals(2, cases.pager.getAdapter().getCount());
        d.useDrugImage.performClick();
        DiagnoseUseDrugActivity_ drugs = Robolectric.buildActivity(DiagnoseUseDrugActivity_.class,
                shadowOf(d).getNextStartedActivity()).setup().get();
        assertEquals(1, drugs.pager.getAdapter().getCount());
    }
}
