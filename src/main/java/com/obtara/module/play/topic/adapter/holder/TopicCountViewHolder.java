/*
 * Shows a single grey line of text giving how many clips a topic holds. The wording is either
 * karaoke clips or play-and-sing clips, chosen by a flag fixed when the holder is created.
 */
package com.obtara.module.play.topic.adapter.holder;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.module.play.R;

public class TopicCountViewHolder extends RecyclerView.ViewHolder {
    private boolean isKtv;
    public TopicCountViewHolder(@NonNull View itemView, boolean isKtv) {
        super(itemView);
        this.isKtv = isKtv;
    }

    /**
     * Defaults to the play-and-sing wording.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent) {
       return create(parent, false);
    }

    public static RecyclerView.ViewHolder create(ViewGroup parent, boolean isKtv) {
        Context context = parent.getContext();
        TextView tvCount = new TextView(context);
        tvCount.setTextColor(ResourceUtils.getColor3(R.color.public_color_FFAAAAAA));
        // The size is passed in pixels after converting 12dp, so the TextView applies no further
        // scaling.
        tvCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.dpToPx(12));
        tvCount.setMaxLines(1);
        return new TopicCountViewHolder(tvCount, isKtv);
    }

    public void onBindViewHolder(int count) {
        // The cast relies on create supplying a TextView as itemView, and the flag stored at
        // creation picks the karaoke or play-and-sing wording.
        if (isKtv) {
            ((TextView)itemView).setText("共" + count + "个K歌片段");
        } else {
            ((TextView)itemView).setText("共" + count + "个弹唱片段");
        }
    }
}
