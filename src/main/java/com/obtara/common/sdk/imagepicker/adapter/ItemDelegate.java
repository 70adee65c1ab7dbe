/*
 * Contract for one kind of row in ItemDelegateAdapter: a layout, a test for which items and
 * positions it handles, and a binder for that layout.
 */
package com.obtara.common.sdk.imagepicker.adapter;

import android.view.ViewGroup;

public interface ItemDelegate<T> {

    int getLayoutId();

    boolean isForViewType(T item, int position);

    void bindView(ViewHolder holder, T item, int position, ViewGroup parent);


}
