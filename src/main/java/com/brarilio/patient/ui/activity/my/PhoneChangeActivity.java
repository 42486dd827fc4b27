/*
 * Edits the mobile number. The button only runs the validator, and the update request is sent from
 * onValidationSucceeded, so a number that fails the pattern never reaches the server. On success
 * the number is returned under "phone" with result code 3 and the screen finishes.
 */
package com.brarilio.patient.ui.activity.my;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.otto.OttoBus;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_phone_change)
public class PhoneChangeActivity extends BaseActivity implements Validator.ValidationListener {
    /**
     * Accepts eleven digits that start with 1 followed by 3, 4, 5, 7 or 8; for example 13800000000
     * passes, while 12800000000 or a ten-digit number fails.
     */
    @ViewById
    @Pattern(regex = "^1[34578]\\d{9}$", message = "请输入正确的手机号码")
    EditText edt_phone;
    @Bean
    OttoBus bus;
    private String user_phone;

    private Validator validator;

    @Pref
    UserShare_ userShare;

    @AfterViews
    void init(){
        setActionBarTitle("联系方式修改");
        // The validator checks this activity's annotated fields and reports back through the two
        // listener methods below.
        validator = new Validator(this);
        validator.setValidationListener(this);

        String phone = userShare.mobile().get();
        if(!TextUtils.isEmpty(phone)){
            edt_phone.setText(phone);
        }
    }
    @Click(R.id.but_phone)
    void  click(View view){
        switch (view.getId()) {
            case R.id.but_phone:
                validator.validate();
                break;
        }
    }

    @Override
    public void onValidationSucceeded(){
        // Copied to a field so the callback returns the same number that was sent as MOBILE.
        user_phone = edt_phone.getText().toString();

        Ion.with(PhoneChangeActivity.this)
                .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                .setBodyParameter("personId", userShare.personId().get())
                .setBodyParameter("columnName", "MOBILE")
                .setBodyParameter("infoValue", user_phone)
                .as(Result.class)
                .setCallback(new BrarilioCallback<Result>() {
                    @Override
                    protected void onError(Exception e, Result result) {

                    }

                    @Override
                    protected void onSuccess(Result result) {
                        Intent intent = new Intent();
                        intent.putExtra("phone", user_phone);
                        setResult(3, intent);
                        finish();
                    }
                });
    }

    /**
     * Failures are ignored here, so an invalid number leaves the screen unchanged with no message.
     */
    @Override
    public void onValidationFailed(List<ValidationError> errors){

    }
}
