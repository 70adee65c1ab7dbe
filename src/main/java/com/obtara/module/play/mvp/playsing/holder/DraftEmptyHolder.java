/*
 * Placeholder row for an empty draft list; create inflates its fixed layout, and binding changes
 * nothing, so the row shows only what the layout defines.
 */
package com.obtara.module.play.mvp.playsing.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.play.R;

/**
 *action: 空草稿Holder
 */
public class DraftEmptyHolder extends RecyclerView.ViewHolder {

    public DraftEmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static DraftEmptyHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_draft_empty_layout
                , parent, false);
        return new DraftEmptyHolder(view);
    }

    /**
     * Left empty because the row has no data-dependent views.
     */
    public void onBindViewHolder() {

    }
}
