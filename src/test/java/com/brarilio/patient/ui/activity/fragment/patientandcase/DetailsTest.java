/*
 * Robolectric tests that drive the clinic detail and doctor detail screens and every screen they
 * open, with person 1001 written to UserShare_ before each test. The clinic and doctor helpers
 * build an activity from its generated intent, then wait on a condition that only holds once that
 * screen's data has been bound, so assertions never read a half-filled view. A screen opened by a
 * click is checked by taking the next started intent from the shadow and building the target
 * activity from it, so it gets exactly the extras the click passed.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.TestSupport;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.result.MyCaseResult;
import com.brarilio.patient.ui.activity.message.ConversationStaticActivity_;
import com.brarilio.patient.util.UserShare_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Clinic and doctor details and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class DetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server handle is dropped here because these tests only read the rows it already
        // holds and never add any.
        TestSupport.server();
        // Every test in this class runs as person 1001, and the id is stored before any activity
        // is built.
        new UserShare_(app).edit().personId().put("1001").apply();
    }

    /**
     * The title is read from txt_title inside the custom action bar view, because the title text
     * is shown there.
     */
    private static String title(BaseActivity a) {
        return ((TextView) a.getSupportActionBar().getCustomView().findViewById(R.id.txt_title)).getText().toString();
    }

    private ClinicDetailActivity_ clinic(String id) throws Exception {
        ClinicDetailActivity_ a = Robolectric.buildActivity(ClinicDetailActivity_.class,
                ClinicDetailActivity_.intent(app).id(id).get()).setup().get();
        // Both parts of the condition matter: the id shows this clinic's details are bound, and a
        // non-empty doctor adapter shows the doctor list has arrived as well.
        TestSupport.await(() -> id.equals(a.unit_id) && a.doctorListView.getAdapter().getCount() > 0);
        return a;
    }

    private DoctorDetailActivity_ doctor(String stewardId) throws Exception {
        DoctorDetailActivity_ a = Robolectric.buildActivity(DoctorDetailActivity_.class,
                DoctorDetailActivity_.intent(app).stewardId(stewardId).get()).setup().get();
        // A non-empty docId is taken as the sign that the doctor detail has been bound.
        TestSupport.await(() -> !a.docId.isEmpty());
        return a;
    }

    /**
     * circlePoint holds one wrapper view per page, and the first child of each wrapper carries the
     * dot. The helper returns the drawable resource that dot's background was created from.
     */
    private static int dot(ClinicDetailActivity_ a, int i) {
        return shadowOf(((ViewGroup) a.circlePoint.getChildAt(i)).getChildAt(0).getBackground()).getCreatedFromResId();
    }

    @Test
    public void clinicDetailAndItsDoctors() throws Exception {
        ClinicDetailActivity_ a = clinic("201");
        assertEquals("安康诊所", title(a));
        assertEquals(2, a.doctorListView.getAdapter().getCount());
        // There are three pages. After moving to page 2, that dot uses draw_back_circle and page
        // 0's dot uses draw_home_circle_enabled, so the current page is drawn differently from the
        // rest.
        assertEquals(3, a.viewPager.getAdapter().getCount());
        a.viewPager.setCurrentItem(2);
        assertEquals(R.drawable.draw_back_circle, dot(a, 2));
        assertEquals(R.drawable.draw_home_circle_enabled, dot(a, 0));
        a.phone.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:023-63801201", dial.getDataString());
        // No map client is installed under Robolectric, so tapping the address shows a toast.
        a.dress.performClick();
        assertEquals("请安装百度地图或者高德地图客户端", ShadowToast.getTextOfLatestToast());
        // Position 1 is the second doctor row, and its steward id is 302.
        a.doctorListView.performItemClick(null, 1, 1);
        assertEquals("302", shadowOf(a).getNextStartedActivity().getStringExtra("stewardId"));

        a.clinicDoc.performClick();
        ClinicMoreDoctorActivity_ more = Robolectric.buildActivity(ClinicMoreDoctorActivity_.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // more.list stays null until the first load, so it is null-checked before its size is
        // read.
        TestSupport.await(() -> more.list != null && !more.ptr_layout.isRefreshing());
        assertEquals(3, more.list.size());
        more.ptr_list_view.performItemClick(null, 2, 2);
        assertEquals("308", shadowOf(more).getNextStartedActivity().getStringExtra("stewardId"));

        // Clinic 204 has no published phone, so the same click shows a toast instead.
        clinic("204").phone.performClick();
        assertEquals("该诊所暂未公布电话", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void doctorDetailOpensChatCallScheduleExperienceAndCases() throws Exception {
        DoctorDetailActivity_ a = doctor("301");
        assertEquals("李明", title(a));
        assertEquals("安康诊所", a.belongClinic.getText().toString());
        assertEquals("已关注", a.isFocus.getText().toString());
        a.goChat.performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(ConversationStaticActivity_.class.getName(), chat.getComponent().getClassName());
        // The chat target id, 2001, differs from the steward id 301 used to open the detail.
        assertEquals("2001", chat.getStringExtra("targetId"));
        assertEquals("李明", chat.getStringExtra("title"));
        a.callTel.performClick();
        assertEquals("tel:13900000301", shadowOf(a).getNextStartedActivity().getDataString());

        a.clinicTime.performClick();
        ClinicTimeActivity_ time = Robolectric.buildActivity(ClinicTimeActivity_.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The wait is keyed on Monday morning's text so the w1 and su1 visibility checks run after
        // the schedule is bound.
        TestSupport.await(() -> "08:00".equals(time.tp_monday_am.getText().toString()));
        assertEquals(View.GONE, time.w1.getVisibility());
        assertEquals(View.GONE, time.su1.getVisibility());

        a.workExperience.performClick();
        WorkExperienceActivity_ work = Robolectric.buildActivity(WorkExperienceActivity_.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // endsWith is used because the experience text holds more before the clinic and title.
        TestSupport.await(() -> work.txt_work_experience.getText().toString().endsWith("安康诊所 主治医师"));

        a.myCase.performClick();
        SpecifiedCaseActivity_ cases = Robolectric.buildActivity(SpecifiedCaseActivity_.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The case list title is built from the doctor's name passed in the intent.
        assertEquals("我的病历(李明)", title(cases));
        TestSupport.await(() -> cases.list.size() == 2 && !cases.ptr_layout.isRefreshing());
        for (MyCaseResult.Case c : cases.list) {
            assertEquals("李明", c.getSteward_name());
        }
        // Typing a keyword starts a filtered query. The wait needs both the narrowed size and a
        // stopped refresh, so the list is not read mid-reload.
        cases.keyWord.setText("发热");
        TestSupport.await(() -> cases.list.size() == 1 && !cases.ptr_layout.isRefreshing());
        assertEquals("401", cases.list.get(0).getId());
    }

    @Test
    public void focusRequestAndHiddenPhone() throws Exception {
        // Doctor 302 has no phone and is not yet followed, so both the call toast and the
        // follow-request label are checked.
        DoctorDetailActivity_ a = doctor("302");
        a.callTel.performClick();
        assertEquals("该医生未公布电话", ShadowToast.getTextOfLatestToast());
        assertEquals("申请关注", a.isFocus.getText().toString());
        a.isFocus.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_focus)).setText("想咨询孩子的咳嗽");
        dialog.findViewById(R.id.txt_focus_ok).performClick();
        // The dialog is dismissed as soon as OK is clicked, so dismissal is asserted at once and
        // only the result toast is waited for.
        assertFalse(dialog.isShowing());
        TestSupport.await(() -> "申请已发送，请等待王芳医生同意".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void emptyWeekAndEmptyExperience() throws Exception {
        // The steward ids go straight into the intents here, so the empty schedule and empty
        // experience are tested without a doctor detail.
        Robolectric.buildActivity(ClinicTimeActivity_.class, ClinicTimeActivity_.intent(app).stewardId("2004").get()).setup();
        TestSupport.await(() -> "该医生暂无坐诊时间".equals(ShadowToast.getTextOfLatestToast()));
        WorkExperienceActivity_ work = Robolectric.buildActivity(WorkExperienceActivity_.class,
                WorkExperienceActivity_.intent(app).stewardId("2005").get()).setup().get();
        TestSupport.await(() -> "医生暂未填写".equals(work.txt_work_experience.getText().toString()));
    }
}
