/*
 * Shows and edits the signed-in patient's profile. init fetches the record for the personId kept
 * in userShare, fills the text views and the circular head image, and caches several fields in
 * preferences. Clicking a row either changes sex in place through a dialog or opens an editor
 * screen with a request code, and onActivityResult sends each code back to its view, preference
 * and UpdateUserInfo post. Changing the head image takes two activity results in turn, pick (0)
 * then crop (6), followed by save, upload and a second server update.
 */
package com.brarilio.patient.ui.activity.my;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.ImageUrlResult;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.ImageUtil;
import com.brarilio.patient.otto.OttoBus;
import com.brarilio.patient.otto.UpdateUserInfo;
import com.brarilio.patient.otto.UpdateUserPhoto;
import com.brarilio.patient.result.InfoResult;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * 个人信息
 */
@EActivity(R.layout.activity_my_information)
public class MyInformationActivity extends BaseActivity {
    /**
     * Carries UpdateUserInfo after each saved field change and UpdateUserPhoto once a new head
     * image is written to disk.
     */
    @Bean
    OttoBus bus;
    @ViewById
    ImageView img_head;
    @ViewById
    TextView txt_name;
    @ViewById
    TextView txt_sex;
    @ViewById
    TextView txt_birthday;
    @ViewById
    TextView txt_phone;
    @ViewById
    TextView txt_address;
    @ViewById
    TextView txt_remarks;
    /**
     * Supplies the personId sent with every request here and receives the cached profile fields
     * written after loads and edits.
     */
    @Pref
    UserShare_ userShare;
    /**
     * Holds the chosen sex between the dialog click and the server callback, which reads it to
     * update the view and preferences.
     */
    private String item_sex;
    private String area_address;
    /**
     * First URL from the image upload, kept in a field so the nested update callback stores the
     * same value it sent.
     */
    private String photo_url;

    /**
     * Read once when the activity object is created, so year is the year at that moment, not when
     * a birthday is later edited.
     */
    final Calendar calendar = Calendar.getInstance();
    final int year = calendar.get(Calendar.YEAR);
    @AfterViews
    void init(){
        //注册OttoBus
        bus.register(this);
        setActionBarTitle("个人信息");



        // Loads the profile for the stored personId; onError has an empty body, so a failed load
        // leaves the layout's own text and image in place.
        Ion.with(this).load("http://clinic.example/PersonalService/Service/getPersonInfo.html")
                .addQuery("personId", userShare.personId().get())
                .as(InfoResult.class).setCallback(new BrarilioCallback<InfoResult>() {
            @Override
            protected void onError(Exception e, InfoResult result) {

            }

            @Override
            protected void onSuccess(InfoResult result) {
                String name = result.getData().getPname();
                String sex = result.getData().getSex();
                String birthday = result.getData().getBirthday();
                String phone = result.getData().getMobile();
                String area = result.getData().getClass_name();
                String address = result.getData().getAddress();
                String remarks = result.getData().getAllergic();
                String img_head_url = result.getData().getPhoto_url();
                // Each view is overwritten only when its value is non-empty, so a missing field
                // keeps the layout's text.
                if(!TextUtils.isEmpty(name)){
                    txt_name.setText(name);
                }
                if(!TextUtils.isEmpty(sex)){
                    txt_sex.setText(sex);
                }
                if(!TextUtils.isEmpty(birthday)){
                    txt_birthday.setText(birthday);
                }
                if(!TextUtils.isEmpty(phone)){
                    txt_phone.setText(phone);
                }
                // Both parts are needed, and they are joined with no separator: area "X" and
                // address "Y" show as "XY".
                if(!TextUtils.isEmpty(area)&&!TextUtils.isEmpty(address)){
                    txt_address.setText(area + address);
                }

                if(!TextUtils.isEmpty(remarks)){
                    txt_remarks.setText(remarks);
                }
                if(!TextUtils.isEmpty(img_head_url)){
                    // The stored photo path is appended to Constant.img_path, and Glide crops the
                    // loaded image to a circle.
                    Glide.with(MyInformationActivity.this)
                            .load(Constant.img_path + img_head_url)
                            .bitmapTransform(new CropCircleTransformation(MyInformationActivity.this))
                            .into(img_head);
                }else {
                    img_head.setImageDrawable(getResources().getDrawable(R.drawable.ic_brarilio_head));
                }
                // All four values are written whether or not they were empty, replacing the cached
                // copies; name, sex and phone are not cached here.
                userShare.date().put(birthday);
                userShare.area().put(area);
                userShare.address().put(address);
                userShare.remarks().put(remarks);

            }
        });
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        bus.unregister(this);
    }
    /**
     * Request codes tie each editor to its branch in onActivityResult: 1 name, 2 birthday, 3
     * phone, 4 address, 0 image pick.
     */
    @Click({R.id.sex,R.id.birthday,R.id.name,R.id.phone,R.id.address,R.id.head})
    void click(View view){
        switch (view.getId()){
            case R.id.sex:
                // The dialog's which index picks from this array, so 0 gives "男" and 1 gives "女";
                // that same string is sent as SEX and then shown.
                final String[] sex = {"男","女"};
                Dialog alertDialog = new AlertDialog.Builder(this)
                        .setTitle("性别")
                        .setItems(sex, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                item_sex = sex[which];

                                // The view, preferences and event change only after the server
                                // accepts the update; on error nothing is shown or stored.
                                Ion.with(MyInformationActivity.this)
                                        .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                                        .setBodyParameter("personId", userShare.personId().get())
                                        .setBodyParameter("columnName", "SEX")
                                        .setBodyParameter("infoValue", item_sex)
                                        .as(Result.class)
                                        .setCallback(new BrarilioCallback<Result>() {
                                            @Override
                                            protected void onError(Exception e, Result result) {

                                            }

                                            @Override
                                            protected void onSuccess(Result result) {
                                                txt_sex.setText(item_sex);
                                                userShare.sex().put(item_sex);
                                                bus.post(new UpdateUserInfo());
                                            }
                                        });

                            }
                        })
                        .create();
                alertDialog.show();
                break;
            case R.id.birthday:
                Intent intent_birthday = new Intent(this, BirthdayChangeActivity_.class);
                startActivityForResult(intent_birthday, 2);
                break;
            case R.id.name:
                Intent intent_name = new Intent(this, NameChangeActivity_.class);
                startActivityForResult(intent_name, 1);
                break;
            case R.id.phone:
                Intent intent_phone = new Intent(this, PhoneChangeActivity_.class);
                startActivityForResult(intent_phone, 3);
                break;
            case R.id.address:
                Intent intent_address = new Intent(this, AddressChangeActivity_.class);
                startActivityForResult(intent_address, 4);
                break;
            case R.id.head:
                // The chooser result comes back as request 0, which then starts the crop step.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(Intent.createChooser(intent, "选择图片"), 0);
                break;
        }
    }
    /**
     * Any result other than RESULT_CANCELED is handled, so editors that return custom codes such
     * as 1 or 3 still reach their branch; each branch reads the extras its editor put in the
     * result intent.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_CANCELED) {
            switch (requestCode) {
                case 0:
                    if (data != null) {
                        if (requestCode == 0) {
                            Uri uri = data.getData();
                            if (uri != null) {
                                startPhotoZoom(uri);
                            }
                        }
                    }
                    break;
                case 1:
                    // NameChangeActivity returns the name under "name" only after the server saved
                    // it, so only the local view, preference and listeners are updated here.
                    Bundle extras = data.getExtras();
                    txt_name.setText(extras.getString("name"));
                    userShare.name().put(txt_name.getText().toString());
                    bus.post(new UpdateUserInfo());
                    break;
                case 2:
                    Bundle extras2 = data.getExtras();
                    txt_birthday.setText(extras2.getString("birthday"));
                    final String birthday = txt_birthday.getText().toString();
                    // The first four characters are parsed as the birth year, so the returned
                    // string must start with a four-digit year or parseInt throws.
                    String birth = birthday.substring(0, 4);
                    int birth_year = Integer.parseInt(birth);
                    // Age is the creation-time year minus the birth year, minus whatever
                    // BirthdayChangeActivity.birthdayToCome returns for this date, and is stored
                    // as text.
                    int age = year  - birth_year - BirthdayChangeActivity.birthdayToCome(birthday);
                    userShare.age().put(""+age);
                    bus.post(new UpdateUserInfo());
                    break;
                case 3:
                    Bundle extras3 = data.getExtras();
                    // PhoneChangeActivity returns the number under "phone" after its MOBILE update
                    // succeeded.
                    txt_phone.setText(extras3.getString("phone"));
                    userShare.mobile().put(txt_phone.getText().toString());
                    bus.post(new UpdateUserInfo());
                    break;
                case 4:
                    Bundle extras4 = data.getExtras();
                    String area = extras4.getString("area");
                    String address = extras4.getString("address");
                    txt_address.setText(area + address);
                    break;
                case 6:
                    if (requestCode == 6) {
                        Bundle extras6 = data.getExtras();
                        // Because return-data was requested, the crop screen returns the image as
                        // a Bitmap under "data"; if it is absent the whole branch is skipped.
                        if (extras6 != null && extras6.getParcelable("data") != null) {
                            Bitmap bitmap = extras6.getParcelable("data");
                            // A null path means the file write failed, and then no event, preview
                            // or upload happens.
                            String fileStr = saveBitmapFile(MyInformationActivity.this, bitmap);
                            if (fileStr == null)
                                break;
                            // The event and local preview use the saved file before the upload
                            // finishes, so the new head shows even if the upload or update later
                            // fails.
                            bus.post(new UpdateUserPhoto(fileStr));

                            //这里需要把圆形头像修改掉
                            Glide.with(this)
                                    .load(new File(fileStr))
                                    .bitmapTransform(new CropCircleTransformation(MyInformationActivity.this))
                                    .into(img_head);
                            //上传图片
                            ImageUtil.uploadFile(MyInformationActivity.this, new File(fileStr), new BrarilioCallback<ImageUrlResult>() {
                                @Override
                                protected void onError(Exception e, ImageUrlResult result) {

                                }

                                @Override
                                protected void onSuccess(ImageUrlResult result) {
                                    List<String> data = result.getData();
                                    int size = data.size();
                                    if (size > 0) {
                                        photo_url = data.get(0);
                                        Ion.with(MyInformationActivity.this)
                                                .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                                                .setBodyParameter("personId", userShare.personId().get())
                                                .setBodyParameter("columnName", "PHOTO_URL")
                                                .setBodyParameter("infoValue", photo_url)
                                                .as(Result.class)
                                                .setCallback(new BrarilioCallback<Result>() {
                                                    @Override
                                                    protected void onError(Exception e, Result result) {

                                                    }

                                                    @Override
                                                    protected void onSuccess(Result result) {
                                                        userShare.image_head_url().put(photo_url);
                                                    }
                                                });
                                    }
                                }
                            });
                        }
                    }
                    break;
            }
        }
    }



    /**
     * Requests a square 320 by 320 crop (aspectX and aspectY both 1) returned inline as a Bitmap,
     * with the result arriving as request 6.
     */
    public void startPhotoZoom(Uri uri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY",320);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 6);
    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into the app cache directory and returns its
     * absolute path, or null on IOException. The name is the current time as yyyyMMddHHmmss,
     * fourteen digits plus ".jpg", so two saves in the same second go to the same file.
     */
    public String saveBitmapFile(Context context,Bitmap bitmap){
        SimpleDateFormat formatter  = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate   = new Date(System.currentTimeMillis());
        String fileName = formatter.format(curDate);
        final String fileStr = context.getCacheDir().getAbsolutePath() + "/" + fileName + ".jpg";
        File file = new File(fileStr);
        // try-with-resources closes the stream even when compress or flush throws.
        try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return fileStr;
    }

}
