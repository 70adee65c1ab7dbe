/*
 * Shows a group notice update: the base holder binds first, then the raw message content is put
 * into the notice text view.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageGroupNoticeUpdateHolder extends MessageBaseHolder {
    private TextView noticeContent;

    public MessageGroupNoticeUpdateHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // Looked up directly in the item view, with no stub to inflate.
        noticeContent = itemView.findViewById(R.id.noticeContent);
    }

    @Override
    public void onBind(TopicMessage msg, int flag) {
        super.onBind(msg, flag);
        noticeContent.setText(msg.getContent());
    }
}
