/*
 * Edits the user's birth date. A year-month-day picker writes the chosen date into a text view as
 * yyyy-MM-dd. The save button checks the year part and rejects years that give an age below 1. It
 * then posts the date to the server. On success it recomputes the age in whole years, stores it,
 * and posts UpdateUserInfo on the Otto bus so listening screens refresh. Finally it returns the
 * date with result code 2.
 */
package com.brarilio.patient.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePopupWindow;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.otto.OttoBus;
import com.brarilio.patient.otto.UpdateUserInfo;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_birthday_change)
public class BirthdayChangeActivity extends BaseActivity {

    @ViewById
    TextView txt_birthday;
    @Pref
    UserShare_ userShare;
    @Bean
    OttoBus bus;
    /**
     * Read once when the activity object is created; every age check and calculation uses this
     * year.
     */
    final Calendar calendar = Calendar.getInstance();
    final int year = calendar.get(Calendar.YEAR);
    Toast toast;
    private String birthday;
    /**
     * Created in init, then used by click and onKeyDown.
     */
    TimePopupWindow pwTime;

    @AfterViews
    void init(){
        setActionBarTitle("日期修改");
        String date = userShare.date().get();
        if(!TextUtils.isEmpty(date)){
            txt_birthday.setText(date);
        }
        // The wheel starts at today's date and wraps around.
        pwTime = new TimePopupWindow(this, TimePopupWindow.Type.YEAR_MONTH_DAY);
        pwTime.setCyclic(true);
        pwTime.setTime(new Date());
    }
    @Click({R.id.but_birthday,R.id.txt_birthday})
    void click(View v){
        switch (v.getId()){
            case R.id.txt_birthday:
                // The listener is set again on each tap and only updates the text view; nothing is
                // saved until the button is pressed.
                pwTime.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {
                        txt_birthday.setText(getTime(date));
                    }
                });
                pwTime.showAtLocation(txt_birthday, Gravity.BOTTOM, 0, getTintHeight(), new Date());
                break;
            case R.id.but_birthday:
                birthday = txt_birthday.getText().toString();
                if(!TextUtils.isEmpty(birthday)) {
                    // A date like "1990-05-20" splits into three parts; anything with fewer parts
                    // is silently ignored.
                    String[] ag = birthday.split("-");
                    if (ag.length > 2) {
                        String str = ag[0];
                        // The numeric check keeps parseInt from throwing on a non-digit year.
                        if (StringUtils.isNumeric(str)) {
                            int age = year - Integer.parseInt(str);
                            // A birth year equal to or later than the current year gives an age
                            // below 1, so a toast shows and nothing is sent.
                            if (age < 1) {
                                toast = Toast.makeText(getApplicationContext(), "您选择的出生日期不对", Toast.LENGTH_SHORT);
                                toast.setGravity(Gravity.CENTER, 0, 0);
                                toast.show();
                                return;
                            }
                            Ion.with(this)
                                    .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                                    .setBodyParameter("personId", userShare.personId().get())
                                    .setBodyParameter("columnName", "BIRTHDAY")
                                    .setBodyParameter("infoValue", birthday).as(Result.class)
                                    .setCallback(new BrarilioCallback<Result>() {
                                        @Override
                                        protected void onSuccess(Result result) {
                                            // The success path reads the text view again, while
                                            // the age adjustment uses the birthday captured at tap
                                            // time.
                                            String[] ag = txt_birthday.getText().toString().split("-");
                                            if (ag.length > 2) {
                                                String str = ag[0];
                                                if (StringUtils.isNumeric(str)) {
                                                    // E.g. a birth year ten years before the current
                                                    // year, born on 12-01 while today is 06-15, gives 10
                                                    // − 1 = 9.
                                                    int age = year - Integer.parseInt(str) - birthdayToCome(birthday);
                                                    userShare.age().put(age + "");
                                                    bus.post(new UpdateUserInfo());
                                                }
                                            }
                                            Intent intent = new Intent();
                                            intent.putExtra("birthday", birthday);
                                            // The caller gets result code 2 with the "birthday"
                                            // extra.
                                            setResult(2, intent);
                                            finish();
                                        }

                                        @Override
                                        protected void onError(Exception e, Result result) {
                                        }
                                    });
                        }
                    }
                }
                break;
        }
    }
    /**
     * The zero-padded yyyy-MM-dd output is what the "-" split and birthdayToCome's fixed offset
     * depend on.
     */
    public static String getTime( Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    /** 1 while this year's birthday (yyyy-MM-dd) is still to come, else 0: what an age in whole years takes off. */
    public static int birthdayToCome(String birthday) {
        // substring(5) drops "yyyy-" to leave "MM-dd"; zero padding makes string order match
        // calendar order, so "12-01" compares greater than "06-15".
        return birthday.substring(5).compareTo(getTime(new Date()).substring(5)) > 0 ? 1 : 0;
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same back handling as the address screen: close the open picker first, otherwise finish;
        // false is returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && pwTime.isShowing()) {
            pwTime.dismiss();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }
}
