/*
 * Shows a section heading between setting rows; the inflated layout's root is cast to a TextView
 * and given the bound string, so that layout must have a TextView as its root.
 */
package com.obtara.module.push.setting.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.push.R;

public class PushSortTitleViewHolder extends BaseViewHolder<String> {

    private PushSortTitleViewHolder(View itemView) {
        super(itemView);
    }

    public static PushSortTitleViewHolder create(@NonNull ViewGroup parent) {
        // Inflated without attaching, since the caller adds the view to the parent itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.push_setting_sort_title_recycle_item, parent, false);
        return new PushSortTitleViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(String data, int position) {
        ((TextView) itemView).setText(data);
    }
}
