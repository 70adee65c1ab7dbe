/*
 * Header row for the follow-chat list in the paging adapter. create inflates the header layout,
 * the constructor finds its title view once, and onBindViewHolder sets that title from the
 * ShareChatItem.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.models.ShareChatItem;

public class FollowChatHeadHolder extends BaseViewHolder<ShareChatItem> {

    private TextView mTextTitle;

    public FollowChatHeadHolder(View itemView) {
        super(itemView);
        mTextTitle = itemView.findViewById(R.id.text_title);
    }

    public static FollowChatHeadHolder create(@NonNull ViewGroup parent) {
        // Inflates against the parent to get its layout params but with attachToRoot false,
        // because the RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.im_holder_follow_chat_head, parent, false);
        return new FollowChatHeadHolder(view);
    }

    @Override
    public void onBindViewHolder(ShareChatItem data, int position) {
        mTextTitle.setText(data.getTitle());
    }
}
