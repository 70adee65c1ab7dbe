/*
 * Chat holder for club messages whose binding only delegates to MessageBaseHolder.onBind, so it
 * shows just the parts the base holder binds; its icon and text fields are public.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class ClubHolder extends MessageBaseHolder {
    public ImageView clubIcon;
    public TextView content;
    public ClubHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
    }
}
