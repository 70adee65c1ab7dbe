/*
 * Chat holder for custom messages. onBind adds nothing to MessageBaseHolder.onBind, so everything
 * shown comes from the base holder's binding; the title, content, head image and custom view
 * fields are public.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class CustomHolder extends MessageBaseHolder {
    public TextView tvContent, tvTitle;
    public ImageView headImg;
    public View customContentView;

    public CustomHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
    }
}
