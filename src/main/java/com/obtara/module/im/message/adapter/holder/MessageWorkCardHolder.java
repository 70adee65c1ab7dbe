/*
 * Binds a chat message that shares a user's work to a card inflated from a ViewStub, showing the
 * cover, titles, creator names and avatars. A tap on the card opens the work's detail page through
 * ARouter, and the play button previews the work's audio through the shared AudioPlayerManager
 * singleton. The play button's selected state mirrors whether the player is playing this message's
 * id. It is set on a tap, on each bind through refreshState, and again whenever the player reports
 * a release to the callback registered in the constructor. The card's width is fixed at 60% of the
 * screen width.
 */
package com.obtara.module.im.message.adapter.holder;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.DensityUtils;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.R;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.chat.AudioPlayerManager;

public class MessageWorkCardHolder extends MessageBaseHolder {
    protected ImageView avatorIv;
    protected TextView nameTv;
    protected ImageView coverIv;
    protected TextView authorTv;
    protected TextView coverNameTv;
    protected ImageView playIv;
    /**
     * Root of the layout inflated from the work stub; every child view below is looked up inside
     * it.
     */
    protected View view;
    private ImageView partnerIv;
    /**
     * Holds the model from the latest bind that passed the activity check, and stays null before
     * that. The release callback reads it, so a recycled holder refreshes against the card it
     * shows now.
     */
    private MessagePersonWorkModel boundModel;
    /**
     * Registered with the player in the constructor. On each release it recomputes the play button
     * for boundModel, and it does nothing until a first full bind has set that model.
     */
    private final AudioPlayerManager.Callback releaseCallback = new AudioPlayerManager.Callback() {
        @Override
        public void onRelease() {
            if (boundModel != null) {
                refreshState(boundModel);
            }
        }
    };

    public MessageWorkCardHolder(View itemView, MessageActionPresenter messageActionPresenter) {
        super(itemView, messageActionPresenter);
        // The stub is inflated only when it is found. Inflation swaps the stub out of the
        // hierarchy for its layout, and the lookups below search that inflated view.
        ViewStub viewStub = itemView.findViewById(R.id.group_chat_work_stub);
        if (viewStub != null) {
            view = viewStub.inflate();
        }
        avatorIv = view.findViewById(R.id.avatorIv);
        nameTv = view.findViewById(R.id.nameTv);
        coverIv = view.findViewById(R.id.coverIv);
        coverNameTv = view.findViewById(R.id.coverNameTv);
        authorTv = view.findViewById(R.id.authorTv);
        playIv = view.findViewById(R.id.playIv);
        partnerIv = view.findViewById(R.id.partnerIv);
        // Each holder instance adds its own callback to the singleton player, so every constructed
        // card is told about each release.
        AudioPlayerManager.getInstance().addListener(releaseCallback);

    }

    private boolean isCurrentPlay(MessagePersonWorkModel messagePersonWorkModel) {
        // Both conditions must hold. A stopped player leaves every card unselected, even one whose
        // id still matches the player's message id.
        return AudioPlayerManager.getInstance().isPlaying() && messagePersonWorkModel.getId() == AudioPlayerManager.getInstance().getMessageId();
    }

    private void refreshState(MessagePersonWorkModel messagePersonWorkModel) {
        // The selected flag is recomputed from the player's state each time rather than stored in
        // the holder.
        if (isCurrentPlay(messagePersonWorkModel)) {
            playIv.setSelected(true);
        } else {
            playIv.setSelected(false);
        }
    }

    @Override
    public void setMaxWidth() {
        // Same rule as the other cards: 60% of the screen width, so a 1080 px screen gives 648 px.
        baseView.getLayoutParams().width = ParseUtils.doubleToInt(DeviceUtils.getScreenWidth(ArmsUtils.getContext()) * 0.6);
    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
        final Activity context = presenter.getActivity();
        // On this early return boundModel is not updated, so release callbacks keep referring to
        // the previously bound model.
        if (context == null) {
            return;
        }
        // The cast requires this holder to receive only MessagePersonWorkModel messages; any other
        // type throws ClassCastException.
        final MessagePersonWorkModel messagePersonWorkModel = (MessagePersonWorkModel) message;
        final ChatWorkMessage workMessage = messagePersonWorkModel.getWorkMessage();
        authorTv.setText(workMessage.getWorktitle());
        // Only the opening book-title mark is prepended; a song name of Rain is shown as 《Rain.
        coverNameTv.setText("《" + workMessage.getSongname());
        ImageManager.loadCroppedImage(context, workMessage.getCover(), coverIv, DensityUtils.dpToPx(ArmsUtils.getContext(), 6.0F));
        ImageManager.loadCircleImage(avatorIv.getContext(), workMessage.getHeadphoto(), avatorIv, ImageManager.ImageType.TINY, R.drawable.default_avatar);
        // Visibility is set in both branches, so a recycled card that showed a partner hides the
        // partner view when the new work has no partner photo.
        if (TextUtils.isEmpty(workMessage.getPartnerPhoto())) {
            partnerIv.setVisibility(View.GONE);
        } else {
            partnerIv.setVisibility(View.VISIBLE);
            ImageManager.loadCircleImage(partnerIv.getContext(), workMessage.getPartnerPhoto(), partnerIv, ImageManager.ImageType.TINY, R.drawable.default_avatar);
        }
        // With a partner the label joins both names, so the names Ann and Bo give "Ann & Bo";
        // otherwise it shows only the user's name.
        if (TextUtils.isEmpty(workMessage.getPartnerName())) {
            nameTv.setText(workMessage.getUsername());
        } else {
            nameTv.setText(workMessage.getUsername() + " & " + workMessage.getPartnerName());
        }

        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail page for the work id captured from this bind, with a fixed
                // click-source parameter appended to the route.
                ARouter.getInstance().build(Uri.parse("claw://playuserwork?workid=" + workMessage.getWorkid() + "&clksrc=聊天_作品详情页")).navigation();
            }
        });
        playIv.setVisibility(View.VISIBLE);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If this card is the one playing, a tap stops playback; otherwise it loads this
                // work's media, keyed by the model and its work id. The button's state is set at
                // once, without waiting for the player to report back.
                if (isCurrentPlay(messagePersonWorkModel)) {
                    AudioPlayerManager.getInstance().stopPlayback();
                    playIv.setSelected(false);
                } else {
                    AudioPlayerManager.getInstance().loadMedia(messagePersonWorkModel, messagePersonWorkModel.getWorkMessage().getWorkid());
                    playIv.setSelected(true);
                }
            }
        });

        // refreshState reads only its argument, so running it before boundModel is replaced gives
        // the same result.
        refreshState(messagePersonWorkModel);
        // When playback finishes, the button is re-evaluated for the currently bound model, which
        // deselects it once the player is no longer playing.
        boundModel = messagePersonWorkModel;

        // The background is set to the left-side item selector on every bind that gets past the
        // activity check.
        baseView.setBackgroundDrawable(ResourceUtils.getResources3().getDrawable(R.drawable.selector_of_msgdetails_listview_left_item));

    }
}
