/*
 * Sends free-text feedback to the server. Blank input only shows a toast and sends nothing.
 * Otherwise the text is posted with the stored person id. Only on success does a confirmation
 * toast show and the screen close; on error nothing is shown and the screen stays open.
 */
package com.brarilio.patient.ui.activity.my;

import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {
    @Pref
    UserShare_ userShare;
    @ViewById
    EditText edt_feed_back;
    /**
     * One field reused for both the success and the empty-input toasts, each centred on screen.
     */
    Toast toast;

    @AfterViews
    void init(){
        setActionBarTitle("意见反馈");

    }
    @Click({R.id.but_feed_back})
    void click(View v){
        switch (v.getId()){
            case R.id.but_feed_back:
                String txt = edt_feed_back.getText().toString();
                // isNotBlank also rejects input made only of whitespace.
                if(StringUtils.isNotBlank(txt)){
                    Ion.with(this).load("http://clinic.example/AppService/Service/userSuggestion")
                            .setBodyParameter("personId",userShare.personId().get())
                            .setBodyParameter("suggestion",txt).as(Result.class)
                            .setCallback(new BrarilioCallback<Result>() {
                                @Override
                                protected void onSuccess(Result result) {
                                    toast = Toast.makeText(getApplicationContext(), "反馈成功，我们可能会联系您", Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 0, 0);
                                    toast.show();
                                    // The screen closes only after the server call succeeds.
                                    finish();
                                }

                                @Override
                                protected void onError(Exception e, Result result) {

                                }
                            });
                }else{
                    toast = Toast.makeText(getApplicationContext(), "反馈意见不能为空", Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                break;
        }
    }
}
