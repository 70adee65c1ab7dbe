/*
 * Renders a chat message whose JSON content describes an automatically merged chorus, showing two
 * avatars, a title, work names, a play toggle and a publish button. Each onBind parses the content
 * into an AutoMergeMessage, stamps it with the message id and fills the views through updateView.
 * It then wires playback through the shared AudioPlayerManager and sets the publish button from
 * the published and mix-uploaded flags plus the play service's upload tasks. Publishing only posts
 * a MergedMessagePair on RxBus, and the failed-send icon either asks the presenter to resend or
 * restarts the upload.
 */
package com.obtara.module.im.message.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.jess.arms.base.statistics.model.ActionNodeReport;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.DeviceUtils;
import com.obtara.common.sdk.ImageManager.ImageManager;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ResourceUtils;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.im.bean.AutoMergeMessage;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.common.service.upload.UploadTask;
import com.obtara.module.im.R;
import com.obtara.module.im.model.MergedMessagePair;
import com.obtara.module.im.chat.AudioPlayerManager;
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.controller.AutoMergeCardMessageManager;
import com.obtara.module.im.message.models.UserMessage;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

public class AutoMergeCardHolder extends MessageBaseHolder {

    protected View view;
    protected ImageView avatorIvA;
    protected ImageView avatorIvB;
    protected TextView messageTitleTv;
    protected ImageView coverIv;
    protected TextView songNameTV;
    protected TextView workTitleTV;
    protected ImageView playIv;
    protected TextView publishButton;
    /**
     * Updated on every bind, so this holder's single player callback refreshes whichever message
     * the holder shows now, not the one it showed when the callback was made.
     */
    private TopicMessage boundTopicMessage;
    /**
     * Created and registered with the player once per holder, on the first bind.
     */
    private AudioPlayerManager.Callback playerCallback;

    public AutoMergeCardHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // The card layout is a ViewStub in the shared item layout and is inflated once here; the
        // lookups below search the inflated card.
        ViewStub messageCardViewStub = itemView.findViewById(R.id.auto_merge_card_stub);
        if (messageCardViewStub != null) {
            view = messageCardViewStub.inflate();
        }
        avatorIvA = view.findViewById(R.id.avatorIvA);
        avatorIvB = view.findViewById(R.id.avatorIvB);
        messageTitleTv = view.findViewById(R.id.messageTitleTv);
        coverIv = view.findViewById(R.id.coverIv);
        songNameTV = view.findViewById(R.id.songNameTV);
        workTitleTV = view.findViewById(R.id.workTitleTV);
        playIv = view.findViewById(R.id.playIv);
        publishButton = view.findViewById(R.id.chat_item_publish_button);
    }

    @Override
    public void bindBaseView(final TopicMessage topicMessage, MessageBaseHolder holder, int position, int firstUnreadIndex) {
        super.bindBaseView(topicMessage, holder, position, firstUnreadIndex);

        // Runs after the base class has bound the view, replacing whatever click handling it gave
        // the failed icon.
        failedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(topicMessage.getContent());
                // Only the sender's own messages are retried; for received messages the tap is
                // forwarded to the bubble's click listener.
                if (topicMessage.isMeSend()) {
                    // If the content says the upload already finished, the presenter only repeats
                    // the send. Otherwise the status is reset to ready, the upload is restarted
                    // and the whole list is redrawn so the status indicator updates.
                    if (autoMergeMessage.isUploadedInMessage()) {
                        presenter.sendMessageWhat(90023478, topicMessage);
                    } else {
                        topicMessage.setSendStatus(TopicMessage.STATE_READY_SEND);
                        AutoMergeCardMessageManager.getInstance().resumeUpload((UserMessage) topicMessage);
                        presenter.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    baseView.performClick();
                }
            }
        });
    }

    private String getMessageTitle(AutoMergeMessage autoMergeMessage) {
        String selfNickName = autoMergeMessage.getOwnName();
        String targetNickName = autoMergeMessage.getPartnerName();
        String targetShowName;
        // Names longer than 3 characters are cut to their first 2 plus an ellipsis: "Alexander"
        // becomes "Al…", while "Bob" stays whole. The result reads "<own>和<partner>的合唱作品", meaning
        // "<own> and <partner>'s chorus work".
        if (selfNickName.length() > 3) {
            selfNickName = selfNickName.substring(0, 2) + "…";
        }

        if (targetNickName.length() > 3) {
            targetShowName = targetNickName.substring(0, 2) + "…";
        } else {
            targetShowName = targetNickName;
        }
        return selfNickName + "和" + targetShowName + "的合唱作品";
    }

    @Override
    public void setMaxWidth() {
        // Bubble width is 60% of the screen width, for example 648 pixels on a 1080-pixel-wide
        // screen.
        baseView.getLayoutParams().width = ParseUtils.doubleToInt((0.6) * DeviceUtils.getScreenWidth(ArmsUtils.getContext()));
    }

    private void updateView(final TopicMessage topicMessage, final AutoMergeMessage autoMergeMessage) {
        String headPhotoA = autoMergeMessage.getOwnHeadPhoto();
        ImageManager.loadCircleImage(avatorIvA.getContext(), headPhotoA, avatorIvA, ImageManager.ImageType.TINY, R.drawable.default_avatar);

        String headPhotoB = autoMergeMessage.getPartnerHeadPhoto();
        ImageManager.loadCircleImage(avatorIvB.getContext(), headPhotoB, avatorIvB, ImageManager.ImageType.TINY, R.drawable.default_avatar);

        messageTitleTv.setText(getMessageTitle(autoMergeMessage));

        // The cover always shows the default drawable; no cover image is loaded here.
        coverIv.setImageResource(R.drawable.default_cover_icon);
        songNameTV.setText(autoMergeMessage.getWorkName());
        workTitleTV.setText(autoMergeMessage.getWorkTitle());

        this.publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as its state, which onBind sets. Only "发布" (publish)
                // acts on a tap, while "已发布" (published) and "发布中" (publishing) return at once.
                if (!"发布".equals(publishButton.getText().toString())) {
                    return;
                }

                String pagePosition = "聊天页";
                String positionDes = "自动合成合唱卡_发布";
                ActionNodeReport.reportClick(pagePosition, positionDes);

                // The holder does not publish anything itself; it posts the message and its parsed
                // content on RxBus for subscribers to handle.
                RxBus.getInstance().post(new MergedMessagePair(topicMessage, autoMergeMessage));
            }
        });


        // The empty listener makes the bubble clickable but gives a tap on it no action.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }

    private boolean isCurrentPlay(TopicMessage topicMessage) {
        // True only while the player is playing and reports this message's id, so a stopped player
        // never counts as current, even for the same id.
        return AudioPlayerManager.getInstance().isPlaying()
                && topicMessage.getId() == AudioPlayerManager.getInstance().getMessageId();
    }

    private void refreshState(TopicMessage topicMessage) {
        if (isCurrentPlay(topicMessage)) {
            playIv.setSelected(true);
        } else {
            playIv.setSelected(false);
        }
    }

    private boolean isInUploadTaskList(String messageId) {
        // The play service is looked up by router path on every call. Its upload tasks are then
        // scanned for a message id equal to the decimal id string set in onBind, and an empty task
        // list gives false.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        List<? extends UploadTask> uploadTaskList = playService.getSongItems();
        for (UploadTask uploadTask : uploadTaskList) {
            if (messageId.equals(uploadTask.getMessage().getMessageId())) {
                return true;
            }
        }
        return false;
    }


    @Override
    public void onBind(final TopicMessage topicMessage, int position) {
        super.onBind(topicMessage, position);
        final AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(topicMessage.getContent());
        // The id is set before updateView and before the button logic, so the posted pair and the
        // upload-task lookup both carry this message's id.
        autoMergeMessage.setMessageId(String.valueOf(topicMessage.getId()));
        updateView(topicMessage, autoMergeMessage);
        int backgroundResId = R.drawable.selector_of_msgdetails_listview_left_item;
        Drawable drawable = ResourceUtils.getResources3().getDrawable(backgroundResId);
        baseView.setBackgroundDrawable(drawable);
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the card that is playing stops it. Otherwise playback starts from the
                // local audio file if it exists, else from the song URL. The icon is selected at
                // once, and the release callback clears it later.
                if (isCurrentPlay(topicMessage)) {
                    AudioPlayerManager.getInstance().stopPlayback();
                    playIv.setSelected(false);
                } else {
                    String audioFilePath = autoMergeMessage.getAudioFilePath();
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        AudioPlayerManager.getInstance().playMessage(topicMessage.getId(), audioFilePath);
                    } else {
                        AudioPlayerManager.getInstance().playMessage(topicMessage.getId(), autoMergeMessage.getSongUrl());
                    }
                    playIv.setSelected(true);
                }
            }
        });
        refreshState(topicMessage);
        // Stored before the callback can fire, so a release refreshes the icon against the message
        // bound now.
        boundTopicMessage = topicMessage;
        // One listener is added per holder, so the play icon is reset from the player's state
        // when playback finishes.
        if (playerCallback == null) {
            playerCallback = new AudioPlayerManager.Callback() {
                @Override
                public void onRelease() {
                    refreshState(boundTopicMessage);
                }
            };
            AudioPlayerManager.getInstance().addListener(playerCallback);
        }
        // 这里设置以下按钮状态
        if (autoMergeMessage.isPublished() && !autoMergeMessage.isMixUploaded() && !isInUploadTaskList(autoMergeMessage.getMessageId())) {
            // There are four cases. Published, not mix-uploaded and not in an upload task gives an
            // enabled "发布". Published and mix-uploaded gives a disabled "已发布". Neither flag set
            // gives an enabled "发布". Anything else, such as published but still in an upload task,
            // gives a disabled "发布中".
            publishButton.setEnabled(true);
            publishButton.setText("发布");
        } else if (autoMergeMessage.isPublished() && autoMergeMessage.isMixUploaded()) {
            publishButton.setEnabled(false);
            publishButton.setText("已发布");
        } else if (!autoMergeMessage.isPublished() && !autoMergeMessage.isMixUploaded()) {
            publishButton.setEnabled(true);
            publishButton.setText("发布");
        } else {
            publishButton.setEnabled(false);
            publishButton.setText("发布中");
        }
    }
}
