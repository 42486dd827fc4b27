/*
 * Keeps the application-wide list of open activities and runs the logout path. The static helpers
 * reach the single instance through App_.getInstance(). Screens are added and removed with
 * pushActivity and popActivity. toLogin finishes every listed screen and starts login in a fresh
 * task. exitLogin first removes the stored session fields and disconnects chat, then calls
 * toLogin.
 */
package com.brarilio.patient;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.brarilio.patient.ui.activity.LoginActivity_;
import com.brarilio.patient.util.UserShare_;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EApplication;

@EApplication
public class App extends Application {

    /**
     * The open screens (BaseActivity pushes and pops them), so toLogin can finish them all.
     */
    private final List<Activity> activities = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Chat is initialised once here, before any screen can call RongIM.connect or disconnect.
        RongIM.init(this);
    }

    public static Context getAppContext() {
        return App_.getInstance();
    }

    public static void pushActivity(Activity activity) {
        App_.getInstance().activities.add(activity);
    }

    public static void popActivity(Activity activity) {
        App_.getInstance().activities.remove(activity);
    }

    public static void toLogin(Context context) {
        // The loop runs over a copy, so popActivity calls made while screens finish cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(App_.getInstance().activities)) {
            activity.finish();
        }
        // NEW_TASK lets context be a non-activity context. CLEAR_TASK drops whatever is left in
        // the task, so back cannot return to a logged-in screen.
        LoginActivity_.intent(context).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
    }

    public static void exitLogin(Context context) {
        // mobile and account are kept, so the login screen can still prefill the mobile number.
        new UserShare_(context).edit()
                .personId().remove()
                .token().remove()
                .pwd().remove()
                .autoLogin().remove()
                .apply();
        // The null check skips disconnect when no RongIM instance is available.
        if (RongIM.getInstance() != null) {
            RongIM.getInstance().disconnect();
        }
        toLogin(context);
    }
}
