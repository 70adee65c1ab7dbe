/*
 * Coordinates the chat client: it owns the processor in mqttProcessor, the HTTP-side
 * messageSender, a dispatcher and a session helper, which initComponents builds and starts
 * together and releaseComponents stops. Public calls become integer-coded messages posted to
 * mqttProcessor (connect 1, restart 2, sync 3, forward 5, topic update 7, family info 10) or to
 * messageSender (request 19, timed message 20). Incoming results come back through handleMessage,
 * which unpacks the payload by its type code and calls the registered ImMessageListener.
 * initComponents must run before any sending method, because the component fields stay null until
 * then.
 */
package com.obtara.module.im.im;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.HTTPRequest;

import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;

public class ImManager {

    /**
     * Patch redirect checked at the start of each guarded method; when PatchProxy reports
     * isSupported, the replacement has already run and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Context context;


    /**
     * These four component fields stay null until initComponents runs, so calling a sender or
     * releaseComponents before that throws NullPointerException.
     */
    private MqttProcessor mqttProcessor;
    private HttpMessageProcessor messageSender;
    private IMMessageDispatcher sessionManager;
    private ImSessionHelper connectionMonitor;
    /**
     * Receives the unpacked incoming messages; while it is null, handleMessage drops every
     * payload.
     */
    private ImMessageListener listener;


    /**
     * Resolved once through ARouter by path when the manager is constructed; sendFamilyInfo
     * compares against its user id.
     */
    private LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
    private Subscription subscription;

    ImManager(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    HttpMessageProcessor getMessageSender() {
        return messageSender;
    }


    public void requestSync() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16378, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mqttProcessor.sendMessage(3, null);
    }


    void initComponents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16373, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // All four components are constructed before any is started, so a component that calls
        // back into this manager while starting already finds the others assigned.
        this.mqttProcessor = new MqttProcessor(this);
        this.messageSender = new HttpMessageProcessor(this);
        this.sessionManager = new IMMessageDispatcher(this);
        this.connectionMonitor = new ImSessionHelper(this);

        this.mqttProcessor.start();
        this.messageSender.start();
        this.sessionManager.onStart();
        this.connectionMonitor.onStart();

    }

    void releaseComponents() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16374, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops the components in the same order they were started, then drops the subscription if
        // it is still live; this is only valid after initComponents.
        mqttProcessor.stop();
        messageSender.quit();
        sessionManager.onStop();
        connectionMonitor.onStop();

        if (this.subscription != null && !subscription.isUnsubscribed()) {
            this.subscription.unsubscribe();
        }
    }

    public void connect(String data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 16375, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        LoginService loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        // When nobody is logged in, nothing is sent; otherwise code 1 carries the array {userId,
        // token, data}.
        if (loginService.isLoggedIn()) {
            String[] connectParams = {loginService.getUserId(), loginService.getToken(), data};
            mqttProcessor.sendMessage(1, connectParams);
        }
    }

    public void forwardRequest(String[] params) {
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 16381, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }

        mqttProcessor.sendMessage(5, params);
    }


    /**
     * Hands a typed callback to the dispatcher that initComponents built.
     */
    void dispatchToSession(int type, Object data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), data}, this, changeQuickRedirect, false, 16387,
                new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        sessionManager.dispatchCallback(type, data);
    }

    /**
     * 处理接收到的消息，交给监听器
     */
    public void handleMessage(int type, Object obj) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), obj}, this, changeQuickRedirect, false, 16390, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // No scheduler is applied, so call runs synchronously on the thread that invoked
        // handleMessage, before it returns. Exceptions thrown inside call, such as a
        // ClassCastException from a payload of the wrong shape, reach the empty onError below and
        // are not rethrown to the caller.
        Observable.create(new Observable.OnSubscribe<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Subscriber<? super Object> emitter) {
                Pair<String, TopicMessage> pair;
                if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 16393, new Class[]{Subscriber.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This is thread CPU time, not wall time, so the logged cost leaves out any time
                // the thread spent blocked.
                long currentThreadTimeMillis = SystemClock.currentThreadTimeMillis();
                switch (type) {
                    case 1:
                    case 2:
                        // Codes 1 and 2 carry a MessageInfo; a null payload or a missing listener
                        // skips delivery.
                        MessageInfo messageInfo = null;
                        if (obj != null) {
                            messageInfo = (MessageInfo) obj;
                        }
                        if (messageInfo != null && listener != null) {
                            listener.onRoomMessage(messageInfo.getName(), messageInfo.getTitle(), messageInfo.getContent(), messageInfo.getUrl());
                        }
                        break;
                    case 3:
                    case 4:
                        // Codes 3 and 4 carry Pair<String[], List<TopicMessage>>. For code 3 the
                        // array needs three entries, e.g. {"a","b","c"} yields
                        // onGroupMessages("a","b","c",list); code 4 reads only the first two,
                        // giving onMessageList("a","b",list).
                        Pair<String[], List<TopicMessage>> pair2 = (Pair<String[], List<TopicMessage>>) obj;
                        if (pair2 != null && listener != null) {
                            CLog.d("im-----", "EventHandler request back...");
                            String[] strArr = pair2.first;
                            if (type == 3) {
                                listener.onGroupMessages(strArr[0], strArr[1], strArr[2], pair2.second);
                            } else {
                                listener.onMessageList(strArr[0], strArr[1], pair2.second);
                            }
                        }
                        break;
                    case 5:
                        // Code 5 carries Pair<String[], Long>; the first two array entries and the
                        // long go to onTimedMessage.
                        Pair<String[], Long> pair3 = (Pair<String[], Long>) obj;
                        if (pair3 != null && listener != null) {
                            String[] strArr2 = pair3.first;
                            listener.onTimedMessage(strArr2[0], strArr2[1], pair3.second);
                        }
                        break;
                    case 6:
                    case 7:
                        // Codes 6 and 7 carry Pair<String, TopicMessage>; any other code is
                        // ignored but is still timed, logged and completed.
                        pair = (Pair<String, TopicMessage>) obj;
                        if (pair != null && listener != null) {
                            listener.onTopicMessage((String) pair.first, (TopicMessage) pair.second);
                        }
                        break;
                    default:
                        break;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("TortavioIM handleMessage(). it cost time : ");
                sb.append(SystemClock.currentThreadTimeMillis() - currentThreadTimeMillis);
                CLog.d("im-----", sb.toString());
                // Emits one null item and then completes; the subscriber ignores both, so this
                // only ends the stream.
                emitter.onNext(null);
                emitter.onCompleted();

            }
        }).subscribe(new Subscriber<Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable th) {
            }

            @Override
            public void onNext(Object obj) {
            }
        });
    }


    /**
     * Records msgId as the local last id for this user and object in messageSender; deleteMessage
     * later reads it back by object id.
     */
    void forwardMessage(String userId, String objectId, long msgId) {
        if (PatchProxy.proxy(new Object[]{userId, objectId, Long.valueOf(msgId)}, this, changeQuickRedirect, false, 16385,
                new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        String[] strArr = {userId, objectId};
        Pair message_pair = new Pair(strArr, msgId);
        messageSender.updateLocalLastId(userId, objectId, msgId);

    }


    void notifyEvent(int userId, String objectId) {
    }

    /**
     * Pass-through that lets components post any code to mqttProcessor.
     */
    void sendToMqtt(int type, Object data) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), data}, this, changeQuickRedirect, false, 16389, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        mqttProcessor.sendMessage(type, data);
    }

    public void restartConnection() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16376, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        mqttProcessor.sendMessage(2, null);

    }


    public void sendTopicUpdate(String[] topicIds) {

        if (PatchProxy.proxy(new Object[]{topicIds}, this, changeQuickRedirect, false, 16380, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        mqttProcessor.sendMessage(7, topicIds);

    }


    /**
     * Every HTTP request, including the delete request built by deleteMessage, goes to
     * messageSender under code 19.
     */
    public void sendHttpRequest(HTTPRequest httpRequest) {
        if (PatchProxy.proxy(new Object[]{httpRequest}, this, changeQuickRedirect, false, 16382, new Class[]{HTTPRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        messageSender.sendMessage(19, httpRequest);
    }

    /**
     * Has no patch guard; the new listener applies to every later handleMessage call, and null
     * silences delivery.
     */
    public void setListener(ImMessageListener listener) {
        this.listener = listener;
    }


    public void sendMessageWithTime(String userId, String objectId, long msgTime) {
        if (PatchProxy.proxy(new Object[]{userId, objectId, Long.valueOf(msgTime)}, this, changeQuickRedirect, false, 16383,
                new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String[] params = {userId, objectId};
        // msgTime is boxed to Long inside the pair, and messageSender receives the pair under code
        // 20.
        Pair data = new Pair(params, msgTime);
        messageSender.sendMessage(20, data);
    }


    /**
     * 清除聊天记录
     */
    public void deleteMessage(String objectId, boolean isGroup) {
        if (PatchProxy.proxy(new Object[]{objectId, Byte.valueOf(isGroup ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16384, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Group chats send 0 as the last id; one-to-one chats send the id that forwardMessage
        // stored for objectId.
        long lastMsgId = 0;
        if (!isGroup) {
            lastMsgId = messageSender.getLocalLastId(objectId);
        }
        BaseMessage deleteMsg = new MessageBuilder()
                .withAction("delete")
                .withType("0")
                .withTargetId(objectId)
                .withDeleteLastId(lastMsgId)
                .getMessage();
        // The request is posted through sendHttpRequest rather than straight to messageSender, so
        // it also passes that method's patch check.
        HTTPRequest request = new HTTPRequest();
        request.setHttpMessage(deleteMsg);
        sendHttpRequest(request);
    }


    public void sendFamilyInfo(List<FamilyInfo> familyInfoList, long fromId) {
        if (PatchProxy.proxy(new Object[]{familyInfoList, Long.valueOf(fromId)}, this, changeQuickRedirect, false, 16386, new Class[]{List.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Compares the decimal text of fromId with the logged-in id, so fromId 42 matches only
        // "42". When they differ or that id is null, nothing is sent; otherwise code 10 carries
        // Pair(fromId, list).
        if (("" + fromId).equals(loginService.getUserId())) {
            Pair data = new Pair(fromId, familyInfoList);
            mqttProcessor.sendMessage(10, data);
        }
    }


    /**
     * Pass-through that posts any code to messageSender.
     */
    void sendMessage(int type, Object paramObj) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(type), paramObj}, this, changeQuickRedirect, false, 16388, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        messageSender.sendMessage(type, paramObj);
    }
}
