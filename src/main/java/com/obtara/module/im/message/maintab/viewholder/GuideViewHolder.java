/*
 * Fills the shared topic row layout from a GuideItem's icon resource, title and text. The three
 * views are looked up once in the constructor and reused on every bind, and no click handler is
 * set here.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.GuideItem;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;

/** A guide row (go sing in a KTV room, watch a live room); the list's click listener opens it. */
public class GuideViewHolder extends BaseViewHolder<IMsgListItem> {
    private final ImageView avatarView;
    private final TextView titleView;
    private final TextView contentView;

    private GuideViewHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.im_topic_head);
        titleView = itemView.findViewById(R.id.im_topic_name);
        contentView = itemView.findViewById(R.id.im_topic_content);
    }

    /**
     * Uses the same im_message_topic_item layout as conversation rows, so guides look like
     * conversations; passing false leaves attaching the row to the RecyclerView.
     */
    public static GuideViewHolder inflate(ViewGroup parent) {
        return new GuideViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_topic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(IMsgListItem item, int position) {
        // The adapter must route only GuideItem here, or this cast fails.
        GuideItem guide = (GuideItem) item;
        // avatarRes is used as a drawable resource id, not an image address.
        avatarView.setImageResource(guide.avatarRes);
        titleView.setText(guide.title);
        contentView.setText(guide.content);
    }
}
