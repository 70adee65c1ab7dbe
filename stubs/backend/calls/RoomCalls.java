/*
 * Keeps rooms, mic seats, song queues, PK rounds, votes, gifts and wallets in memory, in one State
 * held in the backend's store under "Room", and serves them through the registered actions.
 * register has to run before any of these actions: it starts the RoomSocket whose address
 * sessionInfo hands out, sets songBase for the song links, and registers every action and file
 * path. An action that changes a room changes it under the room's own lock and then sends a typed
 * JSON message through RoomSocket.broadcast, which wraps it as {"result":[message]} and sends it
 * to each open connection whose user is a member of that room. A socket connection gets a user
 * only when its decrypted param carries a token that the store maps to the same userid; otherwise
 * it is closed with code 4001. Song lyrics, tones, gift pictures and the first-pay card are
 * generated when they are asked for, and coins move between wallets only through gifts, point
 * exchanges and markPaid.
 */
package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Part of the stand-in server: live rooms (room.room.*, room.roomfeed.*, room.ktvroom.*,
 * room.multimicroom.*, room.robpkroom.*, room.tools.*), gifts and the wallet (gift.*, consume.*,
 * payment.*), and the room signalling socket (Java-WebSocket) that relays room events to the
 * members of a room. Paying answers unpaid: only a test's own call (markPaid) settles an order.
 */
public final class RoomCalls {
    public static final int KTV = 1;
    public static final int PK = 2;
    public static final int MIC = 3;
    /** Mic seats of a room besides the owner's: 8 in a mic (连麦) room, 6 otherwise; the app numbers them from 1. */
    static int seatCount(int playMode) {
        return playMode == MIC ? 8 : 6;
    }
    /** Points per coin when exchanging points for coins. */
    static final int POINTS_PER_COIN = 10;

    /** A seat on the mic: its index, who sits there (null: free) and whether the seat is muted. */
    public static final class Seat {
        public final int index;
        public String userId;
        public int mute;

        Seat(int index) {
            this.index = index;
        }
    }

    /** A queued song: its queue id (micid), the song and who will sing it. */
    public static final class Song {
        public final String micId;
        public final String songId;
        public final String userId;
        public final int segment;

        Song(String micId, String songId, String userId, int segment) {
            this.micId = micId;
            this.songId = songId;
            this.userId = userId;
            this.segment = segment;
        }
    }

    public static final class Room {
        public final int sessionId;
        public final String ownerId;
        public final int playMode;
        public String title;
        public int accessPermission;
        public String password = "";
        public int seatPermission;
        public String notice = "";
        public boolean open = true;
        /** The group whose voice room this is (opened from the group's page), or null. */
        public String groupId;
        public final Set<String> members = Collections.synchronizedSet(new LinkedHashSet<>());
        /** member -> when they entered (ms). */
        public final Map<String, Long> entered = new ConcurrentHashMap<>();
        public final List<Seat> seats = new ArrayList<>();
        /** Users waiting for a seat, in the order they asked. */
        public final List<String> applyQueue = new ArrayList<>();
        /** Songs in singing order; the head is sung next (or is being sung when singing). */
        public final List<Song> songs = new ArrayList<>();
        public Song singing;
        public int micSeq;
        /** Current vote: its targets and the votes each got; who has voted. */
        public final Map<String, Integer> votes = new LinkedHashMap<>();
        public final Set<String> voters = new LinkedHashSet<>();
        /** PK: the round, its stage, the scores of this round by singer, who grabbed the stage. */
        public int roundId;
        public int stageId;
        public final Map<String, Integer> scores = new LinkedHashMap<>();
        public String robSinger;
        public final long created = System.currentTimeMillis();

        Room(int sessionId, String ownerId, int playMode) {
            this.sessionId = sessionId;
            this.ownerId = ownerId;
            this.playMode = playMode;
            for (int i = 0; i < seatCount(playMode); i++) {
                seats.add(new Seat(i));
            }
        }

        public Seat seatOf(String userId) {
            for (Seat seat : seats) {
                if (userId.equals(seat.userId)) {
                    return seat;
                }
            }
            return null;
        }
    }

    /** A user's wallet: coins to spend, points earned from gifts, and the coin records. */
    public static final class Wallet {
        public long coins;
        public long points;
        public final List<Map<String, Object>> bought = new ArrayList<>();
        public final List<Map<String, Object>> exchanged = new ArrayList<>();
    }

    public static final class State {
        public final Map<Integer, Room> rooms = new ConcurrentHashMap<>();
        /** Closed rooms, for their finish page. */
        public final Map<Integer, Room> closed = new ConcurrentHashMap<>();
        public final Map<String, Wallet> wallets = new ConcurrentHashMap<>();
        /** Orders made by the pay screen: order id -> [user id, coins]; paid ones are removed. */
        public final Map<String, Object[]> orders = new ConcurrentHashMap<>();
        final AtomicInteger ids = new AtomicInteger(1000);
        RoomSocket socket;

        public synchronized Wallet wallet(String userId) {
            return wallets.computeIfAbsent(userId, id -> new Wallet());
        }
    }

    private RoomCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Room", State::new);
    }

    /** What a test does in place of the payment vendor: the order is paid and its coins added. */
    public static void markPaid(Backend b, String orderId) {
        Object[] order = state(b).orders.remove(orderId);
        if (order != null) {
            Wallet wallet = state(b).wallet((String) order[0]);
            synchronized (wallet) {
                wallet.coins += (Integer) order[1];
                for (Map<String, Object> record : wallet.bought) {
                    if (orderId.equals(record.get("orderid"))) {
                        record.put("status", 1);
                    }
                }
            }
        }
    }

    public static void register(Backend b) {
        State state = state(b);
        state.socket = new RoomSocket(b, state);
        state.socket.start();
        b.onStop(() -> {
            try {
                state.socket.stop(500);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        songBase = b.url() + "/room/song/";
        b.registerPath("/room/song/", call -> songFile(call.action));
        b.registerPath("/room/gift/", call -> giftFile(call.action));
        b.registerPath("/room/pay/", call -> firstPayPicture());
        b.registerPath("/room/rank", call -> rankPage(b, state, call));
        registerRoom(b, state);
        registerSeats(b, state);
        registerSongs(b, state);
        registerPk(b, state);
        registerTools(b, state);
        registerGifts(b, state);
        registerWallet(b, state);
    }

    // ---------------------------------------------------------------- rooms

    private static void registerRoom(Backend b, State state) {
        b.register("room.room.createroom", call -> {
            String me = call.requireUser();
            int playMode = call.intParam("playmode", KTV);
            Room room = new Room(state.ids.incrementAndGet(), me, playMode);
            room.title = call.param("title", "");
            room.accessPermission = call.intParam("access_permission", 0);
            room.seatPermission = call.intParam("seat_permission", 0);
            room.groupId = call.param("groupid", null);
            state.rooms.put(room.sessionId, room);
            enter(state, room, me);
            if (room.groupId != null) {
                // the group's chat tells its members, with the room's link (MessageRoomStateModel)
                JsonObject opened = new JsonObject();
                opened.addProperty("openerName", call.backend.store.user(me).nickname);
                opened.addProperty("roomUrl", roomUrl(room));
                ImCalls.post(ImCalls.state(call.backend), "/gid/" + room.groupId, "0", "groupOpenLiveroom", me, room.groupId, opened.toString());
            }
            return sessionInfo(call, room);
        });
        // a group's voice room, as the chat's room-opened row asks before it enters: closed when the group has none open
        b.register("room.room.getgroupsessioninfo", call -> {
            String groupId = call.param("groupid", "");
            Map<String, Object> out = new LinkedHashMap<>(Map.of("roominfo", Map.of("groupid", groupId, "isopen", false)));
            for (Room room : state.rooms.values()) {
                if (room.open && groupId.equals(room.groupId)) {
                    out = sessionInfo(call, room);
                }
            }
            out.put("groupinfo", ImCalls.detail(call.backend, ImCalls.group(ImCalls.state(call.backend), groupId), call.userId()));
            return out;
        });
        b.register("room.room.getdefaulttitle", call -> {
            switch (call.intParam("playmode", KTV)) {
                case 2:
                    return java.util.Arrays.asList("抢唱PK，谁是麦霸", "一起来抢歌", "听前奏抢唱", "手速与歌喉的比拼");
                case 3:
                    return java.util.Arrays.asList("连麦聊聊天", "深夜电台", "来唱一首吧", "找人连麦");
                default:
                    return java.util.Arrays.asList("一起来K歌", "今晚唱个够", "麦克风交给你", "欢乐KTV", "老歌新唱");
            }
        });
        b.register("room.room.verifyroom", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            if (room.accessPermission == 1 && !me.equals(room.ownerId) && !room.password.equals(call.param("code", ""))) {
                throw new ApiError("ROOM_PASSWORD_ERROR", "房间密码不正确");
            }
            enter(state, room, me);
            return sessionInfo(call, room);
        });
        b.register("room.roomfeed.randomverifyroom", call -> {
            String me = call.requireUser();
            int playMode = call.intParam("playmode", KTV);
            for (Room room : state.rooms.values()) {
                if (room.open && room.playMode == playMode && room.accessPermission == 0) {
                    enter(state, room, me);
                    return sessionInfo(call, room);
                }
            }
            throw new ApiError("NO_ROOM", "暂时没有可进入的房间");
        });
        b.register("room.room.updateroom", call -> {
            Room room = ownRoom(state, call);
            room.title = call.param("title", room.title);
            room.seatPermission = call.intParam("seat_permission", room.seatPermission);
            JsonObject msg = message("refreshsessioninfo", room);
            msg.add("sessioninfo", call.backend.gson.toJsonTree(sessionInfo(call, room)));
            state.socket.broadcast(room, msg);
            return "ok";
        });
        b.register("room.room.setpermission", call -> {
            Room room = ownRoom(state, call);
            room.accessPermission = call.intParam("value", 0);
            room.password = call.param("password", "");
            return "ok";
        });
        b.register("room.room.readyroom", call -> {
            room(state, call);
            call.requireUser();
            return "ok";
        });
        b.register("room.room.leftroom", call -> {
            String me = call.requireUser();
            leave(state, room(state, call), me);
            return "ok";
        });
        b.register("room.room.kickuser", call -> {
            Room room = ownRoom(state, call);
            String target = call.param("targetid", "");
            JsonObject msg = message("kickroomuser", room);
            msg.add("targetinfo", user(call, target));
            msg.add("userinfo", user(call, room.ownerId));
            state.socket.broadcast(room, msg);
            leave(state, room, target);
            return "ok";
        });
        b.register("room.room.closeroom", call -> {
            Room room = ownRoom(state, call);
            room.open = false;
            JsonObject msg = message("closeroom", room);
            msg.add("userinfo", user(call, room.ownerId));
            msg.addProperty("playmode", room.playMode);
            JsonObject summary = new JsonObject();
            summary.addProperty("duration", (System.currentTimeMillis() - room.created) / 1000);
            summary.addProperty("usercnt", room.members.size());
            msg.add("summary", summary);
            state.socket.broadcast(room, msg);
            state.rooms.remove(room.sessionId);
            state.closed.put(room.sessionId, room);
            if (room.groupId != null) {
                ImCalls.post(ImCalls.state(call.backend), "/gid/" + room.groupId, "0", "groupCloseLiveroom", room.ownerId, room.groupId, call.backend.store.user(room.ownerId).nickname);
            }
            return msg;
        });
        b.register("room.room.getcloseroomshowinfo", call -> {
            Room room = state.rooms.getOrDefault(call.intParam("sessionid", -1), state.closed.get(call.intParam("sessionid", -1)));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("duration", room == null ? 0 : (System.currentTimeMillis() - room.created) / 1000);
            // the members who were in the room (the owner aside), with how long each stayed
            List<Map<String, Object>> users = new ArrayList<>();
            for (String id : room == null ? List.<String>of() : new ArrayList<>(room.members)) {
                if (!id.equals(room.ownerId)) {
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("duration", (System.currentTimeMillis() - room.entered.getOrDefault(id, room.created)) / 1000);
                    user.put("relation", ProfileCalls.relation(ProfileCalls.state(call.backend), call.userId(), id));
                    user.put("userinfo", userMap(call.backend.store, id));
                    users.add(user);
                }
            }
            out.put("relationOwner", room == null ? 0 : ProfileCalls.relation(ProfileCalls.state(call.backend), call.userId(), room.ownerId));
            out.put("userList", users);
            return out;
        });
        b.register("room.room.getaudiencelist", call -> {
            Room room = room(state, call);
            List<Map<String, Object>> out = new ArrayList<>();
            for (String id : page(new ArrayList<>(room.members), call)) {
                Map<String, Object> audience = new LinkedHashMap<>();
                audience.put("userinfo", user(call, id));
                audience.put("relation", 0);
                out.add(audience);
            }
            return out;
        });
        b.register("room.roomfeed.getroomranklist", call -> {
            List<Room> open = new ArrayList<>();
            for (Room room : state.rooms.values()) {
                if (room.open) {
                    open.add(room);
                }
            }
            open.sort((x, y) -> y.members.size() != x.members.size() ? y.members.size() - x.members.size() : x.sessionId - y.sessionId);
            int start = call.intParam("start", 0);
            int limit = call.intParam("limit", 20);
            List<Object> out = new ArrayList<>();
            for (int i = start; i < Math.min(open.size(), start + limit); i++) {
                out.add(sessionInfo(call, open.get(i)));
            }
            return out;
        });
        b.register("room.roomfeed.getfeedbanner", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("duration", 5000);
            out.put("list", new ArrayList<>());
            return out;
        });
        b.register("room.room.getFollowList", call -> new ArrayList<>());
        b.register("room.roomfeed.getenterlink", call -> {
            for (Room room : state.rooms.values()) {
                if (room.open && room.playMode == (call.intParam("type", PK) == PK ? PK : MIC)) {
                    return Collections.singletonMap("action", roomUrl(room));
                }
            }
            throw new ApiError("NO_ROOM", "暂时没有可进入的房间");
        });
        b.register("room.room.getroomurl", call -> {
            Room room = state.rooms.get(call.intParam("sessionid", -1));
            return room == null ? "" : roomUrl(room);
        });
        b.register("room.room.getnotice", call -> {
            Room room = room(state, call);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("notice", room.notice);
            out.put("can_edit", room.ownerId.equals(call.userId()) ? "1" : "0");
            return out;
        });
        b.register("room.room.setnotice", call -> {
            Room room = ownRoom(state, call);
            room.notice = call.param("notice", "");
            return "ok";
        });
        b.register("user.follow.getMutualFollowList", call -> {
            // the share dialog's invite list: users that the user follows and who follow back
            String me = call.requireUser();
            List<String> mutual = new ArrayList<>();
            for (String id : ProfileCalls.follows(call.backend, me)) {
                if (ProfileCalls.follows(call.backend, id).contains(me)) {
                    mutual.add(id);
                }
            }
            List<Map<String, Object>> data = new ArrayList<>();
            for (String id : page(mutual, call)) {
                data.add(Collections.singletonMap("userInfo", userMap(call.backend.store, id)));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            out.put("has_more", call.intParam("start", 0) + data.size() < mutual.size() ? 1 : 0);
            return out;
        });
        b.register("room.room.checkTicket", call -> "ok");
        b.register("room.roomuser.getuserinfo", call -> user(call, call.param("targetid", call.param("userid", ""))));
        b.register("share.share.getsharecopytext", call -> {
            // the room's share dialog sends the room as "roomid"
            Room room = state.rooms.get(call.intParam("roomid", call.intParam("sessionid", -1)));
            if (room == null || !room.open) {
                throw new ApiError("ROOM_CLOSED", "房间已关闭");
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("shareCopyText", "来「" + room.title + "」一起唱歌吧 " + roomUrl(room));
            out.put("url", roomUrl(room));
            return out;
        });
    }

    private static void enter(State state, Room room, String userId) {
        for (Room other : state.rooms.values()) {
            if (other != room && other.members.contains(userId)) {
                leave(state, other, userId);
            }
        }
        if (room.members.add(userId)) {
            room.entered.put(userId, System.currentTimeMillis());
            JsonObject msg = message("joinroom", room);
            msg.add("userinfo", state.socket.userJson(userId));
            msg.addProperty("showmsg", "进入了房间");
            state.socket.broadcast(room, msg);
            audienceUpdate(state, room);
        }
    }

    private static void leave(State state, Room room, String userId) {
        if (!room.members.remove(userId)) {
            return;
        }
        synchronized (room) {
            room.applyQueue.remove(userId);
            Seat seat = room.seatOf(userId);
            if (seat != null) {
                seat.userId = null;
                seat.mute = 0;
            }
        }
        seatList(state, room);
        audienceUpdate(state, room);
    }

    private static void audienceUpdate(State state, Room room) {
        JsonObject msg = message("audiencenumupdate", room);
        msg.addProperty("num", room.members.size());
        state.socket.broadcast(room, msg);
    }

    static String roomUrl(Room room) {
        return "/room/" + (room.playMode == PK ? "pk" : "ktv") + "?sessionid=" + room.sessionId + "&playmode=" + room.playMode
                + "&ownerid=" + room.ownerId;
    }

    private static Room room(State state, Call call) throws ApiError {
        Room room = state.rooms.get(call.intParam("sessionid", -1));
        if (room == null || !room.open) {
            throw new ApiError("ROOM_CLOSED", "房间已关闭");
        }
        return room;
    }

    private static Room ownRoom(State state, Call call) throws ApiError {
        Room room = room(state, call);
        if (!room.ownerId.equals(call.requireUser())) {
            throw new ApiError("NOT_OWNER", "只有房主可以操作");
        }
        return room;
    }

    private static List<String> page(List<String> all, Call call) {
        int start = Math.max(0, call.intParam("start", 0));
        int num = call.intParam("num", 20);
        return all.subList(Math.min(start, all.size()), Math.min(all.size(), start + num));
    }

    static JsonObject message(String type, Room room) {
        JsonObject msg = new JsonObject();
        msg.addProperty("type", type);
        msg.addProperty("sessionid", room.sessionId);
        return msg;
    }

    static JsonObject user(Call call, String userId) {
        return call.backend.gson.toJsonTree(userMap(call.backend.store, userId)).getAsJsonObject();
    }

    static Map<String, Object> userMap(Store store, String userId) {
        Store.User user = store.user(userId);
        if (user == null) {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("userid", userId);
            out.put("nickname", "");
            return out;
        }
        // a room shows each user's wealth level and singer level beside the name
        Map<String, Object> out = new LinkedHashMap<>(UserCalls.userJson(user));
        Map<String, Object> level = new LinkedHashMap<>();
        level.put("title", "新人");
        level.put("level", 1);
        level.put("exp", 0);
        level.put("levelexp", 0);
        level.put("nextlevelexp", 100);
        out.put("userlevel", level);
        out.put("anchorlevel", level);
        return out;
    }

    static Map<String, Object> sessionInfo(Call call, Room room) {
        Map<String, Object> roomInfo = new LinkedHashMap<>();
        roomInfo.put("sessionid", room.sessionId);
        roomInfo.put("title", room.title);
        roomInfo.put("owner", room.ownerId);
        roomInfo.put("userid", room.ownerId);
        roomInfo.put("status", room.open ? 1 : 0);
        roomInfo.put("roomurl", roomUrl(room));
        roomInfo.put("wsurl", call.backend.store.area("Room", State::new).socket.url());
        roomInfo.put("playmode", room.playMode);
        roomInfo.put("accesspermission", room.accessPermission);
        roomInfo.put("isopen", room.open);
        Map<String, Object> agora = new LinkedHashMap<>();
        agora.put("channelkey", "");
        agora.put("channelname", "room" + room.sessionId);
        Map<String, Object> mode = new LinkedHashMap<>();
        mode.put("seatPermission", room.seatPermission);
        mode.put("micseatlist", seats(call.backend.store, room));
        mode.put("songListNum", room.songs.size());
        // "actor" is always there (an empty user while nobody sings): the room reads actor.userid.
        mode.put("actor", room.singing != null ? userMap(call.backend.store, room.singing.userId) : new LinkedHashMap<>());
        if (room.singing != null) {
            mode.put("micid", Integer.parseInt(room.singing.micId));
            mode.put("songinfo", song(room.singing.songId));
        }
        if (room.playMode == PK) {
            mode.put("roundid", room.roundId);
            mode.put("stageid", room.stageId);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("owner", userMap(call.backend.store, room.ownerId));
        out.put("roominfo", roomInfo);
        out.put("audienceAmount", room.members.size());
        out.put("extra", Collections.singletonMap("agoraConfig", agora));
        out.put("modeData", mode);
        return out;
    }

    static List<Map<String, Object>> seats(Store store, Room room) {
        List<Map<String, Object>> out = new ArrayList<>();
        synchronized (room) {
            // the occupied seats only: the room fills the free ones itself
            for (Seat seat : room.seats) {
                if (seat.userId != null) {
                    out.add(seatJson(store, room, seat));
                }
            }
        }
        return out;
    }

    static Map<String, Object> seatJson(Store store, Room room, Seat seat) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("index", seat.index + 1);
        out.put("mute", seat.mute);
        if (seat.userId != null) {
            out.put("userinfo", userMap(store, seat.userId));
            out.put("issing", room.singing != null && seat.userId.equals(room.singing.userId) ? 1 : 0);
        }
        return out;
    }

    private static void seatList(State state, Room room) {
        JsonObject msg = message(room.playMode == MIC ? "mm_seatlist" : "userlistmicseat", room);
        msg.add("owner", state.socket.gson().toJsonTree(userOwnerSeat(state, room)));
        msg.add("list", state.socket.gson().toJsonTree(seats(state.socket.backend.store, room)));
        state.socket.broadcast(room, msg);
    }

    private static Map<String, Object> userOwnerSeat(State state, Room room) {
        Map<String, Object> owner = new LinkedHashMap<>();
        owner.put("index", -1);
        owner.put("userinfo", userMap(state.socket.backend.store, room.ownerId));
        return owner;
    }

    // ---------------------------------------------------------------- seats

    private static void registerSeats(Backend b, State state) {
        for (String area : new String[]{"ktvroom", "multimicroom"}) {
            b.register("room." + area + ".applymicseat", call -> {
                String me = call.requireUser();
                Room room = room(state, call);
                synchronized (room) {
                    if (room.seatOf(me) != null) {
                        throw new ApiError("ON_MIC", "你已经在麦上了");
                    }
                    if (!room.applyQueue.contains(me)) {
                        room.applyQueue.add(me);
                    }
                }
                JsonObject msg = message(room.playMode == MIC ? "mm_applyseat" : "applymicseat", room);
                msg.add("userinfo", user(call, me));
                msg.addProperty("index", call.intParam("index", -1));
                state.socket.broadcast(room, msg);
                return "ok";
            });
            b.register("room." + area + ".acceptmicseat", call -> {
                Room room = ownRoom(state, call);
                String target = call.param("targetid", "");
                synchronized (room) {
                    if (!room.applyQueue.remove(target)) {
                        throw new ApiError("NOT_APPLIED", "该用户没有申请上麦");
                    }
                }
                return takeSeat(call, state, room, target, call.intParam("index", -1));
            });
            b.register("room." + area + ".invitemicseat", call -> {
                Room room = ownRoom(state, call);
                JsonObject msg = message(room.playMode == MIC ? "mm_pleaseinviteseat" : "readymicseat", room);
                msg.add("userinfo", user(call, call.param("targetid", "")));
                state.socket.broadcast(room, msg);
                return "ok";
            });
            b.register("room." + area + ".joinmicseat", call -> {
                String me = call.requireUser();
                Room room = room(state, call);
                if (room.seatPermission == 1 && !me.equals(room.ownerId)) {
                    synchronized (room) {
                        if (!room.applyQueue.remove(me)) {
                            throw new ApiError("NEED_APPLY", "需要房主同意才能上麦");
                        }
                    }
                }
                return takeSeat(call, state, room, me, call.intParam("index", -1));
            });
            b.register("room." + area + ".leavemicseat", call -> {
                String me = call.requireUser();
                Room room = room(state, call);
                String target = call.param("targetid", me);
                if (!target.equals(me) && !me.equals(room.ownerId)) {
                    throw new ApiError("NOT_OWNER", "只有房主可以操作");
                }
                synchronized (room) {
                    Seat seat = room.seatOf(target);
                    if (seat == null) {
                        throw new ApiError("NOT_ON_MIC", "不在麦上");
                    }
                    seat.userId = null;
                    seat.mute = 0;
                }
                JsonObject msg = message(room.playMode == MIC ? "mm_leaveseat" : "leavemicseat", room);
                msg.add("userinfo", user(call, target));
                state.socket.broadcast(room, msg);
                seatList(state, room);
                return "ok";
            });
            b.register("room." + area + ".pleaseinviteme", call -> {
                Room room = room(state, call);
                JsonObject msg = message("pleaseinviteonmicseat", room);
                msg.add("userinfo", user(call, call.requireUser()));
                state.socket.broadcast(room, msg);
                return "ok";
            });
            b.register("room." + area + ".refusemicseat", call -> {
                Room room = room(state, call);
                String me = call.requireUser();
                synchronized (room) {
                    room.applyQueue.remove(me);
                }
                JsonObject msg = message(room.playMode == MIC ? "mm_refuseseat" : "refuseonmicseat", room);
                msg.add("userinfo", user(call, me));
                state.socket.broadcast(room, msg);
                return sessionInfo(call, room);
            });
            b.register("room." + area + ".mutemicseatuser", call -> mute(call, state));
        }
        b.register("room.robpkroom.mutemicseatuser", call -> mute(call, state));
        b.register("room.tools.muteallmicseatuser", call -> {
            Room room = ownRoom(state, call);
            int mute = call.intParam("mute", 1);
            synchronized (room) {
                for (Seat seat : room.seats) {
                    seat.mute = mute;
                }
            }
            seatList(state, room);
            return "ok";
        });
    }

    /** Seats the user on the given free seat, or the first free one: the seat queue's rule. */
    private static Object takeSeat(Call call, State state, Room room, String userId, int index) throws ApiError {
        Seat seat;
        synchronized (room) {
            if (room.seatOf(userId) != null) {
                throw new ApiError("ON_MIC", "你已经在麦上了");
            }
            seat = index >= 1 && index <= room.seats.size() && room.seats.get(index - 1).userId == null ? room.seats.get(index - 1) : null;
            for (int i = 0; seat == null && i < room.seats.size(); i++) {
                if (room.seats.get(i).userId == null) {
                    seat = room.seats.get(i);
                }
            }
            if (seat == null) {
                throw new ApiError("SEATS_FULL", "麦位已满");
            }
            seat.userId = userId;
        }
        JsonObject msg = message(room.playMode == MIC ? "mm_joinseat" : "succonmicseat", room);
        msg.add("userinfo", user(call, userId));
        msg.addProperty("index", seat.index + 1);
        state.socket.broadcast(room, msg);
        seatList(state, room);
        return seatJson(call.backend.store, room, seat);
    }

    private static Object mute(Call call, State state) throws ApiError {
        Room room = room(state, call);
        String me = call.requireUser();
        String target = call.param("targetid", call.param("receiveplayerid", me));
        if (!target.equals(me) && !me.equals(room.ownerId)) {
            throw new ApiError("NOT_OWNER", "只有房主可以操作");
        }
        int mute = call.intParam("mute", 1);
        Seat seat;
        synchronized (room) {
            seat = room.seatOf(target);
            if (seat == null) {
                throw new ApiError("NOT_ON_MIC", "不在麦上");
            }
            seat.mute = mute;
        }
        JsonObject msg = message(room.playMode == MIC ? "mm_muteseat" : "mutemicseat", room);
        msg.addProperty("userid", target);
        msg.addProperty("index", seat.index + 1);
        msg.addProperty("mute", mute);
        msg.addProperty("ismuteself", target.equals(me) ? 1 : 0);
        state.socket.broadcast(room, msg);
        return "ok";
    }

    // ---------------------------------------------------------------- songs

    static final String[][] SONGS = {
            {"1001", "小幸运", "田馥甄"}, {"1002", "后来", "刘若英"}, {"1003", "成都", "赵雷"},
            {"1004", "平凡之路", "朴树"}, {"1005", "演员", "薛之谦"}, {"1006", "晴天", "周杰伦"},
            {"1007", "光年之外", "邓紫棋"}, {"1008", "童话", "光良"},
    };

    /** Where the song files are served: {@code <songBase><songid>/lyric.zrc}, {@code .../music.wav}, {@code .../original.wav}. */
    static volatile String songBase = "";

    static Map<String, Object> song(String songId) {
        for (String[] s : SONGS) {
            if (s[0].equals(songId)) {
                Map<String, Object> out = new LinkedHashMap<>();
                out.put("songid", s[0]);
                out.put("name", s[1]);
                out.put("artist", s[2]);
                out.put("duration", String.valueOf(SONG_SECONDS));
                out.put("type", "1");
                out.put("zrc", songBase + s[0] + "/lyric.zrc");
                out.put("music", songBase + s[0] + "/music.wav");
                out.put("mp3", songBase + s[0] + "/original.wav");
                return out;
            }
        }
        return null;
    }

    /** Length of the served song files (placeholder media: a quiet tone, a few lines of the app's own lyrics). */
    static final int SONG_SECONDS = 12;

    /** The files of a song: the lyrics in the app's verbatim format ([start,length]<start,length,0>word...), plain
     *  (the app's XOR key is all zeros), and the accompaniment / original as a mono 8 kHz 16-bit WAV. */
    static byte[] songFile(String path) throws ApiError {
        String[] parts = path.substring(path.indexOf("/room/song/") + "/room/song/".length()).split("/");
        if (parts.length != 2 || song(parts[0]) == null) {
            throw new ApiError("NOT_FOUND", "no such song file");
        }
        if (parts[1].equals("lyric.zrc")) {
            String[] lines = {"灯光亮起来", "把歌唱给你听", "一句接一句", "我们一起唱"};
            StringBuilder lyric = new StringBuilder();
            for (int i = 0; i < lines.length; i++) {
                int start = 2000 + i * 2500;
                lyric.append('[').append(start).append(",2400]");
                for (int w = 0; w < lines[i].length(); w++) {
                    lyric.append('<').append(start + w * 400).append(",400,0>").append(lines[i].charAt(w));
                }
                lyric.append('\n');
            }
            return lyric.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8);
        }
        int rate = 8000;
        int samples = rate * SONG_SECONDS;
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples * 2).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVE".getBytes()).put("fmt ".getBytes())
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(samples * 2);
        double tone = parts[1].startsWith("music") ? 330 : 440;
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (Math.sin(2 * Math.PI * tone * i / rate) * 2000));
        }
        return wav.array();
    }

    private static void registerSongs(Backend b, State state) {
        b.register("song.song.getRoomRecommendList", call -> {
            List<Object> out = new ArrayList<>();
            int start = call.intParam("start", 0);
            for (int i = start; i < Math.min(SONGS.length, start + call.intParam("num", 20)); i++) {
                out.add(Collections.singletonMap("singSong", song(SONGS[i][0])));
            }
            return out;
        });
        b.register("search.ktvSearch.searchSongs", call -> {
            String keyword = call.param("keyword", "");
            List<Object> out = new ArrayList<>();
            for (String[] s : SONGS) {
                if (!keyword.isEmpty() && (s[1].contains(keyword) || s[2].contains(keyword))) {
                    out.add(Collections.singletonMap("singSong", song(s[0])));
                }
            }
            return out;
        });
        b.register("room.ktvroom.waitforsingv2", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            String songId = call.param("songid", "");
            if (song(songId) == null) {
                throw new ApiError("SONG_NOT_FOUND", "歌曲不存在");
            }
            Song song;
            int count;
            synchronized (room) {
                song = new Song(String.valueOf(++room.micSeq), songId, me, call.intParam("segment", 0));
                room.songs.add(song);
                count = room.songs.size();
            }
            JsonObject msg = message("waitforsing", room);
            msg.add("singsong", call.backend.gson.toJsonTree(song(songId)));
            msg.add("userinfo", user(call, me));
            state.socket.broadcast(room, msg);
            if (count == 1 && room.singing == null) {
                // the stage was free: this song is up next, its singer gets ready
                JsonObject change = message("changesong", room);
                change.addProperty("micid", Integer.parseInt(song.micId));
                change.add("singsong", call.backend.gson.toJsonTree(song(songId)));
                change.add("userinfo", user(call, me));
                state.socket.broadcast(room, change);
            }
            return count;
        });
        b.register("room.ktvroom.getsingsonglist", call -> {
            Room room = room(state, call);
            List<Object> out = new ArrayList<>();
            synchronized (room) {
                int start = call.intParam("start", 0);
                for (int i = start; i < Math.min(room.songs.size(), start + call.intParam("num", 20)); i++) {
                    out.add(readyBean(call, room.songs.get(i)));
                }
            }
            return out;
        });
        b.register("room.ktvroom.getsingsonglen", call -> room(state, call).songs.size());
        b.register("room.ktvroom.deleteSong", call -> {
            Room room = room(state, call);
            String me = call.requireUser();
            Song removed = null;
            synchronized (room) {
                for (Song song : room.songs) {
                    if (song.micId.equals(call.param("micid", "")) && (song.userId.equals(me) || me.equals(room.ownerId))) {
                        removed = song;
                    }
                }
                if (removed == null || removed == room.singing) {
                    throw new ApiError("SONG_NOT_FOUND", "不能删除这首歌");
                }
                room.songs.remove(removed);
            }
            JsonObject msg = message("deletesong", room);
            msg.add("singsong", call.backend.gson.toJsonTree(song(removed.songId)));
            msg.add("userinfo", user(call, removed.userId));
            state.socket.broadcast(room, msg);
            return "ok";
        });
        b.register("room.ktvroom.stickysong", call -> {
            Room room = ownRoom(state, call);
            synchronized (room) {
                Song target = null;
                for (Song song : room.songs) {
                    if (song.micId.equals(call.param("micid", ""))) {
                        target = song;
                    }
                }
                if (target == null || target == room.singing) {
                    throw new ApiError("SONG_NOT_FOUND", "歌曲不在队列中");
                }
                room.songs.remove(target);
                room.songs.add(room.singing == null ? 0 : 1, target);
            }
            return "ok";
        });
        b.register("room.ktvroom.startsing", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            Song head;
            synchronized (room) {
                head = room.songs.isEmpty() ? null : room.songs.get(0);
                if (head == null || !head.userId.equals(me)) {
                    throw new ApiError("NOT_YOUR_TURN", "还没轮到你唱");
                }
                room.singing = head;
            }
            JsonObject msg = message("startsing", room);
            msg.addProperty("micid", Integer.parseInt(head.micId));
            msg.addProperty("segment", head.segment);
            msg.add("singsong", call.backend.gson.toJsonTree(song(head.songId)));
            msg.add("userinfo", user(call, me));
            state.socket.broadcast(room, msg);
            return "ok";
        });
        b.register("room.ktvroom.finishsing", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            Song next;
            synchronized (room) {
                if (room.singing == null || !(room.singing.userId.equals(me) || me.equals(room.ownerId))) {
                    throw new ApiError("NOT_SINGING", "当前没有在唱的歌");
                }
                room.songs.remove(room.singing);
                room.singing = null;
                next = room.songs.isEmpty() ? null : room.songs.get(0);
            }
            JsonObject finish = message("finishsing", room);
            finish.addProperty("userid", me);
            state.socket.broadcast(room, finish);
            JsonObject change = message("changesong", room);
            if (next != null) {
                change.addProperty("micid", Integer.parseInt(next.micId));
                change.add("singsong", call.backend.gson.toJsonTree(song(next.songId)));
                change.add("userinfo", user(call, next.userId));
            }
            state.socket.broadcast(room, change);
            return "ok";
        });
    }

    private static Map<String, Object> readyBean(Call call, Song song) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("micid", song.micId);
        out.put("userid", song.userId);
        out.put("userinfo", userMap(call.backend.store, song.userId));
        out.put("singsong", song(song.songId));
        out.put("segment", song.segment);
        return out;
    }

    // ---------------------------------------------------------------- PK

    private static void registerPk(Backend b, State state) {
        b.register("room.robpkroom.startgame", call -> {
            Room room = ownRoom(state, call);
            synchronized (room) {
                room.roundId++;
                room.stageId = 1;
                room.scores.clear();
                room.robSinger = null;
            }
            JsonObject msg = message("pk_startgame", room);
            msg.addProperty("roundid", room.roundId);
            msg.addProperty("stageid", room.stageId);
            msg.addProperty("stagetotal", PK_STAGES);
            msg.addProperty("lifetotal", 3);
            msg.add("songlist", call.backend.gson.toJsonTree(pkSongs(room.roundId)));
            msg.add("singerlist", pkSingers(call, null));
            state.socket.broadcast(room, msg);
            return "ok";
        });
        b.register("room.robpkroom.robsing", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            synchronized (room) {
                if (call.intParam("roundid", -1) != room.roundId || call.intParam("stageid", -1) != room.stageId) {
                    throw new ApiError("STAGE_OVER", "这一轮已经结束");
                }
                if (room.robSinger != null) {
                    throw new ApiError("ROB_FAILED", "已被其他人抢到");
                }
                room.robSinger = me;
            }
            JsonObject msg = message("pk_startsing", room);
            msg.addProperty("roundid", room.roundId);
            msg.addProperty("stageid", room.stageId);
            msg.addProperty("cursinger", me);
            msg.addProperty("singtype", 1);
            msg.add("singerlist", pkSingers(call, me));
            state.socket.broadcast(room, msg);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("singernum", 1);
            out.put("singerlist", Collections.singletonList(Collections.singletonMap("userinfo", userMap(call.backend.store, me))));
            return out;
        });
        b.register("room.robpkroom.reportscore", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            int score = scoreOf(call.param("score", call.param("extra", "")));
            synchronized (room) {
                if (!me.equals(room.robSinger) || call.intParam("stageid", -1) != room.stageId) {
                    throw new ApiError("NOT_SINGER", "不是本轮的演唱者");
                }
                room.scores.merge(me, score, Integer::sum);
                room.robSinger = null;
                room.stageId++;
            }
            JsonObject msg = message("pk_endsing", room);
            msg.addProperty("roundid", room.roundId);
            msg.addProperty("stageid", room.stageId - 1);
            msg.addProperty("cursinger", me);
            msg.add("singerlist", pkSingers(call, me));
            Map<String, Object> mark = new LinkedHashMap<>();
            mark.put("userid", me);
            mark.put("score", String.valueOf(score));
            mark.put("status", score >= PK_PASS ? 1 : 0);
            mark.put("pop", 0);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("scorelist", Collections.singletonList(mark));
            result.put("status", score >= PK_PASS ? 1 : 0);
            result.put("winner", score >= PK_PASS ? me : "");
            msg.add("pkresult", call.backend.gson.toJsonTree(result));
            state.socket.broadcast(room, msg);
            JsonObject next = message("pk_changestage", room);
            next.addProperty("roundid", room.roundId);
            next.addProperty("stageid", room.stageId);
            next.addProperty("isend", room.stageId > PK_STAGES ? 1 : 0);
            next.add("singerlist", pkSingers(call, null));
            state.socket.broadcast(room, next);
            return "ok";
        });
        b.register("room.robpkroom.giveupsing", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            synchronized (room) {
                if (me.equals(room.robSinger)) {
                    room.robSinger = null;
                    room.stageId++;
                }
            }
            return "ok";
        });
        b.register("room.robpkroom.roundrank", call -> {
            Room room = room(state, call);
            List<Map.Entry<String, Integer>> ranked;
            synchronized (room) {
                ranked = new ArrayList<>(room.scores.entrySet());
            }
            ranked.sort((x, y) -> y.getValue() - x.getValue());
            List<Object> out = new ArrayList<>();
            for (int i = 0; i < ranked.size(); i++) {
                Map<String, Object> rank = new LinkedHashMap<>();
                rank.put("rank", i + 1);
                rank.put("score", String.valueOf(ranked.get(i).getValue()));
                rank.put("point", ranked.get(i).getValue());
                rank.put("userinfo", userMap(call.backend.store, ranked.get(i).getKey()));
                out.add(rank);
            }
            return out;
        });
        b.register("room.robpkroom.getsegmentcatalog", call -> {
            List<Object> out = new ArrayList<>();
            Map<String, Object> catalog = new LinkedHashMap<>();
            catalog.put("name", "热门片段");
            catalog.put("url", call.backend.url() + "/room/segments");
            out.add(catalog);
            return out;
        });
    }

    /** The score a singer reports: "extra" is the JSON the PK screen sends ({"score":n,...}). */
    static final int PK_STAGES = 5;

    /** The singers of a PK stage message: the one singing now (none between stages). */
    static com.google.gson.JsonArray pkSingers(Call call, String singer) {
        com.google.gson.JsonArray out = new com.google.gson.JsonArray();
        if (singer != null) {
            JsonObject one = new JsonObject();
            one.addProperty("life", 3);
            one.add("userinfo", call.backend.gson.toJsonTree(userMap(call.backend.store, singer)));
            out.add(one);
        }
        return out;
    }
    /** A stage is passed with at least this score. */
    static final int PK_PASS = 60;

    /** The songs of a PK round, one a stage: the app fetches lyrics (zrce) and accompaniment (mixmusic); the
     *  contest part (heat) is the whole served lyric. */
    static List<Map<String, Object>> pkSongs(int roundId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int stage = 1; stage <= PK_STAGES; stage++) {
            String[] s = SONGS[(roundId + stage - 2) % SONGS.length];
            Map<String, Object> song = new LinkedHashMap<>();
            song.put("id", stage);
            song.put("stageid", stage);
            song.put("songid", Integer.parseInt(s[0]));
            song.put("name", s[1]);
            song.put("artist", s[2]);
            song.put("zrce", songBase + s[0] + "/lyric.zrc");
            song.put("mixmusic", songBase + s[0] + "/music.wav");
            song.put("melp", "");
            song.put("startindex", 0);
            song.put("endindex", 3);
            song.put("heatindex", 0);
            song.put("heatstart", 2000);
            song.put("heatend", 9900);
            song.put("fadeinstart", 2000);
            song.put("fadeinend", 4400);
            out.add(song);
        }
        return out;
    }

    /** The sung score, 0..100: the app sends the average score as a number ({"score":n} is taken too). */
    static int scoreOf(String value) {
        try {
            com.google.gson.JsonElement e = JsonParser.parseString(value);
            int score = e.isJsonObject() ? e.getAsJsonObject().get("score").getAsInt() : e.getAsInt();
            return Math.max(0, Math.min(100, score));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- tools

    private static void registerTools(Backend b, State state) {
        b.register("room.tools.createvote", call -> {
            Room room = ownRoom(state, call);
            JsonArray users = new JsonArray();
            synchronized (room) {
                room.votes.clear();
                room.voters.clear();
                for (String target : call.param("targetids", "").split(",")) {
                    if (!target.isEmpty()) {
                        room.votes.put(target, 0);
                        JsonObject mic = new JsonObject();
                        mic.add("userinfo", user(call, target));
                        users.add(mic);
                    }
                }
                if (room.votes.isEmpty()) {
                    throw new ApiError("NO_TARGET", "请选择投票对象");
                }
            }
            JsonObject msg = message("createvote", room);
            msg.addProperty("votetype", call.intParam("votetype", 1));
            msg.addProperty("duration", 60);
            msg.addProperty("votets", System.currentTimeMillis() / 1000); // voting starts now and lasts "duration"
            msg.add("userlist", users);
            msg.add("userinfo", user(call, room.ownerId));
            state.socket.broadcast(room, msg);
            return "ok";
        });
        b.register("room.tools.vote", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            String target = call.param("targetid", "");
            synchronized (room) {
                if (!room.votes.containsKey(target)) {
                    throw new ApiError("NO_VOTE", "投票已结束");
                }
                if (!room.voters.add(me)) {
                    throw new ApiError("VOTED", "你已经投过票了");
                }
                room.votes.merge(target, 1, Integer::sum);
            }
            return voteUsers(call, room);
        });
        b.register("room.tools.getpunishmsg", call -> {
            // the owner draws a punishment of the type (1 真心话, 2 大冒险); the room sees it on the socket
            Room room = ownRoom(state, call);
            int type = call.intParam("punishtype", 1);
            String[][] punishments = {{"说出你最近一次哭是因为什么", "你最喜欢的歌是哪一首"}, {"模仿一种动物叫", "清唱一首儿歌", "说一段绕口令"}};
            String[] kind = punishments[type == 2 ? 1 : 0];
            String punishment = kind[java.util.concurrent.ThreadLocalRandom.current().nextInt(kind.length)];
            JsonObject msg = message("punishmsg", room);
            msg.addProperty("msg", punishment);
            msg.addProperty("punishtype", type);
            msg.add("userinfo", user(call, room.ownerId));
            state.socket.broadcast(room, msg);
            return punishment;
        });
    }

    private static List<Object> voteUsers(Call call, Room room) {
        List<Object> out = new ArrayList<>();
        synchronized (room) {
            for (Map.Entry<String, Integer> entry : room.votes.entrySet()) {
                Map<String, Object> vote = new LinkedHashMap<>(userMap(call.backend.store, entry.getKey()));
                vote.put("votes", entry.getValue());
                out.add(vote);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- gifts

    /** giftid, name, price (coins), category (1 free, 2 normal), quantifier. */
    static final Object[][] GIFTS = {
            {"1", "鲜花", 0, 1, "朵"}, {"2", "麦克风", 10, 2, "个"}, {"3", "掌声", 20, 2, "次"}, {"4", "跑车", 100, 2, "辆"},
    };

    private static void registerGifts(Backend b, State state) {
        b.register("gift.roomgift.getboxlist", call -> {
            Map<String, Object> box = new LinkedHashMap<>();
            box.put("id", 1);
            box.put("name", "礼物");
            return Collections.singletonMap("list", Collections.singletonList(box));
        });
        b.register("gift.roomgift.getgiftlistbyboxid", call -> {
            List<Object> list = new ArrayList<>();
            for (Object[] g : GIFTS) {
                list.add(gift(call, g));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("list", list);
            out.put("default_giftid", "1");
            return out;
        });
        b.register("consume.gift.giveinroom", call -> {
            String me = call.requireUser();
            Room room = room(state, call);
            Object[] g = null;
            for (Object[] candidate : GIFTS) {
                if (candidate[0].equals(call.param("giftid", ""))) {
                    g = candidate;
                }
            }
            int amount = call.intParam("amount", 1);
            String target = call.param("targetid", "");
            if (g == null || amount <= 0 || !room.members.contains(target)) {
                throw new ApiError("GIFT_INVALID", "礼物或收礼人无效");
            }
            long cost = (long) (Integer) g[2] * amount;
            Wallet from = state.wallet(me);
            synchronized (from) {
                if (from.coins < cost) {
                    // the app's server names this error by its text, which the gift panel reads
                    throw new ApiError("余额不足", "余额不足，请充值");
                }
                from.coins -= cost;
            }
            Wallet to = state.wallet(target);
            synchronized (to) {
                to.points += cost;
            }
            JsonObject msg = message("givegift", room);
            msg.add("userinfo", user(call, me));
            msg.add("targetinfo", user(call, target));
            JsonObject show = new JsonObject();
            show.addProperty("amount", amount);
            show.add("giftinfo", call.backend.gson.toJsonTree(gift(call, g)));
            msg.add("giftshow", show);
            state.socket.broadcast(room, msg);
            return "ok";
        });
    }

    /**
     * The ranking page the room screens open in the in-app browser: the users by the points their
     * gifts earned, all users (type 2) or the members of the owner's open room (type 1).
     */
    static String rankPage(Backend b, State state, Call call) {
        List<Store.User> users = new ArrayList<>();
        String owner = call.param("ownerid", "");
        for (Store.User user : b.store.users()) {
            boolean inRoom = false;
            for (Room room : state.rooms.values()) {
                inRoom |= room.open && room.ownerId.equals(owner) && room.members.contains(user.id);
            }
            if (!"1".equals(call.param("type", "")) || inRoom) {
                users.add(user);
            }
        }
        users.sort((x, y) -> Long.compare(state.wallet(y.id).points, state.wallet(x.id).points));
        StringBuilder page = new StringBuilder("<html><head><title>排行榜</title></head><body><h1>排行榜</h1><ol>");
        for (Store.User user : users) {
            page.append("<li>").append(user.nickname.replace("<", "&lt;")).append(" ").append(state.wallet(user.id).points).append("</li>");
        }
        return page.append("</ol></body></html>").toString();
    }

    /** A gift's picture (a coloured disc) or its animation (a one-second clip of the app's own: one colour). */
    static byte[] giftFile(String path) throws ApiError {
        if (path.endsWith(".mp4")) {
            return java.util.Base64.getDecoder().decode(GIFT_MP4);
        }
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(Math.abs(path.hashCode()) % 0xFFFFFF));
            g.fillOval(4, 4, 56, 56);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new ApiError("NOT_FOUND", e.getMessage());
        }
    }

    /** The first-pay offer's picture: one plain red card. */
    static byte[] firstPayPicture() throws ApiError {
        try {
            java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(300, 490, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = image.createGraphics();
            g.setColor(new java.awt.Color(0xFF5A4F));
            g.fillRoundRect(0, 0, 300, 490, 32, 32);
            g.dispose();
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new ApiError("NOT_FOUND", e.getMessage());
        }
    }

    private static final String GIFT_MP4 = "AAAAIGZ0eXBpc29tAAACAGlzb21pc28yYXZjMW1wNDEAAAOybW9vdgAAAGxtdmhkAAAAAAAAAAAAAAAAAAAD6AAAA+gAAQAAAQAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAgAAAtx0cmFrAAAAXHRraGQAAAADAAAAAAAAAAAAAAABAAAAAAAAA+gAAAAAAAAAAAAAAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAABAAAAAAAAAAAAAAAAAABAAAAAAGAAAABgAAAAAAAkZWR0cwAAABxlbHN0AAAAAAAAAAEAAAPoAAAIAAABAAAAAAJUbWRpYQAAACBtZGhkAAAAAAAAAAAAAAAAAAAoAAAAKABVxAAAAAAALWhkbHIAAAAAAAAAAHZpZGUAAAAAAAAAAAAAAABWaWRlb0hhbmRsZXIAAAAB/21pbmYAAAAUdm1oZAAAAAEAAAAAAAAAAAAAACRkaW5mAAAAHGRyZWYAAAAAAAAAAQAAAAx1cmwgAAAAAQAAAb9zdGJsAAAAv3N0c2QAAAAAAAAAAQAAAK9hdmMxAAAAAAAAAAEAAAAAAAAAAAAAAAAAAAAAAGAAYABIAAAASAAAAAAAAAABFUxhdmM1OS4zNy4xMDAgbGlieDI2NAAAAAAAAAAAAAAAGP//AAAANWF2Y0MBZAAK/+EAGGdkAAqs2UY2wEQAAAMABAAAAwBQPEiWWAEABmjr48siwP34+AAAAAAQcGFzcAAAAAEAAAABAAAAFGJ0cnQAAAAAAAAbUAAAG1AAAAAYc3R0cwAAAAAAAAABAAAACgAABAAAAAAUc3RzcwAAAAAAAAABAAAAAQAAAGBjdHRzAAAAAAAAAAoAAAABAAAIAAAAAAEAABQAAAAAAQAACAAAAAABAAAAAAAAAAEAAAQAAAAAAQAAFAAAAAABAAAIAAAAAAEAAAAAAAAAAQAABAAAAAABAAAIAAAAABxzdHNjAAAAAAAAAAEAAAABAAAACgAAAAEAAAA8c3RzegAAAAAAAAAAAAAACgAAAuUAAAAPAAAADQAAAAwAAAAMAAAAFQAAAA8AAAAMAAAADAAAABUAAAAUc3RjbwAAAAAAAAABAAAD4gAAAGJ1ZHRhAAAAWm1ldGEAAAAAAAAAIWhkbHIAAAAAAAAAAG1kaXJhcHBsAAAAAAAAAAAAAAAALWlsc3QAAAAlqXRvbwAAAB1kYXRhAAAAAQAAAABMYXZmNTkuMjcuMTAwAAAACGZyZWUAAANybWRhdAAAAq4GBf//qtxF6b3m2Ui3lizYINkj7u94MjY0IC0gY29yZSAxNjQgcjMwOTUgYmFlZTQwMCAtIEguMjY0L01QRUctNCBBVkMgY29kZWMgLSBDb3B5bGVmdCAyMDAzLTIwMjIgLSBodHRwOi8vd3d3LnZpZGVvbGFuLm9yZy94MjY0Lmh0bWwgLSBvcHRpb25zOiBjYWJhYz0xIHJlZj0zIGRlYmxvY2s9MTowOjAgYW5hbHlzZT0weDM6MHgxMTMgbWU9aGV4IHN1Ym1lPTcgcHN5PTEgcHN5X3JkPTEuMDA6MC4wMCBtaXhlZF9yZWY9MSBtZV9yYW5nZT0xNiBjaHJvbWFfbWU9MSB0cmVsbGlzPTEgOHg4ZGN0PTEgY3FtPTAgZGVhZHpvbmU9MjEsMTEgZmFzdF9wc2tpcD0xIGNocm9tYV9xcF9vZmZzZXQ9LTIgdGhyZWFkcz0zIGxvb2thaGVhZF90aHJlYWRzPTEgc2xpY2VkX3RocmVhZHM9MCBucj0wIGRlY2ltYXRlPTEgaW50ZXJsYWNlZD0wIGJsdXJheV9jb21wYXQ9MCBjb25zdHJhaW5lZF9pbnRyYT0wIGJmcmFtZXM9MyBiX3B5cmFtaWQ9MiBiX2FkYXB0PTEgYl9iaWFzPTAgZGlyZWN0PTEgd2VpZ2h0Yj0xIG9wZW5fZ29wPTAgd2VpZ2h0cD0yIGtleWludD0yNTAga2V5aW50X21pbj0xMCBzY2VuZWN1dD00MCBpbnRyYV9yZWZyZXNoPTAgcmNfbG9va2FoZWFkPTQwIHJjPWNyZiBtYnRyZWU9MSBjcmY9MjMuMCBxY29tcD0wLjYwIHFwbWluPTAgcXBtYXg9NjkgcXBzdGVwPTQgaXBfcmF0aW89MS40MCBhcT0xOjEuMDAAgAAAAC9liIQAEf/+5+P8Cl9HPC1VAiUCm13Ki6NeHVxXAxXcMen7IHqzZmpcr7Y0AZwu4QAAAAtBmiRsQQ/+qlUCGgAAAAlBnkJ4h38A54EAAAAIAZ5hdEN/AUkAAAAIAZ5jakN/AUkAAAARQZpoSahBaJlMCHf//qmWByUAAAALQZ6GRREsO/8A54EAAAAIAZ6ldEN/AUkAAAAIAZ6nakN/AUkAAAARQZqpSahBbJlMCG///qeEDXg=";

    private static Map<String, Object> gift(Call call, Object[] g) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("giftid", g[0]);
        out.put("name", g[1]);
        out.put("price", g[2]);
        out.put("points", g[2]);
        out.put("category", g[3]);
        out.put("quantifier", g[4]);
        out.put("combo", 1);
        out.put("status", 1);
        out.put("image", call.backend.url() + "/room/gift/" + g[0] + ".png");
        out.put("version", "1.0.0");
        if ((Integer) g[3] == 2) {
            out.put("mp4", call.backend.url() + "/room/gift/" + g[0] + ".mp4");
        }
        return out;
    }

    // ---------------------------------------------------------------- wallet and pay

    /** id, coins, yuan. */
    /** The merchant id the WeChat orders are made for (and their signing key, here). */
    static final String WECHAT_MERCHANT = "claw-backend";
    static final int[][] COIN_PACKS = {{1, 60, 6}, {2, 300, 30}, {3, 980, 98}};
    static final int[] EXCHANGE_POINTS = {100, 600, 3000};

    private static void registerWallet(Backend b, State state) {
        b.register("payment.wallet.getBalanceAndPoints", call -> {
            Wallet wallet = state.wallet(call.requireUser());
            Map<String, Object> out = new LinkedHashMap<>();
            synchronized (wallet) {
                out.put("coins", String.valueOf(wallet.coins));
                out.put("points", String.valueOf(wallet.points));
                out.put("firstPayActivity", wallet.bought.isEmpty() ? 1 : 0);
            }
            out.put("img", call.backend.url() + "/room/pay/firstpay.png");
            out.put("desc", POINTS_PER_COIN + "猫粮可兑换1金币");
            return out;
        });
        b.register("payment.wallet.getExchangeCoinConfigList", call -> {
            List<Object> out = new ArrayList<>();
            for (int points : EXCHANGE_POINTS) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("points", String.valueOf(points));
                config.put("coins", String.valueOf(points / POINTS_PER_COIN));
                config.put("points_showtip", points + "猫粮");
                out.add(config);
            }
            return out;
        });
        b.register("payment.wallet.transferPointsToBalance", call -> {
            Wallet wallet = state.wallet(call.requireUser());
            long points;
            try {
                points = Long.parseLong(call.param("points", ""));
            } catch (NumberFormatException e) {
                throw new ApiError("POINTS_INVALID", "兑换数量不正确");
            }
            if (points <= 0 || points % POINTS_PER_COIN != 0) {
                throw new ApiError("POINTS_INVALID", "兑换数量不正确");
            }
            synchronized (wallet) {
                if (wallet.points < points) {
                    throw new ApiError("POINTS_NOT_ENOUGH", "猫粮不足");
                }
                wallet.points -= points;
                wallet.coins += points / POINTS_PER_COIN;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("goldcoin", String.valueOf(points / POINTS_PER_COIN));
                record.put("status", 1);
                record.put("addtime", System.currentTimeMillis() / 1000);
                wallet.exchanged.add(0, record);
            }
            return "ok";
        });
        b.register("payment.order.getpaychannels", call -> {
            List<Object> out = new ArrayList<>();
            out.add(channel(9000, "微信支付"));
            out.add(channel(8000, "支付宝"));
            return out;
        });
        b.register("payment.order.getgoldcoinconfiglist", call -> {
            List<Object> out = new ArrayList<>();
            for (int[] pack : COIN_PACKS) {
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("id", String.valueOf(pack[0]));
                config.put("goldcoin", pack[1]);
                config.put("coin_showtip", pack[1] + "金币");
                config.put("money", pack[2]);
                config.put("money_showtip", "¥" + pack[2]);
                out.add(config);
            }
            // the custom-amount slot: the user enters the yuan (10 coins each)
            Map<String, Object> custom = new LinkedHashMap<>();
            custom.put("id", "levelcustom");
            custom.put("goldcoin", 0);
            custom.put("coin_showtip", "自定义");
            custom.put("money", 0);
            custom.put("money_showtip", "其他金额");
            out.add(custom);
            return out;
        });
        b.register("payment.order.getboughtgoldcoinmsg", call -> records(call, state.wallet(call.requireUser()).bought));
        b.register("payment.order.getexchangegoldcoinmsg", call -> records(call, state.wallet(call.requireUser()).exchanged));
        Backend.Handler createOrder = call -> {
            String me = call.requireUser();
            if (!ProfileCalls.state(b).verified.containsKey(me)) {
                // the app reads "[code:20010]" in the code as "verify your real name first" (text before "[")
                String text = "您还没有完成实名认证[code:20010]";
                throw new ApiError(text, text);
            }
            // A coin pack of the list, or a custom amount: custom_money yuan buy 10 coins each.
            int coins = call.intParam("custom_money", 0) * 10;
            for (int[] pack : COIN_PACKS) {
                if (String.valueOf(pack[0]).equals(call.param("productid", ""))) {
                    coins = pack[1];
                }
            }
            if (coins <= 0) {
                throw new ApiError("PRODUCT_INVALID", "充值档位不存在");
            }
            String orderId = "R" + state.ids.incrementAndGet();
            state.orders.put(orderId, new Object[]{me, coins});
            Wallet wallet = state.wallet(me);
            synchronized (wallet) {
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("orderid", orderId);
                record.put("goldcoin", String.valueOf(coins));
                record.put("status", 0);
                record.put("addtime", System.currentTimeMillis() / 1000);
                wallet.bought.add(0, record);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("orderid", orderId);
            out.put("goldcoin", coins);
            if (call.action.endsWith("createwechatorder")) {
                // what the app hands to the WeChat SDK: the prepaid order in WeChat's form, signed
                Map<String, Object> pay = new java.util.TreeMap<>();
                pay.put("noncestr", Long.toHexString(Double.doubleToLongBits(Math.random())));
                pay.put("package", "Sign=WXPay");
                pay.put("partnerid", WECHAT_MERCHANT);
                pay.put("prepayid", "wx" + orderId);
                pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                StringBuilder signed = new StringBuilder();
                pay.forEach((k, v) -> signed.append(k).append('=').append(v).append('&'));
                try {
                    pay.put("sign", MiscCalls.md5(signed.append("key=").append(WECHAT_MERCHANT).toString().getBytes(StandardCharsets.UTF_8)).toUpperCase());
                } catch (Exception e) {
                    throw new ApiError("SIGN_FAILED", String.valueOf(e));
                }
                out.put("retcode", 0);
                out.putAll(pay);
            }
            return out;
        };
        for (String action : new String[]{"payment.order.createalipayorder", "payment.order.createwechatorder"}) {
            b.register(action, createOrder);
        }
    }

    private static Map<String, Object> channel(int id, String name) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("id", id);
        out.put("nickname", name);
        out.put("recommend", id == 9000);
        return out;
    }

    private static List<Map<String, Object>> records(Call call, List<Map<String, Object>> all) {
        synchronized (all) {
            int start = Math.max(0, call.intParam("start", 0));
            int num = call.intParam("num", 20);
            return new ArrayList<>(all.subList(Math.min(start, all.size()), Math.min(all.size(), start + num)));
        }
    }

    // ---------------------------------------------------------------- socket

    /**
     * The room signalling socket: a member connects with ?param=<DES of "&userid=..&token=..">
     * (the app's key and IV), the server sends room events as {"result":[message...]} to the
     * members of a room, and relays the public chat a member sends to the others.
     */
    static final class RoomSocket extends WebSocketServer {
        final Backend backend;
        final State state;
        private final Map<WebSocket, String> users = new ConcurrentHashMap<>();

        RoomSocket(Backend backend, State state) {
            super(new InetSocketAddress("127.0.0.1", freePort()));
            this.backend = backend;
            this.state = state;
            setReuseAddr(true);
        }

        private static int freePort() {
            try (java.net.ServerSocket probe = new java.net.ServerSocket(0)) {
                return probe.getLocalPort();
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }

        com.google.gson.Gson gson() {
            return backend.gson;
        }

        String url() {
            return "ws://127.0.0.1:" + getPort() + "/room";
        }

        JsonObject userJson(String userId) {
            return gson().toJsonTree(userMap(backend.store, userId)).getAsJsonObject();
        }

        void broadcast(Room room, JsonObject message) {
            JsonObject envelope = new JsonObject();
            JsonArray result = new JsonArray();
            result.add(message);
            envelope.add("result", result);
            String text = gson().toJson(envelope);
            for (Map.Entry<WebSocket, String> entry : users.entrySet()) {
                if (room.members.contains(entry.getValue()) && entry.getKey().isOpen()) {
                    entry.getKey().send(text);
                }
            }
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String userId = null;
            String descriptor = handshake.getResourceDescriptor();
            int q = descriptor.indexOf("param=");
            if (q >= 0) {
                String param = URLDecoder.decode(descriptor.substring(q + 6).split("&")[0], StandardCharsets.UTF_8);
                Map<String, String> query = new LinkedHashMap<>();
                for (String pair : decrypt(param).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        query.put(pair.substring(0, eq), pair.substring(eq + 1));
                    }
                }
                String byToken = backend.store.userIdForToken(query.get("token"));
                if (byToken != null && byToken.equals(query.get("userid"))) {
                    userId = byToken;
                }
            }
            if (userId == null) {
                conn.close(4001, "Server error 452");
                return;
            }
            users.put(conn, userId);
        }

        @Override
        public void onMessage(WebSocket conn, String text) {
            String userId = users.get(conn);
            if (userId == null) {
                return;
            }
            JsonObject in;
            try {
                in = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            String type = in.has("type") ? in.get("type").getAsString() : "";
            for (Room room : state.rooms.values()) {
                if (!room.members.contains(userId)) {
                    continue;
                }
                if ("exitroom".equals(type)) {
                    leave(state, room, userId);
                } else if ("publicchat".equals(type) && in.has("msgbody")) {
                    JsonObject msg = message("publicchat", room);
                    msg.add("userinfo", userJson(userId));
                    msg.add("msgbody", in.get("msgbody"));
                    if (in.has("mentionname")) {
                        msg.add("mentionname", in.get("mentionname"));
                        msg.add("targetid", in.get("targetid"));
                    }
                    broadcast(room, msg);
                }
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            users.remove(conn);
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
        }

        @Override
        public void onStart() {
        }

        /** Reads the app's socket parameter (DesUtils.encryptUrlSafe with the app's key and IV). */
        static String decrypt(String param) {
            try {
                String base64 = param.replace('-', '+').replace('_', '/');
                while (base64.length() % 4 != 0) {
                    base64 += "=";
                }
                Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes())),
                        new IvParameterSpec("12345678".getBytes()));
                return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
            } catch (Exception e) {
                return "";
            }
        }
    }
}
