/*
 * Holder for a secure-type message whose onBind draws nothing and does not call super.onBind, so
 * only the base constructor's setup applies.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageSecureHolder extends MessageBaseHolder {

    private TextView secureText;

    public MessageSecureHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {

    }
}
