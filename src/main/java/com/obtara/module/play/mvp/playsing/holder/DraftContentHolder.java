/*
 * Inflates a row that shows a count sentence; create builds it without attaching to the parent,
 * and onBindViewHolder fills the text on every bind.
 */
package com.obtara.module.play.mvp.playsing.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.res.utils.ResourceUtils;
import com.obtara.module.play.R;

public class DraftContentHolder extends RecyclerView.ViewHolder {

    public DraftContentHolder(@NonNull View itemView) {
        super(itemView);
    }

    public static DraftContentHolder create(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.play_draft_content_layout
                , parent, false);
        return new DraftContentHolder(view);
    }

    public void onBindViewHolder(int size) {
        TextView contentTv = itemView.findViewById(R.id.content_text);
        // The TextView is looked up on each bind rather than cached, and size is substituted into
        // the play_draft_content format string.
        String content = ResourceUtils.getFormattedString(R.string.play_draft_content, size);
        contentTv.setText(content);
    }
}
