// Stand-in for the Baidu map SDK's MapView (a renderer, not served): a FrameLayout whose BaiduMap
// shows each marker as a clickable TextView (icon above its title; the view's tag is the Marker) and
// the info window as its own View; clicks reach the map's OnMarkerClickListener and the window's
// OnInfoWindowClickListener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private View infoWindowView;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() {
        return map;
    }

    void addMarkerView(final Marker marker) {
        TextView view = new TextView(getContext());
        view.setText(marker.getTitle());
        if (marker.getIcon() != null && marker.getIcon().getResourceId() != 0) {
            view.setCompoundDrawablesWithIntrinsicBounds(0, marker.getIcon().getResourceId(), 0, 0);
        }
        view.setTag(marker);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (map.getOnMarkerClickListener() != null) {
                    map.getOnMarkerClickListener().onMarkerClick(marker);
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    void showInfoWindowView(final InfoWindow window) {
        if (infoWindowView != null) {
            removeView(infoWindowView);
        }
        View view = window.getBitmapDescriptor().getView();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view.setTranslationY(window.getYOffset());
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (window.getListener() != null) {
                    window.getListener().onInfoWindowClick();
                }
            }
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        infoWindowView = view;
    }
}
