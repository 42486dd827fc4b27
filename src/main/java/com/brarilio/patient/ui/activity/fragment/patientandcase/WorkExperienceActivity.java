/*
 * Loads one doctor's work-experience text by steward id when the screen is set up and shows it.
 * When the text is null, empty or only whitespace, a fixed placeholder message is shown instead.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.WorkExperienceResult;
import com.koushikdutta.ion.Ion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_work_experience)
public class WorkExperienceActivity extends BaseActivity {

    @ViewById TextView txt_work_experience;
    /**
     * Used when the launching intent supplies no stewardId extra.
     */
    @Extra String stewardId="1669401";

    @AfterViews
    void init() {
        setActionBarTitle("从业经历");
        Ion.with(this)
                .load("http://clinic.example/PersonalService/Service/getWorkExp.html")
                .addQuery("stewardId", stewardId)
                .as(WorkExperienceResult.class)
                .setCallback(new BrarilioCallback<WorkExperienceResult>() {

                    @Override
                    protected void onSuccess(WorkExperienceResult result) {
                        String work = result.getData().getWork_experience();
                        // isNotBlank is false for null, "" and whitespace-only text such as "  ",
                        // so each of these shows the placeholder.
                        if (StringUtils.isNotBlank(work)) {
                            txt_work_experience.setText(work);
                        } else {
                            txt_work_experience.setText("医生暂未填写");
                        }
                    }

                    @Override
                    protected void onError(Exception e, WorkExperienceResult result) {

                    }
                });
    }
}
