/*
 * Binds a system notice. The item view carries this holder as its tag and is not clickable. onBind
 * records the message id and renders the content with emoji replaced at the text view's current
 * text size.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.res.emoji.EmojiUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageSystemHolder extends MessageBaseHolder {

    private TextView systemText;

    public MessageSystemHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // The tag lets code that holds only the item view get back to this holder.
        itemView.setTag(this);
        systemText = (TextView) itemView.findViewById(R.id.live_room_pubic_chat_item_system_txt);
        itemView.setClickable(false);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        messageId = data.getId();
        systemText.setText(EmojiUtils.replaceEmojis(data.getContent(), (int) systemText.getTextSize()));
    }

}
