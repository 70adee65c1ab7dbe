/*
 * Reuses the title layout and writes the RecommendTitleItem's title into the root TextView on each
 * bind, so one holder can show different headings as it is recycled.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;
import com.obtara.module.im.message.maintab.entity.RecommendTitleItem;

/** The heading above the recommended users. */
public class RecommendTitleViewHolder extends BaseViewHolder<IMsgListItem> {
    private RecommendTitleViewHolder(TextView itemView) {
        super(itemView);
    }

    public static RecommendTitleViewHolder create(ViewGroup parent) {
        // The layout's root must be a TextView for this cast to hold.
        return new RecommendTitleViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_list_title, parent, false));
    }

    /**
     * The adapter must route only RecommendTitleItem here.
     */
    @Override
    public void onBindViewHolder(IMsgListItem item, int position) {
        ((TextView) itemView).setText(((RecommendTitleItem) item).title);
    }
}
