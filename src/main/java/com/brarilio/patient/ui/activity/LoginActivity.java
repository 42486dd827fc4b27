/*
 * Logs the patient in by mobile and password, stores the session, then fetches a chat token before
 * opening the home screen. login sends the credentials and, on success, writes person id, mobile,
 * account and session token to preferences, then calls connectChat. connectChat asks for a token
 * for that person and starts the chat connection if one came back. It opens the main screen either
 * way, and toMain also finishes this screen.
 */
package com.brarilio.patient.ui.activity;

import android.view.View;
import android.widget.EditText;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.RongToken;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.LoginResult;
import com.brarilio.patient.util.Constant;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import io.rong.imkit.RongIM;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.apache.commons.lang3.StringUtils;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewById
    EditText edit_mobile;

    @ViewById
    EditText edit_pwd;

    @Pref
    UserShare_ userShare;

    @AfterViews
    void init() {
        setActionBarTitle("登录");
        disableBack();
    }

    /**
     * Fills in the saved mobile, also when registration returns here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        edit_mobile.setText(userShare.mobile().get());
    }

    @Click({R.id.txt_login, R.id.txt_register})
    void click(View v) {
        if (v.getId() == R.id.txt_login) {
            login();
        } else {
            RegActivity_.intent(this).start();
        }
    }

    private void login() {
        final String mobile = edit_mobile.getText().toString();
        final String pwd = edit_pwd.getText().toString();
        // The mobile goes in the query string and the password in the form body.
        Ion.with(this)
                .load(Constant.AppService.login)
                .addQuery("mobile", mobile)
                .setBodyParameter("userPwd", pwd)
                .as(LoginResult.class)
                .setCallback(new BrarilioCallback<LoginResult>() {
                    @Override
                    protected void onSuccess(LoginResult result) {
                        // The returned session id is stored under token, which App.exitLogin later
                        // removes along with personId.
                        userShare.edit()
                                .personId().put(result.getPerson_id())
                                .mobile().put(mobile)
                                .account().put(result.getAccount())
                                .token().put(result.getSessionId())
                                .apply();
                        // The home screen opens only after the chat-token request completes,
                        // whatever its outcome.
                        connectChat(result.getPerson_id());
                    }

                    // The empty handler keeps the user on this screen with the entered values.
                    @Override
                    protected void onError(Exception e, LoginResult result) {

                    }
                });
    }

    /**
     * Without a chat token the home screen still opens; chat then is not connected.
     */
    private void connectChat(String personId) {
        Ion.with(this)
                .load(Constant.AppService.rondCloudChat)
                .addQuery("personId", personId)
                .as(RongToken.class)
                .setCallback(new BrarilioCallback<RongToken>() {
                    @Override
                    protected void onSuccess(RongToken result) {
                        // A blank token, including the empty default, skips the connect.
                        if (StringUtils.isNotBlank(result.getToken())) {
                            // The connect result is not awaited: toMain runs right after the
                            // connect starts, and both connect callbacks are empty.
                            RongIM.connect(result.getToken(), new RongIM.ConnectCallback() {
                                @Override
                                public void onSuccess(String userId) {

                                }

                                @Override
                                public void onError(String message) {

                                }
                            });
                        }
                        toMain();
                    }

                    @Override
                    protected void onError(Exception e, RongToken result) {
                        // A failed token request still opens the home screen.
                        toMain();
                    }
                });
    }

    private void toMain() {
        MainActivity_.intent(this).start();
        // Finishing keeps login off the back stack behind the main screen.
        finish();
    }
}
