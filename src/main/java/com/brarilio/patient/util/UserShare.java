/*
 * Declares user settings kept in the app's default SharedPreferences; AndroidAnnotations generates
 * the accessor class, and each method names one key. Every string key defaults to an empty string
 * and autoLogin defaults to false, so an unset value reads as "" or false rather than null.
 */
package com.brarilio.patient.util;

import org.androidannotations.annotations.sharedpreferences.DefaultBoolean;
import org.androidannotations.annotations.sharedpreferences.DefaultString;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(SharedPref.Scope.APPLICATION_DEFAULT)
public interface UserShare {

    @DefaultString("")
    String personId();

    /**
     * Reads as false until a value has been written.
     */
    @DefaultBoolean(false)
    boolean autoLogin();

    @DefaultString("")
    String token();

    @DefaultString("")
    String account();

    @DefaultString("")
    String mobile();

    @DefaultString("")
    String pwd();

    @DefaultString("")
    String name();

    @DefaultString("")
    String sex();

    @DefaultString("")
    String age();

    @DefaultString("")
    String date();

    @DefaultString("")
    String address();

    @DefaultString("")
    String area();

    @DefaultString("")
    String remarks();

    @DefaultString("")
    String image_head_url();

    @DefaultString("")
    String switch_mobile();

    @DefaultString("")
    String switch_org_name();

    @DefaultString("")
    String monday_pm();

    @DefaultString("")
    String tuesday_pm();

    @DefaultString("")
    String wednesday_pm();

    @DefaultString("")
    String thursday_pm();

    @DefaultString("")
    String friday_pm();

    @DefaultString("")
    String saturday_pm();

    @DefaultString("")
    String sunday_pm();
}
