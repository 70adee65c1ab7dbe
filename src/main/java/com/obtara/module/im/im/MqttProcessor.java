/*
 * Keeps one MQTT connection for instant messaging and the set of topics it listens to, driven by
 * numbered commands that sendMessage posts to a private HandlerThread and handleMessage runs one
 * at a time. Commands 1 to 10 connect, disconnect, reconnect with fresh login data, subscribe,
 * unsubscribe and sync family topics against the TopicLastId table. The inner listener classes
 * react to connection events, incoming publishes and network changes, and post work back onto the
 * same thread or forward results to ImClient as numbered messages. The topics set, connectionState
 * and the stored credentials are shared by all of these. start3 must run before any command and
 * before stop.
 */
package com.obtara.module.im.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.android.volley.error.VolleyError;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.jess.arms.utils.ArmsUtils;
import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.utils.DeviceInfo;
import com.obtara.common.sdk.utils.CommonUtils;
import com.obtara.common.sdk.utils.NumberParser;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.core.volley.locator.ServiceLocator;
import com.obtara.module.im.api.ImApi;
import com.obtara.module.im.group.bean.GroupDetailBean;
import com.obtara.module.im.group.bean.GroupDetailWrapper;
import com.obtara.module.im.message.controller.FamilyInfoManager;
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
 * MQTT处理类
 */

public class MqttProcessor implements Handler.Callback {
    /**
     * PatchProxy.proxy is consulted at the top of each method with this field; when the result
     * reports isSupported, the method returns at once (with the proxy's result for non-void
     * methods) and its own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used by connect when the server's keep-alive setting is zero or negative; 30 * 60 gives
     * 1800.
     */
    private static short defaultKeepAlive = 30 * 60;
    private final org.fusesource.mqtt.client.d client;
    /**
     * Every connect uses this port together with the host passed in command 1 or read from server
     * config in command 3.
     */
    private static int port = 1883;
    private HandlerThread handlerThread;
    private Handler handler;
    private org.fusesource.mqtt.client.b connection;
    // 0 未连接, 1 连接中, 2 已连接, 3 已主动断开
    private int connectionState = 0;
    private SubscribeCallback subscribeCallback;
    /**
     * Tracked topic names. syncFamilyTopics and saveUserTopics add to it; unsubscribe and
     * syncFamilyTopics remove from it; command 2 clears it. subscribe and addTopics do not add to
     * it. Commands 3 and onConnected resubscribe from it.
     */
    private final Set<String> topics = new HashSet<String>();
    private final ImClient listener;
    /**
     * Compared with the incoming parameters in command 1. They start empty rather than null so
     * equals never sees null. onConnected parses userId with Long.valueOf, so it must hold digits
     * by then.
     */
    private String mtHost = "", userId = "", token = "";
    /**
     * connect skips any call made within 10000 ms of the last call that got past this check.
     */
    private long lastConnectTime;
    /**
     * Last network state seen, so NetworkChangeReceiver acts only on a change and not on every
     * broadcast.
     */
    private boolean networkConnected;
    private final BroadcastReceiver networkReceiver;
    private LoginService loginService;
    /**
     * Set by createDispatchQueue; only disconnect(true), reached from stop, nulls it.
     */
    private org.fusesource.hawtdispatch.internal.h_2 dispatchQueue;

    /**
     * Builds the client and receiver but starts nothing; start3 must be called before commands are
     * accepted.
     */
    MqttProcessor(ImClient imClient) {
        loginService = (LoginService) com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/service/LoginService").navigation();
        client = new org.fusesource.mqtt.client.d();
        client.a(ArmsUtils.getContext());
        this.listener = imClient;
        networkReceiver = new NetworkChangeReceiver();
    }

    public void start3() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16544, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The handler is created first so that sendMessage, which drops everything while handler
        // is null, works from here on.
        handlerThread = new HandlerThread("MqttProcessor");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
        Context context = listener.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // Seeding the flag from the current network means the receiver sends reconnect command 3
        // only on a later change from disconnected to connected.
        if (networkInfo != null && networkInfo.isConnected()) {
            networkConnected = true;
        }

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(networkReceiver, filter);


        if (client != null) {
            client.a(createDispatchQueue());
        }

        // Lets FamilyInfoManager send messages to the same ImClient this processor reports to.
        FamilyInfoManager.getInstance().setImClient(listener);
    }

    public void stop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16545, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // With true, disconnect also acts on and nulls dispatchQueue, but only if a connection
        // exists.
        disconnect(true);
        if (handlerThread != null) {
            handlerThread.quit();
            handlerThread = null;
        }
        // Nulling the handler makes later sendMessage calls return without effect.
        handler = null;
        // Android throws IllegalArgumentException when unregistering a receiver that is not
        // registered, so stop must follow start3 and not be called twice.
        listener.getContext().unregisterReceiver(networkReceiver);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean handleMessage(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 16546, new Class[]{Message.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Unknown codes return false so the Handler treats the message as unhandled.
        switch (msg.what) {
            case 1: // 连接
                // A message sent with null params arrives with obj null and is ignored here.
                if (!CommonUtils.isNull(msg.obj)) {
                    // Expected order is user name, token, host.
                    String[] params = (String[]) msg.obj;
                    if (params.length == 3) {
                        String newUserName = params[0];
                        String newPwd = params[1];
                        String newMtHost = params[2];
                        // Same three values and already connected: nothing happens. Same values
                        // but not connected: connect again. Any value changed: drop the existing
                        // connection first so connect builds a new one.
                        if (!(mtHost.equals(newMtHost) && userId.equals(newUserName) && token.equals(newPwd))) {
                            if (connection == null) {
                                connect(newUserName, newPwd, newMtHost);
                            } else {
                                disconnect(false);
                                connect(newUserName, newPwd, newMtHost);
                            }
                        } else if (!isConnected()) {
                            connect(newUserName, newPwd, newMtHost);
                        }

                        // Stored even when connect returned early on its 10 s throttle or an empty
                        // user name, so a repeat of the same command then takes the "not
                        // connected" branch.
                        mtHost = newMtHost;
                        token = newPwd;
                        userId = newUserName;
                    } else {
                        listener.sendMessage(1, "Connect params invalidate");
                    }
                }
                return true;
            case 2: // 断开
                disconnect(false);
                // Clearing the set means a later reconnect or onConnected starts from stored
                // topics only.
                topics.clear();
                return true;
            case 3: // 重连
                // The topic snapshot is taken before reconnect, which reuses it for subscribe.
                String[] topics = this.topics.toArray(new String[0]);
                // Credentials and host are refreshed from the login service and server config
                // instead of reusing the values from command 1.
                this.userId = String.valueOf(loginService.getLoginResult().getUser().getUserid());
                this.token = loginService.getToken();
                this.mtHost = ServerConfigManager.getServerConfig().getGroupmthost();
                reconnect(userId, token, mtHost, topics);
                return true;
            case 4: // 订阅
                subscribe((String[]) msg.obj);
                return true;
            case 5: // 取消订阅
                unsubscribe((String[]) msg.obj);
                return true;
            case 7: // 添加订阅
                addTopics((String[]) msg.obj);
                return true;
            // obj must be a Pair of user id and family list; a SQLException from the table work
            // ends the sync with no further action.
            case 10: // 同步家族订阅
                try {
                    Pair<Long, List<FamilyInfo>> familyTopics = (Pair<Long, List<FamilyInfo>>) msg.obj;
                    if (familyTopics != null) {
                        syncFamilyTopics(familyTopics.first, familyTopics.second);
                    }
                } catch (SQLException e) {
                }
                return true;
        }
        return false;
    }

    private void resetMessageCallback() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16557, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FamilyInfoManager.getInstance().onFamilyEvent(null);
    }

    /**
     * connectionState moves to 1 when connect creates a connection, 2 in onConnected, 0 in the
     * disconnect callback and 3 in disconnect; only 2 counts as connected.
     */
    public boolean isConnected() {
        return connectionState == 2;
    }

    private void connect(String newUserName, String newToken, String newMtHost) {
        if (PatchProxy.proxy(new Object[]{newUserName, newToken, newMtHost}, this, changeQuickRedirect, false, 16547, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            long current = System.currentTimeMillis();
            // Throttle: a call at t = 0 passes and stores 0; a call at t = 9999 ms returns without
            // touching the client; one at t = 10000 passes.
            if (current - lastConnectTime < 10000) {
                return;
            }
            lastConnectTime = current;
            client.a(newMtHost, port);
            // With an empty user name only the host is set and no connection is created.
            if (!TextUtils.isEmpty(newUserName)) {
                String clientId = "av:" + DeviceInfo.getVersionName() + ";sv:" + android.os.Build.MODEL + " " + android.os.Build.VERSION.RELEASE;
                int serverkeepalive = ServerConfigManager.getServerConfig().getGroupmtkplive();
                // The token is masked so it never reaches the log.
                String log = "MQTT...user name=" + newUserName + " token=***" + " mtHost=" + newMtHost + "  clientId=" + clientId + " keepAlive=" + serverkeepalive;
                CLog.i("im-----", log + " " + Thread.currentThread().getName());
                log(log);
                client.a(clientId);
                client.a(false);
                // A positive server value is cast to short: 600 stays 600, 0 gives the 1800
                // default, and a value above 32767 wraps, e.g. 40000 becomes -25536.
                client.a(serverkeepalive > 0 ? (short) serverkeepalive : defaultKeepAlive);
                client.c(newUserName);
                client.b(newToken);
                client.a(new ProtocolTracer());

                client.a(2l);
                client.b(300l);
                client.a(1.0d);
                client.b(false);

                // A connection is created only when none exists, so after disconnect has nulled it
                // a new one is built here with fresh listeners.
                if (connection == null) {
                    connection = client.a();
                    connection.a(new MqttListener());
                    connection.a(new ConnectionCallback());
                    connectionState = 1;
                }
                // Replaced on every connect that gets past the user-name check; subscribe passes
                // whichever instance is current.
                subscribeCallback = new SubscribeCallback();

            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

    }

    private DispatchQueue createDispatchQueue() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16548, new Class[0], DispatchQueue.class);
        if (proxyResult.isSupported) {
            return (DispatchQueue) proxyResult.result;
        }
        // Kept in the field so disconnect(true) can later act on it and null it.
        dispatchQueue = org.fusesource.hawtdispatch.internal.d.g();
        if (dispatchQueue.d()) {
            dispatchQueue.f();
        }

        return dispatchQueue.a("MQTT_Client");
    }

    /**
     * Reconciles tracked topics with the family list: new family topics get a TopicLastId row (if
     * missing) and a subscription, and tracked topics containing "gid" that are no longer in the
     * list lose their rows and are unsubscribed. Example: topics {/uid/7, a/gid/1, a/gid/2},
     * family subids {a/gid/2, a/gid/3} gives subscribe [a/gid/3] and unsubscribe [a/gid/1].
     */
    private void syncFamilyTopics(long userId, List<FamilyInfo> infos) throws SQLException {
        if (PatchProxy.proxy(new Object[]{userId, infos}, this, changeQuickRedirect, false, 16559, new Class[]{Long.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        // An empty list or a user id of zero or less changes nothing, so an empty list never
        // removes existing family topics.
        if (CommonUtils.isEmptyCollection(infos) || userId <= 0) {
            return;
        }
        List<String> newTopic = new ArrayList<>();
        List<String> delTopic = new ArrayList<>();

        //添加uid/userid订阅
        if (topics.isEmpty()) {
            String uidSubid = "/uid/" + userId;
            topics.add(uidSubid);
            newTopic.add(uidSubid);
        }

        final RuntimeExceptionDao<TopicLastId, Integer> dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao();
        final Set<String> tmp = new HashSet<>();
        if (!infos.isEmpty()) {
            for (int i = 0, size = infos.size(); i < size; i++) {
                FamilyInfo familyInfo = infos.get(i);
                String subid = familyInfo.getSubid();
                ImClient imClient = listener.getClient();
                // Every family is reported to ImClient with code 25, whether its topic is new or
                // not.
                imClient.sendMessage(25, new String[]{familyInfo.getFamilyid(), subid});
                tmp.add(subid);
                if (!topics.contains(subid)) {
                    // Looks for an existing row for this topic and user so one is created only
                    // when missing.
                    List<TopicLastId> tlis = dao.queryBuilder().where().eq("topic_id", subid).and().eq("user_id", userId).query();
                    if (CommonUtils.isEmptyCollection(tlis)) {
                        TopicLastId tli = new TopicLastId();
                        tli.setTopicId(subid);
                        tli.setUserId(userId);
                        dao.create(tli);
                    }
                    topics.add(subid);
                    newTopic.add(subid);
                }
            }
        }
        // Iterates over a copy because topics is modified inside the loop.
        for (String subid : this.topics.toArray(new String[0])) {
            if (subid.contains("gid") && !tmp.contains(subid)) {
                delTopic.add(subid);
                newTopic.remove(subid);
                topics.remove(subid);
            }
        }

        // Runs even when newTopic is empty; subscribe then sends an empty request if a connection
        // exists.
        subscribe(newTopic.toArray(new String[0]));
        DeleteBuilder<TopicLastId, Integer> builder = dao.deleteBuilder();
        if (delTopic.size() > 0) {
            String[] topics = delTopic.toArray(new String[0]);
            for (String subid : topics) {
                // Each where() call starts a new condition on the builder, so each delete matches
                // only topic_id and removes rows for that topic whatever their user_id.
                builder.where().eq("topic_id", subid);
                dao.delete(builder.prepare());
            }
            // unsubscribe also reports the topics to ImClient with code 27 and removes them from
            // topics again.
            unsubscribe(topics);
        }

    }

    /**
     * Does nothing when no connection exists, so calling it twice is harmless and connectionState
     * stays as it was.
     */
    private void disconnect(boolean dispatch) {
        if (PatchProxy.proxy(new Object[]{dispatch ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 16549, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (connection != null) {
            connection.c(null);
            if (dispatch) {
                dispatchQueue.g();
                dispatchQueue = null;
            }
            connection = null;
            connectionState = 3;
        }
    }

    /**
     * The throttle or an empty user name can leave connection null, in which case subscribe sends
     * nothing and only the tracked topics remain for a later onConnected.
     */
    private void reconnect(String newUserName, String newToken, String newMtHost, String[] subids) {
        if (PatchProxy.proxy(new Object[]{newUserName, newToken, newMtHost, subids}, this, changeQuickRedirect, false, 16550, new Class[]{String.class, String.class, String.class, String[].class}, Void.TYPE).isSupported) {
            return;
        }
        disconnect(false);
        connect(newUserName, newToken, newMtHost);
        subscribe(subids);
    }

    /**
     * Keeps only non-empty topics containing "gid", "uid" or "cid", all at QoS EXACTLY_ONCE, with
     * "uid" topics moved to the front. Example: [a/gid/1, /uid/7, x] sends [/uid/7, a/gid/1] and
     * drops x. The topics set is not changed.
     */
    private void subscribe(String[] topicids) {
        if (PatchProxy.proxy(new Object[]{topicids}, this, changeQuickRedirect, false, 16552, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (topicids == null) {
            return;
        }

        List<org.fusesource.mqtt.client.f_2> to = new ArrayList();

        for (String topicid : topicids) {
            if (!TextUtils.isEmpty(topicid) && (topicid.contains("gid") || topicid.contains("uid") || topicid.contains("cid"))) {
                String log = " subscribe topicid=" + topicid;
                CLog.d("im-----", log);
                log("subscribe topicid=" + topicid);
                if (topicid.contains("uid")) {
                    to.add(0, new org.fusesource.mqtt.client.f_2(topicid, QoS.EXACTLY_ONCE));
                } else {
                    to.add(new org.fusesource.mqtt.client.f_2(topicid, QoS.EXACTLY_ONCE));
                }
            }

        }

        // Without a connection the filtered list is discarded.
        if (connection != null) {
            connection.a(to.toArray(new org.fusesource.mqtt.client.f_2[0]), subscribeCallback);
        }
    }

    /**
     * Unlike subscribe, applies no filter: every entry, including empty ones, becomes an
     * unsubscribe entry.
     */
    private void unsubscribe(String[] topicids) {
        if (PatchProxy.proxy(new Object[]{topicids}, this, changeQuickRedirect, false, 16554, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (topicids == null) {
            return;
        }

        final j.a.a.g_2[] to = new j.a.a.g_2[topicids.length];

        for (int i = 0; i < topicids.length; i++) {
            String topicid = topicids[i];
            String log = "unsubscribe topicid=" + topicid;
            log(log);
            to[i] = new j.a.a.g_2(topicid);
        }

        if (connection != null) {
            CLog.i("im-----", " MQTT mConnection.unsubscribe..." + Thread.currentThread().getName());
            log(" MQTT mConnection.unsubscribe..." + Thread.currentThread().getName());
            connection.a(to, new ConnectionCallback());
        } else {
            log(" MQTT mConnection.unsubscribe...==========mConnection =======null" + Thread.currentThread().getName());
        }

        // ImClient is notified and tracked topics are removed even when there is no connection to
        // send the unsubscribe on.
        listener.sendMessage(27, topicids);

        for (String string : topicids) {
            this.topics.remove(string);
        }
    }

    /**
     * Subscribes to all given topics but reports only the first one to ImClient: its text after
     * the last "/" is used as the family id, e.g. a/gid/42 gives 42. The topics are not added to
     * the tracked set.
     */
    private void addTopics(String[] addTopics) {
        if (PatchProxy.proxy(new Object[]{addTopics}, this, changeQuickRedirect, false, 16551, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        if (addTopics != null && addTopics.length > 0) {
            subscribe(addTopics);
            String familyid = addTopics[0].substring(addTopics[0].lastIndexOf("/") + 1);
            listener.sendMessage(25, new String[]{familyid, addTopics[0]});
        }
    }

    /**
     * Posts a command to the handler thread; nothing is queued before start3 or after stop because
     * handler is null then.
     */
    public void sendMessage(int what, Object params) {
        if (PatchProxy.proxy(new Object[]{what, params}, this, changeQuickRedirect, false, 16543, new Class[]{Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        if (handler == null) {
            return;
        }
        if (params == null) {
            handler.sendEmptyMessage(what);
        } else {
            handler.obtainMessage(what, params).sendToTarget();
        }
    }

    /**
     * Returns the stored topic rows for the user; a user id of 0 or any exception gives an empty
     * list, never null.
     */
    private List<TopicLastId> loadTopics(long userId) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 16555, new Class[]{Long.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        List<TopicLastId> topicLastIds = null;
        try {
            RuntimeExceptionDao<TopicLastId, Integer> dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao();
            if (userId != 0) {
                topicLastIds = dao.queryForEq("user_id", userId);
            }
        } catch (Exception e) {

        }
        if (topicLastIds == null) {
            topicLastIds = new ArrayList<>();
        }
        return topicLastIds;
    }

    /**
     * Merges the loaded rows into topics, then makes sure /uid/<userId> is tracked. Because rows
     * loaded by loadTopics were just added, a stored /uid row prevents a second insert; a row is
     * written only when it was never stored.
     */
    private void saveUserTopics(long userId, List<TopicLastId> topicLastIds) {
        if (PatchProxy.proxy(new Object[]{userId, topicLastIds}, this, changeQuickRedirect, false, 16556, new Class[]{Long.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (userId == 0) {
            return;
        }

        // An empty list means no topics are stored for this user, and the family callback is reset
        // instead.
        if (topicLastIds.size() > 0) {
            for (TopicLastId tli : topicLastIds) {
                String topicId = tli.getTopicId();
                if (!topics.contains(topicId)) {
                    topics.add(topicId);
                }
            }
        } else {
            //重置消息回调
            resetMessageCallback();
        }

        String uidSubid = "/uid/" + userId;
        if (!topics.contains(uidSubid)) {
            RuntimeExceptionDao<TopicLastId, Integer> dao = UserMessageOpenHelper.getInstance(ArmsUtils.getContext()).getTopicLastIdDao();
            TopicLastId tli = new TopicLastId();
            tli.setTopicId(uidSubid);
            tli.setUserId(userId);
            dao.create(tli);
            topics.add(uidSubid);
        }
    }

    /**
     * Sends the whole tracked set, which after onConnected includes stored topics and the user's
     * /uid topic.
     */
    private void resubscribeTopics() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16558, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (topics.size() > 0) {
            subscribe(topics.toArray(new String[0]));
        }

    }
    /**
     * mqtt连接监听器
     */
    public class MqttListener implements org.fusesource.mqtt.client.c {
        private MqttListener() {}

        /**
         * Marks the state connected, then moves the topic work onto the handler thread.
         */
        @Override
        public void onConnected() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16572, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            String log = " MQTT onConnected..." + Thread.currentThread().getName();
            CLog.i("im-----FRAME", log);
            connectionState = 2;
            log("onConnected");

            // Read once into a local so a stop that nulls handler after the check cannot cause a
            // NullPointerException on post.
            Handler h = handler;
            if (h == null) return;
            h.post(new Runnable() {
                @Override
                public void run() {
                    //订阅uid
                    List<TopicLastId> topicLastIds = loadTopics(Long.valueOf(userId));
                    saveUserTopics(Long.valueOf(userId), topicLastIds);

                    listener.sendMessage(24, topicLastIds);
                    resubscribeTopics();
                    updateLocalFamilyList();
                }
            });
        }

        // 连接断开
        @Override
        public void a() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16573, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            CLog.d("im-----FRAME", " onDisconnected...");
            // Sets 0, not 3, so command 1 with unchanged credentials will call connect again.
            connectionState = 0;
            log("onDisconnected");
        }

        // 收到消息
        @Override
        public void a(j.a.a.g_2 topic, j.a.a.c body, Runnable ack) {
            if (PatchProxy.proxy(new Object[]{topic, body, ack}, this, changeQuickRedirect, false, 16574, new Class[]{j.a.a.g_2.class, j.a.a.c.class, Runnable.class}, Void.TYPE).isSupported) {
                return;
            }

            String log = "im-----mqtt 接收消息-----onPublish...utf buffer:" + topic.toString() + " buffer:" + body.g().toString();
            CLog.d("im-----FRAME", log);
            log(log);
            // The message is acknowledged before it is parsed, so a failure below does not cause
            // redelivery.
            ack.run();
            String[] content = {topic.toString(), body.g().toString()};
            // Command payloads skip their first 4 characters, e.g. "cmd:resetlastid" gives
            // "resetlastid", which sends code 22 to ImClient; "flushfamilylist" refreshes families
            // and "flushgetuserremindnums" (any case) queries unread counts. Unknown commands are
            // ignored.
            if (content[1].contains("cmd")) {
                String cmd = content[1].substring(4);
                if (cmd.equals("resetlastid")) {
                    listener.sendMessage(22, null);
                } else if (cmd.equals("flushfamilylist")) {
                    updateLocalFamilyList();
                } else if (cmd.equalsIgnoreCase("flushgetuserremindnums")) {
                    UserEventManager.getInstance().queryUnreadCount(0);
                }
            } else {
                // Any other payload is parsed as a message id and sent to ImClient as code 18 with
                // its topic.
                long messageId = NumberParser.parseLong(content[1]);
                Pair<String, Long> pair = new Pair<>(content[0], messageId);
                listener.sendMessage(18, pair);
            }
        }

        @Override
        public void onFailure(Throwable value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16575, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }

            CLog.e("im-----FRAME", " onFailure...", value);
            log("onFailure...");
        }

    }

    public class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 16579, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }

            ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
            // Losing the network only clears the flag; the reconnect happens on the next change
            // back to connected.
            if (networkConnected && (networkInfo == null || !networkInfo.isConnectedOrConnecting())) {
                networkConnected = false;
            } else if (!networkConnected && networkInfo != null && networkInfo.isConnected()) {
                // Sends reconnect command 3 so credentials and host are reloaded and all tracked
                // topics are resubscribed.
                handler.sendEmptyMessage(3);
                networkConnected = true;
            }
        }
    }
    /**
     * 协议每一步网络请求都有记录。
     */
    public class ProtocolTracer extends org.fusesource.mqtt.client.g_2 {
        private ProtocolTracer() {}

        @Override
        public void a(String message, Object... args) {
            if (PatchProxy.proxy(new Object[]{message, args}, this, changeQuickRedirect, false, 16576, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            super.a(message, args);
        }

        @Override
        public void b(org.fusesource.mqtt.codec.c frame) {
            if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 16577, new Class[]{org.fusesource.mqtt.codec.c.class}, Void.TYPE).isSupported) {
                return;
            }
            super.b(frame);
            // Any frame whose text contains CONNECT, which also covers DISCONNECT, is logged with
            // a time in seconds.
            if (frame.toString().contains("CONNECT")) {
                log("Connecting..." + System.currentTimeMillis() / 1000);
            }
        }

        @Override
        public void a(org.fusesource.mqtt.codec.c frame) {
            if (PatchProxy.proxy(new Object[]{frame}, this, changeQuickRedirect, false, 16578, new Class[]{org.fusesource.mqtt.codec.c.class}, Void.TYPE).isSupported) {
                return;
            }
            super.a(frame);
        }
    }

    /**
     * Passed to the connection in connect and to each unsubscribe request; both outcomes are only
     * logged.
     */
    public class ConnectionCallback implements org.fusesource.mqtt.client.a<Void> {
        private ConnectionCallback() {}

        @Override
        public void onSuccess(Void value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16571, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }

            onConnectSuccess(value);
        }

        public void onConnectSuccess(Void value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16569, new Class[]{Void.class}, Void.TYPE).isSupported) {
                return;
            }

            CLog.d("im-----", " MQTT ConnectionCallback onSuccess...");
            log("ConnectionCallback onSuccess...");
        }

        @Override
        public void onFailure(Throwable value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16570, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }

            CLog.e("im-----", " MQTT ConnectionCallback onFailure...", value);
            log("ConnectionCallback onFailure...");
        }

    }

    /**
     * Shared by all subscribe requests made after a given connect; both outcomes are only logged
     * and no topic state is changed.
     */
    public class SubscribeCallback implements org.fusesource.mqtt.client.a<byte[]> {
        private SubscribeCallback() {}

        @Override
        public void onSuccess(byte[] value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16582, new Class[]{Object.class}, Void.TYPE).isSupported) {
                return;
            }
            onSubscribeSuccess(value);
        }

        public void onSubscribeSuccess(byte[] value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16580, new Class[]{byte[].class}, Void.TYPE).isSupported) {
                return;
            }
            CLog.d("im-----", " MQTT SubscribeCallback onSuccess..." + Thread.currentThread().getName());
        }

        @Override
        public void onFailure(Throwable value) {
            if (PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 16581, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                return;
            }
            CLog.d("im-----", " MQTT SubscribeCallback onFailure..." + value.getMessage());
        }

    }
    /**
     * Fetches the groups the user has joined and gives the list to FamilyInfoManager; a null
     * response changes nothing and the error is not used. Called after each onConnected and on the
     * "flushfamilylist" command.
     */
    private void updateLocalFamilyList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 16561, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        CLog.d("im-----", " MQTT updateLocalFamilyList");
        ImApi imApi = ServiceLocator.getInstance().getService(ImApi.class);
        Context context = ArmsUtils.getContext();
        com.android.volley.p.b.BaseVolleyHandler<GroupDetailWrapper> callback = new com.android.volley.p.b.BaseVolleyHandler<GroupDetailWrapper>() {
            @Override
            public void a(GroupDetailWrapper response, VolleyError error) {
                if (PatchProxy.proxy(new Object[]{response, error}, this, changeQuickRedirect, false, 16567, new Class[]{GroupDetailWrapper.class, VolleyError.class}, Void.TYPE).isSupported) {
                    return;
                }

                if (response != null) {
                    List<GroupDetailBean> groupDetailBeanList = response.getGroupDetailBeanList();
                    FamilyInfoManager.getInstance().updateLocalFamilyInfo(groupDetailBeanList);
                }
            }
        };
        callback.d();
        callback.b(false);
        imApi.listJoinGroups(context, true, callback);
    }

    private void log(String log){

    }
}
