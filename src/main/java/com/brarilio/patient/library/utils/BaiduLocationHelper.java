package com.brarilio.patient.library.utils;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Starts the location client and reports its fixes to the listener until stop().
 */
public class BaiduLocationHelper {

    private final LocationClient locationClient;

    public BaiduLocationHelper(Context context, BDLocationListener listener) {
        locationClient = new LocationClient(context);
        locationClient.registerLocationListener(listener);
        locationClient.start();
    }

    public void stop() {
        locationClient.stop();
    }
}
