/*
 * Holder type for voice message rows. It exposes public fields for the duration label, the unread
 * marker and the playback animation view, while construction and binding pass straight through to
 * MessageBaseHolder.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.view.VoiceAnimView;

public class MessageVoiceHolder extends MessageBaseHolder {
    public TextView voiceTimeTextView;
    public ImageView voiceUnreadImg;
    public VoiceAnimView voiceAnimView;

    public MessageVoiceHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);

    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
    }

    protected void playVoice(MessageVoiceModel voiceMessage) {
    }
}
