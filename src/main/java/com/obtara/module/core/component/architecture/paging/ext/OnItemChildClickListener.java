/*
 * Callback for a click on a child view of a list item, with its position.
 */
package com.obtara.module.core.component.architecture.paging.ext;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemChildClickListener<T extends RecyclerView.Adapter> {
    void onItemChildClick(T adapter, View view, int position);
}
