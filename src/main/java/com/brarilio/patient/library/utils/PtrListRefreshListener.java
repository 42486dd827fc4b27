/*
 * Hooks for a list screen: onSuccess turns a response of type A into its list of B items, and
 * convertView binds one item into a ViewHolder.
 */
package com.brarilio.patient.library.utils;

import com.brarilio.patient.library.adapter.ViewHolder;

import java.util.List;

public abstract class PtrListRefreshListener<A, B> {
    public abstract List<B> onSuccess(A a);

    public abstract void convertView(int position, ViewHolder viewHolder, B b);
}
