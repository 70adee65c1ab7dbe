/*
 * Holder type for post bar circle rows. Its constructor and bind pass straight through to
 * MessageBaseHolder, and it adds no views or state of its own.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class PostBarCircleHolder extends MessageBaseHolder {

    public PostBarCircleHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);

    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
    }
}
