// Stand-in for the Baidu map SDK's MapStatusUpdate (a renderer, not served): a new centre and/or zoom.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdate {
    /** null: keep the centre. */
    final LatLng target;
    /** NaN: keep the zoom. */
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
