/*
 * Shows a combined feed item as one hint line inflated from claw_home_feed_item_combine; create
 * builds the holder and bindData copies the item's hide text into it.
 */
package com.obtara.module.claw.audiofeed.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.core.component.architecture.paging.BaseRecyclerAdapter;

public class CombineViewHolder extends RecyclerView.ViewHolder {

    private TextView hint_text;
    private LinearLayout hint_text_ll;
    public CombineViewHolder(@NonNull View itemView) {
        super(itemView);
        hint_text_ll = itemView.findViewById(R.id.hint_text_ll);
        hint_text = itemView.findViewById(R.id.hint_text);
    }

    public static CombineViewHolder create(ViewGroup parent) {
        return new CombineViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.claw_home_feed_item_combine, parent, false));
    }

    public void bindData(FeedWorkInfo info, BaseRecyclerAdapter adapter) {

        // The hint is replaced only when the hide text is not null, so a null value leaves the
        // previous text in place; getExtend must return a non-null object here.
        if (ValidationUtils.isNotNull(info.getExtend().getHideText())){
            hint_text.setText(info.getExtend().getHideText());
        }
    }
}
