/*
 * Holder type for a wish card row built on MessageNormalBaseHolder. It exposes public fields for
 * the card's song, artist, comment, gift, play and image views, and it leaves construction and
 * binding entirely to the parent.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageWishCardHolder extends MessageNormalBaseHolder {
    public TextView songName;
    public TextView artist;
    public TextView comment;
    public ImageView send_gift_btn;
    public ImageView playImg;
    public ImageView personHeadImg;
    public ImageView mvbg;
    public View livePersonWorkView;


    public MessageWishCardHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);

    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);

    }
}
