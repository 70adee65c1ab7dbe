/*
 * Keeps one chat screen informed of bus events and turns raw TopicMessage objects into the typed,
 * stored forms the chat list shows. A subclass instance must call init() to fetch the ChatManager
 * and subscribe to four event kinds on the shared LegacyRxBus; each event is passed to the
 * MessageEventListener given to setCallback, and release() drops the subscriptions. The static
 * helpers prepareMessage and prepareMessages mark send and read state, copy cached sender details
 * and pick a model builder and converter by content type. normalizeMessage re-reads stored rows
 * for display. loadHistoryMessages and notifyIncomingMessages report unread and newly received
 * messages to the MessageLoadCallback.
 */
package com.obtara.module.im.message.controller;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ToastErrorObserver;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.core.bus.LegacyRxBus;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.MessageRecord;
import com.obtara.module.im.model.MessageTag;
import com.obtara.module.im.util.ValueHolder;
import com.obtara.module.im.connection.ChatManager;
import com.obtara.module.im.message.activity.ChatActivity;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;
import com.obtara.module.im.message.models.ChatRoomMessage;
import com.obtara.module.im.message.models.ChatTopicMessage;
import com.obtara.module.im.message.models.ChatUserMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageRoomStateModel;
import com.obtara.module.im.message.models.MessageProfileModel;
import com.obtara.module.im.message.models.MessageRoomModel;
import com.obtara.module.im.message.models.MessageTopicModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.message.view.ChatListView;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

public abstract class BaseChatMessageController {
    public volatile boolean enabled = true;
    public volatile boolean loading = false;
    /**
     * Weak-style access to the screen: notifyIncomingMessages asks isAlive before touching any
     * view through it.
     */
    protected ValueHolder<ChatActivity> activityHolder;
    /**
     * Null until init() runs; nothing in this class reads it.
     */
    protected ChatManager imManager;
    /**
     * Receives the unread and incoming lists; both users copy it into a local first, so a
     * concurrent setListener(null) cannot cause a null call between check and use.
     */
    protected MessageLoadCallback listener;
    /**
     * One-shot guard for loadHistoryMessages; it is set there and not cleared anywhere in this
     * class.
     */
    protected boolean historyLoaded = false;
    protected String sessionId;
    /**
     * Holds every bus subscription made by init(); clear() unsubscribes them but keeps the
     * composite usable, so a later init() can subscribe again.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    /**
     * Read when each bus event arrives, not when subscribing, so setCallback may be called before
     * or after init(); events that arrive while it is null are dropped.
     */
    private MessageEventListener callback;

    /**
     * Subscribes to nothing; events flow only after init().
     */
    BaseChatMessageController(ValueHolder<ChatActivity> activityHolder) {
        this.activityHolder = activityHolder;
    }

    /**
     * Returns null for null input, otherwise changes the message in place and, for the listed
     * content types, returns the object produced by a converter instead of the input. Content
     * types not listed come back with only send status, read status and nothing else changed. For
     * example, content type 28 parses the room JSON, copies its fields onto the message, converts
     * and saves it, then builds the room model again on the converted result.
     */
    public static TopicMessage prepareMessage(TopicMessage message) {
        if (message == null) {
            return null;
        }
        int msgType = TopicMessage.getContentType(message);
        // Every prepared message is marked sent successfully, whoever sent it; only the read
        // status depends on the sender.
        message.setSendStatus(TopicMessage.STATE_SUCCESS);
        // Own messages start read and others unread, so incoming ones count toward unread totals.
        if (message.isMeSend()) {
            message.setReadStatus(TopicMessage.READ_ISREAD);
            handleSentMessage(message);
        } else {
            message.setReadStatus(TopicMessage.READ_UNREAD);
        }
        // These content types carry no JSON payload to parse here; they only get sender details
        // and conversion.
        if (msgType == 0 || msgType == -1000
                || msgType == 7 || msgType == 6
                || msgType == 9 || msgType == 12
                || msgType == 13 || msgType == 16) {
            fillUserInfo(message);
            // The converter's result replaces the local reference, so the caller gets the saved
            // subclass instance.
            message = convertMessage(message, message);
        } else if (msgType == 8) {
            ChatWorkMessage chatWorkMessage = MessagePersonWorkModel.parseContentJson(message.getContent());
            // getAudioDirectory creates today's folder on disk as a side effect of building this
            // name.
            String workRawFileName = getAudioDirectory() + System.currentTimeMillis() + ".mp3";
            fillUserInfo(message);
            // The builders run on the input before conversion so the converter receives a message
            // that already has the parsed fields, and the model builder runs once more on the
            // converted object so the returned instance carries them too.
            MessagePersonWorkModel.builderTopicMessage(message, chatWorkMessage);
            MessagePersonWorkModel.builderMessageWorkModel(message, chatWorkMessage);
            CLog.v("leown", "workRawFileName --- " + workRawFileName);
            message = MessagePersonWorkModel.builderMessageWorkModel(convertOutgoingMessage(message, message), chatWorkMessage);
        } else if (msgType == 28) {
            ChatRoomMessage chatWorkMessage = MessageRoomModel.parseContentJson(message.getContent());
            fillUserInfo(message);
            MessageRoomModel.builderTopicMessage(message, chatWorkMessage);
            MessageRoomModel.builderMessageRoomModel(message, chatWorkMessage);
            message = MessageRoomModel.builderMessageRoomModel(convertOutgoingMessage(message, message), chatWorkMessage);
        } else if (msgType == 29) {
            ChatTopicMessage chatWorkMessage = MessageTopicModel.parseContentJson(message.getContent());
            fillUserInfo(message);
            MessageTopicModel.builderTopicMessage(message, chatWorkMessage);
            MessageTopicModel.builderMessageTopicModel(message, chatWorkMessage);
            message = MessageTopicModel.builderMessageTopicModel(convertOutgoingMessage(message, message), chatWorkMessage);
        } else if (msgType == 31) {
            ChatDynamicMessage chatWorkMessage = null;

            chatWorkMessage = MessageDynamicModel.parseContentJson(message.getContent());

            // Sender details are filled before the dynamic builder so they are present when it
            // copies from the message.
            fillUserInfo(message);
            MessageDynamicModel.builderDynamicMessage(message, chatWorkMessage);
            message = MessageDynamicModel.builderMessageDynamicModel(convertOutgoingMessage(message, message), chatWorkMessage);
        } else if (msgType == 33) {
            // Same handling as the first group of content types, kept as its own branch.
            fillUserInfo(message);
            message = convertMessage(message, message);
        }
        return message;
    }

    /**
     * Unsubscribes every bus subscription added so far; the null check only guards the field,
     * which is set at construction.
     */
    private void unsubscribeAll() {
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }

    /**
     * Builds "<voice dir>/<current date string>/", ending in a slash so callers can append a file
     * name directly.
     */
    public static String getAudioDirectory() {
        String directory = AppFileUtils.getVoiceMsgDir() + "/" + DateUtils.getCurrentDateString() + "/";
        File dir = new File(directory);
        // The mkdirs result is ignored, so the path is returned even if the folder could not be
        // created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return directory;
    }

    /**
     * The bus is global, so this instance sees every MessageRecord posted anywhere; the filter
     * passes only that type, which makes the following cast safe.
     */
    private void subscribeMessageEvents() {
        Subscription subscription = LegacyRxBus.getInstance().getObservable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof MessageRecord;
                    }
                })
                .map(new Func1<Object, MessageRecord>() {
                    @Override
                    public MessageRecord call(Object o) {
                        return (MessageRecord) o;
                    }
                })
                .subscribe(new Action1<MessageRecord>() {
                    @Override
                    public void call(MessageRecord messageRecord) {
                        if (messageRecord == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onSessionEvent(messageRecord);
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Same filter-then-cast pattern for MessageInfo events, forwarded to onRoomEvent.
     */
    private void subscribeRoomEvents() {
        Subscription subscription = LegacyRxBus.getInstance().getObservable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof MessageInfo;
                    }
                })
                .map(new Func1<Object, MessageInfo>() {
                    @Override
                    public MessageInfo call(Object o) {
                        return (MessageInfo) o;
                    }
                })
                .subscribe(new Action1<MessageInfo>() {
                    @Override
                    public void call(MessageInfo messageInfo) {
                        if (messageInfo == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onRoomEvent(messageInfo);
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Uses a full Subscriber with an empty onError, so a stream error ends this subscription
     * quietly instead of being rethrown as the Action1-only subscriptions do in RxJava 1.
     */
    private void subscribeRequestEvents() {
        Subscription subscription = LegacyRxBus.getInstance().getObservable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof ChatRequestCallbackEvent;
                    }
                })
                .map(new Func1<Object, ChatRequestCallbackEvent>() {
                    @Override
                    public ChatRequestCallbackEvent call(Object o) {
                        return (ChatRequestCallbackEvent) o;
                    }
                })
                .subscribe(new Subscriber<ChatRequestCallbackEvent>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ChatRequestCallbackEvent chatRequestCallbackEvent) {
                        if (chatRequestCallbackEvent == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onRequestCallback(chatRequestCallbackEvent);
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Forwards MessageTag events to onStatusEvent with the same filter-then-cast pattern.
     */
    private void subscribeStatusEvents() {
        Subscription subscription = LegacyRxBus.getInstance().getObservable()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object o) {
                        return o instanceof MessageTag;
                    }
                })
                .map(new Func1<Object, MessageTag>() {
                    @Override
                    public MessageTag call(Object o) {
                        return (MessageTag) o;
                    }
                })
                .subscribe(new Action1<MessageTag>() {
                    @Override
                    public void call(MessageTag messageTag) {
                        if (messageTag == null) {
                            return;
                        }
                        if (callback != null) {
                            callback.onStatusEvent(messageTag);
                        }
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Each call adds one independent subscription, so the order here only sets which handler is
     * attached first.
     */
    private void subscribeEvents() {
        subscribeRoomEvents();
        subscribeStatusEvents();
        subscribeRequestEvents();
        subscribeMessageEvents();
    }

    /**
     * Calling this twice without release() in between subscribes twice, and every event then
     * reaches the callback twice.
     */
    public void init() {
        imManager = ChatManager.getInstance();
        subscribeEvents();
    }

    public abstract void onPushMessage(long fromUser, String src, String content, long loadId);

    public abstract void onImageUploaded(ImageBean imageBean, File file, ChatMomentUpinfoBean chatMomentTopicContentBean, boolean isDefaultSourceid);

    public abstract void onWorkSelected(WorkInfo workInfo);


    /**
     * Empty hook that subclasses may override.
     */
    protected void onEntryChanged(MessageEntry entry) {
    }


    public abstract void onEntryUpdated(MessageEntry entry, long socialUserCount, String endTime);


    public void setListener(MessageLoadCallback listener) {
        this.listener = listener;
    }

    public abstract void onMessageDeleted(String messageId);

    public abstract void onCardMessageSent(String messageId, String socialId, long type, int state, ArrayMap<String, String> map);

    public abstract void onWorkRemoved(WorkInfo workInfo);

    public abstract void onUserRemoved(String userId);

    public abstract void onRefresh();

    /**
     * Both arguments are the same object at every call here; the type is read from the first and
     * the stored copy is built from the second. A type equal to the value parsed from "0" goes to
     * FamilyMessageConverter, which saves and returns a FamilyMessage; any other type goes to
     * UserMessageConverter.
     */
    private static TopicMessage convertMessage(TopicMessage message, TopicMessage base) {
        if (message.getType() == ParseUtils.parseIntOrZero("0")){
            return FamilyMessageConverter.buildFamilyMessage(base);
        } else {
            return UserMessageConverter.buildUserMessage(base);
        }

    }

    /**
     * Same choice as convertMessage; the outgoing-message branches call this one instead.
     */
    private static TopicMessage convertOutgoingMessage(TopicMessage message, TopicMessage base) {
        if (message.getType() == ParseUtils.parseIntOrZero("0")){
            return FamilyMessageConverter.buildFamilyMessage(base);
        } else {
            return UserMessageConverter.buildUserMessage(base);
        }
    }

    /**
     * Reads only what the cache already holds and triggers no fetch, so an uncached sender keeps
     * whatever photo and name the message already had.
     */
    private static void fillUserInfo(TopicMessage message) {
        UserInfoCache userInfoCache = UserInfoCache.getInstance();
        if (userInfoCache.isUserCached(message.getSourceid())) {
            UserBaseInfo userBaseInfo = userInfoCache.queryUserInfo(message.getSourceid());
            if (userBaseInfo != null) {
                message.setTargetHeadPhoto(userBaseInfo.getHeadPhoto());
                message.setTargetUserName(userBaseInfo.getUserNickname());
            }
        }
    }

    protected void setCallback(MessageEventListener callback) {
        this.callback = callback;
    }

    /**
     * Leaves callback and listener set; only the bus subscriptions are dropped.
     */
    public void release() {
        unsubscribeAll();
    }

    /**
     * 加载当前的会话的去拿所有
     */
    public <T extends TopicMessage> void loadMessages(final String source, final Class<T> clazz, final MessagesCallback<T> callback) {
        // An empty source answers at once on the caller's thread with an empty list; otherwise the
        // callback fires later on an io scheduler thread and must hop to the main thread before
        // touching views.
        if (TextUtils.isEmpty(source)) {
            callback.onMessagesLoaded(new ArrayList<T>());
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                ArrayList<T> list = new ArrayList<T>();
                if (TextUtils.isEmpty(source)) {
                    callback.onMessagesLoaded(list);
                    return;
                }

                // 一个性聊天的消息
                TopicMessageDao<UserMessage> dao = new TopicMessageDao<UserMessage>(UserMessage.class);
                // The rows come from the UserMessage DAO and are handed over as a raw List.
                List messages = dao.getRecentMessages(source);

                callback.onMessagesLoaded(messages);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastErrorObserver());
    }

    /**
     * Sorts the given list in place by TopicMessage's natural order and returns that same list.
     */
    protected <T extends TopicMessage> List<T> sortMessages(List<T> messages) {
        List<T> messageList = new ArrayList<>();
        // set sort algo to legacy algo.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try {
            Collections.sort(messages);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return messages;
    }


    /**
     * Rebuilds a stored message for display and may return a different object, the same object, or
     * null when a payload fails to parse, so callers must handle null. The content must be
     * non-null, since it is searched before any type check. Any own message still marked sending
     * when it passes through here is shown as failed.
     */
    public static TopicMessage normalizeMessage(TopicMessage message) {
        TopicMessage reMessage = null;

        String json_del = "json_del";
        // A content string containing the "json_del" marker skips all parsing and status changes.
        if (message.getContent().contains(json_del)) {
            return message;
        }

        int contentType = TopicMessage.getContentType(message);
        if (contentType == TopicMessage.TYPE_USER_WORK) {
            ChatWorkMessage chatWorkMessage = MessagePersonWorkModel.parseContentJson(message.getContent());
            if (null != chatWorkMessage) {
                reMessage = MessagePersonWorkModel.builderMessageWorkModel(message, chatWorkMessage);

                // Parsed card-like messages are always shown as read here, whoever sent them.
                reMessage.setReadStatus(TopicMessage.READ_ISREAD);
                if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }
        } else if (contentType == TopicMessage.TYPE_USER_CARD) {
            ChatUserMessage chatUserMessage = MessageProfileModel.parseContentJson(message.getContent());
            if (null != chatUserMessage) {
                reMessage = MessageProfileModel.builderMessageUserCarsModel(message, chatUserMessage);

                reMessage.setReadStatus(TopicMessage.READ_ISREAD);
                if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }
        } else if (contentType == TopicMessage.TYPE_PHOTO) {
            Photo photo = new Photo();
            // Empty content keeps the default Photo, so the builder still runs; a parse that
            // returns null leaves the result null.
            if (!TextUtils.isEmpty(message.getContent())) {
                photo = MessagePhotoModel.parseContentJson(message.getContent());
            }
            if (null != photo) {
                reMessage = MessagePhotoModel.builderMessagePhotoModel(message, photo);
            }
        } else if (contentType == TopicMessage.TYPE_ROOM) {
            ChatRoomMessage chatWorkMessage = MessageRoomModel.parseContentJson(message.getContent());
            if (null != chatWorkMessage) {
                reMessage = MessageRoomModel.builderMessageRoomModel(message, chatWorkMessage);
                reMessage.setReadStatus(TopicMessage.READ_ISREAD);
                if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }
        } else if (contentType == TopicMessage.TYPE_TOPIC) {
            ChatTopicMessage chatTopicMessage = MessageTopicModel.parseContentJson(message.getContent());
            if (null != chatTopicMessage) {
                reMessage = MessageTopicModel.builderMessageTopicModel(message, chatTopicMessage);
                reMessage.setReadStatus(TopicMessage.READ_ISREAD);
                if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }
        } else if (contentType == TopicMessage.TYPE_DYNAMIC) {
            ChatDynamicMessage chatTopicMessage = MessageDynamicModel.parseContentJson(message.getContent());
            if (null != chatTopicMessage) {
                reMessage = MessageDynamicModel.builderMessageDynamicModel(message, chatTopicMessage);
                reMessage.setReadStatus(TopicMessage.READ_ISREAD);
                if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }
        } else if (contentType == TopicMessage.TYPE_AUTO_MERGE_CARD || contentType == TopicMessage.TYPE_SYSTEM_MERGE_NOTICE || contentType == TopicMessage.TYPE_AUTO_MERGE_CARD_PLAY) {
            // The message is reused as is; only its statuses change.
            reMessage = message;
            reMessage.setReadStatus(TopicMessage.READ_ISREAD);
            if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                reMessage.setSendStatus(TopicMessage.STATE_FAILED);
            }
            // An own merge card that is ready to send but not currently uploading according to
            // AutoMergeCardMessageManager is shown as failed too; one still uploading keeps its
            // state.
            if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_READY_SEND) {
                if (!AutoMergeCardMessageManager.getInstance().isUploading(reMessage.getId())) {
                    reMessage.setSendStatus(TopicMessage.STATE_FAILED);
                }
            }

        } else if (contentType == TopicMessage.TYPE_ROOM_OPEN) { // 房间状态: the opener and the room's address
            // The result comes entirely from the room-state model; read and send statuses are not
            // touched in this branch.
            reMessage = MessageRoomStateModel.getModel(message, message.getContent());
        } else {
            // Every other content type returns the same instance with its read status unchanged.
            reMessage = message;
            if (reMessage.isMeSend() && reMessage.getSendStatus() == TopicMessage.STATE_SENDING) {
                reMessage.setSendStatus(TopicMessage.STATE_FAILED);
            }
        }
        return reMessage;
    }

    /**
     * Batch form of prepareMessage with a wider set of content types; null or empty input returns
     * an empty list without opening the database.
     */
    public static List<TopicMessage> prepareMessages(List<TopicMessage> messages) {
        ArrayList<TopicMessage> result = new ArrayList<>();
        if (ValidationUtils.isEmpty(messages)) {
            return result;
        }
        SQLiteDatabase database = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getWritableDatabase();
        // Writes made through this database while the loop runs are committed together, or rolled
        // back if an exception leaves the loop.
        database.beginTransaction();
        try {
        // The login service is looked up once per batch and used to compare every sender against
        // the current user.
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        for (TopicMessage message : messages) {
            // 自己发送且已入库的消息，停止处理
            if (message.getSourceid().equals(loginService.getUserId())
                    && MessageDaoFactory.getDaoByType(String.valueOf(message.getType()))
                    .countByLastId(message.getLastId(), message.getTimestamp()) > 0) {
                // only this message: in a group's batch the members' messages after it still come
                continue;
            }
            int msgType = TopicMessage.getContentType(message);
            message.setSendStatus(TopicMessage.STATE_SUCCESS);
            if (message.isMeSend()) {
                message.setReadStatus(TopicMessage.READ_ISREAD);
                handleSentMessage(message);
            } else {
                message.setReadStatus(TopicMessage.READ_UNREAD);
            }
            // Senders other than the current user who are not cached get a lookup started with no
            // callback; fillUserInfo below still reads only what the cache holds at that moment.
            UserInfoCache userInfoCache = UserInfoCache.getInstance();
            String sourceid = message.getSourceid();
            if (!sourceid.equals(loginService.getUserId()) && !userInfoCache.isUserCached(sourceid)) {
                userInfoCache.loadUserInfo(message.getSourceid(), null);
            }
            // Conversion only; the same sender filling and saving as in prepareMessage, for this
            // batch's set of content types.
            if (msgType == 0 || msgType == -1000 || msgType == 36 || msgType == 40) {
                fillUserInfo(message);
                message = convertMessage(message, message);
            } else if (msgType == 15) {
                ChatUserMessage chatUserMessage = MessageProfileModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessageProfileModel.builderTopicMessage(message, chatUserMessage);
                MessageProfileModel.builderMessageUserCarsModel(message, chatUserMessage);
                message = convertMessage(message, message);
            } else if (msgType == 35 || msgType == 37 || msgType == 38) {
                message = convertMessage(message, message);
            } else if (msgType == 39 || msgType == 42) {
                // stored; the list shows the room state through normalizeMessage
                convertMessage(message, message);
            } else if (msgType == 2) {
                // Photo JSON is applied to the input, converted, then applied again to the
                // returned object, the same order as the work, room and topic branches.
                Photo photo = MessagePhotoModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessagePhotoModel.builderTopicMessage(message, photo, true);
                MessagePhotoModel.builderMessagePhotoModel(message, photo);
                message = MessagePhotoModel.builderMessagePhotoModel(convertOutgoingMessage(message, message), photo);
            } else if (msgType == 8) {
                ChatWorkMessage chatWorkMessage = MessagePersonWorkModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessagePersonWorkModel.builderTopicMessage(message, chatWorkMessage);
                MessagePersonWorkModel.builderMessageWorkModel(message, chatWorkMessage);
                CLog.v("leown", "workRawFileName --- ");
                message = MessagePersonWorkModel.builderMessageWorkModel(convertOutgoingMessage(message, message), chatWorkMessage);
            } else if (msgType == 28) {
                ChatRoomMessage chatWorkMessage = MessageRoomModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessageRoomModel.builderTopicMessage(message, chatWorkMessage);
                MessageRoomModel.builderMessageRoomModel(message, chatWorkMessage);
                CLog.v("leown", "workRawFileName --- ");
                message = MessageRoomModel.builderMessageRoomModel(convertOutgoingMessage(message, message), chatWorkMessage);
            } else if (msgType == 29) {
                ChatTopicMessage chatWorkMessage = MessageTopicModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessageTopicModel.builderTopicMessage(message, chatWorkMessage);
                MessageTopicModel.builderMessageTopicModel(message, chatWorkMessage);
                CLog.v("leown", "workRawFileName --- ");
                message = MessageTopicModel.builderMessageTopicModel(convertOutgoingMessage(message, message), chatWorkMessage);
            } else if (msgType == 30) {
                // 不做处理
            } else if (msgType == 31) {
                ChatDynamicMessage chatWorkMessage = MessageDynamicModel.parseContentJson(message.getContent());
                fillUserInfo(message);
                MessageDynamicModel.builderDynamicMessage(message, chatWorkMessage);
                message = MessageDynamicModel.builderMessageDynamicModel(convertOutgoingMessage(message, message), chatWorkMessage);
            } else if (msgType == 32 || msgType == 34) {
                fillUserInfo(message);
                message = convertOutgoingMessage(message, message);
            } else if (msgType == 26) {
                message = convertMessage(message, message);
            } else if (msgType == 33) {
                fillUserInfo(message);
                message = convertMessage(message, message);
            }
            // Every message not skipped above lands in the result in input order, converted or
            // not.
            result.add(message);
        }
        // Reached only when the whole loop finished, so one failing message rolls back the batch.
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }

    /**
     * Runs at most once per instance: the flag is set before the query, so a failing query is not
     * retried. The list is sorted in place, then the messages not sent by the current user with
     * read status 0 are reported. For example, 5 rows with 2 own and 1 received already read
     * report 2 unread. When no rows come back, the listener is not called at all.
     */
    protected <T extends TopicMessage> void loadHistoryMessages(String source, TopicMessageDao<T> dao) {
        if (historyLoaded) {
            return;
        }
        historyLoaded = true;
        List<T> messages = dao.getRecentMessages(source);
        if (messages != null && !messages.isEmpty()) {
            sortMessages(messages);
            List unreadMessages = new ArrayList<>();
            for (T message : messages) {
                if (!message.isMeSend() && message.getReadedStatus() == 0) {
                    unreadMessages.add(message);
                }
            }
            MessageLoadCallback listener = this.listener;
            if (listener != null) {
                listener.onUnreadMessagesLoaded(unreadMessages);
            }
        }
    }

    /**
     * Reports only received messages, and only while the screen is alive and the list is scrolled
     * away from the bottom. For example, 3 new messages with 1 own and the list scrolled up report
     * 2 messages; at the bottom nothing is reported.
     */
    protected void notifyIncomingMessages(List<? extends TopicMessage> messages) {
        ValueHolder<ChatActivity> activityHolder = this.activityHolder;
        if (activityHolder == null) {
            return;
        }
        ChatActivity activity = activityHolder.getValue();
        // isAlive is checked on the value just read, so a screen that has gone away is skipped
        // without touching its views.
        if (!this.activityHolder.isAlive(activity)) {
            return;
        }
        ChatListView chatListView = activity.getChatListView();
        if (chatListView == null) {
            return;
        }
        if (chatListView.isAtBottom()) {
            return;
        }
        if (messages != null && !messages.isEmpty()) {
            List receivedMessages = new ArrayList<>();
            for (TopicMessage message : messages) {
                if (!message.isMeSend()) {
                    receivedMessages.add(message);
                }
            }
            MessageLoadCallback listener = this.listener;
            if (listener != null) {
                listener.onIncomingMessages(receivedMessages);
            }
        }
    }

    public static VoiceMessage findVoiceMessage(String mMessageId) {
        return null;
    }

    /**
     * Sets the status on the object, then writes it to the DAO that MessageDaoFactory picks for
     * fromId, the same lookup prepareMessages feeds with the message type as a string; a null
     * message does neither.
     */
    public static void updateSendStatus(String fromId, TopicMessage message, int sendState) {
        if (message == null) {
            return;
        }
        message.setSendStatus(sendState);
        TopicMessageDao dao = MessageDaoFactory.getDaoByType(fromId);
        dao.updateSendStatus(message.getId(), sendState);
    }

    private static void handleSentMessage(TopicMessage message) {

    }

    /**
     * One method per bus subscription made in init(); it is package-private, so only classes in
     * this package can implement it.
     */
    interface MessageEventListener {
        void onRequestCallback(ChatRequestCallbackEvent chatRequestCallbackEvent);

        void onSessionEvent(MessageRecord messageRecord);

        void onRoomEvent(MessageInfo messageInfo);

        void onStatusEvent(MessageTag messageTag);
    }

    /**
     * When a source is given, the callback may run on an io scheduler thread, not the main thread.
     */
    public interface MessagesCallback<T> {
        void onMessagesLoaded(List<T> message);
    }
}
