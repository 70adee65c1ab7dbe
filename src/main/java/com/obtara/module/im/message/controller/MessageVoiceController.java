/*
 * Drives voice playback for one chat screen, which is either a ChatActivity or a
 * RoomPrivateChatFragment. A tap goes through selectVoice to playVoice: a voice already on disk
 * plays through the VoicePlayer, and one not yet on disk is fetched through TopicMessageSender.
 * When a fetch reports success, StatusListenerImpl calls playVoice again for the voice that is
 * still current. When a clip finishes, PlayHandler calls playPendingVoice to continue with the
 * next voice. The per-message state map and currentVoiceId tie these paths together, and destroy
 * must be called to release the listener, the handler messages and the player.
 */
package com.obtara.module.im.message.controller;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.speex.core.OnCompletionListener;
import com.obtara.common.res.room.RoomState;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.ThreadUtils;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.room.service.RoomService;
import com.obtara.module.im.host.ViewReference;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.adapter.holder.MessageBaseHolder;
import com.obtara.module.im.message.adapter.holder.MessageNormalBaseHolder;
import com.obtara.module.im.message.adapter.holder.MessageVoiceHolder;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessageRecordModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.message.roomchat.ChatView;
import com.obtara.module.im.message.roomchat.RoomPrivateChatFragment;
import com.obtara.module.im.message.voice.SwitchableVoicePlayer;
import com.obtara.module.im.message.voice.VoicePlayer;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 *
 * 控制聊天界面录音播放
 *
 */
public class MessageVoiceController {

    /**
     * The chat screen; every lookup checks which host type it is and asks isAlive before use, and
     * destroy clears it.
     */
    private ViewReference<ChatView> host;

    /**
     * Playback state keyed by message id; an entry lives from playVoice until stopVoice or
     * pauseVoice removes it, so a missing entry means that message is idle.
     */
    private Map<Long, PlayState> playStates = new ConcurrentHashMap<>(10);
    private TopicMessageSender.TopicMessageListener statusListener;
    /**
     * The voice last tapped in selectVoice; findNextUnplayedVoice reads it to decide whether
     * auto-play continues after that voice ends.
     */
    private PendingVoice pendingVoice;
    /**
     * Id of the voice playing or being fetched for play, or -1 for none; status callbacks compare
     * against it to decide whether a finished fetch should start playback.
     */
    public volatile long currentVoiceId = -1L;
    private PlayHandler handler;
    private VoicePlayer voicePlayer = new SwitchableVoicePlayer();

    private RoomService roomService;

    private String pageType;

    public MessageVoiceController(ViewReference<ChatView> host) {

        this.host = host;
        // Read once from the host and passed to every ChatMessageHandler.updateSendStatus call.
        pageType = host.getRef().getPageType();
        statusListener = new StatusListenerImpl(this);
        handler = new PlayHandler(this);
        // When a clip ends, message 998 makes PlayHandler call playPendingVoice. The room callback
        // then gets true, the same value stopVoice sends, while playVoice sends false when
        // playback starts.
        voicePlayer.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                handler.sendEmptyMessage(998);
                if(roomService.getResultCallback() != null){
                    roomService.getResultCallback().call(true);
                }
            }
         });
        registerStatusListener();
        // Looked up by route path; the completion listener, playVoice and stopVoice all call its
        // result callback when it is set.
        roomService = (RoomService) ARouter.getInstance().build("/room/service/RoomService").navigation();
    }

    private void unregisterStatusListener() {
        TopicMessageSender.getInstance().removeListener(statusListener);
    }

    /**
     * 从指定消息之后查找下一条需要自动播放的语音
     */
    private MessageVoiceModel findNextUnplayedVoice(ChatView chatView, long messageId) {
        // If the voice that just ended is the one the user tapped and its file was already local
        // at tap time, auto-play stops here. Continuing happens only after a tapped voice that
        // first had to be fetched.
        if(pendingVoice != null && pendingVoice.voiceId == messageId && pendingVoice.localExists){
            return null;
        }
        TopicMessage nextModel = chatView.getNextModelById(messageId);
        MessageVoiceModel unplayedVoice;
        // Walks forward only while consecutive messages are voices, so the first non-voice message
        // ends the search. Example: after A come B (own), C (file on disk), D (no file) and E
        // (text); B and C are skipped and D is returned. With E placed before D, the result is
        // null.
        while (nextModel != null && nextModel instanceof MessageVoiceModel) {
            unplayedVoice = (MessageVoiceModel) nextModel;
            if(unplayedVoice.isMeSend()) {
                nextModel = chatView.getNextModel(unplayedVoice);
                continue;
            }
            // A voice whose file is already on disk counts as handled and is passed over.
            if (!isFileExists(unplayedVoice.getLocalPath())) {
                // 只播放自动下载失败的录音, 其它未读不播放
                return unplayedVoice;
            }
            nextModel = chatView.getNextModel(unplayedVoice);
        }
        return null;
    }


    /**
     * 注册状态监听器
     */
    private void registerStatusListener() {
        TopicMessageSender.getInstance().addListener(statusListener);
    }

    private void removePlayState(long messageId) {
        playStates.remove(messageId);
    }

    /**
     * 找到语音消息holder
     */
    private MessageVoiceHolder findVoiceHolder(long messageId) {
        MessageBaseHolder holder = findMessageHolder(messageId);
        if (null != holder && holder instanceof MessageVoiceHolder) {
            return ((MessageVoiceHolder) holder);
        }
        return null;
    }

    /**
     * 找到TopicMessage对象
     */
    private TopicMessage findTopicMessage(long messageId) {

        TopicMessage model = null;

        // Asks whichever host type is attached for the model; returns null if that host is no
        // longer alive or is neither type.
        if (host.getRef() instanceof ChatActivity) {
            ChatActivity chatActivity = getActiveActivity();
            if (chatActivity == null) {
                return null;
            } else {
                model = chatActivity.getModelById(messageId);
            }
        } else if (host.getRef() instanceof RoomPrivateChatFragment) {
            RoomPrivateChatFragment chatFragment = getActiveFragment();
            if (chatFragment == null) {
                return null;
            } else {
                model = chatFragment.getModelById(messageId);
            }
        }

        return model;
    }

    /**
     * 通过messageId 找到对应ListView的消息item holder
     */
    private MessageBaseHolder findMessageHolder(long messageId) {
        ListView listView = null;
        if (host.getRef() instanceof ChatActivity) {
            ChatActivity activity = getActiveActivity();
            if (null == activity) {
                return null;
            } else {
                listView = ((ChatActivity) activity).getChatListView().getListView();
            }

        } else if (host.getRef() instanceof RoomPrivateChatFragment) {
            RoomPrivateChatFragment fragment = getActiveFragment();
            if (null == fragment) {
                return null;
            } else {
                listView = fragment.getChatListView().getListView();
            }
        }

        // Only rows currently laid out in the ListView are scanned, so a message scrolled off
        // screen yields null. Callers then skip the view update but still change playback state.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View convertView = listView.getChildAt(i);
            if (null == convertView) {
                continue;
            }
            // Each row keeps its holder as the view tag; rows whose tag is not a MessageBaseHolder
            // are ignored.
            Object tag = convertView.getTag();
            if (null == tag || !(tag instanceof MessageBaseHolder)) {
                continue;
            }
            MessageBaseHolder messageBaseHolder = (MessageBaseHolder) tag;
            if (messageId == messageBaseHolder.messageId) {
                return messageBaseHolder;
            }
        }
        return null;
    }

    /**
     * 找到 normal holder
     */
    private MessageNormalBaseHolder findNormalHolder(long messageId) {
        MessageBaseHolder holder = findMessageHolder(messageId);
        if (null != holder && holder instanceof MessageNormalBaseHolder) {
            return (MessageNormalBaseHolder) holder;
        }
        return null;
    }

    private void playPendingVoice() {
        // Posted to the UI thread because it touches list rows and holders.
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The finished id is read before stopVoice, which resets currentVoiceId to -1; the
                // search for the next voice starts from this saved id.
                long messageId = currentVoiceId;
                stopVoice(messageId);

                if (host.getRef() instanceof ChatActivity) {
                    ChatActivity activity = getActiveActivity();
                    if (activity == null) {
                        return;
                    }


                    //从当前消息开始，找到没有播放过的消息，播放
                    MessageVoiceModel voiceModel = findNextUnplayedVoice(activity, messageId);
                    if (voiceModel != null) {
                        playVoice(voiceModel);
                    }


                } else if (host.getRef() instanceof RoomPrivateChatFragment) {
                    RoomPrivateChatFragment fragment = getActiveFragment();
                    if (fragment == null) {
                        return;
                    }

                    MessageVoiceModel voiceModel = findNextUnplayedVoice(fragment, messageId);
                    if (voiceModel != null) {
                        playVoice(voiceModel);
                    }
                }

            }
        });
    }

    public PlayState getPlayState(long messageId) {
        PlayState playState = playStates.get(messageId);
        return playState;
    }

    private void putPlayState(long messageId, PlayState state) {
        playStates.put(messageId, state);
    }

    public void ensureHostActive() {
        do {
            if (host.getRef() instanceof ChatActivity) {
                ChatActivity activity = getActiveActivity();
                if (activity == null) {
                    return;
                }
            } else if (host.getRef() instanceof RoomPrivateChatFragment) {
                RoomPrivateChatFragment fragment = getActiveFragment();
                if (fragment == null) {
                    return;
                }
            }
        } while (false);
    }

    /**
     * 设置动画
     */
    private void setVoiceAnimating(MessageVoiceHolder holder, boolean playing) {
        // A null holder means the row is not on screen, so there is no animation to change.
        if (null == holder) {
            return;
        }
        if (playing) {
            holder.voiceAnimView.startAnim();
        } else {
            holder.voiceAnimView.stopAnim();
        }
    }

    public void applyNormalStatus(MessageNormalBaseHolder holder, View vifStatus, boolean notify) {
        showNormalStatus(holder, vifStatus, notify);
    }

    private void onNormalStatusChanged(MessageNormalBaseHolder holder, boolean show) {}

    /**
     * 显示唱歌记录语音状态
     */
    public void showNormalStatus(MessageNormalBaseHolder holder, View vifStatus, boolean animate) {
        // Both indicators are hidden first, then at most one is shown: failedImg or
        // loadingProgressBar when passed as vifStatus, and none for null. The visibility checks
        // skip setVisibility calls that would change nothing.
        if (null == holder) {
            return;
        }

        holder.failedImg.setVisibility(View.GONE);
        if(holder.loadingProgressBar.getVisibility() != View.GONE) {
            holder.loadingProgressBar.setVisibility(View.GONE);
        }

        if (vifStatus == holder.failedImg) {
            holder.failedImg.setVisibility(View.VISIBLE);
        } else if (vifStatus == holder.loadingProgressBar) {
            if(holder.loadingProgressBar.getVisibility() != View.VISIBLE) {
                holder.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 播放本地语音文件
     */
    public void playVoice(MessageVoiceModel messageVoiceModel) {

        // Looked up before any check; null when the row is off screen, and every use below guards
        // for that.
        MessageVoiceHolder holder = findVoiceHolder(messageVoiceModel.getId());
        // While PK is on in the room, playback is refused with a toast and no state changes.
        boolean inPKRoom = RoomState.getInstance().isPkOn();
        if(inPKRoom){
            ToastUtils.show("当前正在房间中，请退出后再试");
            return;
        }
        // The message is marked read once past the PK check, even when its path then turns out
        // empty.
        messageVoiceModel.setReadStatus(1);
        String voicePath = messageVoiceModel.getVoiceMessage().getLocalPath();
        //语音文件路径为空，无法播放
        if (TextUtils.isEmpty(voicePath)) {
            // Writes 201, the same status the listener's failure branch writes; no play state is
            // stored and currentVoiceId is left as it was.
            ChatMessageHandler.updateSendStatus(pageType, messageVoiceModel, 201);
            if (holder != null) {
                showVoiceStatus(holder, holder.failedImg);
                holder.voiceAnimView.stopAnim();
            }
            return;
        }

        // Kind 1 is the only kind stopVoice acts on; reset clears both flags before one branch
        // sets them.
        PlayState playState = new PlayState(1);
        playState.reset();
        //文件存在
        if (new File(voicePath).exists()) {

            ensureHostActive();

            voicePlayer.setHandler(handler);
            boolean isOpusEncode = messageVoiceModel.isOpusEncode();
            // The message's encoding flag goes with the file so the player knows how to read it.
            voicePlayer.play(new File(voicePath), isOpusEncode);
            setVoiceAnimating(holder, true);
            playState.markPlaying();

            // Tells the room service that playback has begun; completion and stopVoice later send
            // true.
            if(roomService.getResultCallback() != null){
                roomService.getResultCallback().call(false);
            }
        } else {
            //下载
            TopicMessageSender.getInstance().sendVoice(messageVoiceModel, messageVoiceModel.getVoiceMessage(), String.valueOf(messageVoiceModel.getType()));
            if (holder != null) {
                showVoiceStatus(holder, holder.loadingProgressBar);
                setVoiceAnimating(holder, false);
            }
            playState.markLoading();

        }
        // Both the play branch and the fetch branch make this id current and store its state, so a
        // later stopVoice or fetch result can find it.
        currentVoiceId = messageVoiceModel.getId();
        putPlayState(messageVoiceModel.getId(), playState);


    }

    /**
     * 停止播放
     */
    public void resetPlayback() {
        // stopVoice handles kind 1 entries and pauseVoice kinds 4 and 8. pauseVoice rereads
        // currentVoiceId, which is already -1 if stopVoice just cleared it.
        stopVoice(currentVoiceId);
        pauseVoice(currentVoiceId);
    }

    public void destroy() {
        // Drops any queued completion message first, so a clip ending now cannot start the next
        // voice on a screen being torn down.
        handler.removeCallbacksAndMessages(null);
        unregisterStatusListener();
        resetPlayback();
        host.clear();
        // The player is released only after resetPlayback, because stopVoice still calls it.
        voicePlayer.destroy();
        voicePlayer = null;
    }

    /**
     * 获取Fragment
     */
    private RoomPrivateChatFragment getActiveFragment() {
        RoomPrivateChatFragment fragment = (RoomPrivateChatFragment) host.getRef();
        // Casts the host and returns it only while isAlive reports it usable; otherwise null,
        // which callers treat as nothing to do.
        return host.isAlive(fragment) ? fragment : null;
    }

    /**
     * 停止语音
     */
    public void stopVoice(long messageId) {
        // Does nothing without a state entry, so stopping an idle id or -1 is harmless.
        PlayState playState = getPlayState(messageId);
        if (null == playState) {
            return;
        }
        if (playState.getState() == 1) {
            // Only a player that is actually sounding is stopped and reported. For a voice still
            // being fetched, the state is dropped anyway; once currentVoiceId no longer matches, a
            // later fetch success does not start playback.
            if (voicePlayer.isPlaying()) {
                voicePlayer.stop();
                if(roomService.getResultCallback() != null){
                    roomService.getResultCallback().call(true);
                }
            }
            MessageVoiceHolder holder = findVoiceHolder(messageId);
            if (null != holder) {
                setVoiceAnimating(holder, false);
            }

            removePlayState(messageId);
            currentVoiceId = -1L;
        }

    }

    /**
     * Sets read status 1 on the record model.
     */
    public void markRecordRead(MessageRecordModel recordModel) {
        MessageNormalBaseHolder holder = findNormalHolder(recordModel.getId());
        recordModel.setReadStatus(1);
    }

    public void markPersonWorkRead(MessagePersonWorkModel workModel) {
        MessageNormalBaseHolder holder = findNormalHolder(workModel.getId());
        workModel.setReadStatus(1);
    }

    /**
     * 获取Activity
     */
    private ChatActivity getActiveActivity() {
        ChatActivity activity = (ChatActivity) host.getRef();
        return host.isAlive(activity) ? activity : null;
    }

    /**
     * 判断文件是否存在
     */
    public boolean isFileExists(String filePath) {
        // False for a null or empty path without checking the disk.
        if (!TextUtils.isEmpty(filePath) && new File(filePath).exists()) {
            return true;
        }
        return false;
    }

    /**
     * Handles a tap on a voice: tapping the current voice stops it, and tapping any other voice
     * ends the current one and plays the new one.
     */
    public void selectVoice(MessageVoiceModel topicMessage) {

        long messageId = topicMessage.getId();

        PendingVoice pendingVoice = new PendingVoice();
        pendingVoice.voiceId = messageId;

        //只播放自动下载失败的录音
        if (isFileExists(topicMessage.getLocalPath())) {
            //本地文件存在
            pendingVoice.localExists = true;
        } else {
            pendingVoice.localExists = false;
        }

        this.pendingVoice = pendingVoice;

        if (currentVoiceId == messageId) {
            //如果点击的录音正在播放，停止播放该录音
            stopVoice(messageId);
        } else {
            //播放别的录音，暂停录音，播放新的录音
            pauseVoice(currentVoiceId);
            // pauseVoice runs first on the old id; if it cleared currentVoiceId, this call
            // receives -1 and returns at once.
            stopVoice(currentVoiceId);
            playVoice(topicMessage);
        }
    }

    /**
     * 暂停播放
     */
    public void pauseVoice(long messageId) {
        PlayState playState = getPlayState(messageId);
        if (null == playState) {
            return;
        }
        // Acts only on kinds 4 and 8; kind 1 entries are left for stopVoice.
        if (playState.getState() == 4 || playState.getState() == 8) {

            onNormalStatusChanged(findNormalHolder(messageId), false);
            removePlayState(messageId);
            currentVoiceId = -1;
        }
    }


    /**
     * 显示语音状态
     */
    public void showVoiceStatus(MessageVoiceHolder holder, View vifStatus) {
        if (null == holder) {
            return;
        }

        // Like showNormalStatus, but also handles the unread dot. All three indicators are hidden
        // first and only the one matching vifStatus is shown again, so null leaves none visible.
        holder.voiceUnreadImg.setVisibility(View.GONE);
        holder.failedImg.setVisibility(View.GONE);
        if(holder.loadingProgressBar.getVisibility() != View.GONE) {
            holder.loadingProgressBar.setVisibility(View.GONE);
        }

        if (vifStatus == holder.voiceUnreadImg) {
            holder.voiceUnreadImg.setVisibility(View.VISIBLE);
        } else if (vifStatus == holder.failedImg) {
            holder.failedImg.setVisibility(View.VISIBLE);
        } else if (vifStatus == holder.loadingProgressBar) {
            if(holder.loadingProgressBar.getVisibility() != View.VISIBLE) {
                holder.loadingProgressBar.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 语音播放状态
     */
    public static final class PlayState {
        /**
         * markLoading and markPlaying keep loading and playing from both being true. state is a
         * kind code fixed at construction, which stopVoice (1) and pauseVoice (4, 8) test.
         */
        private boolean loading;
        private boolean playing;
        private int state;

        public PlayState(int state) {
            this.state = state;
        }

        public int getState() {
            return state;
        }

        public boolean isLoading() {
            return loading;
        }

        public boolean isPlaying() {
            return playing;
        }

        public void reset() {
            loading = false;
            playing = false;
        }

        public void markLoading() {
            loading = true;
            playing = false;
        }

        public void markPlaying() {
            loading = false;
            playing = true;
        }
    }

    /**
     * Records the tapped voice id and whether its file existed at tap time.
     */
    public class PendingVoice {
        public long voiceId;
        public boolean localExists;

        private PendingVoice() {}
    }

    /**
     * The constructor creates it, so it uses the looper of the constructing thread. Message 998
     * comes from the player's completion listener and is dropped by destroy.
     */
    public static final class PlayHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 998:
                    controller.playPendingVoice();
                    break;
            }
        }

        private MessageVoiceController controller;

        public PlayHandler(MessageVoiceController controller) {
            this.controller = controller;
        }
    }


    /**
     * Receives results from TopicMessageSender and maps them to model status, indicators and
     * playback; selection between message kinds uses TopicMessage.getContentType.
     */
    public static class StatusListenerImpl implements TopicMessageSender.TopicMessageListener {


        private MessageVoiceController controller;

        public StatusListenerImpl(MessageVoiceController controller) {
            this.controller = controller;
        }



        /**
         * Work moves to the UI thread because it updates rows. Codes 103, 100003 and 10003 are
         * handled as success, and 102, 10002 and 100002 as failure; any other code changes
         * nothing.
         */
        @Override
        public void onVoiceResult(final TopicMessage topicMessage, String uuid, final int status){
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    long messageId = topicMessage.getId();
                    // The message is looked up again in the host; if the host is gone or no longer
                    // holds it, the result is ignored.
                    TopicMessage model = controller.findTopicMessage(messageId);
                    if (model == null) {
                        return;
                    }

                    int contentType = TopicMessage.getContentType(model);
                    PlayState playState = controller.getPlayState(messageId);
                    if (status == 103 || status == 100003 || status == 10003) {
                        // A kind 8 message sent by this user keeps its own send status, which the
                        // kind 8 branch below then displays.
                        if(contentType != 8 || !model.isMeSend()) {
                            ChatMessageHandler.updateSendStatus(controller.pageType, model, 200);
                        }

                        if (playState != null) {
                            // Only affects a voice that still has a state entry, meaning it was
                            // not stopped while fetching.
                            playState.markPlaying();
                        }

                        // Kind 1 messages are cast to MessageVoiceModel. If this voice is still
                        // current, playVoice runs again and now finds the file, so play follows
                        // the fetch.
                        if (contentType == 1) {

                            MessageVoiceHolder holder = controller.findVoiceHolder(messageId);
                            if (null != holder) {
                                controller.showVoiceStatus(holder, null);
                            }
                            if (controller.currentVoiceId == messageId) {
                                MessageVoiceModel messageVoiceModel = (MessageVoiceModel) model;
                                controller.playVoice(messageVoiceModel);
                            }
                        } else if (contentType == 4) {
                            // Kind 4 messages are records; success clears their indicators, and
                            // the record is marked read only if it is current.
                            MessageNormalBaseHolder holder = controller.findNormalHolder(messageId);
                            if (null != holder) {
                                controller.showNormalStatus(holder, null, false);
                            }

                            if (controller.currentVoiceId == messageId) {
                                MessageRecordModel recordModel = (MessageRecordModel) model;
                                controller.markRecordRead(recordModel);

                            }
                        } else if (contentType == 8) {
                            // For own messages the indicator follows send status: 201 shows
                            // failed, 200 shows none and 202 shows loading. Other senders'
                            // messages show none.
                            MessageNormalBaseHolder holder = controller.findNormalHolder(messageId);
                            if (null != holder) {
                                if(model.isMeSend()){
                                    if(model.getSendStatus() == 201) {
                                        controller.applyNormalStatus(holder, holder.failedImg, false);
                                    }else  if(model.getSendStatus() == 200) {
                                        controller.applyNormalStatus(holder, null, false);
                                    }else  if(model.getSendStatus() == 202) {
                                        controller.applyNormalStatus(holder, holder.loadingProgressBar, false);
                                    }
                                }else {
                                   controller.applyNormalStatus(holder, null, false);
                                }
                            }

                            if (controller.currentVoiceId == messageId) {
                                MessagePersonWorkModel recordModel = (MessagePersonWorkModel) model;
                                controller.markPersonWorkRead(recordModel);
                            }
                        }

                    } else if (status == 102 || status == 10002 || status == 100002) {

                        // As on success, an own kind 8 message keeps its status; all others are
                        // set to 201.
                        if(contentType != 8 || !model.isMeSend()) {
                            ChatMessageHandler.updateSendStatus(controller.pageType, model, 201);
                        }

                        if (contentType == 1) {

                            // A failed voice shows the failed icon; if it was current, stopVoice
                            // drops its state and resets currentVoiceId.
                            MessageVoiceHolder holder = controller.findVoiceHolder(messageId);
                            if (null != holder) {
                                controller.showVoiceStatus(holder, holder.failedImg);
                            }

                            if (controller.currentVoiceId == messageId) {
                                controller.stopVoice(messageId);
                            }
                        } else if (contentType == 4) {

                            MessageNormalBaseHolder holder = controller.findNormalHolder(messageId);
                            if (null != holder) {
                                controller.showNormalStatus(holder, holder.failedImg, false);
                            }

                            // pauseVoice clears the entry only for kinds 4 and 8, ending the
                            // current selection.
                            if (controller.currentVoiceId == messageId) {
                                controller.pauseVoice(messageId);
                            }
                        } else if (contentType == 8) {
                            MessageNormalBaseHolder holder = controller.findNormalHolder(messageId);
                            if (null != holder) {
                                if(model.isMeSend()){
                                    if(model.getSendStatus() == 201) {
                                        controller.applyNormalStatus(holder, holder.failedImg, false);
                                    }else  if(model.getSendStatus() == 200) {
                                        controller.applyNormalStatus(holder, null, false);
                                    }else  if(model.getSendStatus() == 202) {
                                        controller.applyNormalStatus(holder, holder.loadingProgressBar, false);
                                    }
                                }else {
                                    // On failure, another sender's kind 8 message shows the failed
                                    // icon; own messages follow their send status as in the
                                    // success branch.
                                    controller.applyNormalStatus(holder, holder.failedImg, false);
                                }
                            }

                            if (controller.currentVoiceId == messageId) {
                                controller.pauseVoice(messageId);
                            }
                        }

                    }
                }
            });


        }
        /**
         * Send, progress and photo callbacks are not used for playback and do nothing here.
         */
        @Override
        public void onVoiceSent(TopicMessage topicMessage, String account, int status, String context, VoiceMessage message, String uuid) {

        }

        @Override
        public void onProgress(TopicMessage topicMessage, int percent) {

        }

        @Override
        public void onPhotoResult(TopicMessage topicMessage, String account, int status, String imgPath) {

        }

        @Override
        public void onPhotoReset(boolean isReset) {

        }

    }
}
