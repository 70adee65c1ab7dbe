/*
 * Inflates the shared title layout and sets the fixed empty-state text once in the constructor; it
 * declares no bind of its own, so the row does not change with position.
 */
package com.obtara.module.im.message.maintab.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.module.core.component.architecture.paging.BaseViewHolder;
import com.obtara.module.im.R;
import com.obtara.module.im.message.maintab.entity.IMsgListItem;

/** Shown when there is no conversation yet. */
public class MessageEmptyViewHolder extends BaseViewHolder<IMsgListItem> {
    private MessageEmptyViewHolder(TextView itemView) {
        super(itemView);
        itemView.setText(R.string.im_message_empty);
    }

    public static MessageEmptyViewHolder create(ViewGroup parent) {
        // The layout's root must be a TextView for this cast to hold.
        return new MessageEmptyViewHolder((TextView) LayoutInflater.from(parent.getContext()).inflate(R.layout.im_message_list_title, parent, false));
    }
}
