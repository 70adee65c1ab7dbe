/*
 * Turns numbered web-socket results from the IM connection into local effects. dispatch() checks
 * that the payload is a String array of the expected length and routes it to a handler. Send
 * results report the confirmed lastid back through the owning ImConnection. Message-list results
 * are parsed twice: once to count entries, then to route each one. Command entries go to dedicated
 * callbacks or the RxBus, and other entries pass through a chain of MessageHandler objects before
 * the conversation is marked read and older rows may be pruned.
 */
package com.obtara.module.im.connection;

import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jess.arms.utils.CLog;
import com.obtara.common.service.core.bus.RxBus;
import com.obtara.common.service.core.model.StatusResult;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.im.bean.TopicMessage;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.im.message.db.MessageDaoFactory;

import java.util.List;

import org.json.JSONObject;

/**
 * Handles the web socket results of the IM service.
 */
public class ImCallbackHandler {

    private LoginService loginService;

    private final ImConnection callback;

    /**
     * Package-private, so only classes in this package create it; the LoginService is looked up by
     * its ARouter path once and reused for the current user id.
     */
    ImCallbackHandler(ImConnection callback) {
        this.callback = callback;
        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * Payloads with the wrong array length or a null array are dropped silently; codes 51 and 52
     * share one handler and differ only in the "more" flag (52 means a follow-up page).
     */
    public void dispatch(int what, Object data) {
        switch (what) {
            case 49:
                String[] params = (String[]) data;
                if (params != null && params.length == 3) {
                    handleSendResult(params[0], params[1], params[2]);
                }
                break;
            case 50:
                params = (String[]) data;
                if (params != null && params.length == 2) {
                    handleEmptyEvent(params[0], params[1]);
                }
                break;
            case 51:
                params = (String[]) data;
                if (params != null && params.length == 3) {
                    handleMessageList(params[0], params[1], params[2], false);
                }
                break;
            case 52:
                params = (String[]) data;
                if (params != null && params.length == 3) {
                    handleMessageList(params[0], params[1], params[2], true);
                }
                break;
        }
    }

    public void start() {

    }

    public void stop() {
    }

    private void handleSendResult(String targetId, String type, String msg) {

        CLog.d("IM_CALLBACK", "handleWSMessage send message!!");

        // The reply must be a JSON object with a string "result"; other shapes throw out of this
        // method.
        JsonObject api = (JsonObject) new JsonParser().parse(msg);

        String tmpResult = api.get("result").getAsString();
        boolean result = tmpResult.equals("ok");
        long lastid;
        String targetid = "";
        // Outcome mapping: "ok" takes lastid and targetid from "data", "timeout" gives lastid -1
        // with an empty targetid, and any other result gives lastid 0 with an empty targetid.
        if (result) {
            //set sending message -- server has received
            JsonObject mapData = api.getAsJsonObject("data");
            lastid = mapData.get("lastid").getAsLong();
            targetid = mapData.get("targetid").getAsString();

            CLog.d("IM_CALLBACK", "send message lastid=" + lastid + " targetid=" + targetid);

        } else if (tmpResult.equals("timeout")) {
            lastid = -1;
        } else {
            lastid = 0;
        }

        // A plain failure (lastid 0, no targetid) reports nothing; a timeout still reports, with
        // lastid -1, so the caller can react to it.
        if (!TextUtils.isEmpty(targetid) || lastid == -1) {
            // 发送聊天消息成功后需要请求目标用户的消息
            String receiver = loginService.getUserId();
            // On a timeout targetid is empty, which never matches a user id, so the sender is
            // always notified then; otherwise it is skipped when the target is the current user,
            // unless the target is "26".
            if (!targetid.equals(String.valueOf(receiver)) || targetid.equals("26")) {
                Pair<String, Long> result2 = new Pair<>(targetid, lastid);
                callback.dispatchToSender(26, result2);
            }

            // mark sent successfully
            String[] result3 = new String[]{type, targetId};
            // Code 5 receives {type, targetId} from the request together with the lastid, so the
            // local send can be marked with the server id (or -1 or 0).
            Pair<String[], Long> result4 = new Pair<>(result3, lastid);
            callback.handleMessage(5, result4);
        }
    }

    private void handleEmptyEvent(String type, String targetId) {
        //nothing to do currently
    }

    /**
     * "more" is true for follow-up pages. Only then is the shared message sender left out of the
     * chain and the read mark skipped.
     */
    private void handleMessageList(String targetId, String type, String msg, boolean more) {
        /*
        {"result":"ok","data":{"msgs":[],"lastid":"6392","hasmore":"0"}}
         */

        JsonObject api = (JsonObject) new JsonParser().parse(msg);
        boolean result = api.get("result").getAsString().equals("ok");
        if (!result) {
            // ignore
            return;
        }

        Gson gson = new Gson();
        JsonObject data = api.getAsJsonObject("data");
        //save list of message
        boolean hasmore = data.get("hasmore").getAsString().equals("1");
        // First pass: counts entries whose msgtype is not one of the three command types and
        // remembers the sourceid of the last entry; both go to the TopicMessageCollector at the
        // end of the chain.
        JsonArray msgs = data.getAsJsonArray("msgs");
        long minId = 0;
        long maxId = 0;
        if (msgs != null) {
            String lastSourceId = "";
            int count = 0;
            final int msgListSize = msgs.size();
            for (int index = 0; index < msgListSize; index++) {
                MessageEntry temp = gson.fromJson(msgs.get(index), MessageEntry.class);
                lastSourceId = temp.sourceid;
                if (!temp.getMsgtype().equals("cmd") && !temp.getMsgtype().equals("familycmd") && !temp.getMsgtype().equals("clubcmd")) {
                    count++;
                }
            }
            CLog.d("im-----ZMQ_D", "targetid=" + targetId + " time=" + System.currentTimeMillis());
            // Handler chain order: entry handler, then the ImConnection's sender (first pages
            // only), ErrorLastIdHandler, LastIdFilter, TopicMessageFilter and finally
            // TopicMessageCollector; only non-command entries enter it.
            EntryMessageHandler messageHandler = new EntryMessageHandler();
            if (more) {
                MessageHandler errorLastIdHandler = new ErrorLastIdHandler();
                messageHandler.setNextHandler(errorLastIdHandler);
                MessageHandler lastIdFilter = new LastIdFilter();
                errorLastIdHandler.setNextHandler(lastIdFilter);
                MessageHandler topicMessageFilter = new TopicMessageFilter();
                lastIdFilter.setNextHandler(topicMessageFilter);
                topicMessageFilter.setNextHandler(new TopicMessageCollector(callback, targetId, lastSourceId, more, count));
            } else {
                MessageHandler messageSender = callback.getMessageSender();
                messageHandler.setNextHandler(messageSender);
                MessageHandler errorLastIdHandler = new ErrorLastIdHandler();
                messageSender.setNextHandler(errorLastIdHandler);
                MessageHandler lastIdFilter = new LastIdFilter();
                errorLastIdHandler.setNextHandler(lastIdFilter);
                MessageHandler topicMessageFilter = new TopicMessageFilter();
                lastIdFilter.setNextHandler(topicMessageFilter);
                topicMessageFilter.setNextHandler(new TopicMessageCollector(callback, targetId, lastSourceId, more, count));
            }

            // deal with entries.
            for (int j = 0; j < msgListSize; j++) {
                // Entries are deserialized again rather than reused from the first pass, so each
                // handler gets a fresh object.
                MessageEntry msg2 = gson.fromJson(msgs.get(j), MessageEntry.class);

                // mark the entry if the current user is among its referids.
                String currentUserId = loginService.getUserId();

                List<String> referids = msg2.referids;
                if (referids != null) {
                    for (String id : referids) {
                        if (currentUserId.equals(id)) {
                            // isAtBySomeone is set to 1 when any referid equals the current user
                            // id; it is never reset to 0 here.
                            msg2.isAtBySomeone = 1;
                        }
                    }
                }

                String msgType = msg2.getMsgtype();
                // track the smallest and largest lastid
                if (minId == 0) {
                    minId = msg2.lastid;
                }
                if (maxId == 0) {
                    maxId = msg2.lastid;
                }
                if (msg2.lastid > maxId) {
                    maxId = msg2.lastid;
                }
                if (msg2.lastid < minId) {
                    minId = msg2.lastid;
                }
                switch (msgType) {
                    case "cmd":
                        handleChatMatchingCmd(msg2);
                        break;
                    case "familycmd":
                        // 家族指令
                        TopicMessage msg3 = new TopicMessage(msg2);
                        Pair<String, TopicMessage> result2 = new Pair<>(msg2.getTargetid(), msg3);
                        // Family and club commands are wrapped as TopicMessage keyed by the
                        // entry's targetid and go to codes 6 and 7 rather than through the chain.
                        callback.handleMessage(6, result2);
                        break;
                    case "clubcmd":
                        // 圈聊/家族圈指令
                        msg3 = new TopicMessage(msg2);
                        Pair<String, TopicMessage> result3 = new Pair<>(msg2.getTargetid(), msg3);
                        callback.handleMessage(7, result3);
                        break;
                    default:
                        CLog.d("im-----ZMQ_D", "==================================" + msg2.toString());
                        messageHandler.handle(type, msg2);
                        break;
                }
            }

            if (!more) {
                // mark read
                callback.markRead(type, targetId, maxId);
            }
            // When the server reports more history for type "0", local rows older than the
            // smallest lastid in this page are deleted; with minId 3, rows below id 3 for this
            // target go.
            if (hasmore && type.equals("0")) {
                MessageDaoFactory.getDaoByType(type).deleteOlderThan(targetId, String.valueOf(minId));
            }
        }
    }

    /**
     * 处理聊天匹配的cmd消息
     */
    private void handleChatMatchingCmd(MessageEntry msg2) {
        String content = msg2.getContent();
        try {
            // Any parse problem, including a missing "data" object, is caught and only printed, so
            // one bad command never stops the surrounding loop.
            JSONObject object = new JSONObject(content);
            String type = object.optString("type");
            switch (type) {
                case "chatMatching": {
                    JSONObject data = object.optJSONObject("data");
                    int action = data.optInt("action");
                    String userID = data.optString("userID");
                    // Only "chatMatching" commands are acted on; their action and userID are
                    // posted as a StatusResult for subscribers.
                    RxBus.getInstance().post(new StatusResult(action, userID));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
