/*
 * Inflates a row once and caches the child-view lookups, so a recycled row does not search its
 * view tree again.
 */
package com.brarilio.patient.library.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Kept in the tag of a row's root view; caches the row's child views by id.
 */
public class ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing itself in the tag is what lets get recover this holder when the list hands the
        // row back for reuse.
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // Any recycled view is assumed to come from this class with the same layoutId. Otherwise
        // the cast fails or the cached views belong to another layout.
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return convertView;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches the view tree; later calls are answered from the
        // SparseArray.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public void setText(int viewId, String text) {
        // The id must name a TextView; a view of another type fails the cast when it is assigned
        // here.
        TextView view = getView(viewId);
        view.setText(text);
    }
}
