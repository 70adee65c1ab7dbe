/*
 * View holder for a room-closed message row; after the base holder binds the message, it writes a
 * formatted closing notice into one text view.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageRoomCloseHolder extends MessageBaseHolder {

    TextView roomStateTv;

    public MessageRoomCloseHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        roomStateTv = itemView.findViewById(R.id.roomStateTv);
    }

    @Override
    public void onBind(TopicMessage observableField, int pos) {
        super.onBind(observableField, pos);
        // The im_close_room string, fetched through getString3, serves as the format pattern, and
        // the message content is passed as its only format argument.
        roomStateTv.setText(String.format(ResourceUtils.getString3(R.string.im_close_room),
                observableField.getContent()));
    }
}
