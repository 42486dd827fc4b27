/*
 * Feeds an expandable list from a map of group label to clinics: the map's keys, sorted, are the
 * groups and each key's list holds that group's children. The sorted key list is a snapshot taken
 * in the constructor and again in notifyDataSetChanged, so a caller that changes the map must call
 * notifyDataSetChanged before the list redraws. Group rows show the label and child rows show the
 * clinic's name, phone, address and distance.
 */
package com.brarilio.patient.ui.activity.fragment.patientandcase;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.brarilio.patient.R;
import com.brarilio.patient.result.MyClinicResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

/**
 * The patient's clinics grouped by first letter: groups are the map's keys, sorted; children the
 * clinics under each.
 */
public class MyDocListViewAdapter extends BaseExpandableListAdapter {

    /**
     * The caller's map itself, not a copy: edits to an existing list show up as children at once,
     * but added or removed keys show up as groups only after keys is rebuilt.
     */
    public Map<String, List<MyClinicResult.MyCLinic>> map;
    public List<String> keys;
    private LayoutInflater inflater;

    public MyDocListViewAdapter(Context context, Map<String, List<MyClinicResult.MyCLinic>> map) {
        this.map = map;
        inflater = LayoutInflater.from(context);
        updateKeys();
    }

    private void updateKeys() {
        // Sorted by String natural order, so keys {"w", "a", "l"} become groups a, l, w at
        // positions 0, 1, 2.
        keys = new ArrayList<>(map.keySet());
        Collections.sort(keys);
    }

    /**
     * The map may have changed (the screen clears and refills it), so the groups follow it.
     */
    @Override
    public void notifyDataSetChanged() {
        updateKeys();
        super.notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return keys.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Requires every entry of keys to still map to a list, which holds as long as keys is
        // rebuilt after each change to the map.
        return map.get(keys.get(groupPosition)).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return keys.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return map.get(keys.get(groupPosition)).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and hasStableIds returns false, so the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated; the label is set on every
        // call, so no old text carries over.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_letter, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.GroupName)).setText(keys.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_find_clinic_item, parent, false);
        }
        MyClinicResult.MyCLinic clinic = (MyClinicResult.MyCLinic) getChild(groupPosition, childPosition);
        // The name fills the title and, cut by StringUtils.left to its first character, the
        // txt_user text; left gives "" for an empty name and null for a null one.
        String name = clinic.getUnit_name();
        ((TextView) convertView.findViewById(R.id.txt_user)).setText(StringUtils.left(name, 1));
        ((TextView) convertView.findViewById(R.id.txt_clinic_title)).setText(name);
        ((TextView) convertView.findViewById(R.id.txt_clinic_phone)).setText(clinic.getContact_tel());
        ((TextView) convertView.findViewById(R.id.txt_clinic_addr)).setText(clinic.getCompany_addr());
        ((TextView) convertView.findViewById(R.id.txt_clinic_distance)).setText(clinic.getDistance());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
