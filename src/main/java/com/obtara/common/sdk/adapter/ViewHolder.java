/*
 * Wraps an inflated row and caches child lookups by id, so repeated binds avoid findViewById; the
 * setters skip ids that are not found and return the holder for chaining.
 */
package com.obtara.common.sdk.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class ViewHolder {
    private Context context;
    private SparseArray<View> views = new SparseArray<View>();
    private View itemView;

    public ViewHolder(Context context, View itemView, int position, int layoutId) {
        this.context = context;
        this.itemView = itemView;
        views = new SparseArray<View>();
        this.itemView.setTag(this);
    }

    /**
     * The cast is unchecked, so asking for the wrong view type fails with ClassCastException where
     * the result is used. An id missing from the row is looked up again on each call, because a
     * stored null reads back as not cached.
     */
    public <T extends View> T findView(int viewResId) {
        View view = views.get(viewResId);
        if (view == null) {
            view = itemView.findViewById(viewResId);
            views.put(viewResId, view);
        }
        return (T) view;
    }

    public View getItemView() {
        return itemView;
    }

    public Context getContext() {
        return context;
    }

    public ViewHolder setText(int resId, String text) {
        TextView view = findView(resId);
        if (null != view) {
            view.setText(text);
        }
        return this;
    }

    public ViewHolder setOnClickListener(int resId, View.OnClickListener listener) {
        View view = findView(resId);
        if (null != view) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    public void updatePosition(int position) {

    }
}
