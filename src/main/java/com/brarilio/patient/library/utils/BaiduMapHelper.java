/*
 * Drives a Baidu map for clinic search: the constructor turns on the my-location layer, registers
 * this object as the marker click listener, zooms to level 19 and sets the own-position icon.
 * addOverlay places one marker per health unit and stores its id, photo and address in the
 * marker's Bundle. A marker click builds an info window from that Bundle, and a click on the
 * window opens the clinic detail screen for the stored id. onReceiveLocation applies only the
 * first usable fix, keeps it for getBdLocation and centers the map on it; onDestroy turns the
 * location layer off again.
 */
package com.brarilio.patient.library.utils;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.brarilio.patient.R;
import com.brarilio.patient.result.FindHealthUnitListResult;
import com.brarilio.patient.ui.activity.fragment.patientandcase.ClinicDetailActivity_;
import com.brarilio.patient.util.Constant;

import org.apache.commons.lang3.StringUtils;

public class BaiduMapHelper implements BaiduMap.OnMarkerClickListener {
    private Context context;

    private BaiduMap mBaiduMap;
    private BDLocation bdLocation;
    /**
     * Stays true until the first non-null fix is applied; nothing here sets it back, so every
     * later fix is ignored.
     */
    private boolean isFirstLoc = true;
    BitmapDescriptor markerIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_commaolocating);

    BitmapDescriptor locationIcon = BitmapDescriptorFactory
            .fromResource(R.drawable.ic_locating);

    public BaiduMapHelper(Context context, BaiduMap mBaiduMap) {
        this.context = context;
        this.mBaiduMap = mBaiduMap;
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMarkerClickListener(this);

        // The zoom is set before any fix arrives; onReceiveLocation later moves only the center
        // with newLatLng, so this zoom level is kept.
        MapStatusUpdate u = MapStatusUpdateFactory.zoomTo(19.0f);
        mBaiduMap.animateMapStatus(u);
        customLocationIcon();
    }

    private void showInfoWindow(Marker marker) {
        // Assumes the marker was added through addOverlay, which fills the "id", "head" and
        // "address" keys read below.
        final Bundle bundle = marker.getExtraInfo();
        final InfoWindow.OnInfoWindowClickListener listener = new InfoWindow.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick() {
                // The id comes from the Bundle captured when the window was built, so it always
                // matches the clicked marker.
                ClinicDetailActivity_.intent(context).id(bundle.getString("id")).start();
            }
        };
        final LatLng ll = marker.getPosition();
        // Inflated with no parent because the layout is never attached to a view tree; fromView
        // turns it into a bitmap.
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.layout_map_info, null);
        final TextView textView = (TextView) linearLayout.findViewById(R.id.txt_info);
        final ImageView imageView = (ImageView) linearLayout.findViewById(R.id.head);
        TextView address = (TextView) linearLayout.findViewById(R.id.address);
        address.setText(bundle.getString("address"));
        textView.setText(marker.getTitle());

        // In this branch the window is built at once, so the bitmap shows whatever the image view
        // holds at that moment.
        if (StringUtils.isBlank(bundle.getString("head"))) {
            Glide.with(context).load(Constant.img_path + bundle.getString("head")).placeholder(R.drawable.ic_clinicnopic).into(imageView);
            // The window is a bitmap snapshot, so later changes to the layout's views show only
            // after showInfoWindow is called again.
            InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(linearLayout), ll, -47, listener);
            mBaiduMap.showInfoWindow(mInfoWindow);
        } else {
            // The window is shown right away below and then rebuilt in onResourceReady, so the
            // loaded photo appears in a fresh snapshot.
            Glide.with(context).load(Constant.img_path + bundle.getString("head")).placeholder(R.drawable.ic_clinicnopic).listener(new RequestListener<String, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                    // Returning false leaves the failure for Glide to handle in its usual way.
                    return false;
                }

                @Override
                public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    // The window is rebuilt only when a drawable is present.
                    if (resource.getCurrent() != null) {
                        imageView.setImageDrawable(resource.getCurrent());
                        InfoWindow mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(linearLayout), ll, -47, listener);
                        mBaiduMap.showInfoWindow(mInfoWindow);
                    }
                    // Returning false lets Glide also put the resource into imageView.
                    return false;
                }
            }).into(imageView);
            mBaiduMap.showInfoWindow(new InfoWindow(BitmapDescriptorFactory.fromView(linearLayout), ll, -47, listener));
            Log.d("xx",Constant.img_path + bundle.getString("head"));
        }


    }

    private void customLocationIcon() {
        mBaiduMap
                .setMyLocationConfigeration(new MyLocationConfiguration(
                        MyLocationConfiguration.LocationMode.NORMAL, true,
                        locationIcon));

    }

    public void addOverlay(LatLng latlng, Object data) {
        // The caller must pass a FindHealthUnitListResult.DataEntity; any other type throws
        // ClassCastException here.
        FindHealthUnitListResult.DataEntity dataEntity = (FindHealthUnitListResult.DataEntity) data;
        MarkerOptions option = new MarkerOptions().position(latlng)
                .icon(markerIcon).draggable(true);
        option.title(dataEntity.getUnit_name());
        Bundle bundle = new Bundle();
        // These keys must match the ones read in showInfoWindow.
        bundle.putString("id", dataEntity.getUnit_id());
        bundle.putString("head", dataEntity.getPhoto_img());
        bundle.putString("address", dataEntity.getCompany_addr());
        option.extraInfo(bundle);
        mBaiduMap.addOverlay(option);

    }

    public BDLocation getBdLocation() {
        return bdLocation;
    }

    public void onReceiveLocation(BDLocation location) {

        // A null fix returns before isFirstLoc is cleared, so the next non-null fix still counts
        // as the first.
        if (location == null || mBaiduMap == null)
            return;
        if (!isFirstLoc) {
            return;
        }
        bdLocation = location;
        isFirstLoc = false;
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(location.getRadius())
                // 方向信息，顺时针0-360
                .direction(100)
                .latitude(location.getLatitude())
                .longitude(location.getLongitude()).build();
        mBaiduMap.setMyLocationData(locData);
        // Recenters on the fix and keeps the zoom set in the constructor.
        LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
        MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.animateMapStatus(u);

    }

    public boolean isFirstLoc() {
        return isFirstLoc;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        showInfoWindow(marker);
        return false;
    }

    public void onDestroy() {
        mBaiduMap.setMyLocationEnabled(false);
    }

}
