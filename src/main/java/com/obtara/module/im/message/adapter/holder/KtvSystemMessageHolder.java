/*
 * Chat holder for live room system messages. onBind applies the common binding, then parses the
 * content JSON with MessageLiveRoomSysModel's static parser.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessageLiveRoomSysModel;

public class KtvSystemMessageHolder extends MessageBaseHolder {
    private TextView contentTv;

    public KtvSystemMessageHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        // Parsing runs after super.onBind, so the shared message parts are already bound when the
        // content is read.
        MessageLiveRoomSysModel result = MessageLiveRoomSysModel.parseContentJson(data.getContent());
    }
}
