/*
 * Shows one medical case: on startup it requests the detail for the stored personId and the given
 * case id, fills the text views from the response, and shows the first image of each
 * comma-separated image list through Glide. Tapping an image opens a viewer screen with the whole
 * list for that kind of image.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.CaseDetailResult;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_case_detail)
public class CaseDetailActivity extends BaseActivity {

    @ViewById
    TextView diagnoseDate,doctor,clinicName,remark,infoWord,useDrugWord,doc,dor;

    @ViewById
    ImageView infoImage,useDrugImage;


    @Pref
    UserShare_ userShare;

    /**
     * AndroidAnnotations injects this from the launching intent; when the intent carries no such
     * extra the initializer value stays.
     */
    @Extra
    String id = "348";

    /**
     * Comma-separated image names from the last response; null until onSuccess runs, so the click
     * handler ignores taps before then.
     */
    String caseImages;

    String drugImages;

    @AfterViews
    void init(){
        setActionBarTitle("病历详情");
        getCaseDetail();
    }

    //获取病例详情
    private void getCaseDetail() {
        Ion.with(this)
                .load("http://patient-api.example/PersonalService/Service/getCaseDetail.html")
                .addQuery("personId", userShare.personId().get())
                .addQuery("id",id)
                .as(CaseDetailResult.class)
                .setCallback(new BrarilioCallback<CaseDetailResult>() {
                    @Override
                    protected void onError(Exception e, CaseDetailResult result) {

                    }

                    @Override
                    protected void onSuccess(CaseDetailResult result) {
                        CaseDetailResult.CaseDetail caseDetail = result.getData();
                        diagnoseDate.setText(caseDetail.getAdd_time());

                        // The same steward name is shown in three places on the layout.
                        String name = caseDetail.getSteward_name();
                        doctor.setText(name);
                        doc.setText(name);
                        dor.setText(name);

                        clinicName.setText(caseDetail.getUnit_name());
                        remark.setText(caseDetail.getAllergic());
                        infoWord.setText(caseDetail.getCase_info());
                        useDrugWord.setText(caseDetail.getPrescription());

                        caseImages = caseDetail.getCase_img();

                        if(!TextUtils.isEmpty(caseImages)){
                            // Only the first name is shown here, prefixed with Constant.img_path;
                            // for "a.jpg,b.jpg" Glide loads img_path + "a.jpg". The full string is
                            // passed on when the image is tapped.
                            Glide.with(CaseDetailActivity.this).load(Constant.img_path+caseImages.split(",")[0]).into(infoImage);
                        }else {
                            // With no images the view is hidden, so it cannot be tapped either.
                            infoImage.setVisibility(View.GONE);
                        }

                        drugImages = caseDetail.getPrescription_img();
                        if(!TextUtils.isEmpty(drugImages)){
                            Glide.with(CaseDetailActivity.this).load(Constant.img_path+drugImages.split(",")[0]).into(useDrugImage);
                        }else {
                            useDrugImage.setVisibility(View.GONE);
                        }
                    }
                });
    }

    @Click({R.id.infoImage,R.id.useDrugImage})
     void click(View v) {
        switch (v.getId()) {
            case R.id.infoImage:
                // Guards against taps before the detail has loaded, when caseImages is still null.
                if (!TextUtils.isEmpty(caseImages)) {
                    DiagnoseDetailActivity_.intent(CaseDetailActivity.this).imagePath(caseImages).start();
                }
                break;
            case R.id.useDrugImage:
                if(!TextUtils.isEmpty(drugImages)){
                    DiagnoseUseDrugActivity_.intent(CaseDetailActivity.this).imagePath(drugImages).start();
                }
                break;
        }
    }

}
