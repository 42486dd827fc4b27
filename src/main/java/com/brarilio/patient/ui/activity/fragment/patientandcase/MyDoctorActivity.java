/*
 * Shows the doctors a user follows in an expandable list that refreshes on pull-down. Opening the
 * screen schedules one automatic refresh. Each refresh, automatic or pulled, sets up the list's
 * click handling and requests the followed doctors for the stored person id. A non-empty answer
 * builds a new adapter, expands every group and swaps the empty prompt for the list; an empty or
 * failed answer shows the prompt. Tapping a doctor opens that doctor's detail screen, using the
 * steward id found through the adapter's nested child lists.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.activity.BaseActivity;
import com.brarilio.patient.library.utils.BrarilioCallback;
import com.brarilio.patient.result.MyDoctorResult;
import com.brarilio.patient.util.UserShare_;
import com.koushikdutta.ion.Ion;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EActivity(R.layout.activity_my_doctor)
public class MyDoctorActivity extends BaseActivity {

    /**
     * Pull-to-refresh container; refreshComplete is called on both fetch outcomes to end the
     * refresh that onRefreshBegin started.
     */
    @ViewById PtrClassicFrameLayout ptr_layout;
    @ViewById ExpandableListView ptr_list_view;
    @ViewById TextView txt_null_prompt;
    @Pref UserShare_ userShare;
    @ViewById TextView focused;
    @ViewById TextView unFocused;
    /**
     * A new instance is created on every successful non-empty fetch, so it is null until the first
     * one; only the child-click listener reads it.
     */
    ExpandableListViewAdapter adapter;

    @AfterViews
    void init() {
        setActionBarTitle("我的医生");

        // Runs one refresh 150 ms after setup; this enters onRefreshBegin and loads the list
        // without the user pulling.
        ptr_layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                ptr_layout.autoRefresh(false);
            }
        }, 150);

        ptr_layout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull starts a refresh only when the list content can be pulled down, so the
                // list scrolls normally until it reaches its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Listeners are set again on every refresh; each set call replaces the previous
                // listener, so repeated refreshes do not add extra handlers.
                setExpandListView();
                getMyDoc();
            }
        });
    }

    private void setExpandListView(){
        //去掉指示器
        ptr_list_view.setGroupIndicator(null);
        // Consuming group clicks keeps groups from collapsing, so the groups expanded after each
        // load stay open.
        ptr_list_view.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                //返回true，不展开
                return true;
            }
        });
        ptr_list_view.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // groupPosition and childPosition index adapter.childList as a list of lists;
                // group 1, child 0 reads childList.get(1).get(0).
                DoctorDetailActivity_.intent(MyDoctorActivity.this).stewardId(adapter.childList.get(groupPosition).get(childPosition).getSteward_id()).start();

                // Returning false leaves the click unconsumed.
                return false;
            }
        });
    }

    private void getMyDoc() {
        Ion.with(this)
                .load("http://clinic.example/PersonalService/Service/getFocusMyDoctor.html")
                .addQuery("personId", userShare.personId().get())
                .as(MyDoctorResult.class)
                .setCallback(new BrarilioCallback<MyDoctorResult>() {
                    @Override
                    protected void onSuccess(MyDoctorResult result) {
                        // Called before the data is checked, so the refresh ends whether the list
                        // is empty or not.
                        ptr_layout.refreshComplete();

                        List<MyDoctorResult.MyDoctor> myDoctorList = result.getData();
                        // A null list and an empty list both take the else branch and show the
                        // prompt.
                        if (myDoctorList != null && myDoctorList.size() > 0) {
                            ptr_list_view.setVisibility(View.VISIBLE);
                            txt_null_prompt.setVisibility(View.GONE);
                            adapter = new ExpandableListViewAdapter(getContext(), myDoctorList);
                            ptr_list_view.setAdapter(adapter);
                            adapter.notifyDataSetChanged();
                            // All groups are expanded once the adapter is set; because group
                            // clicks are consumed, every doctor stays visible.
                            for (int i = 0; i < adapter.getGroupCount(); i++) {
                                ptr_list_view.expandGroup(i);
                            }
                        } else {
                            ptr_list_view.setVisibility(View.GONE);
                            txt_null_prompt.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onError(Exception e, MyDoctorResult result) {
                        ptr_layout.refreshComplete();
                        // Only the prompt is changed here, so a list shown by an earlier load
                        // keeps its visibility.
                        txt_null_prompt.setVisibility(View.VISIBLE);
                    }
                });
    }

}
