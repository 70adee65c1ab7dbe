/*
 * Row holder for a work card message. On creation it inflates the card's view stub if still
 * present, finds the card's avatar, title, artist, comment, play and background views, and sets
 * the card width to 60% of the screen. Binding defers to the parent class's onBind.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;

public class MessageChorusHolder extends MessageNormalBaseHolder {
    public ImageView personHeadImg, mvbg;
    public TextView artist, comment, songName;
    public ImageView playImg;
    public ImageView send_gift_btn;
    public View livePersonWorkView;

    @Override
    public void onBind(TopicMessage message, int position) {
        super.onBind(message, position);
        presenter.getActivity();
    }

    public MessageChorusHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        ViewStub viewStub = (ViewStub) itemView.findViewById(R.id.group_chat_person_works_stub);
        // An inflated ViewStub replaces itself with its layout, so a later lookup of the stub id
        // returns null and inflation is skipped. The card views are then found by their own ids.
        if (viewStub != null) {
            viewStub.inflate();
        }

        personHeadImg =  (ImageView) itemView.findViewById(R.id.group_chat_personWork_head_img);
        artist =  (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_artist_tView);
        comment =  (TextView) itemView.findViewById(R.id.group_chat_personWork_song_comment_tView);
        songName =  (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_title_tView);
        playImg =  (ImageView) itemView.findViewById(R.id.group_chat_persoWork_play_img);
        mvbg =  (ImageView) itemView.findViewById(R.id.group_chat_personwork_mv_bg);
        livePersonWorkView = itemView.findViewById(R.id.msg_live_room);

        //宽度为屏幕宽度的 0.6
        ViewGroup.LayoutParams layoutParams = livePersonWorkView.getLayoutParams();
        // The width is written into the existing layout params before the view is laid out, e.g. a
        // 1080 px screen gives 648 px.
        layoutParams.width = ParseUtils.doubleToInt(DeviceUtils.getScreenWidth(ArmsUtils.getContext()) * 0.6);

        send_gift_btn =  (ImageView) itemView.findViewById(R.id.send_gift_btn);  //送礼物图标
    }
}
