/*
 * Chat holder for a person-work card that relies on MessageNormalBaseHolder for stub inflation,
 * the card width and binding. It declares view fields with the same names as the parent's, which
 * hide those fields, and fills them with the same lookups, so both sets refer to the same view
 * instances.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageEasyLiveHolder extends MessageNormalBaseHolder {
    public ImageView personHeadImg;
    public TextView artist;
    public TextView comment;
    public TextView songName;
    public ImageView playImg;
    public ImageView mvbg;
    public View livePersonWorkView;
    public ImageView send_gift_btn;

    public MessageEasyLiveHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // The parent constructor has already inflated this stub, which removes it from the
        // hierarchy, so this lookup returns null and the stub is not inflated a second time.
        ViewStub personWorkStub = (ViewStub) itemView.findViewById(R.id.group_chat_person_works_stub);
        if (personWorkStub != null) {
            personWorkStub.inflate();
        }
        personHeadImg = (ImageView) itemView.findViewById(R.id.group_chat_personWork_head_img);
        artist = (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_artist_tView);
        comment = (TextView) itemView.findViewById(R.id.group_chat_personWork_song_comment_tView);
        songName = (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_title_tView);
        playImg = (ImageView) itemView.findViewById(R.id.group_chat_persoWork_play_img);
      mvbg= itemView.findViewById(R.id.group_chat_personwork_mv_bg);
        livePersonWorkView = itemView.findViewById(R.id.msg_live_room);
        send_gift_btn = (ImageView) itemView.findViewById(R.id.send_gift_btn);
    }



    @Override
    public void onBind(TopicMessage model, int position) {
        super.onBind(model, position);
        presenter.getActivity();


    }

    protected void clickCard(final Activity context, final String workId) {

    }
}
