/*
 * Base holder whose bind hook receives the typed item and its position; the default does nothing.
 */
package com.obtara.module.core.component.architecture.paging;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBindViewHolder(T item, int position) {
        //bind data
    }
}
