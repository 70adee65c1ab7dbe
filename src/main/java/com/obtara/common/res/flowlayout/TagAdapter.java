/*
 * Holds the item list and one change listener. TagFlowLayout registers itself as that listener in
 * setAdapter, and notifyDataChanged calls it so the layout asks getView for a fresh view for each
 * position.
 */
package com.obtara.common.res.flowlayout;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The tags of a TagFlowLayout: one view per item, rebuilt on notifyDataChanged().
 */
public abstract class TagAdapter<T> {

    interface OnDataChangedListener {
        void onChanged();
    }

    private final List<T> data;
    private OnDataChangedListener listener;

    public TagAdapter(List<T> data) {
        // A null list becomes an empty one, so getCount returns 0. A given list is kept as is, so
        // edits to it show after notifyDataChanged.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @SafeVarargs
    public TagAdapter(T... data) {
        this(new ArrayList<>(Arrays.asList(data)));
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public int getCount() {
        return data.size();
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public void notifyDataChanged() {
        // Does nothing before a layout has registered through setAdapter.
        if (listener != null) {
            listener.onChanged();
        }
    }

    public abstract View getView(FlowLayout parent, int position, T t);
}
