package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectMessage;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.handler.codec.mqtt.MqttDecoder;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttQoS;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Part of the stand-in server: the IM servers and the group calls.
 * <ul>
 * <li>MQTT broker (moquette) on port 1883: the app subscribes to "/uid/&lt;its id&gt;" and
 * "/gid/&lt;group&gt;"; a new message in a topic is announced there by its last id.</li>
 * <li>ZeroMQ request answering (jeromq REP) on port 5555: gzipped JSON with the action "send",
 * "req" (messages after a last id), "req_more" (messages before a cursor) or "delete".</li>
 * <li>HTTP calls "group.*" (groups, members, roles, join requests, mute times) and the upload slots
 * for chat photos, voice clips and group avatars.</li>
 * </ul>
 * Both servers listen on a loopback address of their own (the app's ports are fixed), which the
 * served configuration names as "groupmthost" and "groupzmqhost".
 */
public final class ImCalls {
    /** Mute lengths of the member dialog's choices (5 min, 30 min, 24 h, 7 days, for ever), seconds. */
    static final long[] MUTE_SECONDS = {5 * 60, 30 * 60, 24 * 3600, 7 * 24 * 3600, -1};
    static final int VISITOR = 0;
    static final int MEMBER = 1;
    static final int MANAGER = 2;
    static final int LEADER = 3;
    static final int MATCH_CHANCES = 3;

    /** A message as it is stored in a topic. */
    public static final class Entry {
        public final long lastid;
        public final JsonObject json;

        Entry(long lastid, JsonObject json) {
            this.lastid = lastid;
            this.json = json;
        }
    }

    public static final class Member {
        public final String userId;
        public int role;
        public long allowSpeakTime;
        public int closeMessage;

        Member(String userId, int role) {
            this.userId = userId;
            this.role = role;
        }
    }

    public static final class Group {
        public final String id;
        public String name;
        public String avatar = "";
        public String introduction = "";
        public List<String> labels = new ArrayList<>();
        public int isPrivate;
        public int needAudit;
        public final Map<String, Member> members = new LinkedHashMap<>();
        public final List<String> applies = new CopyOnWriteArrayList<>();
        public final List<String> invited = new CopyOnWriteArrayList<>();
        /** The group's fields ("name", "avatar") that wait for the server's review. */
        public final List<String> auditing = new CopyOnWriteArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    /** The area's state: the topics' messages, groups, who blocked whom and who likes whom. */
    public static final class State {
        public final Map<String, List<Entry>> topics = new ConcurrentHashMap<>();
        public final Map<String, Group> groups = new ConcurrentHashMap<>();
        public final Map<String, Boolean> blocked = new ConcurrentHashMap<>();
        public final Map<String, Boolean> likes = new ConcurrentHashMap<>();
        /** Users with an open MQTT session (the app connects with its user id as user name). */
        public final Map<String, Boolean> online = new ConcurrentHashMap<>();
        /** Users waiting for a chat match, with their gender, longest waiting first. */
        public final Map<String, String> waiting = new LinkedHashMap<>();
        /** Chat matches a user has started (each user has {@link #MATCH_CHANCES} a day; the server's day is its run). */
        public final Map<String, Integer> matchesStarted = new ConcurrentHashMap<>();
        public String host;
        /** Last ids run across all topics, so a last id names one message. */
        public long lastId;
        public Server broker;

        public List<Entry> topic(String id) {
            return topics.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>());
        }
    }

    private ImCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Im", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        try {
            state.host = freeLoopback();
            startBroker(b, state);
            startRequestServer(b, state);
        } catch (IOException | RuntimeException e) {
            // The HTTP calls still work; only the message push and pull are missing then.
            System.out.println("[backend] IM servers not started: " + e);
        }
        ConfigCalls.state(b).values.put("groupmthost", state.host);
        ConfigCalls.state(b).values.put("groupzmqhost", state.host);
        registerGroups(b, state);
        registerChat(b, state);
    }

    /** A 127.x.y.z address where both fixed ports are free, so several servers can run at once. */
    private static String freeLoopback() throws IOException {
        Random random = new Random();
        for (int i = 0; i < 50; i++) {
            String host = "127.0." + (1 + random.nextInt(250)) + "." + (2 + random.nextInt(250));
            if (free(host, 1883) && free(host, 5555)) {
                return host;
            }
        }
        throw new IOException("no free loopback address");
    }

    private static boolean free(String host, int port) {
        try (ServerSocket socket = new ServerSocket()) {
            socket.bind(new InetSocketAddress(InetAddress.getByName(host), port));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static void startBroker(Backend b, State state) throws IOException {
        Properties props = new Properties();
        props.setProperty("host", state.host);
        props.setProperty("port", "1883");
        props.setProperty("websocket_port", "disabled");
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("netty.epoll", "false");
        props.setProperty("telemetry_enabled", "false");
        state.broker = new Server();
        state.broker.startServer(new MemoryConfig(props), List.of(new AbstractInterceptHandler() {
            @Override
            public String getID() {
                return "im-online";
            }

            @Override
            public void onSessionLoopError(Throwable error) {
                error.printStackTrace();
            }

            @Override
            public void onConnect(InterceptConnectMessage msg) {
                if (msg.getUsername() != null) {
                    state.online.put(msg.getUsername(), true);
                }
            }

            @Override
            public void onDisconnect(InterceptDisconnectMessage msg) {
                if (msg.getUsername() != null) {
                    state.online.remove(msg.getUsername());
                }
            }

            @Override
            public void onConnectionLost(InterceptConnectionLostMessage msg) {
                if (msg.getUsername() != null) {
                    state.online.remove(msg.getUsername());
                }
            }
        }));
        acceptLongClientIds(state.broker);
        b.onStop(state.broker::stopServer);
    }

    /**
     * The app speaks MQTT 3.1 with the client id "av:&lt;version&gt;;sv:&lt;model&gt; &lt;release&gt;;uid:&lt;user id&gt;", which may be
     * longer than the 23 characters that moquette's decoder keeps to for that version; the app's
     * server takes it. Each connection's pipeline gets netty's decoder with a wider limit, through
     * the one handler slot moquette adds before its decoder (its error catcher, unused here).
     */
    private static void acceptLongClientIds(Server broker) throws IOException {
        try {
            Field acceptorField = Server.class.getDeclaredField("acceptor");
            acceptorField.setAccessible(true);
            Object acceptor = acceptorField.get(broker);
            Field slot = acceptor.getClass().getDeclaredField("errorsCather");
            slot.setAccessible(true);
            slot.set(acceptor, Optional.of(new LongClientIds()));
        } catch (ReflectiveOperationException e) {
            throw new IOException(e);
        }
    }

    @ChannelHandler.Sharable
    private static final class LongClientIds extends ChannelInboundHandlerAdapter {
        @Override
        public void channelRegistered(ChannelHandlerContext ctx) {
            ctx.pipeline().replace("decoder", "decoder", new MqttDecoder(BrokerConstants.DEFAULT_NETTY_MAX_BYTES_IN_MESSAGE, 65535));
            ctx.pipeline().remove(this);
            ctx.fireChannelRegistered();
        }
    }

    /**
     * Announces a new message of a topic to its subscribers: the payload is the last id. It is kept
     * (retained), so an app that subscribes later learns the topic's last id and pulls what it missed.
     */
    /** Stores a message in a topic under the next last id and announces it; returns the last id. */
    public static long post(State state, String topic, String type, String msgtype, String source, String target, String content) {
        long lastId;
        List<Entry> list = state.topic(topic);
        synchronized (list) {
            synchronized (state) {
                lastId = ++state.lastId;
            }
            JsonObject stored = new JsonObject();
            stored.addProperty("type", type);
            stored.addProperty("msgtype", msgtype);
            stored.addProperty("msgid", topic + "#" + lastId);
            stored.addProperty("lastid", lastId);
            stored.addProperty("targetid", target);
            stored.addProperty("sourceid", source);
            stored.addProperty("content", content);
            // seconds, as the app reads it (it appends "000")
            stored.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            list.add(new Entry(lastId, stored));
        }
        announce(state, topic, lastId);
        return lastId;
    }

    static void announce(State state, String topic, long lastId) {
        state.broker.internalPublish(MqttMessageBuilders.publish().topicName(topic).retained(true)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(String.valueOf(lastId).getBytes(StandardCharsets.UTF_8))).build(), "im-server");
    }

    /** The group's chat greets a new member (groupWelcome, with the member's nickname), as the group's server does. */
    static void welcome(Backend b, State state, Group group, String userId) {
        post(state, "/gid/" + group.id, "0", "groupWelcome", userId, group.id, b.store.user(userId).nickname);
    }

    /** Tells a user's app to fetch its group list again (its group topics change). */
    static void flushGroups(State state, String userId) {
        if (state.broker != null) {
            state.broker.internalPublish(MqttMessageBuilders.publish().topicName("/uid/" + userId).retained(false)
                    .qos(MqttQoS.AT_LEAST_ONCE)
                    .payload(Unpooled.copiedBuffer("cmd:flushfamilylist".getBytes(StandardCharsets.UTF_8))).build(), "im-server");
        }
    }

    private static void startRequestServer(Backend b, State state) {
        ZContext context = new ZContext();
        ZMQ.Socket socket = context.createSocket(SocketType.REP);
        socket.bind("tcp://" + state.host + ":5555");
        Thread thread = new Thread(() -> {
            while (!Thread.currentThread().isInterrupted()) {
                byte[] request;
                try {
                    request = socket.recv(0);
                } catch (Exception closed) {
                    return;
                }
                if (request == null) {
                    return;
                }
                String reply;
                try {
                    reply = answer(b, state, JsonParser.parseString(gunzip(request)).getAsJsonObject()).toString();
                } catch (Exception e) {
                    reply = "{\"result\":\"-1\",\"error\":\"" + e + "\"}";
                }
                socket.send(gzip(reply), 0);
            }
        }, "im-zmq-server");
        thread.setDaemon(true);
        thread.start();
        b.onStop(() -> {
            thread.interrupt();
            context.close();
        });
    }

    /** One ZeroMQ request, answered as the app reads it (ZmqProcessor / ImCallbackHandler). */
    static JsonObject answer(Backend b, State state, JsonObject request) {
        JsonObject reply = new JsonObject();
        String userId = b.store.userIdForToken(string(request, "token"));
        if (userId == null) {
            reply.addProperty("result", "-3");
            reply.addProperty("error", "请重新登录");
            return reply;
        }
        String action = string(request, "action");
        String type = string(request, "type");
        JsonObject data = new JsonObject();
        switch (action) {
            case "send": {
                JsonObject entry = request.getAsJsonArray("msgs").get(0).getAsJsonObject();
                String target = string(entry, "targetid");
                String topic = "0".equals(type) ? "/gid/" + target : "/uid/" + target;
                if ("0".equals(type)) {
                    String refused = groupSendRefusal(state, target, userId);
                    if (refused != null) {
                        reply.addProperty("result", "-2");
                        reply.addProperty("error", refused);
                        return reply;
                    }
                } else if (state.blocked.containsKey(target + ">" + userId)) {
                    reply.addProperty("result", "-2");
                    reply.addProperty("error", "对方已将你拉黑");
                    return reply;
                }
                long lastId = post(state, topic, type, string(entry, "msgtype"), userId, target, string(entry, "content"));
                data.addProperty("lastid", lastId);
                data.addProperty("targetid", target);
                break;
            }
            case "req":
            case "req_more": {
                String target = string(request, "targetid");
                String topic = "0".equals(type) ? "/gid/" + target : "/uid/" + target;
                if (!"0".equals(type) && !target.equals(userId)) {
                    reply.addProperty("result", "-2");
                    reply.addProperty("error", "没有权限");
                    return reply;
                }
                Group readGroup = "0".equals(type) ? state.groups.get(target) : null;
                Member reader = readGroup == null ? null : readGroup.members.get(userId);
                if ("0".equals(type) && (reader == null || reader.role == VISITOR)) {
                    reply.addProperty("result", "-2");
                    reply.addProperty("error", "用户没有获取这个群组消息的权限");
                    return reply;
                }
                long after = request.has("lastid") ? request.get("lastid").getAsLong() : 0;
                long cursor = request.has("cursor_lastid") ? request.get("cursor_lastid").getAsLong() : 0;
                List<Entry> picked = new ArrayList<>();
                for (Entry e : state.topic(topic)) {
                    if (cursor != 0 ? e.lastid < cursor : e.lastid > after) {
                        picked.add(e);
                    }
                }
                boolean more = picked.size() > 20;
                if (more) {
                    picked = cursor != 0 ? picked.subList(picked.size() - 20, picked.size()) : picked.subList(0, 20);
                }
                JsonArray msgs = new JsonArray();
                long max = after;
                for (Entry e : picked) {
                    msgs.add(e.json);
                    max = Math.max(max, e.lastid);
                }
                data.add("msgs", msgs);
                data.addProperty("lastid", String.valueOf(max));
                data.addProperty("hasmore", more ? "1" : "0");
                break;
            }
            case "delete": {
                String target = string(request, "targetid");
                long upTo = request.has("delete_lastid") ? request.get("delete_lastid").getAsLong() : 0;
                if (!"0".equals(type)) {
                    state.topic("/uid/" + userId).removeIf(e -> target.equals(string(e.json, "sourceid")) && e.lastid <= upTo);
                }
                break;
            }
            default:
                reply.addProperty("result", "-1");
                reply.addProperty("error", "未知请求 " + action);
                return reply;
        }
        reply.addProperty("result", "ok");
        reply.add("data", data);
        return reply;
    }

    private static void matched(State state, String userId, String partnerId) {
        JsonObject data = new JsonObject();
        data.addProperty("action", 1);
        data.addProperty("userID", partnerId);
        JsonObject command = new JsonObject();
        command.addProperty("type", "chatMatching");
        command.add("data", data);
        post(state, "/uid/" + userId, "1", "cmd", partnerId, userId, command.toString());
    }

    /** Why a member may not speak in the group now, or null. */
    static String groupSendRefusal(State state, String groupId, String userId) {
        Group group = state.groups.get(groupId);
        Member member = group == null ? null : group.members.get(userId);
        if (member == null || member.role == VISITOR) {
            return "用户没有获取这个群组消息的权限";
        }
        if (member.allowSpeakTime == -1 || member.allowSpeakTime > System.currentTimeMillis() / 1000) {
            return "你已被禁言";
        }
        return null;
    }

    private static void registerChat(Backend b, State state) {
        b.register("user.user.isBlocked", call -> state.blocked.containsKey(call.param("userid", "") + ">" + call.requireUser()) ? 1 : 0);
        b.register("user.user.hasLikeEachOther", call -> {
            String me = call.requireUser();
            String other = call.param("userid", "");
            return state.likes.containsKey(me + ">" + other) && state.likes.containsKey(other + ">" + me) ? 1 : 0;
        });
        b.register("user.user.isOnline", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            List<String> ids = new ArrayList<>();
            for (String id : call.param("userids", "").split(",")) {
                if (state.online.containsKey(id.trim())) {
                    ids.add(id.trim());
                }
            }
            out.put("data", ids);
            return out;
        });
        b.register("user.user.getOnlineState", call -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (String id : call.param("userids", "").split(",")) {
                if (!id.trim().isEmpty()) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userId", Long.parseLong(id.trim()));
                    item.put("onlineStatus", state.online.containsKey(id.trim()) ? 2 : 0);
                    list.add(item);
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            return out;
        });
        // chat matching: a user waits until one of the other sex (the "gender" sent is one's own) launches too;
        // both then get a "chatMatching" command message naming the partner
        b.register("chat.match.getentrance", call -> {
            String me = call.requireUser();
            List<String> heads = new ArrayList<>();
            synchronized (state.waiting) {
                for (String id : state.waiting.keySet()) {
                    Store.User user = b.store.user(id);
                    if (!id.equals(me) && user != null && !user.headphoto.isEmpty()) {
                        heads.add(user.headphoto);
                    }
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("leftchance", Math.max(0, MATCH_CHANCES - state.matchesStarted.getOrDefault(me, 0)));
            out.put("headphotos", heads);
            out.put("text", state.waiting.size() + "人正在等待匹配");
            return out;
        });
        b.register("chat.match.launch", call -> {
            String me = call.requireUser();
            String gender = call.param("gender", "0");
            state.matchesStarted.merge(me, 1, Integer::sum);
            synchronized (state.waiting) {
                state.waiting.remove(me);
                for (Map.Entry<String, String> other : state.waiting.entrySet()) {
                    if (!other.getValue().equals(gender)) {
                        state.waiting.remove(other.getKey());
                        matched(state, me, other.getKey());
                        matched(state, other.getKey(), me);
                        return "ok";
                    }
                }
                state.waiting.put(me, gender);
            }
            return "ok";
        });
        b.register("chat.match.cancel", call -> {
            state.waiting.remove(call.requireUser());
            return "ok";
        });
        b.register("chat.match.getsimilarity", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("content", new ArrayList<>());
            return out;
        });
        b.register("getuserremindnums", call -> {
            // the unread comment, reply and like notices (the only notices the server sends)
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cmtcnt", FeedCalls.reminders(FeedCalls.state(b), call.requireUser()).getOrDefault("noticeNum", 0));
            return out;
        });
        // the uploaded chat photos, voice clips and group avatars, at the address the app builds from the key
        for (String folder : new String[]{"/chat/", "/voice/", "/group/"}) {
            b.registerPath(folder, call -> UploadCalls.state(b).files.get(call.action.substring(1)));
        }
        b.register("upload.work.getChatPhotoQiniuToken", call -> {
            call.requireUser();
            List<Map<String, Object>> slots = new ArrayList<>();
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < call.intParam("num", 1); i++) {
                String key = "chat/" + b.store.nextId() + ".jpg";
                slots.add(slot(b, key));
                ids.add(key);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("photoids", ids);
            out.put("upinfos", slots);
            return out;
        });
        b.register("upload.work.getChatVoiceQiniuToken", call -> {
            call.requireUser();
            String key = "voice/" + b.store.nextId() + ".spx";
            Map<String, Object> item = slot(b, key);
            item.put("type", "voice");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("upinfos", List.of(item));
            return out;
        });
        b.register("upload.work.getGroupAvatarQiniuToken", call -> {
            call.requireUser();
            String key = "group/" + b.store.nextId() + ".jpg";
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("photoid", key);
            out.put("upinfo", slot(b, key));
            return out;
        });
    }

    /** An upload slot of the cloud storage stand-in (UploadCalls takes the file at /qiniu/up). */
    private static Map<String, Object> slot(Backend b, String key) {
        Map<String, Object> slot = new LinkedHashMap<>();
        slot.put("key", key);
        slot.put("token", UploadCalls.token(UploadCalls.state(b), key));
        return slot;
    }

    private static void registerGroups(Backend b, State state) {
        b.register("group.group.entercreate", call -> {
            call.requireUser();
            return "ok";
        });
        b.register("group.group.checkwords", call -> {
            String text = call.param("content", "");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("is_invalid", text.trim().isEmpty() || text.contains("微信") ? 1 : 0);
            return out;
        });
        b.register("group.group.create", call -> {
            String me = call.requireUser();
            String name = call.param("name", "").trim();
            if (name.isEmpty()) {
                throw new ApiError("GROUP_NAME_EMPTY", "请填写群名称");
            }
            Group group = new Group(String.valueOf(b.store.nextId()));
            group.name = name;
            group.avatar = call.param("photoid", "");
            group.labels = labels(call.param("labels", ""));
            group.members.put(me, new Member(me, LEADER));
            state.groups.put(group.id, group);
            flushGroups(state, me);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("groupId", group.id);
            return out;
        });
        b.register("group.group.detail", call -> detail(b, group(state, call.param("groupid")), call.userId()));
        b.register("group.group.joinlist", call -> {
            String me = call.requireUser();
            List<Object> groups = new ArrayList<>();
            for (Group group : state.groups.values()) {
                Member member = group.members.get(me);
                if (member != null && member.role >= MEMBER) {
                    groups.add(detail(b, group, me));
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("groups", groups);
            return out;
        });
        b.register("group.group.list", call -> {
            String me = call.userId();
            List<Object> groups = new ArrayList<>();
            for (Group group : state.groups.values()) {
                groups.add(detail(b, group, me));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cursor", "");
            out.put("groups", groups);
            out.put("is_display_create_btn", 1);
            return out;
        });
        b.register("group.group.update", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MANAGER);
            group.name = call.param("name", group.name);
            group.avatar = call.param("avatar", group.avatar);
            group.introduction = call.param("introduction", group.introduction);
            if (call.param("labels") != null) {
                group.labels = labels(call.param("labels"));
            }
            group.isPrivate = call.intParam("isprivate", group.isPrivate);
            return "ok";
        });
        b.register("group.group.switchaudit", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MANAGER);
            group.needAudit = call.intParam("audit", 0);
            return "ok";
        });
        b.register("group.group.disband", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), LEADER);
            state.groups.remove(group.id);
            group.members.keySet().forEach(id -> flushGroups(state, id));
            return "ok";
        });
        b.register("group.member.apply", call -> {
            String me = call.requireUser();
            Group group = group(state, call.param("groupid"));
            Map<String, Object> out = new LinkedHashMap<>();
            Member member = group.members.get(me);
            // 2 joined, 1 waiting for the group's check (GroupJoinState)
            if (member != null && member.role >= MEMBER) {
                out.put("join_status", 2);
            } else if (group.needAudit == 1) {
                if (!group.applies.contains(me)) {
                    group.applies.add(me);
                }
                out.put("join_status", 1);
            } else {
                group.members.put(me, new Member(me, MEMBER));
                out.put("join_status", 2);
                welcome(b, state, group, me);
                flushGroups(state, me);
            }
            return out;
        });
        b.register("group.apply.list", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MANAGER);
            List<Object> users = new ArrayList<>();
            for (String id : group.applies) {
                Map<String, Object> wrapper = new LinkedHashMap<>();
                wrapper.put("user", user(b, id));
                users.add(wrapper);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("cursor", "");
            out.put("users", users);
            return out;
        });
        b.register("group.apply.agree", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MANAGER);
            String id = call.param("userid", "");
            if (group.applies.remove(id)) {
                group.members.put(id, new Member(id, MEMBER));
                welcome(b, state, group, id);
                flushGroups(state, id);
            }
            return "ok";
        });
        b.register("group.apply.reject", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MANAGER);
            group.applies.remove(call.param("userid", ""));
            return "ok";
        });
        b.register("group.member.invite", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), MEMBER);
            group.invited.add(b.store.user(call.param("userid")).id);
            return "ok";
        });
        b.register("group.member.quit", call -> {
            String me = call.requireUser();
            Group group = group(state, call.param("groupid"));
            Member member = group.members.remove(me);
            if (member != null && member.role == LEADER) {
                state.groups.remove(group.id);
            }
            flushGroups(state, me);
            return "ok";
        });
        b.register("group.member.info", call -> {
            Group group = group(state, call.param("groupid"));
            String id = call.param("userid", "");
            Member member = group.members.get(id);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("role", member == null ? VISITOR : member.role);
            out.put("user", user(b, id));
            return out;
        });
        b.register("group.member.list", call -> members(b, group(state, call.param("groupid")), ""));
        b.register("group.member.search", call -> members(b, group(state, call.param("groupid")), call.param("keyword", "")));
        b.register("group.member.setrole", call -> {
            Group group = group(state, call.param("groupid"));
            requireRole(group, call.requireUser(), LEADER);
            Member member = member(group, call.param("userid"));
            int role = call.intParam("role", MEMBER);
            if (role != MEMBER && role != MANAGER) {
                throw new ApiError("ROLE_INVALID", "角色不正确");
            }
            member.role = role;
            return "ok";
        });
        b.register("group.member.transfer", call -> {
            String me = call.requireUser();
            Group group = group(state, call.param("groupid"));
            requireRole(group, me, LEADER);
            Member member = member(group, call.param("userid"));
            member.role = LEADER;
            group.members.get(me).role = MEMBER;
            return "ok";
        });
        b.register("group.member.remove", call -> {
            String me = call.requireUser();
            Group group = group(state, call.param("groupid"));
            Member member = member(group, call.param("userid"));
            if (group.members.get(me) == null || group.members.get(me).role <= member.role) {
                throw new ApiError("NO_PERMISSION", "没有权限");
            }
            group.members.remove(member.userId);
            flushGroups(state, member.userId);
            return "ok";
        });
        b.register("group.member.mute", call -> {
            String me = call.requireUser();
            Group group = group(state, call.param("groupid"));
            Member member = member(group, call.param("userid"));
            if (group.members.get(me) == null || group.members.get(me).role <= member.role) {
                throw new ApiError("NO_PERMISSION", "没有权限");
            }
            int choice = call.intParam("time", -2);
            if (choice == -1) {
                member.allowSpeakTime = 0;
            } else if (choice >= 0 && choice < MUTE_SECONDS.length) {
                member.allowSpeakTime = MUTE_SECONDS[choice] < 0 ? -1 : System.currentTimeMillis() / 1000 + MUTE_SECONDS[choice];
            } else {
                throw new ApiError("TIME_INVALID", "禁言时间不正确");
            }
            return "ok";
        });
        b.register("group.member.setmessagetip", call -> {
            Group group = group(state, call.param("groupid"));
            member(group, call.requireUser()).closeMessage = call.intParam("is_close_message", 0);
            return "ok";
        });
        // friends (who follow each other) to invite into a group: 1 may be invited, 2 was invited, 3 is a member
        b.register("user.follow.mutual", call -> {
            String me = call.requireUser();
            Group group = state.groups.get(call.param("groupid", ""));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : ProfileCalls.follows(b, me)) {
                if (ProfileCalls.follows(b, id).contains(me)) {
                    Member member = group == null ? null : group.members.get(id);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("userInfo", UserCalls.userJson(b.store.user(id)));
                    item.put("invite_status", member != null && member.role >= MEMBER ? 3 : group != null && group.invited.contains(id) ? 2 : 1);
                    out.add(item);
                }
            }
            int offset = Math.min(call.intParam("offset", 0), out.size());
            return out.subList(offset, Math.min(out.size(), offset + call.intParam("size", 20)));
        });
    }

    static Group group(State state, String id) throws ApiError {
        Group group = id == null ? null : state.groups.get(id);
        if (group == null) {
            throw new ApiError("GROUP_NOT_EXIST", "群组不存在");
        }
        return group;
    }

    private static Member member(Group group, String userId) throws ApiError {
        Member member = userId == null ? null : group.members.get(userId);
        if (member == null) {
            throw new ApiError("NOT_MEMBER", "不是群成员");
        }
        return member;
    }

    private static void requireRole(Group group, String userId, int role) throws ApiError {
        Member member = group.members.get(userId);
        if (member == null || member.role < role) {
            throw new ApiError("NO_PERMISSION", "没有权限");
        }
    }

    private static List<String> labels(String joined) {
        List<String> out = new ArrayList<>();
        for (String label : joined.split(",")) {
            if (!label.trim().isEmpty()) {
                out.add(label.trim());
            }
        }
        return out;
    }

    private static Map<String, Object> user(Backend b, String id) {
        Store.User user = b.store.user(id);
        if (user == null) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("userid", id);
            return out;
        }
        return UserCalls.userJson(user);
    }

    /** The group a user is in, as the profile's group view reads it (join_group_info), or null. */
    static Object joinedGroup(Backend b, String userId) {
        for (Group group : state(b).groups.values()) {
            Member member = group.members.get(userId);
            if (member != null && member.role >= MEMBER) {
                return detail(b, group, userId).get("group");
            }
        }
        return null;
    }

    static Map<String, Object> detail(Backend b, Group group, String me) {
        Map<String, Object> base = new LinkedHashMap<>();
        base.put("groupid", group.id);
        base.put("name", group.name);
        base.put("avatar", group.avatar);
        base.put("introduction", group.introduction);
        base.put("labels", group.labels);
        base.put("is_private", group.isPrivate);
        base.put("need_audit", group.needAudit);
        base.put("members_count", group.members.size());
        base.put("audit_user_count", group.applies.size());
        Member member = me == null ? null : group.members.get(me);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("group", base);
        out.put("role", member == null ? VISITOR : member.role);
        out.put("join_status", member != null && member.role >= MEMBER ? 2 : group.applies.contains(me) ? 1 : 0);
        out.put("is_close_message", member == null ? 0 : member.closeMessage);
        out.put("auditing_fields", group.auditing);
        List<Object> users = new ArrayList<>();
        for (Member m : group.members.values()) {
            users.add(user(b, m.userId));
        }
        out.put("members", users);
        return out;
    }

    /** Members by role, highest first (the member list's sections). */
    private static Map<String, Object> members(Backend b, Group group, String keyword) {
        List<Member> sorted = new ArrayList<>(group.members.values());
        sorted.sort((x, y) -> y.role - x.role);
        List<Object> users = new ArrayList<>();
        for (Member m : sorted) {
            Map<String, Object> user = user(b, m.userId);
            if (!keyword.isEmpty() && !String.valueOf(user.get("nickname")).contains(keyword)) {
                continue;
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("group_id", Integer.parseInt(group.id));
            out.put("role", m.role);
            out.put("allow_speak_time", m.allowSpeakTime);
            out.put("is_close_message", m.closeMessage);
            out.put("user", user);
            users.add(out);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cursor", "");
        out.put("users", users);
        return out;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static byte[] gzip(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream zip = new GZIPOutputStream(out)) {
            zip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    static String gunzip(byte[] data) throws IOException {
        try (GZIPInputStream zip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            return new String(zip.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
