/*
 * Holder whose construction and binding go straight to MessageBaseHolder, with the presenter
 * passed through; it adds no binding logic of its own.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageIntroduceHolder extends MessageBaseHolder {

    public View cardView;
    public ImageView headImg;
    public TextView nickName;
    public TextView userState;
    public TextView userAge;
    public TextView userLevel;

    public MessageIntroduceHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage model, int position) {
        super.onBind(model, position);

    }
}
