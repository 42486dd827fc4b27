/*
 * Shows short toasts through a single shared Toast built from the application context.
 */
package com.brarilio.patient.library.utils;

import android.widget.Toast;

import com.brarilio.patient.App;

public class ToastUtil {

    /**
     * Reused across calls, so a new message replaces the text of the toast on screen instead of
     * queuing behind it.
     */
    private static Toast toast;

    private ToastUtil() {
    }

    public static void show(String string) {
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), string, Toast.LENGTH_SHORT);
        } else {
            toast.setText(string);
        }
        toast.show();

    }

    public static void show(int resId) {
        if (toast == null) {
            toast = Toast.makeText(App.getAppContext(), resId, Toast.LENGTH_SHORT);
        } else {
            toast.setText(resId);
        }
        toast.show();

    }

}
