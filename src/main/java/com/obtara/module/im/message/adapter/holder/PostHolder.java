/*
 * Holder type for post message rows. It exposes public fields for a title, a circle label, a post
 * image and a parent view, while construction and binding pass straight through to
 * MessageBaseHolder.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class PostHolder extends MessageBaseHolder {
    public TextView titleTv;
    public TextView circleTv;
    public ImageView postIv;
    public View parentView;


    public PostHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);

    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
    }
}
