/*
 * Inflates the empty-drafts layout into a holder that needs no data.
 */
package com.obtara.module.claw.draft.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.claw.R;

public class DraftEmptyHolder extends RecyclerView.ViewHolder {
    public DraftEmptyHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static DraftEmptyHolder create(ViewGroup parent) {
        return new DraftEmptyHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_draft_empty_layout, parent, false)
        );
    }

    /**
     * Binding is empty because the layout shows nothing that depends on data; it is kept for
     * symmetry with the other holders.
     */
    public void onBindViewHolder() {
    }
}
