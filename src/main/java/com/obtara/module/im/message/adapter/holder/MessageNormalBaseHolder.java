/*
 * Base holder for person-work cards. The constructor inflates the person-works stub once, looks up
 * the card's views and sets the live-room view's width to 60% of the screen width. onBind adds
 * only a type check on top of MessageBaseHolder.onBind. The subclasses shown repeat the same
 * lookups after this constructor runs.
 */
package com.obtara.module.im.message.adapter.holder;

import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.MessagePersonWorkModel;

public class MessageNormalBaseHolder extends MessageBaseHolder {
	public ImageView personHeadImg;
	public TextView artist;
	public TextView comment;
	public TextView songName;
	public ImageView playImg;
	public ImageView mvbg;
	public View livePersonWorkView;
	public ImageView send_gift_btn;

	public MessageNormalBaseHolder(View itemView, MessageActionPresenter presenter) {
		super(itemView, presenter);
		// When the stub has already been inflated, it is no longer in the hierarchy, so the null
		// check skips a second inflate.
		ViewStub personWorkStub = (ViewStub) itemView.findViewById(R.id.group_chat_person_works_stub);
		if (personWorkStub != null) {
			personWorkStub.inflate();
		}
		personHeadImg = (ImageView) itemView.findViewById(R.id.group_chat_personWork_head_img);
		artist = (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_artist_tView);
		comment = (TextView) itemView.findViewById(R.id.group_chat_personWork_song_comment_tView);
		songName = (TextView) itemView.findViewById(R.id.ggroup_chat_personWork_song_title_tView);
		playImg = (ImageView) itemView.findViewById(R.id.group_chat_persoWork_play_img);
		mvbg = (ImageView) itemView.findViewById(R.id.group_chat_personwork_mv_bg);
		livePersonWorkView = itemView.findViewById(R.id.msg_live_room);

		// The layout must contain msg_live_room, because its layout params are changed here; for
		// example, a 720 px screen gives a card 432 px wide.
		int screenWidth = DeviceUtils.getScreenWidth(ArmsUtils.getContext());
		livePersonWorkView.getLayoutParams().width = ParseUtils.doubleToInt(screenWidth * .6);
		send_gift_btn = (ImageView) itemView.findViewById(R.id.send_gift_btn);
	}


	@Override
	public void onBind(final TopicMessage model, int position) {
		super.onBind(model, position);
		presenter.getActivity();
		// Because of this cast, only MessagePersonWorkModel messages may be bound here; any other
		// TopicMessage throws ClassCastException.
		final MessagePersonWorkModel messagePersonWorkModel = (MessagePersonWorkModel) model;
	}

}
