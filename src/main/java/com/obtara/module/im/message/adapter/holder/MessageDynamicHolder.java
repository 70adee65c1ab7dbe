/*
 * Draws a shared dynamic (a post) inside a chat: avatar, nickname, text, then either an image grid
 * or a referenced-work block, plus a play button driven by the app-wide AudioPlayerManager. The
 * constructor inflates the stub and looks up the views. onBind parses the message JSON for the
 * poster id and the privacy flag, copies both into the ChatDynamicMessage, and only then calls
 * initDynamicUi, which reads them. One player callback per holder keeps the play icon in step with
 * playback for whichever model is bound at the time.
 */
package com.obtara.module.im.message.adapter.holder;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.res.view.MyLinkTextView;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.GlobalConfig;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.sdk.utils.UiUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.chat.AudioPlayerManager;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.adapter.MsgContent;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.view.ChatDynamicImageView;

public class MessageDynamicHolder extends MessageBaseHolder {

	protected View view;

	protected ImageView avatorIv;
	protected TextView nameTv;
	protected TextView contentTv;
	protected ChatDynamicImageView chatDynamicImageView;
	protected View referenceWorkCl;


	protected LinearLayout mPrivateEmptyView;

	protected FrameLayout mediaFl;
	protected ImageView coverIv;
	protected TextView coverNameTv;
	protected TextView authorTv;
	protected ImageView playIv;

	/**
	 * Reassigned on every bind, so the one callback registered in onBind refreshes the model this
	 * recycled holder shows now, not the first one it was bound to.
	 */
	private MessageDynamicModel boundModel;
	private AudioPlayerManager.Callback playerCallback;

	/**
	 * The branches are checked in order, so images win over a referenced work. For example, two
	 * images plus a work id show only the grid, and no images with a work id of "null" or empty
	 * hide both blocks.
	 */
	private void initDynamicUi(final ChatDynamicMessage chatMessage) {


		if(ValidationUtils.isEmpty(chatMessage.getImages())&&("null".equals(chatMessage.getReferworkId())|| TextUtils.isEmpty(chatMessage.getReferworkId()))){
			chatDynamicImageView.setVisibility(View.GONE);
			referenceWorkCl.setVisibility(View.GONE);
		}else if(!ValidationUtils.isEmpty(chatMessage.getImages())){
			referenceWorkCl.setVisibility(View.GONE);
			// 图片列表
			chatDynamicImageView.setVisibility(View.VISIBLE);
			chatDynamicImageView.setImageList(chatMessage.getImages());
		}else if(!TextUtils.isEmpty(chatMessage.getReferworkId())){
			referenceWorkCl.setVisibility(View.VISIBLE);
			chatDynamicImageView.setVisibility(View.GONE);
			//引用作品模块的显示
			ImageManager.loadCroppedImage(coverIv.getContext(),chatMessage.getWorkcover(), coverIv, UiUtils.dpToPx(4));
			coverNameTv.setText("《"+chatMessage.getWorkname());
			// Falls back to the poster's nickname when the referenced work has no author name.
			if(TextUtils.isEmpty(chatMessage.getAuthorname())){
				authorTv.setText(chatMessage.getNickname());
			}else {
				authorTv.setText(chatMessage.getAuthorname());
			}
		}

		LoginService service = (LoginService) ARouter.getInstance().build(
				"/login/service/LoginService").navigation();

		// 私密动态需要显示遮盖物
		if (chatMessage.getIsPrivate()==1){
			if(!service.getUserId().equals(chatMessage.getUserid())){
				mPrivateEmptyView.setVisibility(View.VISIBLE);
				mediaFl.setVisibility(View.GONE);
			}else {
				mPrivateEmptyView.setVisibility(View.GONE);
				mediaFl.setVisibility(View.VISIBLE);
			}
		}else {
			mPrivateEmptyView.setVisibility(View.GONE);
			mediaFl.setVisibility(View.VISIBLE);
		}


		ImageManager.loadImage(avatorIv.getContext(),
				chatMessage.getHeadphoto(), avatorIv,
				ImageManager.ImageType.TINY, R.drawable.default_avatar);

		nameTv.setText(chatMessage.getNickname());

		// The literal text "null" is treated the same as an empty string.
		if (TextUtils.isEmpty(chatMessage.getText()) || "null".equals( chatMessage.getText())) {
			contentTv.setVisibility(View.GONE);
		} else {
			contentTv.setVisibility(View.VISIBLE);
			// The text passes through a temporary MyLinkTextView, and only its plain string is
			// copied back, so contentTv gets none of the spans that view may add.
			MyLinkTextView view = new MyLinkTextView(contentTv.getContext(), null);
			view.setText( chatMessage.getText());
			contentTv.setText(view.getText().toString());
		}

		// Tapping the card opens the detail page through the in-app weex route; its url parameter
		// is the encoded detail address, which carries source=chat and this dynamic's work id.
		baseView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转动态详情
				ARouter.getInstance().build(Uri.parse(
						"claw://weex?url="
								+ com.obtara.common.sdk.utils.DimenUtil.encode("https://weex.app.example/weex/topic_detail.js?source=chat&workid=" + chatMessage.getWorkId())
				)).navigation();
			}
		});
	}

	public MessageDynamicHolder(View itemView, MessageActionPresenter presenter) {
		super(itemView, presenter);

		ViewStub viewStub = itemView.findViewById(R.id.group_chat_dynamic_stub);
		//兼容ViewStub被加载多次，
		if(viewStub != null){
			view  = viewStub.inflate();
		}

		avatorIv = view.findViewById(R.id.avatorIv);
		nameTv = view.findViewById(R.id.nameTv);
		contentTv = view.findViewById(R.id.contentTv);
		chatDynamicImageView = view.findViewById(R.id.chatDynamicImageView);
		referenceWorkCl = view.findViewById(R.id.referenceWorkCl);
		mPrivateEmptyView = view.findViewById(R.id.view_empty_work);

		mediaFl= view.findViewById(R.id.mediaFl);
		coverIv= view.findViewById(R.id.coverIv);
		coverNameTv= view.findViewById(R.id.coverNameTv);
		authorTv= view.findViewById(R.id.authorTv);
		playIv= view.findViewById(R.id.playIv);

	}


	@Override
	public void setMaxWidth() {
		// Caps the bubble at 60% of the screen width; for example, a 1080 px screen gives 648 px.
		int screenWidth = DeviceUtils.getScreenWidth(ArmsUtils.getContext());
		baseView.getLayoutParams().width = ParseUtils.doubleToInt(screenWidth * .6);
	}

	/**
	 * True only while the shared player is playing and its current message id equals this model's
	 * id.
	 */
	private boolean isCurrentPlay(MessageDynamicModel messageDynamicModel) {
		return AudioPlayerManager.getInstance().isPlaying() && messageDynamicModel.getId() == AudioPlayerManager.getInstance().getMessageId();
	}

	private void refreshState(MessageDynamicModel messageDynamicModel) {
		if (isCurrentPlay(messageDynamicModel)) {
			playIv.setSelected(true);
		} else {
			playIv.setSelected(false);
		}
	}

	@Override
	public void onBind(TopicMessage model, int position) {
		super.onBind(model, position);
		// The cast requires the adapter to bind only MessageDynamicModel items to this holder.
		final MessageDynamicModel messageDynamicModel = (MessageDynamicModel) model;
		MsgContent msg = GlobalConfig.getGson().fromJson(model.getContent(), MsgContent.class);
		final ChatDynamicMessage chatMessage = messageDynamicModel.getChatDynamicMessage();
		// The poster id and privacy flag must be set before initDynamicUi runs, because its
		// privacy check reads them.
		chatMessage.setUserid(msg.getUserid());
		chatMessage.setIsPrivate(msg.getIspricate());
		initDynamicUi(chatMessage);

		baseView.setBackgroundDrawable(ResourceUtils.getResources().getDrawable(R.drawable.selector_of_msgdetails_listview_left_item));
		playIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stops playback if this model is the one playing, and otherwise loads this model
				// with its referenced work id; the icon's selected state changes at once, without
				// waiting for the player.
				if (isCurrentPlay(messageDynamicModel)) {
					AudioPlayerManager.getInstance().stopPlayback();
					playIv.setSelected(false);
				} else {
					AudioPlayerManager.getInstance().loadMedia(messageDynamicModel,messageDynamicModel.getChatDynamicMessage().getReferworkId());
					playIv.setSelected(true);
				}
			}
		});
		// Resets the icon on each bind, since a recycled holder may still show the selected state
		// of an earlier model.
		refreshState(messageDynamicModel);

		// Registered on the shared player once per holder, so the icon of the bound model resets
		// when playback finishes.
		boundModel = messageDynamicModel;
		if (playerCallback == null) {
			playerCallback = new AudioPlayerManager.Callback() {
				@Override
				public void onRelease() {
					// The player calls this on release, and boundModel is read at call time rather
					// than captured at registration.
					refreshState(boundModel);
				}
			};
			AudioPlayerManager.getInstance().addListener(playerCallback);
		}
	}

}
