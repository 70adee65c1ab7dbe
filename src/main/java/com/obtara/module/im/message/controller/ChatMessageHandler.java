/*
 * Converts chat messages between their stored, received and display forms, and relays chat events
 * from the app-wide RxEventBus to one registered listener. start5 subscribes four bus streams into
 * a shared CompositeSubscription, and stop clears them and drops the view. processOutgoing,
 * processMessages and parseMessageContent read the content type of a TopicMessage, parse its JSON
 * content into a typed model, copy the sender's cached name and photo onto it, and set send and
 * read status. The static helpers use the voice database, the per-type DAOs and the user info
 * cache. The instance methods load, sort and filter unread messages for the attached
 * TopicMessageCallback and ChatView.
 */
package com.obtara.module.im.message.controller;

import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.SparseArray;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.utils.DateUtils;
import com.obtara.common.sdk.picturealbum.imagepicker.data.ImageBean;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.sdk.utils.ToastingObserver;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.common.service.event.RxEventBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.host.ViewReference;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.TimedPayload;
import com.obtara.module.im.model.TopicEnvelope;
import com.obtara.module.im.im.ChatManager;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.db.VoiceMessageOpenHelper;
import com.obtara.module.im.message.models.ChatDynamicMessage;
import com.obtara.module.im.message.models.ChatMomentUpinfoBean;
import com.obtara.module.im.message.models.ChatRoomMessage;
import com.obtara.module.im.message.models.ChatTopicMessage;
import com.obtara.module.im.message.models.ChatUserMessage;
import com.obtara.module.im.message.models.ChatWorkMessage;
import com.obtara.module.im.message.models.MessageDynamicModel;
import com.obtara.module.im.message.models.MessagePersonWorkModel;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageProfileModel;
import com.obtara.module.im.message.models.MessageRoomModel;
import com.obtara.module.im.message.models.MessageRoomStateModel;
import com.obtara.module.im.message.models.MessageTopicModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.Photo;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserBaseInfo;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.VoiceMessage;
import com.obtara.module.im.message.roomchat.ChatView;
import com.obtara.module.im.message.view.ChatListView;
import com.obtara.module.play.mvp.playsing.util.StoragePaths;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

/**
 * Base class for chat message controllers: prepares incoming messages for display and storage
 * and forwards event-bus events to the registered listener.
 */
public abstract class ChatMessageHandler {
    /**
     * Read by every PatchProxy.proxy call in this class: when the proxy reports the call as
     * supported, the method returns the proxy's result and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected String conversationId;
	/**
	 * controller is enabled? 
	 */
	public volatile boolean enabled = true;
	/**
	 * Volatile, so a write on one thread is seen by reads on other threads without locking.
	 */
	public volatile boolean paused = false;
    /**
     * Receives the unread lists from loadUnreadMessages and notifyUnreadMessages; stop sets it
     * back to null, and both of those methods check for null before using it.
     */
    protected TopicMessageCallback view;
    protected ChatManager imManager;
    /**
     * Gives notifyUnreadMessages the chat room view; the reference is checked with isAlive before
     * each use, so a view that is gone is skipped.
     */
    protected ViewReference<ChatView> roomProvider;
    /**
     * Read when each event arrives, not when the stream is subscribed, so setListener may be
     * called before or after start5; events that arrive while it is null are dropped.
     */
    private MessageEventListener listener;

    /**
     * The bus streams call these methods, one for each event class: TimedPayload, MessageInfo,
     * ChatRequestCallbackEvent and TopicEnvelope.
     */
    public interface MessageEventListener {
        void onChatTopicEvent(TimedPayload msg);
        void onChatRoomEvent(MessageInfo msg);
        void onChatRequest(ChatRequestCallbackEvent callbackEvent);
        void onChatRequestEvent(TopicEnvelope msg);
    }

    public void setListener(MessageEventListener listener) {
        this.listener = listener;
    }

    /**
     * Subclasses implement these hooks; onMessageEntry is the only one with a default, an empty
     * body, so subclasses need not override it.
     */
    public abstract void onRoomAction(long timestamp, String actorid, String actor, long lastid);
    public abstract void onImageUpload(ImageBean img, File preview, ChatMomentUpinfoBean result, boolean isBuffer);
    public abstract void onWorkShared(WorkInfo workInfo);
    public void onMessageEntry(MessageEntry entry){}
    public abstract void onEntryUpdate(MessageEntry entry, long entryId, String typeid);
    public abstract void onMessageStatus(TopicMessage msgHasError, int sendStatus);
    public abstract void onVoicePlayed(VoiceMessage voiceMessageByUrl);
    public abstract void onTopicChanged(String conversationId);
    public abstract void onUserInfoLoaded(String typeId, SparseArray<String> sparseArrays);
    public abstract void onGroupUpdated(String control, String data, long timestamp, int lastid, SparseArray<String> sparseArrays);
    public abstract void onWorkRemoved(WorkInfo workInfo);
    public abstract void onUserRemoved(String userId);

    /**
     * Set the first time loadUnreadMessages runs, so later calls on the same instance return
     * without querying.
     */
    protected boolean historyLoaded = false;
    public abstract void onRefresh();

    /**
     * Looks up a stored voice record whose voiceUrl column equals the given URL and returns the
     * first row whose getVoiceUrl also equals it exactly. Returns null when there are no rows, no
     * exact match or the query throws SQLException. processOutgoing and processMessages use it to
     * reuse an existing local file path.
     */
    public static VoiceMessage findVoiceByUrl(String voiceUrl) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{voiceUrl},null,changeQuickRedirect,true,17296,new Class[]{String.class},VoiceMessage.class);
        if(proxyResult.isSupported){
            return (VoiceMessage)proxyResult.result;
        }
        List<VoiceMessage> msgs;
        try {
            msgs = VoiceMessageOpenHelper.getInstance(ArmsUtils.getContext()).getVoiceMessageDao()
                    .queryBuilder().where().eq("voiceUrl", voiceUrl).query();
            if (CommonUtils.isEmptyCollection(msgs)) {
                return null;
            }
            // Each row is compared again with equals, so a row is returned only when its URL is
            // exactly the argument.
            for (VoiceMessage msg : msgs) {
                if (msg.getVoiceUrl().equals(voiceUrl)) {
                    return msg;
                }
            }
        } catch (SQLException e) {
            // A database error is only printed; the method then falls through and returns null,
            // the same as no match.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Holds every bus subscription made by subscribeAll; clear() unsubscribes them but leaves the
     * composite usable, so start5 can subscribe again after stop.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Package-private, so only subclasses in this package can construct a handler.
     */
    ChatMessageHandler(ViewReference<ChatView> provider) {
		this.roomProvider = provider;
	}

    public void setView(TopicMessageCallback messageCallback) {
        this.view = messageCallback;
    }

	/**
	 * Fetches the ChatManager instance and then opens the four event-bus streams; call it before
	 * expecting listener callbacks.
	 */
	public void start5() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17275,new Class[0],void.class).isSupported){
            return;
        }
		imManager = ChatManager.getInstance();
		subscribeAll();
	}

	/**
	 * Unsubscribes every stream first, so no listener call arrives after the view is detached.
	 */
	public void stop() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17281,new Class[0],void.class).isSupported){
            return;
        }
		unsubscribeAll();
		view = null;
	}

    private static void ignoreMessage(TopicMessage msg){
    }

    /**
     * Uses clear rather than unsubscribe on the composite so that a later start5 can add new
     * subscriptions to the same object.
     */
    private void unsubscribeAll() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17282,new Class[0],void.class).isSupported){
            return;
        }
        if (subscriptions != null) {
            subscriptions.clear();
        }
    }
    /**
     * Subscribes in this order: room events, topic events, callback events and then IM envelopes;
     * each stream handles one event class independently.
     */
    private void subscribeAll() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17276,new Class[0],void.class).isSupported){
            return;
        }
        subscribeToRoomEvents();
        subscribeToTopicEvents();
        subscribeToCallbackEvents();
        subscribeToImEvents();
    }

    /**
     * Passes every TopicEnvelope object posted on the bus to listener.onChatRequestEvent.
     */
    private void subscribeToImEvents() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17277,new Class[0],void.class).isSupported){
            return;
        }
        // observeAll carries every bus event, so the filter keeps only TopicEnvelope instances and
        // the map then casts them.
        Subscription subscription = RxEventBus.getInstance().observeAll()
                .filter(new Func1<Object, Boolean>() {
                    @Override public Boolean call(Object msg) {
                        return msg instanceof TopicEnvelope ;
                    }
                })
                .map(new Func1<Object, TopicEnvelope>(){
                    @Override
                    public TopicEnvelope call(Object o) {
                        return (TopicEnvelope) o;
                    }
                })
                .subscribe(new Action1<TopicEnvelope>(){
                    private void handleEnvelope(TopicEnvelope envelope) {
                        if(envelope == null)
                            return;
                        if(listener != null)
                            listener.onChatRequestEvent(envelope);
                    }
                    @Override
                    public void call(TopicEnvelope topicEnvelope) {
                        handleEnvelope(topicEnvelope);
                    }
                });

        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Passes every MessageInfo posted on the bus to listener.onChatRoomEvent.
     */
    private void subscribeToRoomEvents() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17280,new Class[0],void.class).isSupported){
            return;
        }
        Subscription subscription = RxEventBus.getInstance().observeAll()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object msg) {
                        return msg instanceof MessageInfo ;
                    }
                })
                .map(new Func1<Object, MessageInfo>(){

                    @Override
                    public MessageInfo call(Object o) {
                        return (MessageInfo) o;
                    }
                })
                .subscribe(new Action1<MessageInfo>() {
                    private void handleInfo(MessageInfo info) {
                        if(info == null)
                            return;
                        if(listener != null)
                            listener.onChatRoomEvent(info);
                    }
                    @Override
                    public void call(MessageInfo messageInfo) {
                        handleInfo(messageInfo);
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }
    /**
     * Passes every ChatRequestCallbackEvent posted on the bus to listener.onChatRequest.
     */
    private void subscribeToCallbackEvents() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17278,new Class[0],void.class).isSupported){
            return;
        }
        Subscription subscription = RxEventBus.getInstance().observeAll()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object msg) {
                        return msg instanceof ChatRequestCallbackEvent ;
                    }
                })
                .map(new Func1<Object, ChatRequestCallbackEvent>(){

                    @Override
                    public ChatRequestCallbackEvent call(Object o) {
                        return (ChatRequestCallbackEvent) o;
                    }
                }).subscribe(new rx.Subscriber<ChatRequestCallbackEvent>() {
                    private void handleEvent(ChatRequestCallbackEvent event){
                        if(event == null)
                            return;
                        if(listener != null)
                            listener.onChatRequest(event);
                    }
                    @Override
                    public void onNext(ChatRequestCallbackEvent event) {
                        handleEvent(event);
                    }

                    // This stream uses a full Subscriber, unlike the other three; its empty
                    // onError means an error ends this stream without being rethrown or reported.
                    @Override
                    public void onError(Throwable throwable) {

                    }

                    @Override
                    public void onCompleted() {

                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Passes every TimedPayload posted on the bus to listener.onChatTopicEvent.
     */
    private void subscribeToTopicEvents() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,17279,new Class[0],void.class).isSupported){
            return;
        }
        Subscription subscription = RxEventBus.getInstance().observeAll()
                .filter(new Func1<Object, Boolean>() {
                    @Override
                    public Boolean call(Object msg) {
                        return msg instanceof TimedPayload ;
                    }
                })
                .map(new Func1<Object, TimedPayload>(){

                    @Override
                    public TimedPayload call(Object o) {
                        return (TimedPayload) o;
                    }
                })
                .subscribe(new Action1<TimedPayload>(){
                    private void handlePayload(TimedPayload payload){
                        if(payload == null)
                            return;
                        if(listener != null)
                            listener.onChatTopicEvent(payload);
                    }
                    @Override
                    public void call(TimedPayload timedPayload) {
                            handlePayload(timedPayload);
                    }
                });
        if (subscriptions != null) {
            subscriptions.add(subscription);
        }
    }

    /**
     * Builds the storage directory for downloaded media: the StoragePaths root, a slash, the
     * current date string and a trailing slash, creating the directories if they are missing. For
     * example, root "/r" and date string "D" give "/r/D/", so a caller appending millis + ".ogg"
     * gets "/r/D/<millis>.ogg".
     */
    public static String getVoiceDir() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0],null,changeQuickRedirect,true,17294,new Class[0],String.class);
        if(proxyResult.isSupported){
            return (String)proxyResult.result;
        }
        String dirPath = StoragePaths.getRootPath() + "/" + DateUtils.getCurrentDateString() + "/";
        File dir = new File(dirPath);
        if (!dir.exists()) {
            // The boolean result of mkdirs is not checked, so the path is returned whether or not
            // creation succeeded.
            dir.mkdirs();
        }
        return dirPath;
    }

    /**
     * Prepares one message for display. Null input returns null. Any other message gets send
     * status 200 and a read status of 1 if it was sent by the current user, or 0 otherwise; the
     * content type then chooses which model parses the JSON content. Types that no branch lists
     * are returned with only these status changes.
     */
    public static TopicMessage processOutgoing(TopicMessage msg){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg},null,changeQuickRedirect,true,17288,new Class[]{TopicMessage.class},TopicMessage.class);
        if(proxyResult.isSupported){
            return (TopicMessage)proxyResult.result;
        }
        // The login service is resolved before the null check, but only the type 37 branch uses
        // it.
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();
        if(msg == null){
            return null;
        }
        // The type comes from the content, not from getType; convertMessage and
        // convertMessageForSend branch on getType instead.
        int type = TopicMessage.getContentType(msg);

        msg.setSendStatus(200);
        if(msg.isMeSend()) {
            msg.setReadStatus(1);
            ignoreMessage(msg);
        }else {
            msg.setReadStatus(0);
        }
        // These content types need no parsing of the content: they only get the cached sender info
        // and then go through convertMessage.
        if (type == 0 || type == -1000 || type == 7 || type == 6 || type == 9
                || type == 12 || type == 13 || type == 16) {
            fillSenderInfo(msg);
            msg = convertMessage(msg, msg);
        } else if (type == 1) {
            VoiceMessage voiceMessage = MessageVoiceModel.parseContentJson(msg.getContent());
            if (voiceMessage == null) {
                return msg;
            }
            // Default local file: a new millisecond-stamped .ogg in today's directory, used only
            // when no stored voice record with a non-empty local path exists for the same URL.
            String voiceRawFileName = getVoiceDir() + System.currentTimeMillis() + ".ogg";
            VoiceMessage message = findVoiceByUrl(voiceMessage.getVoiceUrl());
            // Reusing the stored path keeps one local file per voice URL; for example, a stored
            // record with path "/r/D/1.ogg" is reused, while a missing record or empty path falls
            // back to voiceRawFileName.
            voiceMessage.setLocalPath(message == null || TextUtils.isEmpty(message.getLocalPath()) ? voiceRawFileName : message.getLocalPath());
            fillSenderInfo(msg);
            MessageVoiceModel.builderTopicMessage(msg, voiceMessage);
            MessageVoiceModel.builderMessageVoiceModel(msg, voiceMessage);
            // The builder runs once on msg, then once on the result of convertMessageForSend, so
            // the returned object carries the voice fields even if conversion returns a different
            // instance.
            msg = MessageVoiceModel.builderMessageVoiceModel(convertMessageForSend(msg, msg), voiceMessage);
        }else if (type == 8) {
            ChatWorkMessage workMessage = MessagePersonWorkModel.parseContentJson(msg.getContent());
            // This file name is only written to the log; the work message is not given a local
            // path here.
            String workRawFileName = getVoiceDir() + System.currentTimeMillis() +".mp3";
            fillSenderInfo(msg);
            MessagePersonWorkModel.builderTopicMessage(msg, workMessage);
            MessagePersonWorkModel.builderMessageWorkModel(msg, workMessage);
            CLog.v("msgdebug", "workRawFileName --- " + workRawFileName);
            msg = MessagePersonWorkModel.builderMessageWorkModel(convertMessageForSend(msg,msg), workMessage);
        } else if (type == 28) {
            ChatRoomMessage roomMessage = MessageRoomModel.parseContentJson(msg.getContent());
            fillSenderInfo(msg);
            MessageRoomModel.builderTopicMessage(msg, roomMessage);
            MessageRoomModel.builderMessageRoomModel(msg, roomMessage);
            msg = MessageRoomModel.builderMessageRoomModel(convertMessageForSend(msg, msg), roomMessage);
        } else if (type == 29) {//话题
            ChatTopicMessage topicMessage = MessageTopicModel.parseContentJson(msg.getContent());
            fillSenderInfo(msg);
            MessageTopicModel.builderTopicMessage(msg, topicMessage);
            MessageTopicModel.builderMessageTopicModel(msg, topicMessage);
            msg = MessageTopicModel.builderMessageTopicModel(convertMessageForSend(msg, msg), topicMessage);
        } else if (type == 31) {
            ChatDynamicMessage dynamicMessage = MessageDynamicModel.parseContentJson(msg.getContent());
            fillSenderInfo(msg);
            MessageDynamicModel.builderDynamicMessage(msg, dynamicMessage);
            msg = MessageDynamicModel.builderMessageDynamicModel(convertMessageForSend(msg, msg), dynamicMessage);
        } else if (type == 33) {
            fillSenderInfo(msg);
            msg = convertMessage(msg, msg);
        } else if (type == 36) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(msg.content);
                // Reads the nickNames field as a JSON string array; when that list contains the
                // literal "所有人", the message is flagged with setIsAtBySomeone(1). Malformed
                // content JSON is printed and the message continues without the flag.
                List<String> mlist = SdkConfig.getGson().fromJson(jsonObject.optString("nickNames"), new TypeToken<List<String>>(){}.getType());
                if(!CommonUtils.isEmptyCollection(mlist) && mlist.contains("所有人")){
                    msg.setIsAtBySomeone(1);
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            fillSenderInfo(msg);
            msg = convertMessage(msg, msg);
        } else if (type == 37) {
            // A type 37 message from the logged-in user is returned unconverted; from anyone else
            // it goes through convertMessage.
            if (!msg.getSourceid().equals(loginService.getUserId())) {
                msg = convertMessage(msg, msg);
            }
        } else if (type == 38) {
            msg = convertMessage(msg, msg);
        }
        return msg;
    }
    /**
     * Copies head photo and nickname onto the message only when UserInfoCache already holds the
     * sender; otherwise the message is left as it is, and nothing is fetched here.
     */
    private static void fillSenderInfo(TopicMessage msg) {
        if(PatchProxy.proxy(new Object[]{msg},null,changeQuickRedirect,true,17295,new Class[]{TopicMessage.class},void.class).isSupported){
            return;
        }
        UserInfoCache cache = UserInfoCache.getInstance();
        if(cache.isUserCached(msg.getSourceid())){
            UserBaseInfo info = cache.findUserInfo(msg.getSourceid());
            if (info != null) {
                msg.setTargetHeadPhoto(info.getHeadPhoto());
                msg.setTargetUserName(info.getUserNickname());
            }
        }
    }
    /**
     * Chooses between FamilyMessageHandler.fillSenderInfo and ChatMessagePresenter2.ignoreMessage
     * by the source message's getType, and returns that call's result. Every call in this class
     * passes the same object as both arguments, so the source only decides the branch.
     */
    private static TopicMessage convertMessage(TopicMessage sourceMessage,
                                               TopicMessage targetMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceMessage,targetMessage},null,changeQuickRedirect,true,17289,new Class[]{TopicMessage.class,TopicMessage.class},TopicMessage.class);
        if(proxyResult.isSupported){
            return (TopicMessage)proxyResult.result;
        }
        // The branch is taken when getType equals the value NumberParser.parseInt gives for "0".
        return sourceMessage.getType() == NumberParser.parseInt("0")
                ? FamilyMessageHandler.fillSenderInfo(targetMessage) : ChatMessagePresenter2.ignoreMessage(targetMessage);
    }
    /**
     * Same dispatch as convertMessage: it tests getType against the same value and calls the same
     * two targets.
     */
    private static TopicMessage convertMessageForSend(TopicMessage sourceMessage,
                                               TopicMessage targetMessage) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{sourceMessage,targetMessage},null,changeQuickRedirect,true,17290,new Class[]{TopicMessage.class,TopicMessage.class},TopicMessage.class);
        if(proxyResult.isSupported){
            return (TopicMessage)proxyResult.result;
        }
        return sourceMessage.getType() == NumberParser.parseInt("0") ?
                FamilyMessageHandler.fillSenderInfo(targetMessage) : ChatMessagePresenter2.ignoreMessage(targetMessage);
    }

    /**
     * Turns a stored message into its display model by content type. Content containing "json_del"
     * is returned as it is. For types 1, 8, 2, 15, 29, 31 and 28 the result is null when parsing
     * fails. Own messages in status 202 are moved to 201 in most branches.
     */
    public static TopicMessage parseMessageContent(TopicMessage msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg},null,changeQuickRedirect,true,17292,new Class[]{TopicMessage.class},TopicMessage.class);
        if(proxyResult.isSupported){
            return (TopicMessage)proxyResult.result;
        }
        // getContent is dereferenced here, so content must be non-null for any type.
        if (msg.getContent().contains("json_del")) {
            return msg;
        }
		// Stays null unless a branch assigns it, and that null is what the method returns.
		TopicMessage message = null;
		int type = TopicMessage.getContentType(msg);
		if (type == 1) {
			VoiceMessage voiceMessage = MessageVoiceModel
					.parseContentJson(msg.getContent());
			if (voiceMessage != null) {
                message = MessageVoiceModel.builderMessageVoiceModel(msg,voiceMessage);
			}
		} else if (type == 8) {
            ChatWorkMessage workMessage = MessagePersonWorkModel.parseContentJson(msg.getContent());
            if (workMessage != null) {
                message = MessagePersonWorkModel.builderMessageWorkModel(msg,workMessage);
                // For types 8, 15, 29, 31 and 28, a parsed message is always marked read, and an
                // own message with send status 202 is moved to 201.
                message.setReadStatus(1);
                if (message.isMeSend() && message.getSendStatus() == 202) {
                    message.setSendStatus(201);
                }
            }
		} else if (type == 2) {
			// When the content is empty the fresh Photo is kept and the builder still runs with
			// it; only a non-empty content that fails to parse gives a null photo and a null
			// result.
			Photo photo = new Photo();
            if (!TextUtils.isEmpty(msg.getContent()))
            photo = MessagePhotoModel.parseContentJson(msg.getContent());
            if (photo != null) {
                message = MessagePhotoModel.builderMessagePhotoModel(msg,photo);
            }
		}else if(type == 15){
            ChatUserMessage photo = MessageProfileModel.parseContentJson(msg.getContent());
            if (photo != null){
                message = MessageProfileModel.builderMessageUserCarsModel(msg, photo);
                message.setReadStatus(1);
                if (message.isMeSend() && message.getSendStatus() == 202) {
                    message.setSendStatus(201);
                }
            }
        } else if(type == 29){
            ChatTopicMessage topic = MessageTopicModel.parseContentJson(msg.getContent());
            if (topic != null) {
                message = MessageTopicModel.builderMessageTopicModel(msg, topic);
                message.setReadStatus(1);
                if (message.isMeSend() && message.getSendStatus() == 202) {
                    message.setSendStatus(201);
                }
            }
        } else if(type == 31){
            ChatDynamicMessage dynamic = MessageDynamicModel.parseContentJson(msg.getContent());
            if (dynamic != null) {
                message = MessageDynamicModel.builderMessageDynamicModel(msg, dynamic);
                message.setReadStatus(1);
                if (message.isMeSend() && message.getSendStatus() == 202) {
                    message.setSendStatus(201);
                }
            }
        } else if(type == 28){
            ChatRoomMessage room = MessageRoomModel.parseContentJson(msg.getContent());
            if (room != null) {
                message = MessageRoomModel.builderMessageRoomModel(msg, room);
                message.setReadStatus(1);
                if (message.isMeSend() && message.getSendStatus() == 202) {
                    message.setSendStatus(201);
                }
            }
        } else if(type == 32 || type == 33 || type == 34){
            // message and msg are the same object here, so the status changes below through either
            // name apply to the returned message.
            message = msg;
            message.setReadStatus(1);
            if (message.isMeSend() && message.getSendStatus() == 202) {
                message.setSendStatus(201);
            }
            // An own message in status 203 becomes 201 only when AutoMergeCardMessageManager
            // reports no pending operation for its id; while one is pending, 203 is kept.
            if (msg.isMeSend() && msg.getSendStatus() == 203) {
                if (!AutoMergeCardMessageManager.getInstance().isPending(msg.getId())){
                    msg.setSendStatus(201);
                }
            }
        } else if (type == 42) {//房间状态
		    message = MessageRoomStateModel.getModel(msg,msg.getContent());
        } else{
			//replace original status
            if (msg.isMeSend() && msg.getSendStatus() == 202) {
                // Any other type, including type 0, returns the input itself, with only this
                // status change applied.
                msg.setSendStatus(201);
            }
            message = msg;
		}

		// Can be null; callers must check before use.
		return message;
	}


    /**
     * Converts a batch of received messages for display inside one write transaction on the user
     * message database. A null or empty input returns a new empty list. The result keeps input
     * order, and has one entry for each message not skipped by the timestamp update below.
     */
    public static List<TopicMessage> processMessages(List<TopicMessage> messages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages},null,changeQuickRedirect,true,17291,new Class[]{List.class},List.class);
        if(proxyResult.isSupported){
            return (List)proxyResult.result;
        }
        ArrayList<TopicMessage> result = new ArrayList<>();
        // Returns before the database is opened, so an empty batch never starts a transaction.
        if(CommonUtils.isEmptyCollection(messages)){
            return result;
        }
        // All DAO writes in the loop share this transaction; if anything throws,
        // setTransactionSuccessful is skipped and endTransaction rolls the writes back before the
        // exception leaves the method.
        SQLiteDatabase database  = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getWritableDatabase();
        database.beginTransaction();
        try {
        LoginService loginService = (LoginService)ARouter.getInstance().build("/login/service/LoginService").navigation();

        for (TopicMessage msg : messages) {
            // Only messages whose source is the logged-in user try the timestamp update; the DAO
            // is picked from the numeric getType, turned into a string.
            if(msg.getSourceid().equals(loginService.getUserId())){
                int updated = MessageDaoFactory.getDaoByType(String.valueOf(msg.getType())).updateTimestamp(msg.getLastId(), msg.getTimestamp());
                if(updated > 0){
                    // When one of our own messages updates the timestamp of at least one stored
                    // row, that message is left out of the result; the messages after it are
                    // still processed.
                    continue;
                }
            }
            TopicMessage message = msg;
            int type = TopicMessage.getContentType(msg);

            // Every message that gets this far is stamped with send status 200, whatever it held
            // before.
            msg.setSendStatus(200);
            // Messages from others are unread unless their msgtype is "messagecontrol"; own
            // messages and control messages are marked read.
            if (!msg.isMeSend() && !msg.getMsgtype().equals("messagecontrol")) {
                msg.setReadStatus(0);
            } else {
                msg.setReadStatus(1);
                ignoreMessage(msg);
            }

            UserInfoCache cache = UserInfoCache.getInstance();
            String sourceId = msg.getSourceid();
            // For a USERS_CHAT message from someone else whose info is not cached, a fetch is
            // started with a null callback, so this batch is not updated by it; only later
            // fillSenderInfo calls can use the cached result.
            if(msg.getType() == TopicType.USERS_CHAT.getValue() && !sourceId.equals(loginService.getUserId()) && !cache.isUserCached(sourceId)){
                cache.fetchUserInfo(msg.getSourceid(),null);
            }
            // Content types 0, -1000 and 40 get sender info and convertMessage; types with no
            // branch below are added unchanged, apart from the status changes above.
            if (type == 0 || type == -1000 || type == 40) {
                fillSenderInfo(msg);
                message = convertMessage(msg, msg);
            } else if (type == 15) {
                ChatUserMessage userMessage = MessageProfileModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessageProfileModel.builderTopicMessage(msg, userMessage);
                MessageProfileModel.builderMessageUserCarsModel(msg, userMessage);
                message = convertMessage(msg, msg);
		    } else if (type == 2) {
			    Photo photo = MessagePhotoModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessagePhotoModel.builderTopicMessage(msg,photo,true);
                MessagePhotoModel.builderMessagePhotoModel(msg,photo);
                message = MessagePhotoModel.builderMessagePhotoModel(convertMessageForSend(msg, msg), photo);
            } else if (type == 1) {
	            VoiceMessage voiceMessage = MessageVoiceModel.parseContentJson(msg.getContent());
                // When the voice content does not parse, message stays as the input and is still
                // added to the result.
                if(voiceMessage != null){
                    String voiceRawFileName = getVoiceDir() + System.currentTimeMillis() + ".ogg";
                    VoiceMessage message1 = findVoiceByUrl(voiceMessage.getVoiceUrl());
                    // A stored non-empty local path for the same URL replaces the new timestamped
                    // name, so a voice message already downloaded keeps pointing at its existing
                    // file.
                    if (message1 != null && !TextUtils.isEmpty(message1.getLocalPath())) {
                        voiceRawFileName = message1.getLocalPath();
                    }
                    voiceMessage.setLocalPath(voiceRawFileName);
                    fillSenderInfo(msg);
                    MessageVoiceModel.builderTopicMessage(msg, voiceMessage);
                    MessageVoiceModel.builderMessageVoiceModel(msg, voiceMessage);
                    CLog.v("msgdebug", "voiceRawFileName --- " + voiceRawFileName);
                    message = MessageVoiceModel.builderMessageVoiceModel(convertMessageForSend(msg, msg), voiceMessage);
                }
            } else if (type == 8) {
                ChatWorkMessage workMessage = MessagePersonWorkModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessagePersonWorkModel.builderTopicMessage(msg, workMessage);
                MessagePersonWorkModel.builderMessageWorkModel(msg, workMessage);
                CLog.v("msgdebug", "workRawFileName --- " );
                message = MessagePersonWorkModel.builderMessageWorkModel(convertMessageForSend(msg, msg), workMessage);
		    } else if (type == 28) {
		        ChatRoomMessage roomMessage = MessageRoomModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessageRoomModel.builderTopicMessage(msg, roomMessage);
                MessageRoomModel.builderMessageRoomModel(msg, roomMessage);
                CLog.v("msgdebug", "workRawFileName --- " );
                message = MessageRoomModel.builderMessageRoomModel(convertMessageForSend(msg, msg), roomMessage);
            } else if (type == 29) {//话题
                ChatTopicMessage topicMessage = MessageTopicModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessageTopicModel.builderTopicMessage(msg, topicMessage);
                MessageTopicModel.builderMessageTopicModel(msg, topicMessage);
                CLog.v("msgdebug", "workRawFileName --- " );
                message = MessageTopicModel.builderMessageTopicModel(convertMessageForSend(msg, msg), topicMessage);
            } else if (type == 31) {
                ChatDynamicMessage topicMessage = MessageDynamicModel.parseContentJson(msg.getContent());
                fillSenderInfo(msg);
                MessageDynamicModel.builderDynamicMessage(msg, topicMessage);
                message = MessageDynamicModel.builderMessageDynamicModel(convertMessageForSend(msg,msg),topicMessage);
            } else if (type == 32 || type == 34) {
                fillSenderInfo(msg);
                message = convertMessageForSend(msg, msg);
            } else if (type == 26) {
                message = convertMessage(msg, msg);
            } else if (type == 33) {
                fillSenderInfo(msg);
                message = convertMessage(msg, msg);
            } else if (type == 35) {
                message = convertMessage(msg, msg);
            } else if (type == 36) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(msg.content);
                    List<String> mlist = SdkConfig.getGson().fromJson(jsonObject.optString("nickNames"), new TypeToken<List<String>>(){}.getType());
                    if(!CommonUtils.isEmptyCollection(mlist) && mlist.contains("所有人")){
                        msg.setIsAtBySomeone(1);
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                fillSenderInfo(msg);
                message = convertMessage(msg, msg);
            } else if (type == 37) {
                // An own type 37 message is added as it is, without conversion.
                if (!msg.getSourceid().equals(loginService.getUserId())) {
                    message = convertMessage(msg, msg);
                }
            } else if (type == 38) {
                message = convertMessage(msg, msg);
            } else if (type == 39) {
                convertMessage(msg, msg);
            } else if (type == 42) {
                convertMessage(msg, msg);
            }
            // Added for every message that was not skipped, so one input gives at most one output
            // entry.
            result.add(message);
        }
        // Reached only when the whole loop finishes without throwing, so the transaction commits
        // all or none of the timestamp updates.
        database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        return result;
    }


    /**
     * Loads unread messages for one target once per handler instance and hands them to the view in
     * sorted order. The flag is set before the query, so an empty or null result also counts as
     * loaded. Only messages from others with read status 0 are passed on.
     */
    public <T extends TopicMessage> void loadUnreadMessages(String targetId, TopicMessageDao<T> dao){
        if(PatchProxy.proxy(new Object[]{targetId,dao},this,changeQuickRedirect,false,17299,new Class[]{String.class,TopicMessageDao.class},void.class).isSupported){
            return;
        }
        if(historyLoaded)
            return;
        historyLoaded = true;
        List<T> messages = dao.getUnreadMessages(targetId);
        if (messages == null || messages.isEmpty()) {
            return;
        }
        List<T> sorted = sortMessages(messages);
        List<T> unreadMessages = new ArrayList<>();
        // sortMessages sorts the DAO's list in place, so the filtered list keeps that order.
        for(T msg : sorted){
            if(!msg.isMeSend() && msg.getReadedStatus() == 0){
                unreadMessages.add(msg);
            }
        }
        if(view != null) {
            view.setMessages(unreadMessages);
        }
    }

    /**
     * Appends unread messages from others to the view, but only while the room's chat list is
     * alive and not scrolled to the bottom; when the list is at the bottom, nothing is appended.
     */
    public void notifyUnreadMessages(List<? extends TopicMessage> messages){
        if(PatchProxy.proxy(new Object[]{messages},this,changeQuickRedirect,false,17300,new Class[]{List.class},void.class).isSupported){
            return;
        }
        if (roomProvider == null)
            return;
        ChatView roomView = roomProvider.getRef();
        if (!roomProvider.isAlive(roomView))
            return;
        ChatListView chatListView = roomView.getChatListView();
        if (chatListView == null) {
            return;
        }
        // Checked before the input list, so an at-bottom list returns even when messages arrive.
        if (chatListView.isAtBottom())
            return;
        if (messages == null || messages.isEmpty()) {
            return;
        }
        // Keeps only messages not sent by the current user and with read status 0; own messages
        // and read messages are dropped.
        List<TopicMessage> unreadMessages = new ArrayList<>();
        for(TopicMessage msg : messages){
            if(!msg.isMeSend() && msg.getReadedStatus() == 0){
                unreadMessages.add(msg);
            }
        }
        if(view != null) {
            view.appendMessages(unreadMessages);
        }
    }

    /**
     * Sorts the given list in place by TopicMessage's natural ordering and returns that same list
     * instance, so the caller's list is changed too.
     */
    public <T extends TopicMessage> List<T> sortMessages(List<T> messages) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messages},this,changeQuickRedirect,false,17298,new Class[]{List.class},List.class);
        if(proxyResult.isSupported){
            return (List)proxyResult.result;
        }
        List<T> sortedMessages = new ArrayList<>();
        List<T> _messages = messages;
        // Set on every call before sorting; the property selects the legacy merge sort in
        // java.util.Arrays.
        System.setProperty("java.util.Arrays.useLegacyMergeSort", "true");
        try{
            // An IllegalArgumentException from the sort, which the sort raises when comparisons
            // are inconsistent, is printed, and the list is returned in whatever order the sort
            // left it.
            Collections.sort(_messages);
        }catch (IllegalArgumentException e){
            e.printStackTrace();
        }
        return _messages;
    }

    /**
     * Sets the status on the in-memory message and then writes it by message id through the DAO
     * for typeid; a null message changes nothing.
     */
    public static void updateSendStatus(String typeid, TopicMessage msg, int status){
        if(PatchProxy.proxy(new Object[]{typeid,msg,new Integer(status)},null,changeQuickRedirect,true,17301,new Class[]{String.class,TopicMessage.class,Integer.TYPE},Void.TYPE).isSupported){
            return;
        }
        if(msg == null )
            return;
        msg.setSendStatus(status);

        MessageDaoFactory.getDaoByType(typeid).updateSendStatus(msg.getId(), status);
    }

    /**
     * Builds the JSON text of an undo request. For example, control "c", lastId 5, undoSourceId
     * "u1" and role 2 give
     * {"control":"c","lastid":5,"data":"{\"undoSourceId\":\"u1\",\"undoSourceRole\":2}"}.
     */
    public static String buildUndoRequest(String control, long lastId, String undoSourceId, int undoSourceRole){
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{control,new Long(lastId),undoSourceId,new Integer(undoSourceRole)},null,changeQuickRedirect,true,17293,new Class[]{String.class,Long.TYPE,String.class,Integer.TYPE},String.class);
        if(proxyResult.isSupported){
            return (String)proxyResult.result;
        }
        Gson gson = SdkConfig.getGson();
        JsonObject json = new JsonObject();
        json.addProperty("control", control);
        json.addProperty("lastid", lastId);
        JsonObject data = new JsonObject();
        data.addProperty("undoSourceId", undoSourceId);
        data.addProperty("undoSourceRole", undoSourceRole);
        // data is added as a string holding its own JSON, so a receiver has to parse the data
        // field a second time.
        json.addProperty("data", data.toString());
        String payload = gson.toJson(json);
        return payload;
    }

    /**
     * Reads a user's messages on the io scheduler and passes them to callback. An empty userId
     * calls back at once, on the calling thread, with an empty list. Otherwise the callback runs
     * on the io thread, not the main thread, so the UI work must be moved to the main thread. The
     * clazz argument does not choose the table.
     */
    public <T extends TopicMessage> void loadMessagesForUser(final String userId, final Class<T> clazz, final ResultCallback<T> callback) {
        if(PatchProxy.proxy(new Object[]{userId,clazz,callback},this,changeQuickRedirect,false,17287,new Class[]{String.class,Class.class,ResultCallback.class},Void.TYPE).isSupported){
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            callback.onResult(new ArrayList<T>());
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                List<T> messages = new ArrayList<T>();
                if (TextUtils.isEmpty(userId)) {
                    callback.onResult(messages);
                    return;
                }
                // rows are always read from the user message table
                TopicMessageDao<UserMessage> dao = new TopicMessageDao<>(UserMessage.class);
                List rows = dao.getMessagesByUserId(userId);

                // The raw row list is passed unchecked as List<T>; the emitter never emits or
                // completes, so the callback is the only way results leave this method.
                callback.onResult(rows);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new ToastingObserver());
    }

    /**
     * Receives the list from loadMessagesForUser, which may call it on a background thread.
     */
    public static interface ResultCallback<T> {
        void onResult(List<T> results);
    }
}
