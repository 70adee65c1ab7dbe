/*
 * Contract for one kind of row: its layout, which items it claims, and how it binds them.
 */
package com.obtara.common.sdk.adapter;

import android.view.ViewGroup;

public interface ItemDelegate<T> {
    public int getLayoutId();

    public boolean isForViewType(T item, int position);

    public void convert(ViewHolder holder, T item, int position, ViewGroup parent);
}
