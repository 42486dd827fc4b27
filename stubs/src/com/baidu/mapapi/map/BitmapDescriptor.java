// Stand-in for the Baidu map SDK's BitmapDescriptor (a renderer, not served): keeps the drawable
// resource or the View it was made from, so MapView can show it as a plain view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {
    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }
}
