/*
 * Keeps per-topic message ids for the logged-in user and fetches or sends IM messages over HTTP,
 * as one link in a MessageHandler chain. Most work is queued with sendMessage onto a private
 * HandlerThread, where ProcessorHandler runs each task one at a time: fetches, delayed re-checks,
 * requests, resets, cache loads and topic deletion. Three maps hold the shared state: localLastIds
 * (the highest id held per topic, mirrored in the TopicLastId table), remoteLastIds (the highest
 * id the server announced) and topicIdByTarget (target id to topic id). Requests are signed and
 * posted through ImApi, and handleResult passes the replies to ImManager. start4 must run before
 * any queued work, and quit stops it.
 */
package com.obtara.module.im.im;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.error.VolleyError;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.sdk.utils.SdkConfig;
import com.obtara.common.service.crypto.MD5;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.HTTPRequest;
import com.obtara.module.im.message.models.RequestMessage;
import com.obtara.module.im.message.models.SendMessage;
import com.obtara.module.im.message.models.TopicLastId;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * HTTP消息处理
 */
public class HttpMessageProcessor extends MessageHandler {
    /**
     * Per topic, the System.nanoTime value of the last immediate fetch, used to allow at most one
     * immediate fetch per second; a topic with no entry counts as 0.
     */
    private Map<String,Long> lastFetchTimes = new HashMap<>();

    /**
     * Topic id to the highest message id stored locally; updateLocalLastId2 never lowers an entry,
     * while resets and topic deletion clear entries.
     */
    private final Map<String, Long> localLastIds = new HashMap<>(); // 本地最新的
    /**
     * Filled from each topic id's last path segment, e.g. "/uid/42" maps target "42"; handle and
     * updateLocalLastId2 need it to find a topic from a target id.
     */
    private final Map<String, String> topicIdByTarget = new HashMap<>(); // 本地维护targetid到topicid的映射

    /**
     * Only raised, never lowered, by updateRemoteLastId2, and emptied per topic by
     * TAG_DELETE_ALL_BY_TOPIC.
     */
    private final Map<String, Long> remoteLastIds = new HashMap<>(); // 根据server返回的lastId更新统计

    /**
     * Created in start4 and stopped by quit; every ProcessorHandler task runs on its looper, one
     * at a time.
     */
    private HandlerThread handlerThread;
    /**
     * Null before start4 and after quit, so sendMessage and the fetch scheduling silently drop
     * work in those states.
     */
    private Handler handler;

    private final ImManager callback;

    /**
     * Looked up in start4; methods that read the user id or token need start4 to have run first.
     */
    LoginService loginService;

    HttpMessageProcessor(ImManager callback) {
        this.callback = callback;
        ArmsUtils.getContext();
    }

    /**
     * 置0，全部拉取，删除所有缓存
     */
    private void resetLastIds() {
        // Sets last_id to 0 on all of the current user's rows, then drops both caches and reloads
        // them from the table, so every topic starts again from 0 and the user's own "/uid/" row
        // is re-checked.
        UserMessageOpenHelper dbHelper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String userId = loginService.getUserId();
        try {
            UpdateBuilder<TopicLastId, Integer> updateBuilder = dbHelper.getTopicLastIdDao().updateBuilder();
            updateBuilder.updateColumnValue("last_id", 0).where().eq("user_id", userId);
            updateBuilder.update();
            clearCaches();
            CLog.d("HTTP", "resetLastIds...");
            // 重新初始化本地缓存
            initLocalLastIds2(userId, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearCaches() {
        localLastIds.clear();
        topicIdByTarget.clear();
    }

    /**
     * Once handler is null, sendMessage, updateRemoteLastId2 and updateLocalLastId2 post nothing
     * more; tasks still queued are discarded when the looper quits.
     */
    public void quit() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handler = null;
    }

    /**
     * Removes only the table row for this topic and the current user; the caller drops the cached
     * entries itself.
     */
    private void deleteTopic(String topic) {
        UserMessageOpenHelper dbHelper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String userId = loginService.getUserId();
        DeleteBuilder<TopicLastId, Integer> deleteBuilder = dbHelper.getTopicLastIdDao().deleteBuilder();
        try {
            deleteBuilder.where().eq("topic_id", topic).and().eq("user_id", userId);
            deleteBuilder.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts a task with the given what code and payload to ProcessorHandler; before start4 or
     * after quit the call does nothing.
     */
    public void sendMessage(int what, Object data) {
        if (handler != null) {
            handler.obtainMessage(what, data).sendToTarget();
        }
    }

    /**
     * Must run once before any queued work: it starts the worker thread, binds ProcessorHandler to
     * its looper and resolves LoginService through ARouter.
     */
    public void start4() {
        handlerThread = new HandlerThread("HttpProcessor");
        handlerThread.start();

        handler = new ProcessorHandler(handlerThread.getLooper());

        loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    }

    /**
     * 获取远程最新
     */
    private long getRemoteLastId(String topicId) {
        // A topic the server has never announced reads as 0.
        return remoteLastIds.containsKey(topicId) ? remoteLastIds.get(topicId) : 0L;
    }

    /**
     * 做重复判断后交给下一个处理者
     */
    @Override
    public void handle(String channel, Object data) {
        // A null payload ends the chain here, without calling next.
        if (data == null) {
            return;
        }

        // The payload must be a MessageEntry; any other type throws ClassCastException.
        MessageEntry messageEntry = (MessageEntry) data;
        long payloadLastId = messageEntry.lastid;
        String targetId = messageEntry.targetid;

        // Duplicates are detected only when the target is mapped to a topic that has a local id;
        // otherwise the entry passes on unchanged.
        String topicId = topicIdByTarget.get(targetId);
        if (localLastIds == null || TextUtils.isEmpty(topicId) || !localLastIds.containsKey(topicId)) {
            // 没有本地记录，不判断

        } else if (localLastIds.get(topicId) >= payloadLastId) { // details无重复
            // 丢弃
            data = null;
            // Example: with local id 100 for the topic, a payload lastid of 100 or lower is
            // already held, so next receives null instead of the entry.
            CLog.v("IM_CALLBACK", "remove duplicte content=" + messageEntry.content);
        }

        // Next is still called for a dropped duplicate, with null as the data.
        if (next != null) {
            next.handle(channel, data);
        }
    }

    /**
     * 远端lastId大于本地时拉取消息：同一topic 1秒内只立即拉取一次，否则1秒后重新检查
     */
    private void updateRemoteLastId2(String topicId, long remoteLastId) {
        // Read before any update, so the check below compares against the value left by earlier
        // calls.
        long knownRemoteLastId = getRemoteLastId(topicId);

        // Nothing happens unless the server id is ahead of the local one, e.g. remote 105 against
        // local 100.
        if (remoteLastId > getLocalLastId(topicId)) {
            CLog.d("HTTP", "updateRemoteLastId() topicId : " + topicId + ", " +
                    "remoteLastId > localLast");

            // 新的才插入 + 唯一
            if (remoteLastId > knownRemoteLastId) {
                // Kept only when larger, so a late, smaller announcement cannot lower the target
                // that updateLocalLastId2 uses to decide on follow-up fetches.
                remoteLastIds.put(topicId, remoteLastId);

                Iterator<String> ite = remoteLastIds.keySet().iterator();
                while (ite.hasNext()) {
                    String key = ite.next();
                    CLog.d("HTTP", "updateRemoteLastId() topicId : " + key + ", remoteLastId : " +
                            remoteLastIds.get(key));
                }
            }

            // nanoTime is used only for differences between two readings, which suits a monotonic
            // interval check.
            long curTime = System.nanoTime();
            long lastFetchTime = lastFetchTimes.containsKey(topicId) ? lastFetchTimes.get(topicId) : 0L;

            CLog.d("HTTP", "onPublish curTime=" + curTime + " lastFetchTime=" + lastFetchTime);

            // 1000*1000*1000 ns is one second. Example: a last fetch at 5.0 s on this clock and
            // now 5.4 s give 0.4 s, so the delayed branch runs; at 6.2 s the fetch is queued and
            // 6.2 s is stored.
            if ((curTime - lastFetchTime) > 1000 * 1000 * 1000) { // 超过1秒执行1次
                CLog.d("HTTP", "updateRemoteLastId() onPublish fetch!");
                Pair<String, Long> pair = new Pair<>(topicId, remoteLastId);
                if (handler != null) {
                    handler.obtainMessage(TAG_FETCH_MSG, pair).sendToTarget();
                }
                // Stored even when handler is null, so calls in the following second are still
                // throttled.
                lastFetchTimes.put(topicId, curTime);
            } else { // 1秒后重新检查
                CLog.d("HTTP", "updateRemoteLastId() onPublish delay=" + (1000 * 1000 * 1000 - (curTime - lastFetchTime)));
                if (handler != null) {
                    // The re-check re-enters this method after 1000 ms with the same ids, so it
                    // fetches only if the remote id is still ahead and the one-second window has
                    // passed.
                    Message msg = handler.obtainMessage(TAG_DELAY_FETCH, new Pair<>(topicId, remoteLastId));
                    handler.sendMessageDelayed(msg, 1000 * 1);
                }
            }
        }
    }


    /**
     * What codes understood by ProcessorHandler; each value is distinct, and callers of
     * sendMessage must use the same numbers.
     */
    private static final int TAG_FETCH_MSG = 17; // 拉取msgs
    private static final int TAG_DELAY_FETCH = 18; // 延迟检查远端lastId
    private static final int TAG_SEND_MSG = 19; // 执行http请求
    private static final int TAG_RESET_ALL = 22; // 重置
    private static final int TAG_UPDATE_ALL_LAST_IDS_BY_ORDER = 24; // 初始化本地lastIds
    private static final int TAG_UPDATE_TOPICID = 25; // 更新targetId到topicId的映射
    private static final int TAG_UPDATE_BY_SENT = 26; // 根据发送消息更新
    private static final int TAG_DELETE_ALL_BY_TOPIC = 27; // 删除topic

    private static final int TAG_FETCH_MORE_MSG = 20; // 拉取更多

    /**
     * Runs on handlerThread, so these tasks never overlap one another; each payload must have the
     * type its case casts to.
     */
    public class ProcessorHandler extends Handler {

        public ProcessorHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TAG_FETCH_MSG:
                    // Immediate fetch with cursor 0, i.e. a normal "req" for messages after the
                    // local id.
                    Pair<String, Long> pair = (Pair<String, Long>) msg.obj;
                    fetchMessage2(pair.first, pair.second, 0L);
                    break;
                case TAG_DELAY_FETCH:
                    Pair<String, Long> delayPair = (Pair<String, Long>) msg.obj;
                    updateRemoteLastId2(delayPair.first, delayPair.second);
                    break;
                case TAG_SEND_MSG:
                    HTTPRequest httpRequest = (HTTPRequest) msg.obj;
                    executeRequest2(httpRequest);
                    break;
                case TAG_FETCH_MORE_MSG:
                    CLog.d("HTTP", "fetch_more");
                    {
                        Pair<String[], Long> pair4 = (Pair<String[], Long>) msg.obj;
                        // The payload is {type, targetId} plus a cursor id; type "1" becomes topic
                        // "/uid/<targetId>", and any other type is resolved through the stored
                        // FamilyInfo subid.
                        if (pair4 != null && pair4.first.length == 2) {
                            String type = pair4.first[0];
                            String targetId = pair4.first[1];
                            long curLastId = pair4.second;
                            String topicId = "";
                            if (type.equals("1")) {
                                topicId = "/uid/" + targetId;
                            } else {
                                FamilyInfo fi = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).findFamilyInfoById(targetId);

                                if (fi != null) {
                                    topicId = fi.getSubid();
                                }
                            }

                            // Older messages are fetched only when the local id is above the
                            // cursor; an unknown family leaves topicId empty, which normally has
                            // no cached id, so nothing is fetched.
                            if (localLastIds.containsKey(topicId) && localLastIds.get(topicId) > curLastId) {
                                long remoteLastId = getRemoteLastId(topicId);
                                fetchMessage2(topicId, remoteLastId, curLastId);
                            }
                        }
                    }
                    break;
                case TAG_RESET_ALL:
                    resetLastIds();
                    break;
                case TAG_UPDATE_ALL_LAST_IDS_BY_ORDER:
                    // Skipped while logged out, so no cache is built without a user.
                    if (loginService.isLoggedIn()) {
                        // Passing the queued rows builds the cache without a table query; a null
                        // or empty list falls back to the table.
                        initLocalLastIds2(loginService.getUserId(), (List<TopicLastId>) msg.obj);
                    }
                    break;
                case TAG_UPDATE_TOPICID:
                    String[] ary = (String[]) msg.obj;
                    // Expects {targetId, topicId}; arrays of any other length are ignored.
                    if (!CommonUtils.isEmptyArray(ary) && ary.length == 2) {
                        CLog.d("HTTP", "targetId=" + ary[0] + " topicId=" + ary[1]);

                        topicIdByTarget.put(ary[0], ary[1]);
                    }
                    break;
                case TAG_UPDATE_BY_SENT:
                    Pair<String,Long> pair2 = (Pair<String,Long>) msg.obj;
                    // Logs the topic mapped to the sent target and the new id; no map or table row
                    // is changed here.
                    if (pair2 != null) {
                        CLog.d("HTTP", "update by sent topicid=" + topicIdByTarget.get(pair2.first) + " lastid=" + pair2.second);
                    }
                    break;
                case TAG_DELETE_ALL_BY_TOPIC:
                    String[] topics = (String[]) msg.obj;
                    // For each topic the table row and both id caches are cleared; topicIdByTarget
                    // and lastFetchTimes keep their entries.
                    if (CommonUtils.isNotEmpty(topics)) {
                        for (int i = 0; i < topics.length; i++) {
                            deleteTopic(topics[i]);
                            if (localLastIds.containsKey(topics[i])) localLastIds.remove(topics[i]);
                            if (remoteLastIds.containsKey(topics[i])) remoteLastIds.remove(topics[i]);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a "req" or "req_more" RequestMessage for a topic and executes it directly on the
     * calling thread, which for every shown caller is the worker thread.
     */
    private void fetchMessage2(String topicId, long remoteLastId, long curLastId) {
        long localLastId = getLocalLastId(topicId);
        CLog.d("HTTP", "Fetch msg topicid=" + topicId + " remotelastid=" + remoteLastId + " locallastId=" + localLastId);

        // Skips a normal fetch when the server id is behind, e.g. remote 90 with local 100; equal
        // ids still fetch, and paging with a nonzero cursor always proceeds.
        if (remoteLastId < localLastId && curLastId == 0L) { // 就不执行了
            return;
        }

        String type = "1";
        String targetId = "";

        long curT = System.currentTimeMillis();
        // Topic ids containing "gid" get type "0" and all others type "1"; the target is the text
        // after the last slash.
        if (topicId.contains("gid")) {
            type = "0";
            targetId = topicId.substring(topicId.lastIndexOf("/") + 1);

            CLog.v("HTTP", "Fetch group message Find topicid=" + topicId + " target=" + targetId + "  lastId=" + localLastId + "  cursorId=" + curLastId + " cur=" + (curT));

            // A group topic ending in a slash has no suffix, so the family id is looked up from
            // the stored subid instead.
            if (TextUtils.isEmpty(targetId)) {
                targetId = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getFamilyIdBySubId(topicId);
            }
        } else {
            targetId = topicId.substring(topicId.lastIndexOf("/") + 1);
            CLog.v("HTTP", "Fetch personal message Find target=" + targetId + "  lastId=" + localLastId + "  cursorId=" + curLastId + " cur=" + (curT));
        }

        // An empty target or "0" produces no request.
        if (TextUtils.isEmpty(targetId) || targetId.equalsIgnoreCase("0")) {
            CLog.i("HTTP", "target id is null");
        } else {
            // A nonzero cursor selects "req_more"; both actions carry the local id and the cursor.
            String httpAction = curLastId != 0 ? "req_more" : "req";  // 分页拉取
            MessageBuilder builder = new MessageBuilder()
                    .withAction(httpAction)
                    .withType(type)
                    .withTargetId(targetId)
                    .withLastId(localLastId)
                    .withCursorLastId(curLastId);
            BaseMessage httpMessage = builder.getMessage();
            CLog.d("HTTP", "fetchMessage() private ? " + type.equals("1") + ", targetId : " + targetId + ", localLast : " +
                    localLastId + ", cursorId : " + curLastId);
            HTTPRequest httpRequest = new HTTPRequest();
            httpRequest.setHttpMessage(httpMessage);
            executeRequest2(httpRequest);
        }
    }

    /**
     * Signs the message, serialises it with the shared Gson and posts it gzipped through ImApi;
     * the volley callback routes replies to handleResult and transport failures to ImManager.
     */
    private void executeRequest2(HTTPRequest httpRequest) {
        final BaseMessage httpMessage = httpRequest.getHttpMessage();
        StringBuilder mixBuilder = new StringBuilder();
        String jsonString;
        String targetId = "";
        long lastId = 0L;
        long cursorId = 0L;
        String content = "";
        // Only the first entry of a SendMessage supplies targetId and content; a SendMessage with
        // no entries throws here.
        if (httpMessage instanceof SendMessage) {
            targetId = ((SendMessage) httpMessage).msgs.get(0).targetid;
            content = ((SendMessage) httpMessage).msgs.get(0).content;
        } else if (httpMessage instanceof RequestMessage) {
            targetId = ((RequestMessage) httpMessage).targetid;
            lastId = ((RequestMessage) httpMessage).lastid;
            cursorId = ((RequestMessage) httpMessage).cursor_lastid;
            content = "";
        }

        // 拼接请求参数做md5，取前10位作为签名
        mixBuilder.append(httpMessage.getAction())
                .append(httpMessage.type)
                .append(targetId)
                .append(loginService.getToken())
                .append(lastId)
                .append(cursorId)
                .append(content);
        // Example: action "req", type "1", target "42", lastId 100, cursor 0 and no content give
        // "req142" + token + "1000" before hashing; the first 10 hex characters of the MD5 become
        // the signature.
        String md532 = MD5.md5Hex(mixBuilder.toString());

        String signature = md532.substring(0, 10);

        // Set before serialisation, so the signature is part of the JSON body.
        httpMessage.signature = signature;

        jsonString = SdkConfig.getGson().toJson(httpMessage);

        CLog.i("HTTP", "im-----发送http_msg:" + jsonString);
        ServiceLocator.getInstance().getService(ImApi.class).postJsonGzip(jsonString, new com.android.volley.p.b.BaseVolleyHandler<JsonObject>() {
            @Override
            public void a(JsonObject response, VolleyError error) {
                // Success needs both a response and no error; anything else is reported with code
                // 1 and an empty error code and reason.
                if (response != null && error == null) {
                    try {
                        // A JsonSyntaxException while re-parsing or handling is caught, and that
                        // reply then produces no callback at all.
                        JsonObject rsp = convertCharset(response);
                        CLog.d("HTTP", "im-----接收http_msg executeRequest() result : " + rsp.toString());

                        handleResult(httpMessage, rsp);

                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                } else {
                    BaseMessage msg = httpMessage;

                    String type = msg.type;
                    String targetId = "";
                    if (msg instanceof SendMessage) {
                        // For sends the reported id is the message's database id rather than the
                        // target, as in handleResult.
                        targetId = String.valueOf(((SendMessage) msg).idIndb);
                    }
                    if (msg instanceof RequestMessage) {
                        targetId = ((RequestMessage) msg).targetid;
                    }
                    MessageInfo messageInfo = new MessageInfo("", type, targetId, "");
                    callback.handleMessage2(1, messageInfo);
                }
            }
        });
    }

    /**
     * Serialises the object, asks MessageTextUtils for its charset, encodes the text in that
     * charset and decodes the bytes as UTF-8 before re-parsing; an unsupported charset returns the
     * object as received.
     */
    private JsonObject convertCharset(JsonObject object) {
        String orig = object.toString();
        String codeset = MessageTextUtils.detectCharset(orig);
        try {
            return (JsonObject) new JsonParser().parse(new String(orig.getBytes(codeset), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return object;
    }

    /**
     * 处理http返回结果：成功时分发给会话，失败时回调错误
     */
    private void handleResult(BaseMessage msg, JsonObject result) {
        // A reply without a "result" field is dropped with no callback.
        if (result.get("result") == null) {
            return;
        }
        String targetId = "";
        if (msg instanceof SendMessage) {
            targetId = String.valueOf(((SendMessage) msg).idIndb);
        }
        if (msg instanceof RequestMessage) {
            targetId = ((RequestMessage) msg).targetid;
        }
        String type = msg.type;
        String action = msg.getAction();

        CLog.d("HTTP", "targetid=" + targetId + "---" + action + "\n" + result.toString());

        // Any value other than "ok" is an error, and the reply must then carry an "error" string,
        // which is read unchecked.
        if (!result.get("result").getAsString().equals("ok")) {
            String errorCode = result.get("result").getAsString();

            // For "-3" the code calls sendToMqtt(2, null), reports code 2, and for a send also
            // dispatches session code 50 with the array ordered {type, targetId}.
            if (errorCode.equals("-3")) {
                callback.sendToMqtt(2, null);

                String reason = result.get("error").getAsString();

                MessageInfo messageInfo = new MessageInfo(errorCode, type, targetId, reason);

                callback.handleMessage2(2, messageInfo);

                if (action.equals("send")) { // 证实是发消息
                    Object[] obj = new String[] {type, targetId};
                    callback.dispatchToSession(50, obj);
                }

                return;
            } else if (errorCode.equals("-5")) {
                String reason = result.get("error").getAsString();

                ToastUtils.show(reason);

                MessageInfo messageInfo = new MessageInfo(errorCode, type, targetId, reason);
                callback.handleMessage2(1, messageInfo);

                return;
            }

            String reason = result.get("error").getAsString();

            MessageInfo messageInfo = new MessageInfo(errorCode, type, targetId, reason);

            callback.handleMessage2(1, messageInfo);
            return;
        }

        // On success the array is {targetId, type, raw JSON}, the reverse order of the "-3" case;
        // actions other than send, req and req_more are not dispatched.
        Object[] obj = new String[] {targetId, type, result.toString()};
        if (action.equals("send")) {
            callback.dispatchToSession(49, obj);
        } else if (action.equals("req")) {
            callback.dispatchToSession(51, obj);
        } else if (action.equals("req_more")) {
            callback.dispatchToSession(52, obj);
        }
    }

    /**
     * 初始化本地lastId缓存及targetId到topicId的映射
     */
    private void initLocalLastIds2(String uid, List<TopicLastId> list) {
        // Rebuilds both caches from the given rows or, when the list is null or empty, from the
        // user's table rows; uid "0" leaves both caches empty.
        CLog.v("HTTP", "initLocalLastIds() curUserId=" + uid + "   enter...........................");

        localLastIds.clear();
        topicIdByTarget.clear();

        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());

        if (!"0".equals(uid)) {
            RuntimeExceptionDao<TopicLastId, Integer> dao = helper.getTopicLastIdDao();

            try {
                if (CommonUtils.isEmptyCollection(list)) {
                    list = dao.queryForEq("user_id", uid);
                }

                // Several rows for one topic collapse to the largest lastId, e.g. rows of 40 and
                // 75 keep 75, and the target mapping is written along with it.
                if (list.size() > 0) {
                    for (TopicLastId tl : list) {
                        String topicId = tl.getTopicId();
                        long lastId = tl.getLastId();

                        // 去重
                        if(!localLastIds.containsKey(topicId) || localLastIds.get(topicId) < lastId){
                            CLog.v("HTTP", "init local topicid=" + topicId + " lastid=" + tl.getLastId());

                            // 只拿本地最新的put进去
                            localLastIds.put(topicId, tl.getLastId());

                            String targetId = topicId.substring(topicId.lastIndexOf("/") + 1);
                            topicIdByTarget.put(targetId, topicId);
                        }
                    }
                }

                // If no row covered the user's own "/uid/<uid>" topic, one is inserted with lastId
                // 0 and cached, so later saves update that row.
                String uidTopicId = "/uid/" + uid;

                String targetId = String.valueOf(uid);
                if (!localLastIds.containsKey(uidTopicId)) {
                    CLog.d("HTTP", "insert uid topic=" + uidTopicId);
                    TopicLastId tl = new TopicLastId();
                    tl.setTopicId(uidTopicId);
                    tl.setUserId(NumberParser.parseLong(uid));
                    dao.create(tl); // insert

                    localLastIds.put(uidTopicId, 0L);
                    topicIdByTarget.put(targetId, uidTopicId);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 更新本地lastid
     */
    void updateLocalLastId2(String type, String targetId, long fetchedLastId) {
        // A target with no mapped topic, or a fetched id of 0, changes neither cache nor table.
        String topicId = topicIdByTarget.get(targetId);
        if (TextUtils.isEmpty(topicId) || fetchedLastId == 0) {
            CLog.d("HTTP", "updateLocalLastId type=" + type + " targetId=" + targetId + " fetchedLastId=" + fetchedLastId);
            return;
        }

        CLog.d("HTTP", "Update Local LastId type=" + type + " targetId=" + targetId + " topicId=" + topicId + " fetchedLastid=" + fetchedLastId);

        // The cache only moves forward, e.g. a cached 120 and a fetched 110 keep 120.
        if (!localLastIds.containsKey(topicId) || localLastIds.get(topicId) < fetchedLastId) {
            localLastIds.put(topicId, fetchedLastId);
        }

        // Only type "1" topics whose server id is still ahead trigger a follow-up; e.g. remote 150
        // after fetching up to 120 schedules another fetch 1000 ms later on the worker thread.
        if (type.equals("1") && remoteLastIds.containsKey(topicId)) {
            long remoteId = remoteLastIds.get(topicId);
            if (remoteId > fetchedLastId && handler != null) { // 拉取msgs1次后，仍需拉取
                CLog.d("HTTP", "Auto fetch topicId=" + topicId + " remoteId=" + remoteId +" localId=" + fetchedLastId);
                final String tId = topicId;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CLog.d("HTTP", "alex updateLocalLastId() topicId : " + tId + ", remoteId : " + remoteId);
                        fetchMessage2(tId, remoteId, 0L);
                    }
                }, 1000 * 1);
            }
        }

        // The fetched value itself is written to the table, not the cached maximum.
        saveLastId(topicId, fetchedLastId);
    }

    /**
     * Updates every row for this topic and user, or inserts one when none exists; errors are only
     * printed.
     */
    private void saveLastId(String topicId, long lastId) {
        UserMessageOpenHelper dbHelper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String uid = loginService.getUserId();
        RuntimeExceptionDao<TopicLastId, Integer> dao = dbHelper.getTopicLastIdDao();
        QueryBuilder<TopicLastId, Integer> qb = dao.queryBuilder();
        try {
            List<TopicLastId> list = qb.where().eq("topic_id", topicId).and().eq("user_id", uid).query();
            if (list.size() > 0) {
                for (TopicLastId tl : list) {
                    tl.setLastId(lastId);
                    dao.update(tl);
                }
            } else {
                TopicLastId tl = new TopicLastId();
                tl.setTopicId(topicId);
                tl.setLastId(lastId);
                tl.setUserId(NumberParser.parseLong(uid));
                dao.create(tl); // insert
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取本地最新
     */
    long getLocalLastId(String topicId) {
        // Unknown topics read as 0, so a never-seen topic is behind any positive remote id.
        return localLastIds.containsKey(topicId) ? localLastIds.get(topicId) : 0L;
    }
}
