/*
 * Holds one inflated row view and caches its child views by id, so repeated lookups skip
 * findViewById; the setters do nothing for ids the row does not contain.
 */
package com.obtara.common.sdk.imagepicker.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    private Context context;
    /**
     * Keyed by view id. An id that is not found is cached as null, so findViewById runs again on
     * the next lookup for it.
     */
    private SparseArray<View> views = new SparseArray<>();
    private View itemView;

    public ViewHolder(Context context, View itemView, int position, int layoutId) {
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<>();
        // The holder tags its own row view, so the adapter can recover it from a recycled
        // convertView.
        this.itemView.setTag(this);
    }

    public void onRebind(int pos) {
    }

    /**
     * Unchecked cast: a wrong T for the id fails with ClassCastException where the caller assigns
     * the result.
     */
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return context;
    }

    public ViewHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        if (tv != null)
            tv.setText(text);
        return this;
    }


    public ViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        if (view != null)
            view.setOnClickListener(listener);

        return this;
    }
}
