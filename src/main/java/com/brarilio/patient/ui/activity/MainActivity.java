/*
 * Home screen: once its views are bound it shows the action-bar image and turns off back
 * navigation, then turns a tap on one of three entries into the start of the clinic search, doctor
 * search or personal screen.
 */
package com.brarilio.patient.ui.activity;

import android.view.View;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.ui.activity.my.MyActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    @AfterViews
    void init() {
        showActionBarImage();
        disableBack();
    }

    /**
     * One handler serves all three ids and the switch picks the screen by the tapped view's id, so
     * an id added to this list needs a matching case or its tap opens nothing.
     */
    @Click({R.id.find_clinic, R.id.find_doctor, R.id.my})
    void click(View v) {
        switch (v.getId()) {
            case R.id.find_clinic:
                FindClinicActivity_.intent(this).start();
                break;
            case R.id.find_doctor:
                FindDoctorActivity_.intent(this).start();
                break;
            case R.id.my:
                MyActivity_.intent(this).start();
                break;
        }
    }
}
