/*
 * Chat holder for group work messages. onBind runs the common binding first, then parses the
 * message content into FamilyWorkSetInfo with Gson.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.FamilyWorkSetInfo;
import com.obtara.module.im.message.view.GroupWorkChatInfo;

public class GroupWorkHolder extends MessageBaseHolder {
    /**
     * Public view slots for the group work card: a title, a description, a contribution count, an
     * area with three work entries, a user area, and the collecting tag and card.
     */
    public TextView titleTv;
    public TextView descTv;
    public TextView contributeCount;
    public ViewGroup workArea;
    public GroupWorkChatInfo firstWorkInfo;
    public GroupWorkChatInfo secondWorkInfo;
    public GroupWorkChatInfo thirdWorkInfo;
    public ViewGroup userArea;
    public TextView groupWorkCollectingTagView;
    public ViewGroup groupWorkCollectingCard;
    public TextView moreDetailTv;

    public GroupWorkHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void onBind(TopicMessage data, int position) {
        super.onBind(data, position);
        presenter.getActivity();
        Gson gson = new Gson();
        // Gson throws JsonSyntaxException on malformed content; such content is not bound.
        FamilyWorkSetInfo info;
        try {
            info = gson.fromJson(data.getContent(), FamilyWorkSetInfo.class);
        } catch (JsonParseException e) {
            return;
        }
    }

}
