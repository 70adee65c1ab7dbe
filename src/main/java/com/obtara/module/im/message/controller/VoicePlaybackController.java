/*
 * Tracks voice-message playback per message id and drives the matching chat row's animation and
 * status icons. playVoice marks a message read, stores a PlaybackState under its id and sets
 * playingId, while cancelPlayback and stopPlayback remove that entry and reset playingId to -1.
 * Row lookup scans only the ListView's attached children, so off-screen messages change state
 * without any UI update. A handler message with what 998 cancels the current playback on the main
 * thread and plays the next eligible voice message. release must be called to drop queued handler
 * messages, clear the activity reference and unregister the listener.
 */
package com.obtara.module.im.message.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.adapter.holder.MessageBaseHolder;
import com.obtara.module.im.message.adapter.holder.MessageNormalBaseHolder;
import com.obtara.module.im.message.adapter.holder.MessageVoiceHolder;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.util.ValueHolder;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 语音播放控制器
 */

public class VoicePlaybackController {

    /**
     * Entries are added only by playVoice and removed only by cancelPlayback and stopPlayback; the
     * capacity of 10 is just a sizing hint.
     */
    private Map<Long, PlaybackState> playStates = new ConcurrentHashMap<Long, PlaybackState>(10);
    /**
     * A value of -1 means nothing is playing; it is volatile so a runnable reading it later sees
     * the latest id.
     */
    public volatile long playingId = -1;
    /**
     * When set with a messageId equal to the finished message and playing true, findNextUnplayed
     * returns null and auto-play stops.
     */
    private PendingPlay pending;
    /**
     * Held through ValueHolder so getActivity can yield null once the holder is cleared or the
     * activity is no longer alive.
     */
    private ValueHolder<ChatActivity> activityRef;
    private MessageManager.TopicMessageListener listener;
    private String pageType;
    private VoiceHandler handler;


    /**
     * The holder must contain an activity here, since getValue() is dereferenced directly; the
     * listener is registered at once, so release is needed to unregister it.
     */
    public VoicePlaybackController(ValueHolder<ChatActivity> chatActivityValueHolder) {
        activityRef = chatActivityValueHolder;
        pageType = chatActivityValueHolder.getValue().getPageType();
        chatActivityValueHolder.getValue().getResources();
        listener = new NoopVoiceListener(this);
        handler = new VoiceHandler(this);
        registerListener();
    }

    private static final class VoiceHandler extends Handler {
        private VoicePlaybackController owner;

        public VoiceHandler(VoicePlaybackController playbackController) {
            owner = playbackController;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Any other what value is ignored.
                case 998:
                    owner.autoPlayNext();
                    break;
            }
        }
    }

    /**
     * Work is posted to the main thread because it touches ListView rows, and playingId is read
     * inside the runnable, so the id used is the one current when it runs.
     */
    private void autoPlayNext() {
        CommonUtils.postToMainThread(new Runnable() {
            @Override
            public void run() {
                long id = playingId;
                // Cancelling first stops the finished row's animation and resets playingId before
                // playVoice sets it to the next id.
                cancelPlayback(id);

                ChatActivity activity = getActivity();
                if (activity == null) {
                    return;
                }
                MessageVoiceModel model = findNextUnplayed(activity, id);
                if (model != null) {
                    playVoice(model);
                }
            }
        });
    }

    private void registerListener() {
        MessageManager.getInstance().addListener(listener);
    }

    /***
     * 移除消息监听器
     */
    private void unregisterListener() {
        MessageManager.getInstance().removeListener(listener);
    }

    public void resetPlayback() {
        this.cancelPlayback(playingId);
        this.stopPlayback(playingId);
    }

    /**
     * Matches the tag of each attached child view against messageId, returning null if the
     * activity is gone or the row is not on screen; with 8 visible rows at most 8 tags are
     * checked.
     */
    private MessageBaseHolder findHolder(long messageId) {
        ChatActivity activity = getActivity();
        if (activity == null) {
            return null;
        }
        ListView listView = activity.getChatListView().getListView();
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = listView.getChildAt(i);
            if (view != null) {
                Object tag = view.getTag();
                if (tag != null && tag instanceof MessageBaseHolder) {
                    MessageBaseHolder holder = (MessageBaseHolder) tag;
                    long holderId = holder.messageId;
                    if (messageId == holderId) {
                        return holder;
                    }
                }
            }
        }
        return null;
    }

    /***
     * 查找消息是否滑到可见的区域
     *
     * @param messageId 消息
     */
    private MessageVoiceHolder findVoiceHolder(long messageId) {
        MessageBaseHolder holder = findHolder(messageId);
        if (holder != null && holder instanceof MessageVoiceHolder) {
            return (MessageVoiceHolder) holder;
        }
        return null;
    }

    /***
     * 查找消息是否在滑到可见区域
     *
     * @param messageId 消息ID
     */
    private MessageNormalBaseHolder findNormalHolder(long messageId) {
        MessageBaseHolder holder = findHolder(messageId);
        if (holder != null && holder instanceof MessageNormalBaseHolder) {
            return (MessageNormalBaseHolder) holder;
        }
        return null;
    }
    

    private void removeState(long messageId) {
        this.playStates.remove(messageId);
    }

    /**
     * Acts only for states of type 4 or 8; PLAYING entries created by playVoice are cleared by
     * cancelPlayback instead.
     */
    public void stopPlayback(long messageId) {
        PlaybackState state = this.getState(messageId);
        if (state != null && (state.getType() == 4 || state.getType() == 8)) {
            updateNormalHolder(findNormalHolder(messageId), false);
            this.removeState(messageId);
            playingId = -1;
        }
    }

    /**
     * Queued messages are removed first so autoPlayNext cannot run afterwards; with the activity
     * cleared, resetPlayback finds no rows and only clears state.
     */
    public void release() {
        handler.removeCallbacksAndMessages(null);
        this.activityRef.clear();
        this.unregisterListener();
        this.resetPlayback();
    }

    public void cancelPlayback(long messageId) {
        PlaybackState state = this.getState(messageId);
        if (state != null && state.getType() == PlaybackState.PLAYING) {
            MessageVoiceHolder holder = findVoiceHolder(messageId);
            if (holder != null) {
                setAnimating(holder, false);
            }
            removeState(messageId);
            playingId = -1;
        }
    }

    public void playVoice(MessageVoiceModel data) {
        MessageVoiceHolder holder = findVoiceHolder(data.getId());
        // Set before the path check, so a message whose playback fails is still marked read.
        data.setReadStatus(TopicMessage.READ_ISREAD);

        String localPath = data.getVoiceMessage().getLocalPath();
        // With no local path the send status is updated with code 201 and the row, if visible,
        // shows the failure icon; no state is stored and playingId is unchanged.
        if (TextUtils.isEmpty(localPath)) {  //无效路径
            BaseChatMessageController.updateSendStatus(pageType, data, 201);
            if (holder != null) {  //失败状态
                showStatusView(holder, holder.failedImg);
                setAnimating(holder, false);
            }
            return;
        }


        PlaybackState state = new PlaybackState(PlaybackState.PLAYING);
        state.start();
        // If the file exists the row animates; otherwise sendVoice is requested and the row shows
        // the loading indicator.
        if (isFileExists(localPath)) {   //文件有效
            verifyActivity();
            setAnimating(holder, true);
            state.cancel();
        }else { //文件不存在，显示加载状态
            MessageManager.getInstance().sendVoice(data, data.getVoiceMessage(), String.valueOf(data.getType()));
            if (holder != null) {
                showStatusView(holder, holder.loadingProgressBar);
                setAnimating(holder, false);
            }
            state.finish();
        }
        // Both branches record the id and state, so a later cancelPlayback or autoPlayNext can
        // find this message.
        this.playingId = data.getId();
        this.putState(data.getId(), state);
    }


    private ChatActivity getActivity() {
        ChatActivity activity = activityRef.getValue();
        return activityRef.isAlive(activity) ? activity : null;
    }

    /***
     * 执行方法前，检测Activity
     */
    public void verifyActivity() {
        ChatActivity activity = getActivity();
        if (activity != null) {
        }
    }

    /**
     * The empty check avoids building a File from an empty path.
     */
    public boolean isFileExists(String url) {
        return !TextUtils.isEmpty(url) && new File(url).exists();
    }

    /***
     * 查看播放状态
     *
     * @param messageId
     */
    public PlaybackState getState(long messageId) {
        return this.playStates.get(messageId);
    }

    private void putState(long messageId, PlaybackState holder) {
        this.playStates.put(messageId, holder);
    }

    private MessageVoiceModel findNextUnplayed(ChatActivity activity, long messageId) {
        PendingPlay pending = this.pending;
        if (pending == null || (pending.messageId != messageId || !pending.playing)) {
            TopicMessage prev = activity.getNextModelById(messageId);
            while (prev != null && (prev instanceof MessageVoiceModel)) {
                MessageVoiceModel voice = (MessageVoiceModel) prev;
                if (!voice.isMeSend() && !isFileExists(voice.getLocalPath())) {
                    return voice;
                }
                prev = activity.getNextModel(voice);
            }
        }
        return null;
    }

    /**
     * Hides all three indicators, then shows only the one passed in; any other view, including
     * null, leaves all hidden.
     */
    public void showStatusView(MessageVoiceHolder holder, View view) {
        if (holder == null) {
            return;
        }
        holder.voiceUnreadImg.setVisibility(View.GONE);
        holder.failedImg.setVisibility(View.GONE);
        if (holder.loadingProgressBar.getVisibility() != View.GONE) {
            holder.loadingProgressBar.setVisibility(View.GONE);
        }

        if (view == holder.voiceUnreadImg) {
            holder.voiceUnreadImg.setVisibility(View.VISIBLE);
        } else if (view == holder.failedImg) {
            holder.failedImg.setVisibility(View.VISIBLE);
        } else if (view == holder.loadingProgressBar && holder.loadingProgressBar.getVisibility() != View.VISIBLE) {
            holder.loadingProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null holder is tolerated because the row may be off screen.
     */
    private void setAnimating(MessageVoiceHolder holder, boolean animating) {
        if (holder == null) {
            return;
        }

        if (animating) {
            holder.voiceAnimView.startAnim();
        } else {
            holder.voiceAnimView.stopAnim();
        }
    }

    private void updateNormalHolder(MessageNormalBaseHolder holder, boolean animating) {
    }

    /**
     * Every callback is empty, so the listener registered with MessageManager reacts to no event.
     */
    private static class NoopVoiceListener implements MessageManager.TopicMessageListener {

        public NoopVoiceListener(VoicePlaybackController playbackController) {

        }

        @Override
        public void onPhotoReset(boolean connected) {

        }

        @Override
        public void onPhotoResult(TopicMessage message, String topicName, int matchLevel, String subject) {

        }

        @Override
        public void onProgress(TopicMessage message, int status) {

        }

        @Override
        public void onVoiceResult(TopicMessage message, String voiceId, int result) {
        }

        @Override
        public void onVoiceSent(TopicMessage message, String voiceId, int result, String topicId, VoiceMessage voice, String voiceDbName) {
        }
    }


    /**
     * Only the PLAYING constant is defined here, and start, finish and cancel have empty bodies,
     * so type is the only state an instance carries.
     */
    public static final class PlaybackState {

        public static final int PLAYING = 1;
        private int type;

        public PlaybackState(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void start() {
        }

        public void finish() {
        }

        public void cancel() {
        }
    }

    private class PendingPlay {
        public long messageId;
        public boolean playing;

    }
}
