/*
 * Person-work card holder built on MessageNormalBaseHolder, which already inflates the stub, sets
 * the card width and type-checks the bound model. This class declares view fields with the same
 * names as the parent's, which hide those fields, and repeats the same lookups, so both sets refer
 * to the same view instances; binding is left entirely to the parent.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageLocalRecordHolder extends MessageNormalBaseHolder {
    public ImageView personHeadImg;
    public TextView artist;
    public TextView comment;
    public TextView songName;
    public ImageView playImg;
    public ImageView mvbg;
    public View livePersonWorkView;
    public ImageView send_gift_btn;


    public MessageLocalRecordHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // The parent constructor has already inflated this stub, which removes it from the
        // hierarchy, so this lookup returns null and no second inflate happens.
        ViewStub personWorkStub = (ViewStub) itemView.findViewById(R.id.group_chat_person_works_stub);
        if (personWorkStub != null) {
            personWorkStub.inflate();
        }
             personHeadImg = itemView.findViewById(R.id.group_chat_personWork_head_img);
             artist = itemView.findViewById(R.id.ggroup_chat_personWork_song_artist_tView);
             comment = itemView.findViewById(R.id.group_chat_personWork_song_comment_tView);
             songName = itemView.findViewById(R.id.ggroup_chat_personWork_song_title_tView);
             playImg = itemView.findViewById(R.id.group_chat_persoWork_play_img);
                         mvbg= itemView.findViewById(R.id.group_chat_personwork_mv_bg);
             livePersonWorkView = itemView.findViewById(R.id.msg_live_room);
        send_gift_btn = (ImageView) itemView.findViewById(R.id.send_gift_btn);
    }



    @Override
    public void onBind(TopicMessage model, int position) {
        super.onBind(model, position);
    }
}
