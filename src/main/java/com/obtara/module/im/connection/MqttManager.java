/*
 * Keeps one MQTT session for the logged-in user, together with a set of topic strings to
 * subscribe, and turns incoming publishes into last-id updates or commands for the IM layer.
 * Requests come through sendMessage and run on the handler thread that start() creates; before
 * start() and after stop() they are dropped. When the broker confirms a connection, the topics
 * stored for the user are loaded, merged into the set and resubscribed. The family list fetched
 * from the server then comes back as a family sync, which subscribes new group topics and removes
 * old ones from both the set and the database. A connectivity receiver asks for a reconnect when
 * the network comes back.
 */
package com.obtara.module.im.connection;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.error.VolleyError;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.ParseUtils;
import com.obtara.common.sdk.utils.ValidationUtils;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailWrapper;
import com.obtara.module.im.message.controller.FamilySyncer;
import com.obtara.module.im.message.db.UserMessageOpenHelper;
import com.obtara.module.im.message.models.FamilyInfo;
import com.obtara.module.im.message.models.TopicLastId;

import java.net.URISyntaxException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fusesource.hawtdispatch.DispatchQueue;
import org.fusesource.mqtt.client.QoS;

/**
 * Runs the MQTT session on the "MqttProcessor" handler thread. Request codes for sendMessage: 1
 * connect, 2 disconnect and forget topics, 3 reconnect with the current login, 4 subscribe, 5
 * unsubscribe, 7 topic update, 10 family topic sync. Listener callbacks change the connection
 * state without going through the handler, and post their topic work to it.
 */
public class MqttManager implements Handler.Callback {

    /**
     * Receives every result: errors through dispatch, and topic lists, last ids and commands
     * through dispatchToSender with numeric codes.
     */
    private final ImConnection imCallback;
    private final BroadcastReceiver networkReceiver;

    /**
     * Created in start() and nulled in stop(); sendMessage and onConnected check it for null, so
     * work sent outside that window is dropped.
     */
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Last known network state, used only to detect the change from no network to connected.
     */
    private boolean networkAvailable;

    private org.fusesource.mqtt.client.MQTT mqttClient;
    private org.fusesource.mqtt.client.CallbackConnection mqttConnection;
    /**
     * Time of the last connect attempt that passed the 10 second throttle in connect(); it starts
     * at 0, so the first attempt always goes through.
     */
    private long lastConnectTime;
    /**
     * disconnect(true) shuts this dispatcher down, and getDispatchQueue restarts it on the next
     * start().
     */
    private org.fusesource.hawtdispatch.internal.HawtDispatcher dispatcher;
    /**
     * 1883 is the standard MQTT port; every connect uses it.
     */
    private static int DEFAULT_PORT = 1883;
    /**
     * Keep-alive in seconds, used when the server config gives zero or less.
     */
    private static short DEFAULT_KEEP_ALIVE = 1800;
    /**
     * 0 means disconnected or never connected, 1 connect sent, 2 connected, 3 closed by
     * disconnect(). Only 2 counts as connected, and the listener writes it from the connection's
     * queue.
     */
    private int connectionState = 0;
    private String mtHost = "";


    /**
     * Together with mtHost, these hold the parameters of the last connect request; request 1
     * compares against them to decide whether to drop the session.
     */
    private String userId = "";
    private String token = "";
    /**
     * Topic strings the session should be subscribed to, changed on the handler thread. Request 2
     * empties it, and the next onConnected rebuilds it from stored rows.
     */
    private final Set<String> topicIds = new HashSet<>();
    /**
     * Created on each connect with a non-empty user id; subscribe() passes it to every
     * subscription.
     */
    private SubscribeCallback subscribeCallback;
    private LoginService loginService;

    MqttManager(ImConnection imCallback) {
        // Request 3 reads the current user id and token from this service.
        this.loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        mqttClient = new org.fusesource.mqtt.client.MQTT();
        this.imCallback = imCallback;
        this.networkReceiver = new NetworkChangeReceiver();
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                subscribe((String[]) msg.obj);
                return true;
            case 5:
                unsubscribe((String[]) msg.obj);
                return true;
            case 1:
                // A null request is ignored without an error; only a wrong argument count is
                // reported.
                if (!ValidationUtils.isNull(msg.obj)) {
                    String[] args = (String[]) msg.obj;
                    if (args.length == 3) {
                        String id = args[0];
                        String token = args[1];
                        String host = args[2];
                        // Any changed parameter drops the old connection, so the client is set up
                        // again with the new credentials. Unchanged parameters connect only when
                        // not connected, so a repeated request while connected does nothing.
                        if (!mtHost.equals(host) || !userId.equals(id) || !this.token.equals(token)) {
                            if(mqttConnection != null){
                                disconnect(false);
                            }
                            connect(id, token, host);
                        }else{
                            if(!isConnected()){
                                connect(id, token, host);
                            }
                        }
                        // The parameters are stored even when connect() returned early because of
                        // the throttle or an empty id. A later request with the same parameters
                        // then connects only if not connected.
                        mtHost = host;
                        this.token = token;
                        userId = id;
                    } else {
                        imCallback.dispatch(1, "Connect params invalidate");
                    }
                }
                return true;
            case 3:
                // The snapshot is taken first and is subscribed right after the new connect.
                String[] args = topicIds.toArray(new String[0]);
                userId = String.valueOf(loginService.getLoginResult().getUser().getUserid());
                token = loginService.getToken();
                mtHost = ServerConfigManager.getConfig().getGroupmthost();
                reconnect(userId, token, mtHost, args);
                return true;
            case 2:
                // The dispatcher stays alive for a later connect. Clearing the set makes the next
                // onConnected rebuild it from stored rows.
                disconnect(false);
                topicIds.clear();
                return true;
            case 7:
                handleTopicUpdate((String[]) msg.obj);
                return true;
            case 10:
                try {
                    // Expects a Pair of user id (Long) and family list. A SQLException stops the
                    // sync at that point and is not reported.
                    Pair obj = (Pair) msg.obj;
                    if (obj != null)
                        syncFamilyTopics((Long) obj.first, (List<FamilyInfo>) obj.second);
                } catch (SQLException e) {
                    // ignored
                }
                return true;
            default:
                return false;
        }
    }

    private DispatchQueue getDispatchQueue() {
        // Kept in the field so disconnect(true) can shut it down; each call creates a new queue
        // for the client.
        dispatcher = org.fusesource.hawtdispatch.internal.DispatcherConfig.getDefaultDispatcher();
        // restarts the dispatcher only when a stop() has shut it down (restart refuses a running one)
        try {
            dispatcher.restart();
        } catch (IllegalStateException running) {
            // not shut down: it is used as it is
        }
        return dispatcher.createQueue("MQTT_Client");
    }

    /**
     * Called from saveTopicIds when no rows are stored for the user.
     */
    private void resetLastIds() {
        FamilySyncer.getInstance().handleEvent(null);
    }

    private void resubscribeTopics() {
        if (topicIds.size() > 0) {
            subscribe(topicIds.toArray(new String[0]));
        }
    }

    /**
     * Must run before any sendMessage. It creates the handler thread and records whether a network
     * is up now, so the receiver reacts only to later changes. It also registers that receiver,
     * gives the client a dispatch queue and sets imCallback as FamilySyncer's listener.
     */
    public void start() {
        handlerThread = new HandlerThread("MqttProcessor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);

        Context context = imCallback.getContext();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            networkAvailable = true;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);

        if (mqttClient != null) {
            mqttClient.setDispatchQueue(getDispatchQueue());
        }
        FamilySyncer.getInstance().setSyncListener(imCallback);
    }


    /**
     * Closes the connection and shuts the dispatcher down, then quits the looper. Requests still
     * queued on the thread are not run after quit.
     */
    public void stop() {
        disconnect(true);
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // With handler null, sendMessage drops requests and onConnected skips its topic work.
        handler = null;

        Context context = imCallback.getContext();
        context.unregisterReceiver(networkReceiver);
    }

    public void sendMessage(int what, Object obj) {
        if (handler == null) {
            return;
        }
        // Both paths deliver to handleMessage on the handler thread, where obj is cast according
        // to the code.
        if (obj == null) {
            handler.sendEmptyMessage(what);
        } else {
            handler.obtainMessage(what, obj).sendToTarget();
        }
    }

    /**
     * The parameter hides the topicIds field, which is not changed here. Code 27 with the topic
     * list goes to the sender even when there is no connection.
     */
    private void unsubscribe(String[] topicIds) {
        if (topicIds == null) return;
        org.fusesource.hawtbuf.UTF8Buffer[] topics = new org.fusesource.hawtbuf.UTF8Buffer[topicIds.length];
        for (int i = 0; i < topicIds.length; i++) {
            log("unsubscribe topicid=" + topicIds[i]);
            topics[i] = new org.fusesource.hawtbuf.UTF8Buffer(topicIds[i]);
        }
        if (mqttConnection != null) {
            CLog.i("im-----", " MQTT mConnection.unsubscribe..." + Thread.currentThread().getName());
            log(" MQTT mConnection.unsubscribe..." + Thread.currentThread().getName());
            mqttConnection.unsubscribe(topics, new ConnectionCallback());
        } else {
            log(" MQTT mConnection.unsubscribe...==========mConnection =======null" + Thread.currentThread().getName());
        }
        imCallback.dispatchToSender(27, topicIds);
    }

    /**
     * True only after the listener's onConnected and before onDisconnected or disconnect().
     */
    public boolean isConnected() {
        return connectionState == 2;

    }

    /**
     * Sets up the client and opens a connection at most once per 10 seconds: with attempts at 0 s,
     * 4 s and 10 s, the second returns at once and the third goes through. An empty user id only
     * sets the host, and an existing connection only gets new settings, not a new connect.
     */
    private void connect(String userId, String token, String mtHost) {
        try {
            long timegap = System.currentTimeMillis() - lastConnectTime;
            if (timegap < 10000) {
                return;
            } else {
                lastConnectTime = System.currentTimeMillis();
            }
            mqttClient.setHost(mtHost, DEFAULT_PORT);
            if (!TextUtils.isEmpty(userId)) {
                // Combines app version, device model, OS release and user id, so user 42 gives an
                // id ending in ";uid:42". With clean session off, the broker keeps the session for
                // that id between connects.
                String clientId = "av:" + DeviceInfo.getVersionName() + ";" + "sv:" + Build.MODEL + " " + Build.VERSION.RELEASE + ";" + "uid:" + userId;
                int keepAlive = ServerConfigManager.getConfig().getGroupmtkplive();
                String infoStr = "MQTT..." +
                        "user name=" + userId + " token=***" +
                        " mtHost=" + mtHost + "  clientId=" + clientId
                        + " keepAlive=" + keepAlive;
                CLog.i("im-----", infoStr + " " + Thread.currentThread().getName());
                log(infoStr);
                mqttClient.setClientId(clientId);
                mqttClient.setCleanSession(false);
                // A server value of zero or less falls back to 1800 seconds.
                mqttClient.setKeepAlive((keepAlive > 0) ? (short) keepAlive : DEFAULT_KEEP_ALIVE);
                mqttClient.setUserName(userId);
                mqttClient.setPassword(token);
                mqttClient.setTracer(new MqttLogger());
                // At most two connect attempts are made. The reconnect delay stays at 300 ms,
                // because a back-off multiplier of 1.0 never grows it.
                mqttClient.setConnectAttemptsMax(2l);
                mqttClient.setReconnectDelay(300l);
                mqttClient.setReconnectBackOffMultiplier(1.0);
                mqttClient.setWillRetain(false);

                if (mqttConnection == null) {
                    mqttConnection = mqttClient.callbackConnection();
                    mqttConnection.listener(new MqttListener());
                    mqttConnection.connect(new ConnectionCallback());
                    // Stays 1 until the listener sets 2 or 0; a failed connect shows only in
                    // ConnectionCallback's log.
                    connectionState = 1;
                }
                subscribeCallback = new SubscribeCallback();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * The key is the text after the last '/' of the first topic: "/gid/15" gives "15", which is
     * sent with code 25 as {key, topic}. All given topics are subscribed, but none is added to
     * topicIds here.
     */
    private void handleTopicUpdate(String[] contents) {
        if (contents != null && contents.length > 0) {
            subscribe(contents);
            String topicKey = contents[0].substring(contents[0].lastIndexOf("/") + 1);
            imCallback.dispatchToSender(25, new String[]{topicKey, contents[0]});
        }
    }

    /**
     * Makes the subscribed group topics match the family list. New topics get a stored row if one
     * is missing, plus a subscription; group topics no longer listed lose their rows and their
     * subscription. Example: with the set {"/uid/7","/gid/1","/gid/2"} and subids
     * "/gid/2","/gid/3", "/gid/3" is subscribed and "/gid/1" is removed.
     */
    private void syncFamilyTopics(long userId, List<FamilyInfo> familyInfoList) throws SQLException {
        if (ValidationUtils.isEmptyCollection(familyInfoList) || userId <= 0)
            return;
        List<String> wList = new ArrayList<>();
        List<String> rList = new ArrayList<>();
        // With an empty set, as after request 2, the user topic is added and subscribed along with
        // the groups.
        if (topicIds.isEmpty()) {
            String uidTopic = "/uid/" + userId;
            topicIds.add(uidTopic);
            wList.add(uidTopic);
        }
        RuntimeExceptionDao<TopicLastId, Integer> dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao();

        Set<String> tmpTopics = new HashSet<>();
        if (!familyInfoList.isEmpty()) {
            int stringCount = familyInfoList.size();
            String topicId;
            for (int i = 0; i < stringCount; i++) {
                FamilyInfo familyInfo = familyInfoList.get(i);
                topicId = familyInfo.getSubid();
                // Code 25 with {family id, topic} is posted for every family, whether new or
                // already known.
                imCallback.getMessageSender().postMessage(25, new String[]{familyInfo.getFamilyid(), topicId});
                tmpTopics.add(topicId);
                if (!topicIds.contains(topicId)) {
                    // A row is created only when none exists for this topic and user, so repeated
                    // syncs never duplicate it.
                    List<TopicLastId> lastIds = dao.queryBuilder().where().eq("topic_id", topicId).and().eq("user_id", userId).query();
                    if (ValidationUtils.isEmptyCollection(lastIds)) {
                        TopicLastId lastId = new TopicLastId();
                        lastId.setTopicId(topicId);
                        lastId.setUserId(userId);
                        dao.create(lastId);
                    }
                    topicIds.add(topicId);
                    wList.add(topicId);
                }
            }
        }
        // Iterates over a copy because topics are removed from the set inside the loop.
        String[] currentTopicCIds = topicIds.toArray(new String[0]);
        for (String topicId : currentTopicCIds) {
            // Only topics containing "gid" are removed; the user topic and others stay even when
            // not listed.
            boolean existGroupTopic = topicId.contains("gid");
            if (existGroupTopic && !tmpTopics.contains(topicId)) {
                rList.add(topicId);
                wList.remove(topicId);
                topicIds.remove(topicId);
            }
        }
        subscribe(wList.toArray(new String[0]));
        DeleteBuilder<TopicLastId, Integer> deleteBuilder = dao.deleteBuilder();
        if (rList.size() > 0) {
            String[] array = rList.toArray(new String[0]);
            for (String key : array) {
                // Rows are deleted by topic id alone, for every user, before the unsubscribe.
                deleteBuilder.where().eq("topic_id", key);
                PreparedDelete<TopicLastId> prepareDelete = deleteBuilder.prepare();
                dao.delete(prepareDelete);
            }
            unsubscribe(array);
        }
    }

    /**
     * Does nothing without a connection, so the state stays as the listener left it. The
     * disconnect is sent without a callback; dispose also shuts down the dispatcher, and only
     * stop() asks for that.
     */
    private void disconnect(boolean dispose) {
        if (mqttConnection != null) {
            mqttConnection.disconnect(null);
            if (dispose) {
                dispatcher.shutdown();
                dispatcher = null;
            }
            mqttConnection = null;
            connectionState = 3;
        }
    }

    /**
     * If the 10 second throttle stops connect(), the connection is null after the disconnect, and
     * subscribe builds its list but sends nothing.
     */
    private void reconnect(String userId, String token, String host, String[] subArr) {
        disconnect(false);
        connect(userId, token, host);
        subscribe(subArr);
    }

    /**
     * Keeps only non-empty topics containing "gid", "uid" or "cid", all at QoS 2 (exactly once).
     * For example, {"/gid/1", "/uid/7", "x"} is sent as {"/uid/7", "/gid/1"}. Without a connection
     * nothing is sent.
     */
    private void subscribe(String[] topicIds) {
        if (topicIds == null) return;
        List<org.fusesource.mqtt.client.Topic> list = new ArrayList<>();
        for (String topicId : topicIds) {
            if (TextUtils.isEmpty(topicId) || !(topicId.contains("gid")
                    || topicId.contains("uid") || topicId.contains("cid"))) {
                continue;
            }
            CLog.d("im-----", " subscribe topicid=" + topicId);
            log("subscribe topicid=" + topicId);
            // user topics are subscribed first
            if (topicId.contains("uid")) {
                list.add(0, new org.fusesource.mqtt.client.Topic(topicId, QoS.EXACTLY_ONCE));
            } else {
                list.add(new org.fusesource.mqtt.client.Topic(topicId, QoS.EXACTLY_ONCE));
            }
        }
        if (mqttConnection != null) {
            // sent on the connection's own queue: from this thread, a connection that dropped just
            // after connecting was written to while its transport stopped, and the write threw
            final org.fusesource.mqtt.client.CallbackConnection connection = mqttConnection;
            final org.fusesource.mqtt.client.Topic[] topics = list.toArray(new org.fusesource.mqtt.client.Topic[0]);
            connection.getDispatchQueue().execute(new Runnable() {
                @Override
                public void run() {
                    connection.subscribe(topics, subscribeCallback);
                }
            });
        }
    }

    /**
     * A userId of 0 gives an empty list. Otherwise the rows stored for that user are returned.
     * Any error also gives an empty list.
     */
    private List<TopicLastId> loadTopicIds(long userId) {
        try {
            UserMessageOpenHelper helper = UserMessageOpenHelper.getInstance(ArmsUtils.getContext());
            RuntimeExceptionDao<TopicLastId, Integer> dao = helper.getTopicLastIdDao();
            return userId != 0 ? dao.queryForEq("user_id", userId) : new ArrayList<>();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Merges the loaded rows into topicIds and makes sure the user topic "/uid/<id>" is both
     * stored and in the set; a user id of 0 does nothing. With no rows at all, resetLastIds runs
     * before the user topic row is created.
     */
    private void saveTopicIds(long userId, List<TopicLastId> topics) {
        if (userId == 0) return;
        if (topics.size() > 0) {
            String topicId;
            for (TopicLastId topic : topics) {
                topicId = topic.getTopicId();
                if (!topicIds.contains(topicId)) {
                    topicIds.add(topicId);
                }
            }
        } else {
            resetLastIds();
        }
        String uidTopic = "/uid/" + userId;
        // The row is created only when the set lacks the topic, so a topic already in the set but
        // not stored gets no row.
        if (!topicIds.contains(uidTopic)) {
            RuntimeExceptionDao<TopicLastId, Integer> dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao();
            TopicLastId topicLastId = new TopicLastId();
            topicLastId.setTopicId(uidTopic);
            topicLastId.setUserId(userId);
            dao.create(topicLastId);
            topicIds.add(uidTopic);
        }

    }

    private void log(String message) {
    }

    /**
     * Only logs; connectionState is set by MqttListener, not by these results.
     */
    private class ConnectionCallback implements org.fusesource.mqtt.client.Callback<Void> {
        @Override
        public void onSuccess(Void value) {
            CLog.d("im-----", " MQTT ConnectionCallback onSuccess...");
            log("ConnectionCallback onSuccess...");
        }

        @Override
        public void onFailure(Throwable value) {
            CLog.e("im-----", " MQTT ConnectionCallback onFailure...", value);
            log("ConnectionCallback onFailure...");
        }
    }

    /**
     * Shared by all subscribe calls of one connect. It only logs the result, so a failed
     * subscription is not retried.
     */
    private class SubscribeCallback implements org.fusesource.mqtt.client.Callback<byte[]> {
        @Override
        public void onSuccess(byte[] value) {
            CLog.d("im-----", " MQTT SubscribeCallback onSuccess..." + Thread.currentThread().getName());
        }

        @Override
        public void onFailure(Throwable value) {
            CLog.d("im-----", " MQTT SubscribeCallback onFailure..." + value.getMessage());
        }
    }

    /**
     * Its methods run on the connection's dispatch queue. They change connectionState directly and
     * post anything that touches topicIds or the database to the handler thread.
     */
    private class MqttListener implements org.fusesource.mqtt.client.Listener {

        @Override
        public void onDisconnected() {
            CLog.d("im-----FRAME", " onDisconnected...");
            connectionState = 0;
            log("onDisconnected");
        }


        @Override
        public void onConnected() {
            CLog.i("im-----FRAME", " MQTT onConnected..." + Thread.currentThread().getName());
            connectionState = 2;
            log("onConnected");
            // A local copy, so a stop() between the null check and the post cannot turn the post
            // into a call on null.
            Handler h = handler;
            if (h == null) return;
            h.post(new Runnable() {
                @Override
                public void run() {
                    // Runs in this order: load stored rows for the user, merge them into the set
                    // along with the user topic, send the rows with code 24, subscribe the whole
                    // set, then fetch the server family list, which later arrives as request 10.
                    List<TopicLastId> topics = loadTopicIds(Long.valueOf(userId));
                    saveTopicIds(Long.valueOf(userId), topics);
                    imCallback.dispatchToSender(24, topics);
                    resubscribeTopics();
                    updateLocalFamilyList();
                }
            });
        }

        @Override
        public void onFailure(Throwable value) {
            CLog.e("im-----FRAME", " onFailure...", value);
            log("onFailure...");
        }

        @Override
        public void onPublish(org.fusesource.hawtbuf.UTF8Buffer topic, org.fusesource.hawtbuf.Buffer body, Runnable ack) {
            String msg = "im-----mqtt 接收消息-----onPublish...utf buffer:" + topic.toString() + " buffer:" + body.utf8().toString();
            CLog.d("im-----FRAME", msg);
            log(msg);
            // The message is acknowledged before its body is parsed.
            ack.run();
            String topicId = topic.toString();
            String messageContent = body.utf8().toString();
            String[] args = {topicId, messageContent};
            // A body containing "cmd" is a command. Its first four characters are dropped, so
            // "cmd:resetlastid" gives "resetlastid". The first two names are matched
            // case-sensitively and the third is not; other commands are ignored.
            if (args[1].contains("cmd")) {
                String cmd = args[1].substring(4);
                if (cmd.equals("resetlastid")) {
                    imCallback.dispatchToSender(22, null);
                } else if (cmd.equals("flushfamilylist")) {
                    updateLocalFamilyList();
                } else if (cmd.equalsIgnoreCase("flushgetuserremindnums")) {
                    UserRemindManager.getInstance().countUnreadByType(0);
                }
            } else {
                // Any other body is read as a number and sent with code 18 as (topic, last id).
                long lastId = ParseUtils.parseLongOrZero(messageContent);
                Pair<String, Long> pair = new Pair<>(topicId, lastId);
                imCallback.dispatchToSender(18, pair);
            }
        }
    }

    /**
     * The user's groups from the server become the family table, whose topics the session then
     * subscribes (FamilySyncer, command 10).
     */
    private void updateLocalFamilyList() {
        CLog.d("im-----", " MQTT updateLocalFamilyList");
        ImApi imApi = ServiceLocator.getInstance().getService(ImApi.class);
        com.android.volley.p.b.BaseVolleyHandler<GroupDetailWrapper> callback = new com.android.volley.p.b.BaseVolleyHandler<GroupDetailWrapper>() {
            @Override
            public void onDelivered(GroupDetailWrapper response, VolleyError error) {
                // A null response leaves the family table as it is.
                if (response != null) {
                    FamilySyncer.getInstance().syncGroups(response.getGroupDetailBeanList());
                }
            }
        };
        callback.enableErrorToast();
        callback.setNotifyEnabled(false);
        imApi.listJoinGroups(ArmsUtils.getContext(), true, callback);
    }

    /**
     * Acts only on changes. Losing the network clears the flag, and a return to a connected
     * network sends request 3 once, so a network that drops and comes back gives one reconnect. A
     * network that is still connecting does not count as lost, and an unchanged state does
     * nothing.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.
                    getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = connectivityManager.getActiveNetworkInfo();
            if (networkAvailable && (netInfo == null || !netInfo.isConnectedOrConnecting())) {
                networkAvailable = false;
            } else if (!networkAvailable && (netInfo != null && netInfo.isConnected())) {
                handler.sendEmptyMessage(3);
                networkAvailable = true;
            }
        }
    }

    /**
     * Passes every frame to the base Tracer, and also logs each sent frame whose text contains
     * CONNECT, with the time in seconds.
     */
    private class MqttLogger extends org.fusesource.mqtt.client.Tracer {

        @Override
        public void debug(String format, Object... args) {
            super.debug(format, args);
        }

        @Override
        public void onSend(org.fusesource.mqtt.codec.MQTTFrame frame) {
            super.onSend(frame);
            if (frame.toString().contains("CONNECT")) {
                log("Connecting..." + System.currentTimeMillis() / 1000);
            }

        }

        @Override
        public void onReceive(org.fusesource.mqtt.codec.MQTTFrame frame) {
            super.onReceive(frame);
        }
    }

}
