/*
 * Tracks, for each message topic, the newest message id stored locally and the newest id the
 * server has announced, and pulls the missing messages from a server over ZeroMQ. Commands sent
 * through postMessage run one at a time on a private HandlerThread. A pushed id goes through
 * updateRemoteLastId, which limits fetches to one per second per topic. fetchMessage then builds a
 * request that executeRequest signs, gzips and sends on a REQ socket, and dispatchResponse passes
 * the reply or failure to ImConnection. Fetched ids come back through updateLocalLastId, which
 * saves them to the TopicLastId table. The same local ids let handle flag duplicate entries before
 * passing them down the handler chain. start must run before any command is posted.
 */
package com.obtara.module.im.connection;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alibaba.android.arouter.launcher.ARouter;
import com.tortavio.utils.GzipUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.StatementBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.im.bean.MessageEntry;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.im.model.MessageInfo;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.BaseMessage;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.RequestMessage;
import com.obtara.module.im.message.models.SendMessage;
import com.obtara.module.im.message.models.TopicLastId;
import com.obtara.module.im.message.models.ZMQRequest;
import com.obtara.module.play.mvp.playsing.util.AppFileUtils;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.zeromq.ZContext;
import org.zeromq.ZMQ;

/**
 * A link in a MessageHandler chain: handle filters entries, then passes them on to nextHandler.
 */
public class ZmqProcessor extends MessageHandler {

    private static final String TAG = "im-----ZMQ";

    /**
     * Receives every response, error and follow-up signal that dispatchResponse produces.
     */
    private final ImConnection callback;
    /**
     * Both stay null until start runs and become null again in release; postMessage silently drops
     * commands while handler is null.
     */
    private HandlerThread handlerThread;
    private Handler handler;
    /**
     * Time of the last queued fetch per topicId, in System.nanoTime units, used for the one-second
     * limit in updateRemoteLastId.
     */
    private Map<String, Long> lastFetchTimes = new HashMap<>();
    //本地的最新的msgId，topicId --->msgId
    private final Map<String, Long> localLastIds = new HashMap<>();
    /**
     * Maps a target id, which is the last path segment of a topic id, to the full topic id; for
     * example "42" maps to "/uid/42".
     */
    private final Map<String, String> topicIds = new HashMap<>();
    //服务器最新的msgId，topicId --->msgId
    private final Map<String, Long> remoteLastIds = new HashMap<>();


    /**
     * Resolved through the ARouter path when the object is built; it supplies the user id and
     * token used in queries and signatures.
     */
    private LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
    /**
     * Shared by all requests: each request creates its own socket from this context and destroys
     * it after use.
     */
    private final ZContext zmqContext = new ZContext();

    ZmqProcessor(ImConnection callback) {
        this.callback = callback;
    }

    // 获取服务器最新消息id
    private long getRemoteLastId(String topicId) {
        // An unknown topic counts as 0, so any pushed id above the local id counts as newer.
        if (!remoteLastIds.containsKey(topicId)) {
            return 0;
        }

        return remoteLastIds.get(topicId).longValue();
    }

    private void clearLocalLastIds() {
        localLastIds.clear();
        topicIds.clear();
    }

    /**
     * Sets last_id to 0 on every row of the current user, then rebuilds the in-memory maps from
     * those rows; only SQLException is caught here.
     */
    private void resetLastIds() {
        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String userId = loginService.getUserId();
        try {
            UpdateBuilder<TopicLastId, Integer> builder = helper.getTopicLastIdDao().updateBuilder();
            builder.updateColumnValue("last_id", 0).where().eq("user_id", userId);
            builder.update();
            clearLocalLastIds();
            CLog.d(TAG, "resetLastIds...");
            // Passing null makes initLocalLastIds query the database itself, so every topic is
            // reloaded with id 0.
            initLocalLastIds(Integer.parseInt(userId), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * HandlerThread.quit drops messages that have not yet been handled, including delayed fetches
     * and delayed retries.
     */
    public void release() {
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        handler = null;
    }

    /**
     * Deletes only the row that matches both this topic and the current user.
     */
    private void deleteTopic(String topicId) {
        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String userId = loginService.getUserId();
        DeleteBuilder<TopicLastId, Integer> builder = helper.getTopicLastIdDao().deleteBuilder();
        try {
            builder.where().eq("topic_id", topicId).and().eq("user_id", userId);
            builder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void handle(String type, Object data) {
        // data must be a MessageEntry; any other type fails the cast below.
        if (data == null) return;
        MessageEntry entry = (MessageEntry) data;
        long lastid = entry.lastid;
        // Entries whose target has no topic mapping are never treated as duplicates.
        String topicid = topicIds.get(entry.targetid);
        if (localLastIds != null && !TextUtils.isEmpty(topicid)) {
            // An entry at or below the local id is replaced by null rather than stopped, so the
            // next handler still runs and receives null; with local 120, an entry whose lastid is
            // 118 or 120 is passed on as null.
            if (localLastIds.containsKey(topicid) && localLastIds.get(topicid).longValue() >= lastid) {
                data = null;
                CLog.v("IM_CALLBACK", "remove duplicte content=" + entry.content);
            }
        }
        if (nextHandler != null) {
            nextHandler.handle(type, data);
        }
    }

    /**
     * 接收到服务器推送的msgId后更新该topic的服务器最新msgId，
     * 距上次拉取超过1s则立即拉取消息，否则延迟1s后重新处理
     *
     * @param topicId    订阅id
     * @param topicMsgId 服务器推送的msgId
     */
    private void updateRemoteLastId(String topicId, long topicMsgId) {

        long remoteId = getRemoteLastId(topicId);

        long localId = getLocalLastId(topicId);

        // A push that is not newer than what is already stored is ignored; with local 50, a push
        // of 50 does nothing.
        if (topicMsgId <= localId) {
            return;
        }

        CLog.d(TAG, "updateRemoteLastId() topicId : " + topicId + ", "
                + "remoteLastId（" + topicMsgId + "） > localLast（" + localId + "）");

        // The remote id only grows, so a late push with an older id cannot lower it.
        if (topicMsgId > remoteId) {
            remoteLastIds.put(topicId, topicMsgId);
            for (String topicid : remoteLastIds.keySet()) {
                CLog.d(TAG, "updateRemoteLastId() topicId : " + topicid + ", "
                        + "remoteLastId : " + remoteLastIds.get(topicid));
            }
        }

        //自动拉取消息
        long curTime = System.nanoTime();
        // A topic with no recorded fetch counts as 0, which makes the time difference far larger
        // than one second.
        long lastFetchTime = lastFetchTimes.containsKey(topicId) ? lastFetchTimes.get(topicId).longValue() : 0;
        CLog.d(TAG, "onPublish curTime=" + curTime + " lastFetchTime=" + lastFetchTime);
        long duration = curTime - lastFetchTime;
        // 1000000000 ns is one second. If the last fetch was 0.4 s ago, the push is re-queued as
        // command 18 after a full 1000 ms and checked again; by then 1.4 s have passed, so it
        // fetches.
        if (duration > 1000000000L) {
            //大于1s无条件
            CLog.d(TAG, "updateRemoteLastId() onPublish fetch!");
            Pair<String, Long> r = new Pair<String, Long>(topicId, topicMsgId);
            if (handler != null) {
                // Command 17 runs fetchMessage on the handler thread with cursor 0, which means a
                // normal fetch rather than paging.
                handler.obtainMessage(17, r).sendToTarget();
            }
            // The time is recorded only when a fetch is actually queued, so delayed retries do not
            // reset the window.
            lastFetchTimes.put(topicId, curTime);
        } else {
            //缓存还剩下的时间
            CLog.d(TAG, "updateRemoteLastId() onPublish delay=" + (1000000000L - duration));
            if (handler != null) {
                Message msg = handler.obtainMessage(18, new Pair<String, Long>(topicId, topicMsgId));
                handler.sendMessageDelayed(msg, 1000L);
            }
        }
    }

    /**
     * Before start or after release the message is dropped without notice.
     */
    public void postMessage(int cmd, Object object) {
        // cmd must be one of the codes handled in ZmqHandler.handleMessage; other codes are
        // ignored there.
        if (handler != null) {
            handler.obtainMessage(cmd, object).sendToTarget();
        }
    }

    public void start() {
        //start msgHandler thread
        handlerThread = new HandlerThread("ZmqProcessor");
        handlerThread.start();
        handler = new ZmqHandler(handlerThread.getLooper());
    }

    /**
     * Returns 0 for a topic not yet loaded, which lets any positive remote id trigger a fetch.
     */
    long getLocalLastId(String topicId) {
        if (localLastIds.containsKey(topicId)) {
            return localLastIds.get(topicId).longValue();
        }
        return 0;
    }

    /**
     * 拉取消息（异步zmq）封装消息体并发送请求
     *
     * @param topicId  订阅id
     * @param lastid   服务器最新消息id
     * @param cursorId 翻页拉取的游标id，为0时表示普通拉取
     */
    private void fetchMessage(String topicId, long lastid, long cursorId) {

        // The request carries the local id, not lastid; the remote id only decides whether a
        // request is sent at all.
        long locallastId = getLocalLastId(topicId);

        CLog.d(TAG, "Fetch msg topicid=" + topicId + " remotelastid=" + lastid + " locallastId=" + locallastId);

        //服务器最新消息小于本地消息且不是翻页拉取时不拉取
        if (lastid < locallastId && cursorId == 0) {
            return;
        }

        String type;
        String target;
        long curtime = System.currentTimeMillis();
        // Topics containing "gid" are group topics and use type "0"; all others are personal
        // topics and use type "1".
        if (topicId.contains("gid")) {
            target = topicId.substring(topicId.lastIndexOf("/") + 1);
            CLog.v(TAG, "Fetch group message Find topicid=" + topicId + " target=" + target + "  lastId=" + locallastId + "  cursorId=" + cursorId + " cur=" + curtime);
            // A group topic ending in "/" has an empty last segment, so the family id is looked up
            // by subscription id instead.
            if (TextUtils.isEmpty(target)) {
                UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
                target = helper.getFamilyIdBySubId(topicId);
            }
            type = "0";

        } else {
            target = topicId.substring(topicId.lastIndexOf("/") + 1);
            CLog.v(TAG, "Fetch personal message Find target=" + target + "  lastId=" + locallastId + "  cursorId=" + cursorId + " cur=" + curtime);
            type = "1";
        }

        // An empty target or a target of "0" sends nothing.
        if (!TextUtils.isEmpty(target) && !target.equalsIgnoreCase("0")) {
            String action = cursorId != 0 ? "req_more" : "req";
            MessageBuilder builder = new MessageBuilder();
            builder.withAction(action);
            builder.withType(type);
            builder.withTargetId(target);
            builder.withLastId(locallastId);
            builder.withCursorLastId(cursorId);
            BaseMessage zmqMessage = builder.getMessage();
            CLog.d(TAG, "fetchMessage() private ? " + type.equals("1") + ", "
                    + "targetId : " + target + ", localLast : " + locallastId + ", cursorId : " + cursorId);
            ZMQRequest request = new ZMQRequest();
            request.setUrl("tcp://" + ServerConfigManager.getConfig().getGroupzmqhost() + ":5555");
            request.setZmqMessage(zmqMessage);
            // For example, type "1", target "42" and local id 120 give "1-42-120".
            request.setValidation(type + "-" + target + "-" + locallastId);
            // Runs on the calling thread, which is the handler thread for commands 17 and 20, and
            // blocks it for up to 15 seconds.
            executeRequest(request);
        } else {
            CLog.i(TAG, "target id is null");
        }
    }

    private void executeRequest(ZMQRequest request) {
        // A REQ socket allows exactly one send followed by one receive, which is why each request
        // gets a new socket and closes it afterward.
        final ZMQ.Socket socket = zmqContext.createSocket(ZMQ.REQ);
        final ZMQ.Poller poller = zmqContext.createPoller(1);

        String requestUrl = request.getUrl();
        CLog.i(TAG, "zmq request  requestUrl:" + requestUrl);
        try {
            // 建立连接
            socket.connect(requestUrl);
            StringBuilder serverSignatureSb = new StringBuilder();
            BaseMessage zmqMessage = request.getZmqMessage();
            String targeId = "";
            long lastid = 0, cursor_lastid = 0;
            String content = "";

            // Only the first entry of a SendMessage is signed as content; request fields stay ""
            // and 0 for send messages, and the reverse holds for request messages.
            if (zmqMessage instanceof SendMessage) {
                content = ((SendMessage) zmqMessage).msgs.get(0).content;
            } else if (zmqMessage instanceof RequestMessage) {
                targeId = ((RequestMessage) zmqMessage).targetid;
                lastid = ((RequestMessage) zmqMessage).lastid;
                cursor_lastid = ((RequestMessage) zmqMessage).cursor_lastid;
            }
            // The order is action, type, target, token, lastid, cursor, content; the receiving
            // side has to build the same string, so changing the order or adding a field breaks
            // the signature.
            serverSignatureSb.append(zmqMessage.getAction()).append(zmqMessage.type)
                    .append(targeId).append(loginService.getToken())
                    .append(lastid).append(cursor_lastid).append(content);
            // (1)对 (动作、类型、目标id、token、lastid、cursor、消息内容) 进行签名，取前10个字符  (2)消息体压缩后发送
            zmqMessage.signature = AppFileUtils.md5Hex(serverSignatureSb.toString()).substring(0, 10);
            String strMsg = zmqMessage.toJson();
            CLog.i(TAG, "im-----发送zmq_msg:" + strMsg);
            byte[] sendData = GzipUtils.compress(strMsg);
            CLog.i(TAG, "im-----发送的消息长度:" + Math.ceil(sendData.length / 1024.0) + "K");
            socket.send(sendData, 0);
            recordTraffic(sendData.length);
            poller.register(socket, ZMQ.Poller.POLLIN);
            // Waits up to 15000 ms for a reply; a result of 0 means nothing arrived in that time.
            int rc = poller.poll(15000L);
            if (rc > 0) {
                byte[] recvData = socket.recv();
                recordTraffic(recvData.length);
                String dataString = GzipUtils.decompress(recvData);

                CLog.d(TAG, "im-----接收zmq_msg executeRequest() ：receive message=" + dataString);
                dispatchResponse(zmqMessage, dataString);
                closeSocket(socket, poller, requestUrl);
            } else {
                // The timeout body has no "error" key, so dispatchResponse treats it like a
                // successful reply and forwards it under the action's code.
                dispatchResponse(zmqMessage, "{\"result\":\"timeout\"}");
                closeSocket(socket, poller, requestUrl);
            }
        } catch (Exception e) {
            closeSocket(socket, poller, requestUrl);
            CLog.d(TAG, "zmq request failed: " + e);
            // This dispatch has its own try because dispatchResponse can throw again, and nothing
            // outside catches it.
            try {
                JsonObject failure = new JsonObject();
                failure.addProperty("result", "exception");
                failure.addProperty("error", String.valueOf(e));
                dispatchResponse(request.getZmqMessage(), failure.toString());
            } catch (Exception dispatchError) {
                dispatchError.printStackTrace();
            }
        }
    }

    private void closeSocket(ZMQ.Socket socket, ZMQ.Poller poller, String socketUrl) {
        if (socket == null) {
            socket.close();
            zmqContext.destroySocket(socket);
            return;
        }
        // Unregisters and closes the poller and disconnects the endpoint; whatever happens there,
        // finally still closes the socket and releases it from the shared context.
        try {
            if (poller != null) {
                poller.unregister(socket);
                poller.close();
            }
            if (!TextUtils.isEmpty(socketUrl)) {
                socket.disconnect(socketUrl);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            socket.close();
            zmqContext.destroySocket(socket);
        }

    }

    /**
     * 响应转发
     *
     * @param zmqMessage zmq对象
     * @param response   zmq回调的Response
     */
    private void dispatchResponse(BaseMessage zmqMessage, String response) {
        String targeId = "";
        // For a send, the target is the message's database id as a string; for a fetch request, it
        // is the target id that was sent.
        if (zmqMessage instanceof SendMessage) {
            targeId = String.valueOf(((SendMessage) zmqMessage).idIndb);
        }
        if (zmqMessage instanceof RequestMessage) {
            targeId = ((RequestMessage) zmqMessage).targetid;
        }
        String type = zmqMessage.type;
        String action = zmqMessage.getAction();
        CLog.d(TAG, "targetid=" + targeId + "---" + action + "\n" + response);
        // A reply that is not a JSON object throws here, which ends in the exception path of
        // executeRequest.
        JsonObject responseJson = (JsonObject) new JsonParser().parse(response);
        if (responseJson.has("error")) {
            String result = responseJson.get("result").getAsString();
            // Result "-3" causes dispatch(2), handleMessage(2) and, for sends only, heartbeat code
            // 50 with {type, target}; any other error goes to handleMessage(1) only.
            if (result.equals("-3")) {

                callback.dispatch(2, null);
                String error = responseJson.get("error").getAsString();
                MessageInfo info = new MessageInfo(result, type, targeId, error);
                callback.handleMessage(2, info);
                if (action.equals("send")) {
                    String[] dat = new String[]{type, targeId};
                    callback.dispatchToHeartbeat(50, dat);
                }
            } else {

                String error = responseJson.get("error").getAsString();
                MessageInfo info = new MessageInfo(result, type, targeId, error);
                callback.handleMessage(1, info);
            }
        } else {
            // The array is ordered {target, type, body}, unlike the {type, target} array used for
            // code 50.
            String[] dat = new String[]{targeId, type, response};
            // send goes to 49, req to 51 and req_more to 52; any other action is not forwarded.
            if (action.equals("send")) {
                callback.dispatchToHeartbeat(49, dat);
            } else if (action.equals("req")) {
                callback.dispatchToHeartbeat(51, dat);
            } else if (action.equals("req_more")) {
                callback.dispatchToHeartbeat(52, dat);
            }
        }
    }

    private void recordTraffic(long size) {
    }

    /**
     * Every command runs in order on the single HandlerThread, so fetches, requests and map
     * changes posted here never overlap with each other.
     */
    private class ZmqHandler extends Handler {

        ZmqHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 17: { // 根据订阅号和服务器端msgId拉取消息
                    Pair pair = (Pair) msg.obj;
                    // The Pair holds a Long, which is unboxed here; a Pair with any other value
                    // type throws.
                    fetchMessage((String) pair.first, (long) pair.second, 0);
                }
                break;
                case 18: { // 延迟更新服务器最新msgId
                    Pair pair = (Pair) msg.obj;
                    // Re-checks a push that arrived inside the one-second window.
                    updateRemoteLastId((String) pair.first, (long) pair.second);
                }
                break;
                case 22: // 重置本地lastid
                    resetLastIds();
                    break;
                case 24: // 重新加载本地lastid
                    // msg.obj may be null or empty, in which case the rows are read from the
                    // database.
                    if (loginService.isLoggedIn()) {
                        initLocalLastIds(Integer.parseInt(loginService.getUserId()), (List<TopicLastId>) msg.obj);
                    }
                    break;
                case 25: // 更新targetId与topicId的对应关系
                    String[] data = (String[]) msg.obj;
                    // Expects exactly {targetId, topicId}; any other length is ignored.
                    if (!ValidationUtils.isEmptyArray(data) && data.length == 2) {
                        CLog.d(TAG, "targetId=" + data[0] + " topicId=" + data[1]);
                        topicIds.put(data[0], data[1]);
                    }
                    break;
                case 26: // 发送成功后的lastid，仅打印
                    Pair<String, Long> pair = (Pair<String, Long>) msg.obj;
                    if (pair != null) {
                        CLog.d(TAG, "update by sent topicid=" + topicIds.get(pair.first) + " lastid=" + pair.second);
                    }
                    break;
                case 20: // 翻页拉取更多消息
                    CLog.d(TAG, "fetch_more");
                    Pair<String[], Long> fetchMsgMoreEntry = (Pair<String[], Long>) msg.obj;
                    // obj holds {type, targetId} plus the id of the oldest message the caller
                    // already has, used as the paging cursor.
                    if (fetchMsgMoreEntry != null && fetchMsgMoreEntry.first.length == 2) {
                        String type = fetchMsgMoreEntry.first[0];
                        String targetId = fetchMsgMoreEntry.first[1];
                        long curFetchLastId = fetchMsgMoreEntry.second;
                        String topicId;
                        if (type.equals("1")) {
                            topicId = "/uid/" + targetId;
                        } else {
                            UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
                            FamilyInfo familyInfo = helper.findFamilyInfoById(targetId);
                            // An unknown family gives an empty topic id, which has no local entry,
                            // so nothing is fetched.
                            topicId = familyInfo != null ? familyInfo.getSubid() : "";
                        }
                        if (localLastIds.containsKey(topicId)) {
                            // Pages only when the local id is above the cursor; with local 200 and
                            // cursor 150, a req_more is sent with cursor 150, which skips the
                            // check for an older remote id.
                            if (localLastIds.get(topicId).longValue() > curFetchLastId) {
                                long remoteId = getRemoteLastId(topicId);
                                fetchMessage(topicId, remoteId, curFetchLastId);
                            }
                        }
                    }
                    break;
                case 27: // 删除topic
                    // This local array hides the topicIds field, so the target-to-topic map keeps
                    // its entries for deleted topics.
                    String[] topicIds = (String[]) msg.obj;
                    // Returning here has the same effect as break, since no code follows the
                    // switch.
                    if (!ValidationUtils.isNotNull(topicIds)) {
                        return;
                    }
                    for (int i = 0; i < topicIds.length; i++) {
                        deleteTopic(topicIds[i]);
                        if (localLastIds.containsKey(topicIds[i])) {
                            localLastIds.remove(topicIds[i]);
                        }
                        if (remoteLastIds.containsKey(topicIds[i])) {
                            remoteLastIds.remove(topicIds[i]);
                        }
                    }
                    break;
                case 19: // 发送zmq请求
                    // Runs a request that is already built, blocking the handler thread as
                    // executeRequest does.
                    ZMQRequest request = (ZMQRequest) msg.obj;
                    executeRequest(request);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Both maps are cleared first, so a user id of 0 leaves them empty. Any exception while
     * loading is swallowed, which can leave the maps only partly filled.
     */
    private void initLocalLastIds(long curUserId, List<TopicLastId> topicLastList) {
        CLog.v(TAG, "initLocalLastIds() curUserId=" + curUserId + "   enter...........................");

        localLastIds.clear();
        topicIds.clear();

        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        if (curUserId != 0) {
            RuntimeExceptionDao<TopicLastId, Integer> dao = helper.getTopicLastIdDao();
            try {
                if (ValidationUtils.isEmptyCollection(topicLastList)) {
                    topicLastList = dao.queryForEq("user_id", curUserId);
                }
                //加载topic表
                if (topicLastList.size() > 0) {
                    for (TopicLastId topicLast : topicLastList) {
                        String topicId = topicLast.getTopicId();
                        long localLast = topicLast.getLastId();
                        // When several rows share a topic, the largest id is kept; rows (t,5),
                        // (t,9), (t,7) give 9.
                        if (localLastIds.containsKey(topicId) && localLastIds.get(topicId) >= localLast) {
                            continue;
                        }
                        //此处拉取的是本地数据库保存的当前状态
                        CLog.v(TAG, "init local topicid=" + topicId + " lastid=" + topicLast.getLastId());
                        localLastIds.put(topicId, topicLast.getLastId());
                        // For example, "/gid/abc" is stored under the key "abc".
                        String key = topicId.substring(topicId.lastIndexOf("/") + 1);
                        topicIds.put(key, topicId);
                    }
                }
                //自己的消息id配置
                String TOPIC_UID = "/uid/" + curUserId;
                String TARGET_ID = curUserId + "";
                // The user's own personal topic is created in the database only if no row for it
                // was loaded; it starts locally at 0.
                if (!localLastIds.containsKey(TOPIC_UID)) {
                    CLog.d(TAG, "insert uid topic=" + TOPIC_UID);
                    TopicLastId topicLast = new TopicLastId();
                    topicLast.setTopicId(TOPIC_UID);
                    topicLast.setUserId(curUserId);
                    dao.create(topicLast);
                    localLastIds.put(TOPIC_UID, 0L);
                    topicIds.put(TARGET_ID, TOPIC_UID);
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * Called after messages are fetched. An unknown target or a fetched id of 0 changes nothing,
     * and the in-memory id never decreases.
     */
    void updateLocalLastId(String type, String targetId, long fetchedLastId) {
        // 不为0且大于，则更新本地lastid
        String topicId = topicIds.get(targetId);
        if (!TextUtils.isEmpty(topicId) && fetchedLastId != 0) {
            CLog.d(TAG, "Update Local LastId type=" + type + " targetId=" + targetId + " topicId=" + topicId + " fetchedLastid=" + fetchedLastId);
            if (!localLastIds.containsKey(topicId) || localLastIds.get(topicId) < fetchedLastId) {
                localLastIds.put(topicId, fetchedLastId);
            }
            //处理promot消息，通过远程id和本地最新id,推断漏掉消息
            if (type.equals("1")) {
                if (remoteLastIds.containsKey(topicId)) {
                    final long remoteId = remoteLastIds.get(topicId);
                    if (remoteId > fetchedLastId) {

                        CLog.d(TAG, "Auto fetch topicId=" + topicId + " remoteId=" + remoteId + " localId=" + fetchedLastId);

                        final String topicIdCopy = topicId;
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                CLog.d(TAG, "gao updateLocalLastId() topicId : " + topicIdCopy + ", remoteId : " + remoteId);
                                fetchMessage(topicIdCopy, remoteId, 0);
                            }
                        }, 1000);
                    }
                }
            }
            // The fetched id is written to the database even when the map kept a larger value.
            saveLastId(topicId, fetchedLastId);
        } else {
            CLog.d(TAG, "updateLocalLastId type=" + type + " targetId=" + targetId + " fetchedLastId=" + fetchedLastId);
        }
    }

    /**
     * Updates every row that matches the topic and the current user; if none exists, creates one,
     * which requires a numeric user id.
     */
    private void saveLastId(String topicId, long localLastId) {
        UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
        String userId = loginService.getUserId();
        RuntimeExceptionDao<TopicLastId, Integer> dao = helper.getTopicLastIdDao();
        StatementBuilder<TopicLastId, Integer> builder = dao.queryBuilder();
        try {
            List<TopicLastId> query = builder.where().eq("topic_id", topicId).and().eq("user_id", userId).query();
            if (query.size() > 0) {
                for (TopicLastId t : query) {
                    t.setLastId(localLastId);
                    dao.update(t);
                }
            } else {
                TopicLastId saveTopicLast = new TopicLastId();
                saveTopicLast.setTopicId(topicId);
                saveTopicLast.setLastId(localLastId);
                saveTopicLast.setUserId(Integer.parseInt(userId));
                dao.create(saveTopicLast);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
