/*
 * Lets a user register with a mobile number, an SMS code and a password, with input checked by
 * Saripaar annotations on the view fields. Tapping the get-code button checks only the mobile
 * field, sends the SMS request, and on success starts a one-second countdown that keeps the button
 * disabled until time reaches zero. Tapping confirm checks every field and then posts the
 * registration; on success the mobile number is stored in preferences and the screen closes.
 */
package com.brarilio.patient.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.result.Result;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.ToastUtil;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Length;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Pattern;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorRes;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_reg)
public class RegActivity extends BaseActivity implements Validator.ValidationListener {

    /**
     * Orange, injected from resources; getCode applies it to the code button while the button is
     * disabled.
     */
    @ColorRes(R.color.orange)
    int color;

    /**
     * Accepts exactly eleven digits: a leading 1, then one of 3, 4, 5, 7 or 8, then nine more
     * digits; 13812345678 passes and 12812345678 fails. This is the only rule left active when
     * requesting a code.
     */
    @Pattern(regex = "^1[34578]\\d{9}$", message = "请输入正确的手机号码")
    @ViewById
    EditText edit_mobile;

    /**
     * min and max are both 6, so the code must be exactly six characters long.
     */
    @Length(min = 6, max = 6, message = "请输入完整的验证码")
    @ViewById
    EditText edit_code;

    @Password(message = "请输入密码")
    @ViewById
    EditText edit_pwd;

    @ConfirmPassword(message = "请再次输入密码")
    @ViewById
    EditText edit_pwd_again;

    /**
     * Enforced only on the confirm path; the get-code path removes this rule.
     */
    @Checked(message = "请同意用户协议")
    @ViewById
    CheckBox cbox_reg;

    @ViewById
    TextView txt_get_code;

    @ViewById
    TextView txt_confirm_reg;

    @ViewById
    TextView txt_reg;
    @ViewById
    TextView txt_to_login;


    @Pref
    UserShare_ userShare;



    private Validator validator;

    @AfterViews
    void init() {
        setActionBarTitle("注册");
    }


    @Click({R.id.txt_get_code, R.id.txt_confirm_reg, R.id.txt_reg ,R.id.txt_to_login})
    void click(View v) {
        int id = v.getId();
        if (id == R.id.txt_get_code) {
            // A fresh Validator on each click, because removeRules below strips rules from this
            // instance and reusing it would skip them on the confirm path.
            validator = new Validator(this);
            validator.removeRules(edit_pwd);
            validator.removeRules(edit_pwd_again);
            validator.removeRules(edit_code);
            validator.removeRules(cbox_reg);
            // Failures here only mark EditText views; with the other rules removed, the mobile
            // field is the only one that can fail.
            validator.setValidationListener(new Validator.ValidationListener() {
                @Override
                public void onValidationSucceeded() {
                    getCode();
                }

                @Override
                public void onValidationFailed(List<ValidationError> errors) {
                    for (ValidationError error : errors) {
                        View view = error.getView();
                        String message = error.getCollatedErrorMessage(getContext());
                        if (view instanceof EditText) {
                            ((EditText) view).setError(message);
                        }
                    }
                }
            });
            validator.validate();


        } else if (id == R.id.txt_confirm_reg) {
            // New validator with every annotated rule in place; success goes to this activity's
            // onValidationSucceeded, which calls register.
            validator = new Validator(this);
            validator.setValidationListener(this);
            validator.validate();
        } else if (id == R.id.txt_reg) {
            TermsActivity_.intent(this).start();
        }
        else if(id==R.id.txt_to_login){
            finish();
        }
    }


    /**
     * 请求获取验证码  接口
     */
    private void getCode() {
        // Disabled before the request is sent so repeated taps cannot send several codes; onError
        // or the end of the countdown enables it again.
        txt_get_code.setEnabled(false);
        txt_get_code.setTextColor(color);

        String mobile = edit_mobile.getText().toString();
        Ion.with(this)
                .load("http://patient-api.example/PersonalService/Service/sendSms.html")
                .addQuery("mobile", mobile)
                .addQuery("validate_type", "0")
                .as(Result.class)
                .setCallback(new BrarilioCallback<Result>() {
                    @Override
                    protected void onError(Exception e, Result result) {
                        txt_get_code.setEnabled(true);
                        txt_get_code.setText("重获验证码");
                        // Resetting to the starting value lets the next countdown begin from 160
                        // again.
                        time = 160;
                    }

                    @Override
                    protected void onSuccess(Result result) {
                        ToastUtil.show("验证码发送成功，请注意查收");
                        // Starts the countdown; the first tick runs one second later.
                        updateTime();
                    }
                });
    }

    /**
     * AndroidAnnotations overrides this to run on the UI thread after a 1000 ms delay, so the
     * inner updateTime() call goes through that override and ticks are one second apart. Starting
     * from 160 the label shows 159 down to 0, and the next tick, seeing 0, enables the button and
     * resets time, about 161 seconds in all.
     */
    @UiThread(delay = 1000)
    void updateTime() {
        if (time > 0) {
            time--;
            txt_get_code.setText("等待" + time + "秒");
            updateTime();
        } else {
            txt_get_code.setEnabled(true);
            txt_get_code.setText("重获验证码");
            time = 160;
        }
    }

    /**
     * Seconds left in the resend countdown, shared by updateTime and the getCode error path.
     */
    private int time = 160;


    private void register() {
        String mobileCode = edit_code.getText().toString();
        // Validation has already required this to equal edit_pwd, so either field gives the same
        // value.
        final String userPwd = edit_pwd_again.getText().toString();
        final String mobile = edit_mobile.getText().toString();
        String ip = "127.0.0.1";
        String from = "APP";

        Ion.with(this)
                .load("http://patient-api.example/PersonalService/Service/registerByMobile.html")
                .addQuery("mobileCode", mobileCode)
                .addQuery("mobile", mobile)
                .addQuery("ip", ip)
                .addQuery("from", from)
                .setBodyParameter("userPwd", userPwd)
                .as(Result.class)
                .setCallback(new BrarilioCallback<Result>() {
                    @Override
                    protected void onError(Exception e, Result result) {

                    }

                    @Override
                    protected void onSuccess(Result result) {

                        // The mobile number is saved to preferences before the activity closes, so
                        // it outlives this screen.
                        userShare.mobile().put(mobile);
                        ToastUtil.show(result.getMessage());
                        finish();
                    }
                });

    }


    @Override
    public void onValidationSucceeded() {
        register();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(getContext());
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof CheckBox) {
                ((CheckBox) view).setError(message);
            }
        }
    }

}
