/*
 * Edits the patient's name: init fills the field from preferences, and the button sends its text
 * as the PNAME column for the stored personId. Only after the server accepts it does the screen
 * return the name under "name" with result code 1 and finish; on error it stays open with nothing
 * reported.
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

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_name_change)
public class NameChangeActivity extends BaseActivity {
    @ViewById
    EditText edt_name;
    @Pref
    UserShare_ userShare;
    private String user_name;
    @Bean
    OttoBus bus;
    @AfterViews
    void init (){
        setActionBarTitle("姓名修改");
        String name = userShare.name().get();
        if(!TextUtils.isEmpty(name)){
            edt_name.setText(name);
        }
    }
    @Click(R.id.but_name)
    void  click(View view){
        switch (view.getId()){
            case R.id.but_name:
                // The text is copied into a field so the callback returns exactly the value that
                // was sent; any text, including an empty string, is sent.
                user_name = edt_name.getText().toString();

                Ion.with(NameChangeActivity.this)
                        .load("http://clinic.example//PersonalService/Service/updatePersonInfo.html")
                        .setBodyParameter("personId", userShare.personId().get())
                        .setBodyParameter("columnName", "PNAME")
                        .setBodyParameter("infoValue", user_name)
                        .as(Result.class)
                        .setCallback(new BrarilioCallback<Result>() {
                            @Override
                            protected void onError(Exception e, Result result) {

                            }

                            @Override
                            protected void onSuccess(Result result) {
                                Intent intent = new Intent();
                                intent.putExtra("name", user_name);
                                // Result code 1 is not RESULT_CANCELED, so MyInformationActivity's
                                // onActivityResult accepts it under request 1.
                                setResult(1, intent);
                                finish();
                            }
                        });
                break;
        }
    }
}
