package com.obtara.module.im.message.maintab.viewholder;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.im.message.maintab.entity.MessageStickItem;

/** One cell of the strip of entries (MessageListStickAdapter): its icon over its title and unread count. */
public class MessageListStickViewItemHolder extends RecyclerView.ViewHolder {
    /** The cell's share of the strip's width, set by the adapter before bindData. */
    public int width;

    private MessageListStickViewItemHolder(TextView itemView) {
        super(itemView);
    }

    public static MessageListStickViewItemHolder create(ViewGroup parent) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER);
        return new MessageListStickViewItemHolder(cell);
    }

    public void bindData(MessageStickItem item) {
        itemView.setLayoutParams(new RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cell = (TextView) itemView;
        cell.setCompoundDrawablesWithIntrinsicBounds(0, item.getImageId(), 0, 0);
        cell.setText(item.getRedNum() > 0 ? item.getTitleName() + " " + item.getRedNum() : item.getTitleName());
    }
}
