/*
 * A map screen for finding clinics. Once the views are bound, it sets up the map helper and a
 * result layout shown in a popup. It then starts location updates with itself as the listener. A
 * fix is handed to the map helper and triggers a nearby search. The search button runs a keyword
 * search, which receives the popup to show its results. onDestroy stops location before releasing
 * the map.
 */
package com.brarilio.patient.ui.activity;

import android.widget.EditText;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MapView;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BaiduLocationHelper;
import com.brarilio.patient.library.utils.BaiduMapHelper;
import com.brarilio.patient.library.widget.PopupWindows;
import com.brarilio.patient.ui.layout.FindCinicResultLayout;
import com.brarilio.patient.ui.layout.FindCinicResultLayout_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_find_clinic)
public class FindClinicActivity extends BaseActivity implements BDLocationListener {
    @ViewById
    EditText edit_keyword;
    @ViewById
    MapView map_view;

    BaiduMapHelper mapHelper;
    BaiduLocationHelper baiduLocationHelper;
    FindCinicResultLayout resultLayout;
    PopupWindows popupWindows;

    @AfterViews
    void init() {
        setActionBarTitle("找诊所");
        mapHelper = new BaiduMapHelper(this, map_view.getMap());
        resultLayout = FindCinicResultLayout_.build(this);
        popupWindows = new PopupWindows(this, getWindow(), resultLayout, true);
        // Location starts last, so every field the callback uses is already set when fixes arrive.
        baiduLocationHelper = new BaiduLocationHelper(this, this);
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Fixes are handled only while mapHelper reports isFirstLoc. Location keeps running until
        // onDestroy, so later fixes reach this check.
        if (mapHelper.isFirstLoc()) {
            mapHelper.onReceiveLocation(location);
            // The first search uses the position just handed to mapHelper; no keyword is involved.
            resultLayout.search(mapHelper);
        }
    }

    @Click(R.id.btn_search)
    void search() {
        // The keyword search gets the popup as well, so it can present its results there.
        resultLayout.search(edit_keyword.getText().toString(), mapHelper, popupWindows);
    }

    @Override
    protected void onDestroy() {
        // Location stops before the map is destroyed, so no late fix reaches a released map.
        baiduLocationHelper.stop();
        mapHelper.onDestroy();
        super.onDestroy();
    }
}
