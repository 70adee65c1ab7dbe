/*
 * Connects the app to the bound IM service and turns the service's callbacks into app-wide events.
 * init binds IMAndroidService, starts a background HandlerThread and registers a media-upload
 * callback with TopicMessageSender. When the binding completes, the ImManager is captured, this
 * object becomes its listener and any stored connect target is replayed. Incoming topic messages,
 * batches, send results and room messages are posted to RxEventBus or FlowableEventBus, with batch
 * work done on the handler thread. Outgoing messages are built with MessageBuilder and sent as
 * HTTPRequest through the service; pendingSendTime, shared between sending and the result
 * callbacks, decides whether a single toast appears.
 */
package com.obtara.module.im.im;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.prefs.PrefsHelper;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.event.FlowableEventBus;
import com.obtara.common.service.event.RxEventBus;
import com.obtara.common.service.im.bean.ChatRequestCallbackEvent;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.im.bean.UserEvent;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.R;
import com.obtara.module.im.model.FlagPayload;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.model.TimedPayload;
import com.obtara.module.im.model.TopicEnvelope;
import com.obtara.module.im.message.controller.ChatMessageHandler;
import com.obtara.module.im.message.controller.TopicMessageSender;
import com.obtara.module.im.message.db.MessageDaoFactory;
import com.obtara.module.im.message.db.TopicMessageDao;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.FamilyMessage;
import com.obtara.module.im.message.models.HTTPRequest;
import com.obtara.module.im.message.models.MessagePhotoModel;
import com.obtara.module.im.message.models.MessageRecordModel;
import com.obtara.module.im.message.models.MessageVoiceModel;
import com.obtara.module.im.message.models.TopicType;
import com.obtara.module.im.message.models.UserMessage;
import com.obtara.module.im.message.models.VoiceMessage;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 聊天消息服务
 *
 */
public class ChatManager implements ImMessageListener {
    /**
     * Read by every PatchProxy.proxy call below; when the proxy reports isSupported, the method
     * returns the proxy's result and skips its own body, so each method's real logic sits after
     * that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first touched, which the JVM's
     * class initialisation makes happen exactly once even with concurrent callers.
     */
    public static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final ChatManager INSTANCE = new ChatManager();
    }

    public static ChatManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 16395,
                new Class[0], ChatManager.class);
        if (result.isSupported) {
            return (ChatManager) result.result;
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Null until init runs and reset to null on service disconnect; onGroupMessages and
     * onMessageList drop their batch when it is null rather than running it on the caller's
     * thread.
     */
    private Handler handler; //处理message事件线程
    private HandlerThread handlerThread;

    /**
     * Added to TopicMessageSender in init and removed in destroy; it routes upload results back
     * into sendMediaMessage or updateMessageStatus.
     */
    private MessageCallback messageCallback = new MessageCallback(this);

    /**
     * Weak references, so a registered listener that is otherwise unreachable can be collected
     * without calling removeListener.
     */
    private final List<WeakReference<MessageListener>> listeners = new ArrayList<>();
    /**
     * Set only after onServiceConnected finishes; destroy calls unbindService only while it is
     * true.
     */
    private boolean bound = false;
    /**
     * Null until the service connection arrives asynchronously after init; reConnect, disConnect,
     * sendMessageRequest, setMessageState, subscribeTopics and loadMessages quietly skip the
     * service call while it is null.
     */
    private ImManager imService;
    private LoginService loginService;

    /**
     * Holds the chat id from a startConnect that could not run; onServiceConnected replays it and
     * destroy clears it. A successful connect does not clear it, so a later rebinding replays the
     * same id.
     */
    private String pendingTargetId;

    private final ServiceConnection serviceConnection = new ServiceConnection() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (PatchProxy.proxy(new Object[]{componentName, iBinder}, this, changeQuickRedirect, false, 16427,
                    new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            // The cast assumes IMAndroidService returns its LocalBinder, meaning the service runs
            // in this process.
            IMAndroidService.LocalBinder instance = (IMAndroidService.LocalBinder) iBinder;
            imService = instance.getService().getImConnection();
            // The listener is set before the replay below so events produced by that connect
            // already reach this object.
            imService.setListener(ChatManager.this);

            // Replays a connect requested before the service was ready; an empty id is ignored
            // here even though startConnect may have stored it.
            if (!TextUtils.isEmpty(pendingTargetId)) {
                startConnect(pendingTargetId);
            }

            bound = true;
            CLog.d("im-----ChatManager", "im-----ChatManager", "IMService bound");
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            if (PatchProxy.proxy(new Object[]{componentName}, this, changeQuickRedirect, false, 16428,
                    new Class[]{ComponentName.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the handler is dropped; imService keeps its last value, and batches arriving
            // afterwards are ignored until init creates a new handler.
            bound = false;
            if (handler != null) {
                handler = null;
            }
            CLog.d("im-----ChatManager", "im-----ChatManager", "IMService unbound");
        }
    };

    private ChatManager() {
        loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * Called from init; pairs with unregisterCallback in destroy.
     */
    private void registerCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16421, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        TopicMessageSender.getInstance().addListener(messageCallback);
    }

    private void unregisterCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16422, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        TopicMessageSender.getInstance().removeListener(messageCallback);
    }

    /**
     * Asks the connected service to sync; without a service it only logs. Here the body runs when
     * the proxy is not supported, the inverse of the early return used elsewhere.
     */
    public void reConnect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16400, new Class[0], Void.TYPE)
                .isSupported) {
            CLog.d("im-----ChatManager", "reConnect: ");
            if (imService != null) {
                imService.requestSync();
            } else {
                CLog.d("im-----ChatManager", "im-----ChatManager", "reconnect failed...");
            }
        }
    }

    /**
     * Tears down what init set up: unbinds only if bound, quits the handler thread so queued
     * runnables do not run, forgets the pending target and detaches the upload callback.
     */
    public void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16397, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        CLog.d("im-----ChatManager", "destroy: ");
        if (bound) {
            ArmsUtils.getContext().unbindService(serviceConnection);
            bound = false;
        }
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        pendingTargetId = null;

        unregisterCallback();
    }

    /**
     * Despite its name it asks the service to restart its connection; with no service it only
     * logs.
     */
    public void disConnect() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16399, new Class[0], Void.TYPE)
                .isSupported) {
            CLog.d("im-----ChatManager", "disConnect: ");
            if (imService != null) {
                imService.restartConnection();
            } else {
                CLog.d("im-----ChatManager", "im-----ChatManager", "disconnect failed...");
            }
        }
    }

    /**
     * May return null before the service binding has completed.
     */
    public ImManager getImService() {
        return imService;
    }

    /**
     * 对外暴露的全局初始化方法
     */
    public void init() {
        // Must run before messages can flow: BIND_AUTO_CREATE creates the service if needed, but
        // imService is only set later in onServiceConnected, so calls made right after init still
        // find it null.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16396, new Class[0], Void.TYPE)
                .isSupported) {
            return;
        }
        Context context = ArmsUtils.getContext();
        Intent intent = new Intent(context, IMAndroidService.class);
        context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

        // Background thread used by onGroupMessages and onMessageList; a second init would start
        // another thread and replace the handler.
        handlerThread = new HandlerThread("chatManager");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());

        registerCallback();
    }

    /**
     * Wraps the target id and message in a TopicEnvelope and posts it on the caller's thread.
     */
    private void postTopicEvent(String targetId, TopicMessage obj) {
        if (PatchProxy.proxy(new Object[]{targetId, obj}, this, changeQuickRedirect, false, 16411,
                new Class[]{String.class, TopicMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        TopicEnvelope envelope = new TopicEnvelope(targetId, obj);
        RxEventBus.getInstance().post(envelope);
    }

    /**
     * The type string tells subscribers which path produced the list, for example "http_req",
     * "http_loadmore", "loaddata" or an empty string from loadMessages.
     */
    private void postRequestCallbackEvent(String targetId, String type, List<? extends TopicMessage> items) {
        if (PatchProxy.proxy(new Object[]{targetId, type, items}, this, changeQuickRedirect, false, 16412,
                new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatRequestCallbackEvent event = new ChatRequestCallbackEvent(targetId, type, items);
        RxEventBus.getInstance().post(event);
    }

    /**
     * Same as postRequestCallbackEvent but also records the source id on the event, used for group
     * batches.
     */
    private void postRequestCallbackEventWithSource(String targetId, String source, String type, List<? extends TopicMessage> items) {
        if (PatchProxy.proxy(new Object[]{targetId, source, type, items}, this, changeQuickRedirect, false, 16413,
                new Class[]{String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        ChatRequestCallbackEvent event = new ChatRequestCallbackEvent(targetId, type, items);
        event.setSourceId(source);
        RxEventBus.getInstance().post(event);
    }

    /**
     * Connects immediately when the service is bound and the id is non-empty; otherwise stores the
     * id (even an empty one) for onServiceConnected to replay.
     */
    public void startConnect(String chatId) {
        if (!PatchProxy.proxy(new Object[]{chatId}, this, changeQuickRedirect, false, 16398, new Class[]{String.class},
                Void.TYPE).isSupported) {
            CLog.d("im-----ChatManager", "startConnect: ");
            if (imService != null && !TextUtils.isEmpty(chatId)) {
                imService.connect(chatId);
            } else {
                CLog.d("im-----ChatManager", "im-----ChatManager", "cannot start connect...");
                pendingTargetId = chatId;
            }
        }
    }

    /**
     * Packs the four strings into a MessageInfo in the order type, content, sourceId, targetId and
     * posts it.
     */
    private void postMessageEvent(String type, String content, String sourceId, String targetId) {
        if (PatchProxy.proxy(new Object[]{type, content, sourceId, targetId}, this, changeQuickRedirect, false, 16415,
                new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        MessageInfo info = new MessageInfo(type, content, sourceId, targetId);
        RxEventBus.getInstance().post(info);
    }

    /**
     * Matches by identity and removes only the first live reference to the listener; references
     * whose target was already collected are skipped and stay in the list.
     */
    public void removeListener(MessageListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 16418,
                new Class[]{MessageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        for (int i = 0; i < listeners.size(); i++) {
            WeakReference<MessageListener> ref = listeners.get(i);
            if (ref != null && ref.get() != null) {
                if (listener == ref.get()) {
                    ref.clear();
                    listeners.remove(ref);
                    break;
                }
            }
        }

    }

    @Override
    public void onTopicMessage(String targetId, TopicMessage obj) {
        if (PatchProxy.proxy(new Object[]{targetId, obj}, this, changeQuickRedirect, false, 16401,
                new Class[]{String.class, TopicMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        postTopicEvent(targetId, obj);
    }

    @Override
    public void onGroupMessages(final String type, final String targetId, final String sourceId, final List<TopicMessage> messages) {
        if (PatchProxy.proxy(new Object[]{type, targetId, sourceId, messages}, this, changeQuickRedirect, false, 16402,
                new Class[]{String.class, String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16429, new Class[0], Void.TYPE)
                        .isSupported) {
                    return;
                }
                final Context context = ArmsUtils.getContext();
                if (!CommonUtils.isEmptyCollection(messages)) {
                    for (TopicMessage obj : messages) {
                        // A family message counts as unread only when its family row exists, the
                        // user is not the owner, messages are not closed for that family and it is
                        // unread.
                        if (obj.getType() == TopicType.COMMON_CHAT.getValue()) {
                            FamilyInfo info = findFamilyInfo(obj.getTargetid());
                            if (!CommonUtils.isNull(info)) {
                                if (!isFamilyOwner(info) && info.getIsCloseMessages() == 0 && obj.getReadedStatus() == 0) {
                                    UserEvent.getUserEvent().incrementLocalFamilyMessage();
                                }
                            }
                            // Live-room open and close messages also emit a FlagPayload whose flag
                            // is true for open and false for close, with the family id.
                            if ("groupOpenLiveroom".equals(obj.msgtype) || "groupCloseLiveroom".equals(obj.msgtype)) {
                                FlagPayload payload = new FlagPayload("groupOpenLiveroom".equals(obj.msgtype), obj.targetid);
                                FlowableEventBus.getInstance().post(payload);
                            }

                        } else if (obj.getType() == TopicType.CLUB_CHAT.getValue()) {
                            // Club messages bump the counter regardless of read state.
                            UserEvent.getUserEvent().incrementLocalClubMessage();

                        } else if (obj.getType() == TopicType.USERS_CHAT.getValue()) {
                            // User chats count only when the content type is recognised (not -1)
                            // and the message is unread.
                            if (TopicMessage.getContentType(obj) != -1) {
                                if (obj.getReadedStatus() == 0) {
                                    UserEvent.getUserEvent().incrementLocalUserMessage();
                                }
                            }
                            // A notification is shown whenever no activity is active and the
                            // receive preference is non-zero, independent of the read state
                            // checked above.
                            if (!ArmsUtils.isActivityActive() && PrefsHelper.getDefault().getInt("pref_receive_message_state", 0) != 0) {
                                PushNotifier.showNotification(context, context.getString(R.string.im_app_name_real), obj.getTargetUserName(), obj.getSourceid(), "");
                            }
                        } else if (obj.getType() == TopicType.GREET.getValue()) {
                            // Greetings count and notify only when unread, and notify only when
                            // the preference equals exactly 1; with a preference of 2 a user chat
                            // notifies but a greeting does not.
                            if (obj.getReadedStatus() == 0) {
                                UserEvent.getUserEvent().incrementLocalHelloMessage();
                                if (!ArmsUtils.isActivityActive()) {
                                    if (PrefsHelper.getDefault().getInt("pref_receive_message_state", 0) == 1) {
                                        PushNotifier.showNotification(context, context.getString(R.string.im_app_name_real), null, obj.getSourceid(), "");
                                    }
                                }
                            }
                        }
                    }
                }

                // currentThreadTimeMillis measures this thread's running time, not wall-clock
                // time, so the logged cost excludes time spent waiting.
                long startTime = SystemClock.currentThreadTimeMillis();
                CLog.d("im-----ChatManager", "performance onRequestCallback(). start....");
                List<TopicMessage> finalMessages = ChatMessageHandler.processMessages(messages);

                long endTime = SystemClock.currentThreadTimeMillis();
                CLog.d("im-----ChatManager", "performance onRequestCallback(). targetId : " + targetId + ", messages size : "
                        + messages.size() + ", notify listener it cost time : " + (endTime - startTime));
                ChatManager.this.postRequestCallbackEventWithSource(targetId, sourceId, "http_req", finalMessages);
            }

            // Loads every FamilyInfo row and scans linearly for the first matching family id;
            // returns null when none matches, and the timing log is written only on that miss
            // path.
            private FamilyInfo findFamilyInfo(String targetid) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{targetid}, this, changeQuickRedirect, false,
                        16431, new Class[]{String.class}, FamilyInfo.class);
                if (result.isSupported) {
                    return (FamilyInfo) result.result;
                }
                long t1 = System.currentTimeMillis();
                UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
                List<FamilyInfo> infos = helper.getFamilyInfoDao().queryForAll();
                if (!CommonUtils.isEmptyCollection(infos)) {
                    for (FamilyInfo info : infos) {
                        String familyId = info.getFamilyid();
                        if (familyId != null && familyId.equals(targetid)) {
                            return info;
                        }
                    }
                }
                long t2 = System.currentTimeMillis();
                CLog.v("time", "getFamilyInfo t2 -t1 " + (t2 - t1));
                return null;
            }

            private boolean isFamilyOwner(FamilyInfo info) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 16430,
                        new Class[]{FamilyInfo.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // True exactly when roleinfamily equals 4.
                return !(info.getRoleinfamily() != 4);
            }
        });
    }

    @Override
    public void onMessageList(final String type, final String targetId, final List<TopicMessage> messages) {
        if (PatchProxy.proxy(new Object[]{type, targetId, messages}, this, changeQuickRedirect, false, 16403,
                new Class[]{String.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!type.equals("1") && handler != null) {
            handler.post(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16432, new Class[0], Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    List<TopicMessage> list = new ArrayList<>();
                    if (null != messages) {
                        for (TopicMessage message : messages) {

                            CLog.v("", "onHttpReqMoreCallback---" + message.getContent());
                            // Each message is converted before the filter below, so a skipped
                            // message is still processed.
                            TopicMessage processed = ChatMessageHandler.processOutgoing(message);
                            // Messages with content type 37 sent by the logged-in user are left
                            // out of the list.
                            if (TopicMessage.getContentType(message) == 37 && message.getSourceid().equals(loginService.getUserId())) {
                                continue;
                            }
                            list.add(processed);
                        }
                    }
                    int offset = 20; //每次最多加载的条数
                    if (list.size() > offset) {
                        list.subList(list.size() - offset - 1, list.size() - 1);
                    }
                    ChatManager.this.postRequestCallbackEvent(targetId, "http_loadmore", list);
                }
            });
        }
    }

    @Override
    public void onTimedMessage(String targetId, String messageId, long actualSend) {
        if (PatchProxy.proxy(new Object[]{targetId, messageId, new Long(actualSend)}, this, changeQuickRedirect, false,
                16404, new Class[]{String.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        int status;
        if (actualSend > 0) {
            status = 200;
            // A send made with intercept leaves pendingSendTime set; the first successful result
            // after it shows a toast one second later on the main thread and resets the marker, so
            // only one toast appears.
            if (pendingSendTime != -1) {
                rx.Observable.timer(1L, TimeUnit.SECONDS).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new rx.functions.Action1<Object>() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Object o) {
                        if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 16433,
                                new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        ToastUtils.showSuccess("");
                    }
                });
                pendingSendTime = -1;
            }
            CLog.v("", "TopicMessage send success!!" + status);
        } else {
            status = 201;
        }
        // The DAO is chosen by passing targetId as the type, and messageId is parsed into the long
        // row id before updating status and last id.
        MessageDaoFactory.getDaoByType(targetId).updateSendStatusAndLastId(NumberParser.parseLong(messageId), status, actualSend);

        postSendStatus(messageId, actualSend, status);
    }

    @Override
    public void onRoomMessage(String userId, String type, String messages, String messageId) {
        if (PatchProxy.proxy(new Object[]{userId, type, messages, messageId}, this, changeQuickRedirect, false, 16405,
                new Class[]{String.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (pendingSendTime != -1) {
            ToastUtils.showError("");
            pendingSendTime = -1;
        }
        // The arguments fill MessageInfo's type, content, sourceId and targetId slots in this
        // order, so userId lands in the type slot.
        postMessageEvent(userId, type, messages, messageId);
    }

    /**
     * 把本地消息加载到内存中
     *
     * @param targetId
     * @param messageId 如果是加载更多，messageId是已有消息中最小的id; 如果是第一次加载数据messsageId为0
     */
    public void loadMessages(final String messageType, final String targetId, final String messageId, final long time) {
        // Runs on the io scheduler and never calls onNext or onComplete; results are delivered
        // only through RxEventBus. messageId must be non-null because equals is called on it.
        if (PatchProxy.proxy(new Object[]{messageType, targetId, messageId, new Long(time)}, this, changeQuickRedirect,
                false, 16406, new Class[]{String.class, String.class, String.class, long.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        Observable.create(new ObservableOnSubscribe<Object>() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 16434,
                        new Class[]{ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                // An empty target returns without posting any event, so subscribers receive no
                // reply.
                if (TextUtils.isEmpty(targetId)) {
                    return;
                }
                String src = "";
                List msgs;
                // "0" marks the first load and reads the most recent messages; any other id pages
                // backwards from that id and the given time.
                if (messageId.equals("0")) {
                    msgs = MessageDaoFactory.getDaoByType(messageType).getRecentMessages(targetId);
                } else {
                    msgs = MessageDaoFactory.getDaoByType(messageType).getMessagesBefore(targetId, messageId, time);

                }
                if (msgs == null || msgs.size() == 0) {
                    // An empty page posts "loaddata" with a null list.
                    ChatManager.this.postRequestCallbackEvent(targetId, "loaddata", null);
                    // When paging a messageType "0" conversation finds nothing locally, the
                    // service is asked for messages using the stored maximum last id.
                    if (!messageId.equals("0") && messageType.equals("0")) {
                        long lastId = MessageDaoFactory.getDaoByType(messageType).getMaxLastId(targetId);
                        if (imService != null) {
                            imService.sendMessageWithTime(messageType, targetId, lastId);
                        }
                    }
                } else {
                    // A non-empty page is posted with an empty type string.
                    ChatManager.this.postRequestCallbackEvent(targetId, src, msgs);
                }
            }
        }).subscribeOn(Schedulers.io()).subscribe();
    }

    /**
     * Plain send with no intercept, so pendingSendTime is reset and no result toast appears.
     */
    public void sendMessage(MessageEntry entry, long timestamp, final String messageType) {
        if (PatchProxy.proxy(new Object[]{entry, new Long(timestamp), messageType}, this, changeQuickRedirect, false,
                16407, new Class[]{MessageEntry.class, long.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        sendMessageRequest(entry, timestamp, messageType, false);
    }

    public void onBeforeSend(MessageEntry entry) {
    }

    /**
     * With intercept the timestamp is stored in pendingSendTime so the next success or
     * room-message callback shows one toast; without it the marker is cleared. The timestamp also
     * becomes the database id of the built message.
     */
    public void sendMessageRequest(MessageEntry entry, long timestamp, final String messageType, boolean intercept) {
        if (PatchProxy.proxy(new Object[]{entry, new Long(timestamp), messageType,
                new Byte(intercept ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 16408, new Class[]{MessageEntry.class, long.class, String.class,
                        boolean.class}, Void.TYPE).isSupported) {
            return;
        }

        if (intercept) {
            pendingSendTime = timestamp;
        } else {
            pendingSendTime = -1;
        }
        onBeforeSend(entry);
        // Entries of type "1" hand their target id to TorreRio before sending.
        if (entry != null && entry.getType().equals("1")) {
            TorreRio.getInstance().trackUser(entry.targetid);
        }
        MessageBuilder builder = new MessageBuilder()
                .withAction("send")
                .withType(messageType)
                .checkSendMessage()
                .checkSendMessageType()
                .addMessage(entry)
                .withIdInDb(timestamp);

        BaseMessage message = builder.getMessage();
        HTTPRequest httpReq = new HTTPRequest();
        httpReq.setHttpMessage(message);
        // Without a bound service the request is dropped and no failure status is recorded.
        if (imService != null) {
            imService.sendHttpRequest(httpReq);
        }
    }

    public void setMessageState(String messages, boolean isSucc) {
        if (PatchProxy.proxy(new Object[]{messages, new Byte(isSucc ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 16409,
                new Class[]{String.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (imService != null) {
            imService.deleteMessage(messages, isSucc);
        }
    }

    /**
     * Sends the topic list to the service with command value 27.
     */
    public void subscribeTopics(String[] topics) {
        if (PatchProxy.proxy(new Object[]{topics}, this, changeQuickRedirect, false, 16410,
                new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (imService != null) {
            imService.sendMessage(27, topics);
        }
    }

    /**
     * Posts a TimedPayload of id, actual send time and status; failures from updateMessageStatus
     * pass 0 as the time.
     */
    private void postSendStatus(String messageId, long actualTime, int status) {
        if (PatchProxy.proxy(new Object[]{messageId, new Long(actualTime), new Integer(status)}, this,
                changeQuickRedirect, false, 16414, new Class[]{String.class, long.class, int.class}, Void.TYPE)
                .isSupported) {
            return;
        }
        TimedPayload payload = new TimedPayload(messageId, actualTime, status);
        RxEventBus.getInstance().post(payload);

    }

    public void addListener(MessageListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 16417,
                new Class[]{MessageListener.class}, Void.TYPE).isSupported) {
            return;
        }
        WeakReference<MessageListener> listenerRef = new WeakReference<>(listener);
        listeners.add(listenerRef);
    }

    /**
     * Marks a message with status 201 in the DAO for its type and also in the FamilyMessage table
     * for messageType "0" or the UserMessage table otherwise. For messageType "0" and id 42 both
     * tables get 201 and the payload ("42", 0, 201) is posted.
     */
    private void updateMessageStatus(String messageType, long id) {
        if (PatchProxy.proxy(new Object[]{messageType, new Long(id)}, this, changeQuickRedirect, false, 16419,
                new Class[]{String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        int sendStatus = 201;
        MessageDaoFactory.getDaoByType(messageType).updateSendStatus(id, sendStatus);
        if (messageType.equals("0")) {
            TopicMessageDao<FamilyMessage> dao = new TopicMessageDao<FamilyMessage>(FamilyMessage.class);
            dao.updateSendStatus(id, sendStatus);
        } else {
            TopicMessageDao<UserMessage> dao = new TopicMessageDao<UserMessage>(UserMessage.class);
            dao.updateSendStatus(id, sendStatus);
        }
        ChatManager.this.postSendStatus(String.valueOf(id), 0, sendStatus);
    }

    /**
     * Called after a media upload succeeds: serialises the uploaded model into text, builds a
     * MessageEntry from the logged-in user to the message's target and sends it with the original
     * message id as timestamp.
     */
    private void sendMediaMessage(long timestamp, String mediaType, String messageType, TopicMessage message) {
        if (PatchProxy.proxy(new Object[]{new Long(timestamp), mediaType, messageType, message}, this,
                changeQuickRedirect, false, 16420,
                new Class[]{long.class, String.class, String.class, TopicMessage.class}, Void.TYPE).isSupported) {
            return;
        }
        if (message == null) {
            return;
        }
        String content = "";
        // The cast must match mediaType, otherwise a ClassCastException is thrown; an unknown
        // mediaType leaves the content empty.
        if (mediaType.equals("voice")) {
            VoiceMessage voiceMessage = ((MessageVoiceModel) message).getVoiceMessage();
            content = MessageVoiceModel.voiceMessageToString(voiceMessage, true);
        } else if (mediaType.equals("localsong")) {
            content = MessageRecordModel.recordMessageToString(((MessageRecordModel) message).getRecordMessage(), true);

        } else if (mediaType.equals("chatImage")) {
            content = MessagePhotoModel.photoMessageToString(((MessagePhotoModel) message).getPhotoMessage(), true);
        }

        // Requires a logged-in user, since the sender id is read from the login result.
        UserBase userBase = loginService.getLoginResult().getUser();
        MessageEntry msgEntry = new MessageEntry.Builder()
                .type(messageType)
                .msgType(mediaType)
                .textContent(content)
                .sourceId(String.valueOf(userBase.getUserid()))
                .targetId(message.getTargetid())
                .build();
        onBeforeSend(msgEntry);
        sendMessage(msgEntry, timestamp, messageType);
    }

    /**
     * Receives upload results from TopicMessageSender and forwards them to the owning ChatManager
     * through the owner field.
     */
    public static class MessageCallback implements TopicMessageSender.TopicMessageListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        ChatManager owner;
        WeakReference<ChatManager> ownerRef;

        public MessageCallback(ChatManager owner) {
            ownerRef = new WeakReference<>(owner);
            this.owner = ownerRef.get();
        }

        @Override
        public void onProgress(final TopicMessage topicMessage, int progress) {
        }

        @Override
        public void onVoiceSent(final TopicMessage topicMessage, String type, int result, String desc, final VoiceMessage model, final String messageType) {
            if (PatchProxy.proxy(new Object[]{topicMessage, type, new Integer(result), desc, model, messageType},
                    this, changeQuickRedirect, false, 16435,
                    new Class[]{TopicMessage.class, String.class, int.class, String.class, VoiceMessage.class,
                            String.class}, Void.TYPE).isSupported) {
                return;
            }
            MessageVoiceModel messageVoiceModel = null;
            if (messageType.equals("0")) {
                messageVoiceModel = (MessageVoiceModel) ChatMessageHandler.parseMessageContent(topicMessage);
            } else {
                messageVoiceModel = (MessageVoiceModel) ChatMessageHandler.parseMessageContent(topicMessage);
            }
            if (result == 101) {
                owner.sendMediaMessage(topicMessage.getId(), "voice", messageType, messageVoiceModel);
            } else {
                owner.updateMessageStatus(messageType, topicMessage.getId());
            }
        }

        @Override
        public void onVoiceResult(final TopicMessage topicMessage, String type, int result) {

        }

        @Override
        public void onPhotoResult(TopicMessage topicMessage, String type, int result, final String messageType) {
            if (PatchProxy.proxy(new Object[]{topicMessage, type, new Integer(result), messageType}, this,
                    changeQuickRedirect, false, 16436,
                    new Class[]{TopicMessage.class, String.class, int.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            MessagePhotoModel messagePhotoModel = null;
            if (messageType.equals("0")) {
                messagePhotoModel = (MessagePhotoModel) ChatMessageHandler.parseMessageContent(topicMessage);
            } else {
                messagePhotoModel = (MessagePhotoModel) ChatMessageHandler.parseMessageContent(topicMessage);
            }
            if (result == 1001) {
                owner.sendMediaMessage(topicMessage.getId(), "chatImage", messageType, messagePhotoModel);
            } else {
                owner.updateMessageStatus(messageType, topicMessage.getId());
            }
        }

        @Override
        public void onPhotoReset(boolean success) {
        }
    }

    /**
     * -1 means no intercepted send is waiting for a result; sendMessageRequest sets it and
     * onTimedMessage or onRoomMessage resets it after showing a toast.
     */
    private long pendingSendTime = -1;

    /**
     * Declares no methods; ChatManager only stores and removes instances of it.
     */
    public interface MessageListener {
    }
}
