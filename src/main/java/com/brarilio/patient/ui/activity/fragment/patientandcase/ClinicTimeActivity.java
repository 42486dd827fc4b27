/*
 * Fetches one doctor's weekly consultation hours from a remote service and shows a start and end
 * time for each weekday. init() sets the title and sends an Ion request with stewardId, and
 * everything after that runs in the asynchronous callback. The callback parses service_date into
 * the fourteen private time fields and then either hides each day's row or writes its times into
 * the TextViews. The value "00:00" in start_time marks a half with no hours. A day is treated as
 * empty only when both its times equal that marker, and when every day is empty a centered toast
 * is shown instead.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.ClinicTimeResult;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_clinic_time)
public class ClinicTimeActivity extends BaseActivity{

    /**
     * Keeps the centered toast shown when every day has no hours.
     */
    Toast toast;
    /**
     * 周一开始时间
     */
    @ViewById
    TextView tp_monday_am;
    /**
     * 周一结束时间
     */
    @ViewById
    TextView tp_monday_pm;

    /**
     * 周二开始时间
     */
    @ViewById
    TextView tp_tuesday_am;
    /**
     * 周二结束时间
     */
    @ViewById
    TextView tp_tuesday_pm;

    /**
     * 周三开始时间
     */
    @ViewById
    TextView tp_wednesday_am;
    /**
     * 周三结束时间
     */
    @ViewById
    TextView tp_wednesday_pm;

    /**
     * 周四开始时间
     */
    @ViewById
    TextView tp_thursday_am;
    /**
     * 周四结束时间
     */
    @ViewById
    TextView tp_thursday_pm;

    /**
     * 周五开始时间
     */
    @ViewById
    TextView tp_friday_am;
    /**
     * 周五结束时间
     */
    @ViewById
    TextView tp_friday_pm;

    /**
     * 周六开始时间
     */
    @ViewById
    TextView tp_saturday_am;
    /**
     * 周六结束时间
     */
    @ViewById
    TextView tp_saturday_pm;

    /**
     * 周日开始时间
     */
    @ViewById
    TextView tp_sunday_am;
    /**
     * 周日结束时间
     */
    @ViewById
    TextView tp_sunday_pm;


    /**
     * 无坐诊时间时的默认值
     */
    String start_time = "00:00";

    /**
     * 周一开始时间
     */
    private String monday_am;
    /**
     * 周一结束时间
     */
    private String monday_pm;

    /**
     * 周二开始时间
     */
    private String tuesday_am;
    /**
     * 周二结束时间
     */
    private String tuesday_pm;

    /**
     * 周三开始时间
     */
    private String wednesday_am;
    /**
     * 周三结束时间
     */
    private String wednesday_pm;

    /**
     * 周四开始时间
     */
    private String thursday_am;
    /**
     * 周四结束时间
     */
    private String thursday_pm;

    /**
     * 周五开始时间
     */
    private String friday_am;
    /**
     * 周五结束时间
     */
    private String friday_pm;

    /**
     * 周六开始时间
     */
    private String saturday_am;
    /**
     * 周六结束时间
     */
    private String saturday_pm;

    /**
     * 周日开始时间
     */
    private String sunday_am;
    /**
     * 周日结束时间
     */
    private String sunday_pm;

    /**
     * Injected preference store for the current user; no code in this class reads it.
     */
    @Pref
    UserShare_ userShare;

    /**
     * Sent as the stewardId query of the request; the initializer value is used only when the
     * launching intent supplies no extra.
     */
    @Extra
    String stewardId = "1669401";

    /**********显示/隐藏*************/
    /**
     * 周一
     */
    @ViewById
    LinearLayout m1;
    /**
     * 周二
     */
    @ViewById
    LinearLayout t1;
    /**
     * 周三
     */
    @ViewById
    LinearLayout w1;
    /**
     * 周四
     */
    @ViewById
    LinearLayout th1;
    /**
     * 周五
     */
    @ViewById
    LinearLayout f1;
    /**
     * 周六
     */
    @ViewById
    LinearLayout s1;
    /**
     * 周日
     */
    @ViewById
    LinearLayout su1;

    /**
     * Runs after view injection, so every TextView and row layout the callback touches is already
     * bound when the response arrives.
     */
    @AfterViews
    void init() {

        setActionBarTitle("坐诊时间");

        // The request is asynchronous, and views change only inside the callback. Until it
        // returns, the screen shows the layout's own contents.
        Ion.with(this)
                .load("http://api.example/PersonalService/Service/getWorkTime.html")
                .addQuery("stewardId", stewardId)
                .as(ClinicTimeResult.class)
                .setCallback(new BrarilioCallback<ClinicTimeResult>() {
                    @Override
                    protected void onSuccess(ClinicTimeResult result) {
                        // service_date is expected to hold seven comma-separated day entries,
                        // Monday first and Sunday last.
                        String t = result.getData().getService_date();
                        // A null, empty or whitespace-only value skips parsing entirely and falls
                        // through to the branch that fills every field with "00:00".
                        if (StringUtils.isNotBlank(t)) {
                            String[] time = t.split(",");

                            // Indexes 0 to 6 require at least seven entries. Fewer throws
                            // ArrayIndexOutOfBoundsException inside the callback, and extra
                            // entries are ignored.
                            String monday = time[0];
                            String tuesday = time[1];
                            String wednesday = time[2];
                            String thursday = time[3];
                            String friday = time[4];
                            String saturday = time[5];
                            String sunday = time[6];

                            //分割周一时间
                            String[] m_time = monday.split("-");
                            // Each entry must split on "-" into at least three parts. Part 0 is
                            // never read, part 1 is the start and part 2 is the end; for example
                            // "x-08:00-12:00" gives "08:00" and "12:00".
                            monday_am = m_time[1];
                            monday_pm = m_time[2];

                            //分隔周二时间
                            String[] t_time = tuesday.split("-");
                            tuesday_am = t_time[1];
                            tuesday_pm = t_time[2];

                            //分隔周三时间
                            String[] w_time = wednesday.split("-");
                            wednesday_am = w_time[1];
                            wednesday_pm = w_time[2];

                            //分隔周四时间
                            String[] th_time = thursday.split("-");
                            thursday_am = th_time[1];
                            thursday_pm = th_time[2];

                            //分隔周五时间
                            String[] f_time = friday.split("-");
                            friday_am = f_time[1];
                            friday_pm = f_time[2];

                            //分隔周六时间
                            String[] s_time = saturday.split("-");
                            saturday_am = s_time[1];
                            saturday_pm = s_time[2];

                            //分隔周日时间
                            String[] su_time = sunday.split("-");
                            sunday_am = su_time[1];
                            sunday_pm = su_time[2];

                            // All fourteen times must equal "00:00" for this branch. In that case
                            // no row is hidden and no TextView is written, so the rows keep their
                            // layout text beneath the toast.
                            if (monday_am.equals(start_time) && monday_pm.equals(start_time) &&
                                    tuesday_am.equals(start_time) && tuesday_pm.equals(start_time) &&
                                    wednesday_am.equals(start_time) && wednesday_pm.equals(start_time) &&
                                    thursday_am.equals(start_time) && thursday_pm.equals(start_time) &&
                                    friday_am.equals(start_time) && friday_pm.equals(start_time) &&
                                    saturday_am.equals(start_time) && saturday_pm.equals(start_time) &&
                                    sunday_am.equals(start_time) && sunday_pm.equals(start_time)) {

                                // The application context is used, so the toast does not depend on
                                // this activity's window.
                                toast = Toast.makeText(getApplicationContext(), "该医生暂无坐诊时间", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                            } else {
                                //周一上午下午都为默认值时隐藏该行，否则显示传输的时间
                                if (monday_am.equals(start_time) && monday_pm.equals(start_time)) {
                                    m1.setVisibility(View.GONE);
                                } else {
                                    // Both times are shown as received. A day with only one side
                                    // at "00:00", such as "00:00"/"18:00", still shows its row
                                    // with "00:00" in it.
                                    tp_monday_am.setText(monday_am);
                                    tp_monday_pm.setText(monday_pm);
                                }
                                //周二
                                if (tuesday_am.equals(start_time) && tuesday_pm.equals(start_time)) {
                                    t1.setVisibility(View.GONE);
                                } else {
                                    tp_tuesday_am.setText(tuesday_am);
                                    tp_tuesday_pm.setText(tuesday_pm);
                                }
                                //周三
                                if (wednesday_am.equals(start_time) && wednesday_pm.equals(start_time)) {
                                    w1.setVisibility(View.GONE);
                                } else {
                                    tp_wednesday_am.setText(wednesday_am);
                                    tp_wednesday_pm.setText(wednesday_pm);
                                }
                                //周四
                                if (thursday_am.equals(start_time) && thursday_pm.equals(start_time)) {
                                    th1.setVisibility(View.GONE);
                                } else {
                                    tp_thursday_am.setText(thursday_am);
                                    tp_thursday_pm.setText(thursday_pm);
                                }
                                //周五
                                if (friday_am.equals(start_time) && friday_pm.equals(start_time)) {
                                    f1.setVisibility(View.GONE);
                                } else {
                                    tp_friday_am.setText(friday_am);
                                    tp_friday_pm.setText(friday_pm);
                                }
                                //周六
                                if (saturday_am.equals(start_time) && saturday_pm.equals(start_time)) {
                                    s1.setVisibility(View.GONE);
                                } else {
                                    tp_saturday_am.setText(saturday_am);
                                    tp_saturday_pm.setText(saturday_pm);
                                }


                                //周日
                                if (sunday_am.equals(start_time) && sunday_pm.equals(start_time)) {
                                    su1.setVisibility(View.GONE);
                                } else {
                                    tp_sunday_am.setText(sunday_am);
                                    tp_sunday_pm.setText(sunday_pm);
                                }
                            }

                        } else {
                            // Used only when service_date is blank. No row is hidden and every
                            // cell reads "00:00", unlike the all-"00:00" parsed case, which shows
                            // a toast and leaves the cells untouched.
                            tp_monday_am.setText(start_time);
                            tp_monday_pm.setText(start_time);
                            tp_tuesday_am.setText(start_time);
                            tp_tuesday_pm.setText(start_time);
                            tp_wednesday_am.setText(start_time);
                            tp_wednesday_pm.setText(start_time);
                            tp_thursday_am.setText(start_time);
                            tp_thursday_pm.setText(start_time);
                            tp_friday_am.setText(start_time);
                            tp_friday_pm.setText(start_time);
                            tp_saturday_am.setText(start_time);
                            tp_saturday_pm.setText(start_time);
                            tp_sunday_am.setText(start_time);
                            tp_sunday_pm.setText(start_time);
                        }
                    }

                    // Request failures are ignored, so the screen stays with its layout contents
                    // and gives no message.
                    @Override
                    protected void onError(Exception e, ClinicTimeResult result) {

                    }
                });


    }

}
