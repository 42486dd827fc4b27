/*
 * Shows the user's clinics grouped by first letter in an always-expanded list, with a keyword
 * search box and location-aware requests. A location helper calls onReceiveLocation; the first fix
 * stores latitude and longitude, calls initRefresh and stops the helper, and every later search
 * edit calls initRefresh again. Each refresh clears map, requests getMyUnit with personId, the
 * coordinates and the keywords, groups the returned clinics by first_letter into map, and installs
 * a new MyDocListViewAdapter over it. Tapping a child opens the clinic detail screen.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BaiduLocationHelper;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.library.utils.ToastUtil;
import com.brarilio.patient.result.MyClinicResult;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_my_clinic)
public class MyClinicActiviy extends BaseActivity implements BDLocationListener {
    @ViewById
    PtrClassicFrameLayout ptr_layout;
    @ViewById
    ExpandableListView ptr_list_view;
    @ViewById
    EditText editClinic;

    @ViewById
    TextView txt_null_prompt;

    @Pref
    UserShare_ userShare;

    MyDocListViewAdapter adapter;
    /**
     * Clinics keyed by their first_letter value; it is a HashMap, so the map itself does not keep
     * the order in which letters were added.
     */
    Map<String, List<MyClinicResult.MyCLinic>> map = new HashMap<>();

    String keywords = "";

    BaiduLocationHelper baiduLocationHelper;
    /**
     * Coordinates kept as strings; they are empty until the first location fix, so a request sent
     * before then carries empty pos_x and pos_y.
     */
    String latitude = "";
    String longitude = "";
    /**
     * Makes sure only the first location callback triggers a load; later callbacks are ignored.
     */
    boolean firstLoc = true;

    @AfterViews
    void init() {
        setActionBarTitle("我的诊所");

        // Registers this activity as the location listener, so onReceiveLocation drives the first
        // load.
        baiduLocationHelper = new BaiduLocationHelper(this, this);


        setExpandListView();

        editClinic.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                keywords = editClinic.getText().toString();
                initRefresh();
            }
        });
    }

    private void initRefresh() {
        // Each call of initRefresh requests a refresh and installs a handler whose onRefreshBegin
        // clears map and reloads from the server.
        ptr_layout.autoRefresh(false);
        ptr_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view1) {
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, view, view1);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Cleared first so clinics from the previous response are not merged with the new
                // ones.
                map.clear();
                getMyClinic();
            }
        });

    }

    private void setExpandListView() {
        // Removes the default expand arrow, since groups are kept open.
        ptr_list_view.setGroupIndicator(null);
        ptr_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so tapping a letter header never
                // collapses its section.
                return true;
            }
        });
        ptr_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

                // Finds the clinic through the adapter's keys list and map, using the group
                // position as an index into keys.
                ClinicDetailActivity_.intent(getContext()).id(adapter.map.get(adapter.keys.get(groupPosition)).get(childPosition).getUnit_id()).start();
                return false;
            }
        });
    }

    private void getMyClinic() {
        Ion.with(this).load("http://clinic.example/PersonalService/Service/getMyUnit.html")
                .addQuery("personId", userShare.personId().get())
                .addQuery("pos_x", longitude)
                .addQuery("pos_y", latitude)
                .addQuery("keywords", keywords)
                .as(MyClinicResult.class).
                setCallback(new BrarilioCallback<MyClinicResult>() {
                    @Override
                    protected void onSuccess(MyClinicResult result) {
                        List<MyClinicResult.MyCLinic> list = result.getData();

                        // Ends the refresh indicator before handling the data, so it stops on both
                        // the filled and the empty path.
                        ptr_layout.refreshComplete();
                        if (list != null && list.size() > 0) {
                            txt_null_prompt.setVisibility(View.GONE);
                            for (int i = 0; i < list.size(); i++) {
                                String str = list.get(i).getFirst_letter();

                                // Appends to an existing letter's list or starts a new one, so
                                // clinics keep their response order within each letter.
                                if (map.containsKey(str))
                                    map.get(str).add(list.get(i));
                                else {
                                    List<MyClinicResult.MyCLinic> tempList = new ArrayList<>();
                                    tempList.add(list.get(i));
                                    map.put(str, tempList);
                                }
                            }


                            // A new adapter is built over map on every successful load, and then
                            // each group is expanded, because groups cannot be opened by tapping.
                            adapter = new MyDocListViewAdapter(MyClinicActiviy.this, map);
                            adapter.notifyDataSetChanged();

                            ptr_list_view.setAdapter(adapter);
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                ptr_list_view.expandGroup(i);
                            }
                        } else {
                            // On an empty result, the existing adapter, if any, is refreshed and
                            // the empty prompt is shown.
                            if (adapter != null)
                                adapter.notifyDataSetChanged();
                            ptr_layout.refreshComplete();
                            txt_null_prompt.setVisibility(View.VISIBLE);
                        }


                    }

                    @Override
                    protected void onError(Exception e, MyClinicResult result) {
                        // A failed request shows the empty prompt and stops the refresh indicator.
                        txt_null_prompt.setVisibility(View.VISIBLE);
                        ptr_layout.refreshComplete();
                    }
                });
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (firstLoc) {
            firstLoc = false;
            latitude = "" + bdLocation.getLatitude();
            longitude = "" + bdLocation.getLongitude();
            if (TextUtils.isEmpty(latitude) && TextUtils.isEmpty(longitude))
                ToastUtil.show("定位失败");
            // The first fix starts loading with coordinates, and stopping the helper ends further
            // location updates.
            initRefresh();
            baiduLocationHelper.stop();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops location updates before the activity is torn down.
        baiduLocationHelper.stop();
        super.onDestroy();
    }
}
