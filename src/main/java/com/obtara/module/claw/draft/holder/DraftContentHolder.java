/*
 * Inflates a single text row and fills it with the number of draft records, formatted through a
 * string resource.
 */
package com.obtara.module.claw.draft.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.module.claw.R;

public class DraftContentHolder extends RecyclerView.ViewHolder {
    public DraftContentHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static DraftContentHolder create(ViewGroup parent) {
        return new DraftContentHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.claw_draft_content_layout, parent, false)
        );
    }

    /**
     * The count goes into the claw_draft_content format string via ResourceUtils; the TextView is
     * looked up again on every bind rather than kept in a field.
     */
    public void onBindViewHolder(int recordCount) {
        TextView contentTv = itemView.findViewById(R.id.content_text);
        contentTv.setText(ResourceUtils.getFormattedString(R.string.claw_draft_content, recordCount));
    }
}
