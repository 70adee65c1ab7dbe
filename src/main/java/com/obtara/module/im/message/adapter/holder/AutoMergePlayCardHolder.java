/*
 * Shows an automatically merged duet card in a chat, with two avatars, a shortened title built
 * from both names, the work name and title, a play toggle and a publish button. onBind parses the
 * message content into an AutoMergeMessage, fills the views through updateView, and picks the
 * publish label from the published flag, the mix-uploaded flag and the upload queue. Playback goes
 * through the shared AudioPlayerManager singleton. Its release callback re-syncs the play icon for
 * whichever message the holder shows at that moment. bindBaseView adds a retry action to the
 * failure icon.
 */
package com.obtara.module.im.message.adapter.holder;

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
import com.obtara.module.im.message.activity.presenter.MessageActionPresenter;
import com.obtara.module.im.message.controller.AutoMergeCardMessageManager;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.chat.AudioPlayerManager;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.util.List;

public class AutoMergePlayCardHolder extends MessageBaseHolder {
    protected ImageView avatorIvA;
    protected ImageView avatorIvB;
    protected TextView messageTitleTv;
    protected ImageView coverIv;
    protected TextView workTitleTV;
    protected TextView songNameTV;
    protected ImageView playIv;
    protected TextView publishButton;

    /**
     * Root of the inflated card stub; every card child view is looked up under it rather than
     * under itemView.
     */
    protected View view;

    /**
     * Message most recently passed to onBind; the player callback reads it, so a recycled holder
     * refreshes the message it shows now, not the one it showed when the callback was made.
     */
    private TopicMessage boundMessage;
    /**
     * Created and registered with AudioPlayerManager on the first bind only, so rebinding the same
     * holder does not add a second listener.
     */
    private AudioPlayerManager.Callback playerCallback;

    public AutoMergePlayCardHolder(View itemView, MessageActionPresenter presenter) {
        super(itemView, presenter);
        // The card layout sits in a ViewStub; inflate() replaces the stub with the card and
        // returns the card's root view.
        ViewStub stub_card = itemView.findViewById(R.id.auto_merge_card_stub);
        if (stub_card != null)
            view = stub_card.inflate();
        avatorIvA = view.findViewById(R.id.avatorIvA);
        avatorIvB = view.findViewById(R.id.avatorIvB);
        messageTitleTv = view.findViewById(R.id.messageTitleTv);
        coverIv = view.findViewById(R.id.coverIv);
        songNameTV = view.findViewById(R.id.songNameTV);
        workTitleTV = view.findViewById(R.id.workTitleTV);
        playIv = view.findViewById(R.id.playIv);
        publishButton = view.findViewById(R.id.chat_item_publish_button);
    }

    /**
     * Each name longer than three characters is cut to its first two plus an ellipsis, so
     * "Alexander" becomes "Al…" while "Bob" stays whole. The two results are joined into a Chinese
     * caption meaning "X and Y's duet work".
     */
    private String getMessageTitle(AutoMergeMessage autoMergeMessage) {
        String ownName = autoMergeMessage.getOwnName();
        String partnerName = autoMergeMessage.getPartnerName();
        if (ownName.length() > 3) {
            ownName = ownName.substring(0, 2) + "…";
        }
        if (partnerName.length() > 3) {
            partnerName = partnerName.substring(0, 2) + "…";
        }
        return ownName + "和" + partnerName + "的合唱作品";
    }

    /**
     * True only when the player is playing and its current message id equals this message's id; a
     * stopped player or another track counts as not current.
     */
    private boolean isCurrentPlay(TopicMessage message) {
        return AudioPlayerManager.getInstance().isPlaying() && message.getId() == AudioPlayerManager.getInstance().getMessageId();
    }

    /**
     * Looks up PlayService by its router path and scans its pending song upload tasks for one
     * whose message id equals the given id. onBind uses this to tell a publish in progress from
     * one not yet started.
     */
    private boolean isInUploadTaskList(String messageId) {
        PlayService service = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        List<? extends UploadTask> tasks = service.getSongItems();
        for (UploadTask task : tasks) {
            if (messageId.equals(task.getMessage().getMessageId())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The play icon is selected only while this message is the one playing, so the selector
     * drawable follows isCurrentPlay.
     */
    private void refreshState(TopicMessage message) {
        if (isCurrentPlay(message)) {
            playIv.setSelected(true);
        } else {
            playIv.setSelected(false);
        }
    }

    /**
     * The cover always shows the default drawable, and the avatars load as tiny circular images
     * that fall back to the default avatar.
     */
    private void updateView(final TopicMessage message, final AutoMergeMessage autoMergeMessage) {
        ImageManager.loadCircleImage(avatorIvA.getContext(), autoMergeMessage.getOwnHeadPhoto(), avatorIvA, ImageManager.ImageType.TINY, R.drawable.default_avatar);
        ImageManager.loadCircleImage(avatorIvB.getContext(), autoMergeMessage.getPartnerHeadPhoto(), avatorIvB, ImageManager.ImageType.TINY, R.drawable.default_avatar);
        messageTitleTv.setText(getMessageTitle(autoMergeMessage));
        coverIv.setImageResource(R.drawable.default_cover_icon);
        songNameTV.setText(autoMergeMessage.getWorkName());
        workTitleTV.setText(autoMergeMessage.getWorkTitle());
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored unless the label reads the publish text, so the "published"
                // and "publishing" labels set in onBind never repost the pair.
                if (!"发布".equals(publishButton.getText().toString())) {
                    return;
                }
                ActionNodeReport.reportClick("聊天页", "自动合成弹唱卡_发布");
                // Publishing is handed off as a MergedMessagePair event on RxBus; this holder does
                // not upload anything itself.
                RxBus.getInstance().post(new MergedMessagePair(message, autoMergeMessage));
            }
        });
        // Clicks on the card body are consumed without any action.
        baseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void bindBaseView(final TopicMessage message, MessageBaseHolder holder, int position, int chatType) {
        super.bindBaseView(message, holder, position, chatType);
        // The failure icon becomes a retry action after the base binding.
        failedImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(message.getContent());
                if (message.isMeSend()) {
                    // For own messages, content that is already uploaded is resent through the
                    // presenter with a message code.
                    if (autoMergeMessage.isUploadedInMessage()) {
                        presenter.sendMessageWhat(90023478, message);
                    } else {
                        // When the content is not yet uploaded, the send state is reset to ready
                        // and the upload resumed. The whole list is then refreshed so the new
                        // state shows.
                        message.setSendStatus(TopicMessage.STATE_READY_SEND);
                        AutoMergeCardMessageManager.getInstance().resumeUpload((UserMessage) message);
                        presenter.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // For received messages the tap is forwarded to the card body, whose listener
                    // consumes it with no action.
                    baseView.performClick();
                }
            }
        });

    }

    @Override
    public void setMaxWidth() {
        // Card width is fixed at 60 percent of the screen width; for example, 1080 px gives 648
        // px.
        baseView.getLayoutParams().width = ParseUtils.doubleToInt(DeviceUtils.getScreenWidth(ArmsUtils.getContext()) * 0.6);
    }

    @Override
    public void onBind(final TopicMessage message, int position) {
        super.onBind(message, position);
        AutoMergeMessage autoMergeMessage = AutoMergeMessage.fromJson(message.getContent());
        // The message id is copied into the parsed content so that isInUploadTaskList can match it
        // against the upload tasks.
        autoMergeMessage.setMessageId(String.valueOf(message.getId()));
        updateView(message, autoMergeMessage);
        baseView.setBackgroundDrawable(ResourceUtils.getResources3().getDrawable(R.drawable.selector_of_msgdetails_listview_left_item));
        final AutoMergeMessage finalAutoMergeMessage = autoMergeMessage;
        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCurrentPlay(message)) {
                    AudioPlayerManager.getInstance().stopPlayback();
                    playIv.setSelected(false);
                    return;
                }
                // Prefers the local audio file while it still exists and streams songUrl
                // otherwise. The icon is selected at once, without waiting for playback to start.
                String filePath = finalAutoMergeMessage.getAudioFilePath();
                File file = new File(filePath);
                if (file.exists()) {
                    AudioPlayerManager.getInstance().playMessage(message.getId(), filePath);
                } else {
                    AudioPlayerManager.getInstance().playMessage(message.getId(), finalAutoMergeMessage.getSongUrl());
                }
                playIv.setSelected(true);
            }
        });
        // Syncs the icon on every bind, since a recycled holder may still show the previous
        // message's play state.
        refreshState(message);
        boundMessage = message;
        if (playerCallback == null) {
            playerCallback = new AudioPlayerManager.Callback() {
                @Override
                public void onRelease() {
                   if (boundMessage != null) {
                       refreshState(boundMessage);
                   }
                }
            };
            AudioPlayerManager.getInstance().addListener(playerCallback);
        }

        // Published, not mix-uploaded and not queued gives an enabled "publish". Published and
        // mix-uploaded gives a disabled "published". Neither flag gives an enabled "publish". The
        // remaining cases (published but queued, or mix-uploaded without published) give a
        // disabled "publishing".
        if (autoMergeMessage.isPublished() && !autoMergeMessage.isMixUploaded() && !isInUploadTaskList(autoMergeMessage.getMessageId())) {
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
