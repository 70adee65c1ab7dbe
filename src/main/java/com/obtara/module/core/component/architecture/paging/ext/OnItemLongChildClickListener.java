/*
 * Callback for a long press on an item's child view; returning true consumes it.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemLongChildClickListener<T extends RecyclerView.Adapter> {
    boolean onItemLongChildClick(T adapter, View view, int position);
}
