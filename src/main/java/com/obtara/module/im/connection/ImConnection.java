package com.obtara.module.im.connection;

import android.content.Context;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.ZMQRequest;
import com.obtara.module.im.model.MessageInfo;

import java.util.List;

/**
 * The IM connection that IMAndroidService owns: the MQTT session (new-message notices), the
 * ZeroMQ processor (sends and pulls, which also keeps the last ids) and the handler of the ZeroMQ
 * replies, and the listener (ChatManager) that the results go to. The parts exist between
 * initComponents and releaseComponents.
 */
public class ImConnection {
    private final Context context;
    private MqttManager mqttManager;
    private ZmqProcessor messageSender;
    private ImCallbackHandler callbackHandler;
    private ChatRequestListener listener;
    private final LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();

    ImConnection(Context context) {
        this.context = context;
    }

    Context getContext() {
        return context;
    }

    ZmqProcessor getMessageSender() {
        return messageSender;
    }

    /** All parts are built before any starts, so getMessageSender() is set while they start. */
    void initComponents() {
        mqttManager = new MqttManager(this);
        messageSender = new ZmqProcessor(this);
        callbackHandler = new ImCallbackHandler(this);
        mqttManager.start();
        messageSender.start();
        callbackHandler.start();
    }

    void releaseComponents() {
        mqttManager.stop();
        messageSender.release();
        callbackHandler.stop();
    }

    public void setListener(ChatRequestListener listener) {
        this.listener = listener;
    }

    /** Connects the MQTT session for the logged-in user to the given host (command 1). */
    public void loginAndConnect(String host) {
        if (loginService.isLoggedIn()) {
            mqttManager.sendMessage(1, new String[]{loginService.getUserId(), loginService.getToken(), host});
        }
    }

    /** Reconnects with the current login and topics (MQTT command 3). */
    public void requestRefresh() {
        mqttManager.sendMessage(3, null);
    }

    /** Drops the MQTT session and its topics (command 2). */
    public void disconnect() {
        mqttManager.sendMessage(2, null);
    }

    public void unsubscribe(String[] topics) {
        mqttManager.sendMessage(5, topics);
    }

    public void sendRequest(ZMQRequest request) {
        messageSender.postMessage(19, request);
    }

    /** Clears a conversation's history on the server up to the local last id (0 for a group). */
    public void deleteMessage(String targetId, boolean isGroup) {
        long lastId = 0;
        if (!isGroup) {
            lastId = messageSender.getLocalLastId("/uid/" + targetId);
        }
        BaseMessage message = new MessageBuilder().withAction("delete").withType(isGroup ? "0" : "1")
                .withTargetId(targetId).withDeleteLastId(lastId).getMessage();
        ZMQRequest request = new ZMQRequest();
        request.setUrl("tcp://" + com.obtara.module.core.component.serverconfig.ServerConfigManager.getConfig().getGroupzmqhost() + ":5555");
        request.setZmqMessage(message);
        sendRequest(request);
    }

    /** Family topics of the user go to the MQTT session (command 10). */
    public void sendFamilyInfo(List<FamilyInfo> familyInfoList, long fromId) {
        if (("" + fromId).equals(loginService.getUserId())) {
            mqttManager.sendMessage(10, new Pair<>(fromId, familyInfoList));
        }
    }

    /** Notices from the parts (1: bad connect parameters, 2: the server refused the token). */
    void dispatch(int code, Object data) {
        CLog.d("im-----", "ImConnection notice " + code + " " + data);
    }

    /** Work for the ZeroMQ thread (last ids, topic table, fetches). */
    void dispatchToSender(int code, Object data) {
        messageSender.postMessage(code, data);
    }

    /** ZeroMQ replies (49 send, 50 failed send, 51 pull, 52 pull more). */
    void dispatchToHeartbeat(int code, Object data) {
        callbackHandler.dispatch(code, data);
    }

    /** The highest last id read in a pull becomes the local last id of that conversation. */
    void markRead(String type, String targetId, long lastId) {
        messageSender.updateLocalLastId(type, targetId, lastId);
    }

    /**
     * Results for the listener. The type fixes the payload: 1–2 MessageInfo, 3–4
     * Pair<String[], List<TopicMessage>>, 5 Pair<String[], Long>, 6–7 Pair<String, TopicMessage>.
     */
    @SuppressWarnings("unchecked")
    void handleMessage(int type, Object obj) {
        if (obj == null || listener == null) {
            return;
        }
        switch (type) {
            case 1:
            case 2:
                MessageInfo info = (MessageInfo) obj;
                listener.onNotify(info.getUserId(), info.getAvatarUrl(), info.getContent(), info.getWorkId());
                break;
            case 3: {
                Pair<String[], List<TopicMessage>> pair = (Pair<String[], List<TopicMessage>>) obj;
                listener.onRequestCallback(pair.first[0], pair.first[1], pair.first[2], pair.second);
                break;
            }
            case 4: {
                Pair<String[], List<TopicMessage>> pair = (Pair<String[], List<TopicMessage>>) obj;
                listener.onLoadMoreCallback(pair.first[0], pair.first[1], pair.second);
                break;
            }
            case 5: {
                Pair<String[], Long> pair = (Pair<String[], Long>) obj;
                listener.onSendResult(pair.first[0], pair.first[1], pair.second);
                break;
            }
            case 6:
            case 7: {
                Pair<String, TopicMessage> pair = (Pair<String, TopicMessage>) obj;
                listener.onMessage(pair.first, pair.second);
                break;
            }
            default:
                break;
        }
    }
}
