/*
 * Shows a doctor's profile and routes the user to actions on that doctor. init() requests the
 * profile with stewardId and the current user's personId. setDoctorDetail then fills the views and
 * stores docId, tel, isTel, docName and doctorPersonId. click() reads those stored fields, so the
 * follow, chat, call and navigation actions depend on the profile having loaded first. The
 * switch_mobile and switch_org_name flags use "0" for public: only then is the phone dialable and
 * the clinic name shown.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.ToastUtil;
import com.brarilio.patient.result.DoctorDetailResult;
import com.brarilio.patient.ui.activity.message.ConversationStaticActivity_;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_doctor_detail)
public class DoctorDetailActivity extends BaseActivity{

    @ViewById
    TextView age;//年龄
    @ViewById
    TextView focusNumber;//关注数量
    @ViewById
    TextView workYear;//从业年限
    @ViewById
    TextView speciality;//擅长
    @ViewById
    ImageView head;//头像
    @ViewById
    ImageView sex;//性别
    @ViewById
    TextView VIP;
    @ViewById
    TextView isFocus;//是否关注
    @ViewById
    TextView callTel;//拨打电话
    @ViewById
    LinearLayout clinicTime;//坐诊时间
    @ViewById
    LinearLayout workExperience;//工作经历
    @ViewById
    LinearLayout myCase;//专属病例
    @ViewById
    TextView goChat;//聊天
    @Pref
    UserShare_ share;
    /**
     * 所属诊所
     */
    @ViewById
    TextView belongClinic;
    /**
     * 医生id
     */
    String docId = "";
    /**
     * 医生电话
     */
    String tel = "";

    /**
     * 是否公布电话
     */
    String isTel = "";

    /**
     * When empty, no request is sent and the screen keeps its layout contents.
     */
    @Extra
    String stewardId = "";

    /**
     * 医生姓名
     */
    String docName = "";

    /**
     * Same person_id as docId; used as the chat target id.
     */
    private String doctorPersonId;

    @AfterViews
    void init() {
        getDoctorDetail();
    }

    /**
     * Fires only when a stewardId was passed. The personId preference is sent too, which lets the
     * response carry is_focus for the current user.
     */
    private void getDoctorDetail() {
        if (!TextUtils.isEmpty(stewardId)) {
            Ion.with(this)
                    .load("http://api.example/PersonalService/Service/getDoctorInfo.html")
                    .addQuery("stewardId", stewardId)
                    .addQuery("personId", share.personId().get())
                    .as(DoctorDetailResult.class)
                    .setCallback(new BrarilioCallback<DoctorDetailResult>() {
                        @Override
                        protected void onSuccess(DoctorDetailResult result) {
                            setDoctorDetail(result.getData());
                        }

                        // Failures are ignored and the views stay unfilled.
                        @Override
                        protected void onError(Exception e, DoctorDetailResult result) {

                        }
                    });
        }

    }

    private void setDoctorDetail(DoctorDetailResult.DoctorDetail doctorDetail) {
        docId = doctorDetail.getPerson_id();
        // Sets the raw name as the title first. The title is set again below once masking has been
        // applied.
        setActionBarTitle(docName = doctorDetail.getReal_name());
        isTel = doctorDetail.getSwitch_mobile();
        docName = doctorDetail.getReal_name();
        //电话保密
        if (!isTel.equals("0")) {
            if (StringUtils.isNumeric(docName) && docName.length() >= 8) {
                String one = docName.substring(0, 3);
                String two = docName.substring(docName.length() - 3, docName.length());
                docName = one + "****" + two;
            }

        }
        setActionBarTitle(docName);

        // An empty age leaves the layout text in place; otherwise the value is followed by the age
        // suffix.
        if (!TextUtils.isEmpty(doctorDetail.getAge())) {
            age.setText(doctorDetail.getAge() + "岁");
        }
        focusNumber.setText(doctorDetail.getFocuscount());
        workYear.setText(doctorDetail.getWork_years() + "年");
        String doctorSex = doctorDetail.getSex();
        // Only the exact values "女" and "男" change the icon; anything else keeps the layout's
        // image.
        if (doctorSex.equals("女")) {

            sex.setImageResource(R.drawable.ic_women);

        } else if (doctorSex.equals("男")) {
            sex.setImageResource(R.drawable.ic_man);
        }

        //所属诊所保密
        if (doctorDetail.getSwitch_org_name().equals("0")) {
            belongClinic.setText(doctorDetail.getOrg_name());
        } else {
            belongClinic.setText("保密");
        }
        speciality.setText(doctorDetail.getExpertise());
        tel = doctorDetail.getMobile();
        doctorPersonId = doctorDetail.getPerson_id();

        String headUrl = doctorDetail.getPhoto_img();
        // The avatar loads only when a path is present. It is cropped to a circle, with the
        // default portrait shown while it loads.
        if (!TextUtils.isEmpty(headUrl)) {
            Glide.with(DoctorDetailActivity.this)
                    .load(Constant.img_path + headUrl)
                    .placeholder(R.drawable.rc_default_portrait)
                    .bitmapTransform(new CropCircleTransformation(getContext()))
                    .into(head);
        }

        String is_focus = doctorDetail.getIs_focus();
        // The button's text doubles as the follow state, and click() opens the follow dialog only
        // while it reads "申请关注". A value other than "true" or "false" leaves the layout text, so
        // the dialog never opens.
        if (is_focus.equals("true")) {
            isFocus.setBackgroundResource(R.drawable.ic_already);
            isFocus.setText("已关注");
        } else if (is_focus.equals("false")) {
            isFocus.setBackgroundResource(R.drawable.ic_cation);
            isFocus.setText("申请关注");
        }
    }

    /**
     * Every target except isFocus acts unconditionally, using whatever fields setDoctorDetail has
     * stored by the time of the tap.
     */
    @Click({R.id.isFocus, R.id.goChat, R.id.callTel, R.id.clinicTime, R.id.workExperience, R.id.myCase})
    void click(View view) {
        switch (view.getId()) {
            //关注
            case R.id.isFocus:
                if (isFocus.getText().toString().equals("申请关注")) {
                    // The dialog hands the entered message to the listener, which sends it with
                    // the follow request.
                    final FocusDialog dialog = new FocusDialog(this, R.style.dialog);
                    dialog.setFocusWordsListener(new FocusDialog.FocusWordsListener() {
                        @Override
                        public void focusWords(String words) {
                            // The request sends docId as stewardId, the dialog text as info and
                            // the user's personId. The server message is shown either way, and the
                            // button text is not changed here.
                            Ion.with(DoctorDetailActivity.this)
                                    .load("http://api.example/PersonalService/Service/focusDoctor.html")
                                    .addQuery("stewardId", docId)
                                    .addQuery("info", words)
                                    .addQuery("personId", share.personId().get())
                                    .as(Result.class)
                                    .setCallback(new BrarilioCallback<Result>() {
                                        @Override
                                        protected void onSuccess(Result result) {
                                            ToastUtil.show(result.getMessage());
                                        }

                                        // A failed follow request shows nothing to the user.
                                        @Override
                                        protected void onError(Exception e, Result result) {

                                        }
                                    });


                        }
                    });
                    dialog.show();
                }
                break;
            //聊天
            case R.id.goChat:
                // Opens the conversation with the doctor's person_id as target and the displayed
                // name as title. Before the profile loads, doctorPersonId is still null.
                ConversationStaticActivity_.intent(this).targetId(doctorPersonId).title(docName).start();
                break;
            //拨打电话
            case R.id.callTel:
                // Dials only when switch_mobile is "0" and a number was returned. ACTION_DIAL
                // opens the dialer with the number filled in but does not place the call.
                if (isTel.equals("0")) {
                    if (!TextUtils.isEmpty(tel)) {
                        Uri uri = Uri.parse("tel:" + tel);
                        Intent it = new Intent(Intent.ACTION_DIAL, uri);
                        startActivity(it);
                    } else {
                        ToastUtil.show("该医生未公布电话");
                    }
                } else {
                    ToastUtil.show("该医生未公布电话");
                }

                break;
            //坐诊时间
            case R.id.clinicTime:
                // Passes the loaded person_id, not the stewardId extra this screen was opened
                // with.
                ClinicTimeActivity_.intent(this).stewardId(docId).start();
                break;
            //工作经历
            case R.id.workExperience:
                WorkExperienceActivity_.intent(this).stewardId(docId).start();
                break;
            //专属病例
            case R.id.myCase:
                // Passes the stewardId extra this screen received, together with the name as
                // displayed.
                SpecifiedCaseActivity_.intent(this).stewardId(stewardId).docName(docName).start();
                break;
        }
    }
}
