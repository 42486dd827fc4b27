/*
 * Shows the user's profile page and opens its sub-screens. init registers on the Otto bus and
 * fetches home info for the stored person id. It fills name, age, sex, phone, three counts and the
 * avatar, then caches name, sex, mobile and photo URL in preferences. Later UpdateUserInfo events
 * refill the profile fields from preferences. UpdateUserPhoto events load a local image file into
 * the avatar. The registration in init is paired with unregistering in onDestroy.
 */
package com.brarilio.patient.ui.activity.my;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.App;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.otto.OttoBus;
import com.brarilio.patient.otto.UpdateUserInfo;
import com.brarilio.patient.otto.UpdateUserPhoto;
import com.brarilio.patient.result.MyResult;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyCaseActivity_;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyClinicActiviy_;
import com.brarilio.patient.ui.activity.fragment.patientandcase.MyDoctorActivity_;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;
import com.squareup.otto.Subscribe;

import java.io.File;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_my)
public class MyActivity extends BaseActivity {
    @ViewById
    ImageView user_img;
    @ViewById
    TextView user_name,user_age,user_sex,user_phone,clinic_num,doctor_num,case_num;
    @ViewById
    LinearLayout start;
    @Pref
    UserShare_ userShare;
    @Bean
    OttoBus bus;
    @AfterViews
    void init(){
        // Registering here lets the @Subscribe methods below receive events until onDestroy
        // unregisters.
        bus.register(this);
        setActionBarTitle("我");
        Ion.with(this).load("http://clinic.example/PersonalService/Service/getMyHomeInfo.html")
                .addQuery("personId",userShare.personId().get())
                .as(MyResult.class)
                .setCallback(new BrarilioCallback<MyResult>() {
                    @Override
                    protected void onSuccess(MyResult result) {
                        String name = result.getData().getPname();
                        String age = result.getData().getAge();
                        String sex = result.getData().getSex();
                        String phone = result.getData().getMobile();
                        String clinic_count = result.getData().getCountunit();
                        String doctor_count = result.getData().getCountdoctor();
                        String case_count = result.getData().getCountcase();
                        String user_img_url = result.getData().getPhoto_url();
                        if(!TextUtils.isEmpty(name)){
                            user_name.setText(name);
                        }
                        // Age, sex and phone are shown only as a set; if any is blank the whole
                        // start row is hidden until an UpdateUserInfo event shows it again.
                        if(StringUtils.isNotBlank(age)&&StringUtils.isNotBlank(sex)&&StringUtils.isNotBlank(phone)){
                            user_age.setText(age+"岁");
                            user_sex.setText(sex);
                            user_phone.setText(phone);
                        }else{
                            start.setVisibility(View.GONE);
                        }
                        if(!TextUtils.isEmpty(clinic_count)){
                            clinic_num.setText(clinic_count);
                        }
                        if(!TextUtils.isEmpty(doctor_count)){
                            doctor_num.setText(doctor_count);
                        }
                        if(!TextUtils.isEmpty(case_count)){
                            case_num.setText(case_count);
                        }
                        if(!TextUtils.isEmpty(user_img_url)){
                            // The server returns a relative path, prefixed here with
                            // Constant.img_path and cropped to a circle.
                            Glide
                                    .with(MyActivity.this)
                                    .load(Constant.img_path+user_img_url)
                                    .bitmapTransform(new CropCircleTransformation(MyActivity.this))
                                    .into(user_img);
                        }else {
                            // With no photo URL, the bundled default head image is shown.
                            user_img.setImageDrawable(getResources().getDrawable(R.drawable.ic_brarilio_head_big));
                        }
                        // These four are written even when blank. Age is not cached here; the
                        // birthday screen writes it before posting UpdateUserInfo.
                        userShare.name().put(name);
                        userShare.sex().put(sex);
                        userShare.mobile().put(phone);
                        userShare.image_head_url().put(user_img_url);
                    }

                    @Override
                    protected void onError(Exception e, MyResult result) {

                    }
                });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
    @Subscribe
    public void onUpdatePhoto(UpdateUserPhoto photo) {
        // The event carries a local file path, which updatePhoto loads directly from disk rather
        // than from the server.
        updatePhoto(photo.getPhoto());
    }
    void updatePhoto(String photo) {
        Glide.with(this)
                .load(new File(photo))
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .into(user_img);
    }
    @Subscribe
    public void onUpdateUserInfo(UpdateUserInfo info) {
        // The row is made visible first; each field is then replaced only when its stored value is
        // non-blank, otherwise it keeps its previous text.
        start.setVisibility(View.VISIBLE);
        String name=userShare.name().get();
        if(StringUtils.isNotBlank(name)){
            user_name.setText(name);
        }
        String age=userShare.age().get();
        if(StringUtils.isNotBlank(age)){
            user_age.setText(age+"岁");
        }
        String sex=userShare.sex().get();
        if(StringUtils.isNotBlank(sex)){
            user_sex.setText(sex);
        }
        String phone=userShare.mobile().get();
        if(StringUtils.isNotBlank(phone)){
            user_phone.setText(phone);
        }
    }
    @Click({R.id.user,R.id.my_clinic,R.id.my_doctor,R.id.my_case,R.id.feed_back,R.id.use_guide,R.id.exit})
    void click(View v){
        switch (v.getId()){
            case R.id.user:
                MyInformationActivity_.intent(this).start();
                break;
            case R.id.my_clinic:
                MyClinicActiviy_.intent(this).start();
                break;
            case R.id.my_doctor:
                MyDoctorActivity_.intent(this).start();
                break;
            case R.id.my_case:
                MyCaseActivity_.intent(this).start();
                break;
            case R.id.feed_back:
                FeedBackActivity_.intent(this).start();
                break;
            case R.id.use_guide:
                UseGuideActivity_.intent(this).start();
                break;
            case R.id.exit:
                // Logging out is left entirely to App.exitLogin.
                App.exitLogin(this);
                break;
        }
    }
}
