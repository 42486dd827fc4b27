/*
 * Shows a grid of six distance choices and reports the chosen one to a listener given in the
 * constructor. The grid adapter styles the entry at index as selected and the others with the
 * selector drawable and color state list. A click restyles the old and new child views directly,
 * updates index, and passes the chosen distance string without its unit suffix to the listener.
 */
package com.brarilio.patient.ui.layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.library.widget.NoScrollGridView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.res.ColorStateListRes;

@EViewGroup(R.layout.layout_find_doctor_distance)
public class FindDoctorDistanceLayout extends FrameLayout {

    @ViewById
    NoScrollGridView grid_distance;

    @SystemService
    LayoutInflater inflater;

    @ColorStateListRes(R.color.color_find_doctor)
    ColorStateList color;

    private OnUpdateDistanceListener updateDistanceListener;

    /**
     * Index into distance of the selected entry; both getView and itemClick read it.
     */
    private int index = 5;//默认3000m
    private String[] distance = {"500", "1000", "1500", "2000", "2500", "3000"};

    @AfterViews
    void init() {
        grid_distance.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return distance.length;
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                TextView txt = null;
                if (view == null) {
                    // Rows are inflated with no parent and reused when the grid hands back a
                    // recycled view.
                    txt = (TextView) inflater.inflate(R.layout.layout_find_doctor_item, null);
                } else {
                    txt = (TextView) view;
                }

                if (index == i) {
                    txt.setBackgroundResource(R.drawable.draw_distance_select);
                    txt.setTextColor(Color.WHITE);
                } else {
                    txt.setBackgroundResource(R.drawable.selector_distance);
                    txt.setTextColor(color);
                }

                // The label appends 米 (meters), so index 0 shows "500米".
                txt.setText(distance[i] + "米");
                return txt;
            }
        });
    }


    public interface OnUpdateDistanceListener {
        void updateDistance(String distance);
    }

    public FindDoctorDistanceLayout(Context context, OnUpdateDistanceListener updateDistanceListener) {
        super(context);
        this.updateDistanceListener = updateDistanceListener;
    }

    @ItemClick(R.id.grid_distance)
    void itemClick(int pos) {
        // The old and new selections are restyled on the existing children instead of refreshing
        // the adapter. getChildAt counts the grid's child views, which match data positions when
        // all six are laid out.
        grid_distance.getChildAt(index).setBackgroundResource(R.drawable.selector_distance);
        TextView txt = (TextView) grid_distance.getChildAt(index);
        txt.setTextColor(color);

        index = pos;
        grid_distance.getChildAt(pos).setBackgroundResource(R.drawable.draw_distance_select);
        TextView last_txt = (TextView) grid_distance.getChildAt(pos);
        last_txt.setTextColor(Color.WHITE);
        // The listener gets the raw value, so position 2 sends "1500"; it is called without a null
        // check, so the constructor must receive a listener.
        updateDistanceListener.updateDistance(distance[pos]);
    }
}
