/*
 * Backs a list view with an in-memory list and one row layout. getView reuses or inflates a row
 * through ViewHolder.get. It then passes the position, holder and item to convertView, which
 * subclasses implement to fill the row. addData appends and clearData empties the list, and each
 * tells the view to redraw.
 */
package com.brarilio.patient.library.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over one row layout; subclasses fill each row through its ViewHolder.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

    private final Context context;
    private final int itemLayout;
    /**
     * The adapter owns this list. getData returns the live list, so edits made through it only
     * show after notifyDataSetChanged.
     */
    private final List<T> data = new ArrayList<>();

    public CommonAdapter(Context context, int itemLayout) {
        this.context = context;
        this.itemLayout = itemLayout;
    }

    public abstract void convertView(int position, ViewHolder holder, T item);

    public void addData(List<T> list) {
        if (list != null) {
            data.addAll(list);
        }
        // The notify runs even when list is null, so a null page still triggers a redraw.
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across addData or clearData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView may be a recycled row, so convertView must set every view it touches for the
        // new item.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, itemLayout);
        convertView(position, holder, getItem(position));
        return holder.getConvertView();
    }
}
