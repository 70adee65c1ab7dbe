package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server: app updates (the release the server offers, put in the server
 * config, with its APK), hot patches and group invites (none offered), A/B config, the user-data
 * database a device syncs (sys.config.getuserdatadb: an SQLite file made from the Profile and Feed
 * state), user search, topics, moment pre-upload, and the match-chat entrance.
 */
public final class MiscCalls {
    static final int TOPIC_MAX = 20;

    /** The area's state. */
    public static final class State {
        /** The newest release: version code, notes, APK bytes (null: none newer than the app). */
        public volatile int releaseVersion;
        public volatile String releaseNotes = "";
        public volatile byte[] releaseApk;
        /** topic name -> id, in creation order. */
        public final Map<String, String> topics = new ConcurrentHashMap<>();
        /** moment pre-work id -> owner. */
        final Map<String, String> moments = new ConcurrentHashMap<>();
        /** the home feed's extra tabs (type, name, tabname, url), in order. */
        public final List<Map<String, Object>> homeTabs = new java.util.concurrent.CopyOnWriteArrayList<>();
    }

    private MiscCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Misc", State::new);
    }

    /** Offers a new app version: the server config then names its APK and MD5. */
    public static void release(Backend b, int versionCode, String notes, byte[] apk) throws Exception {
        State state = state(b);
        state.releaseVersion = versionCode;
        state.releaseNotes = notes;
        state.releaseApk = apk;
        Map<String, Object> config = ConfigCalls.state(b).values;
        config.put("versioncode", versionCode);
        config.put("updateinfo", notes);
        config.put("updateurl", b.url() + "/release/claw-" + versionCode + ".apk");
        config.put("updatemd5", md5(apk));
        config.put("mustupdate", "normal"); // neither "random" nor "must": the user may choose "next time"
    }

    public static void register(Backend b) {
        State state = state(b);
        for (String t : new String[]{"周末K歌", "原创弹唱", "每日一歌"}) {
            state.topics.put(t, String.valueOf(b.store.nextId()));
        }
        b.registerPath("/release/", call -> {
            if (state.releaseApk == null || !call.action.equals("/release/claw-" + state.releaseVersion + ".apk")) {
                throw new ApiError("NOT_FOUND", call.action);
            }
            return state.releaseApk;
        });
        b.register("client.client.checkHotPatch", call -> null);
        b.register("group.group.invitePopup", call -> null);
        b.register("sys.config.getAbTestConfig", call -> new LinkedHashMap<>());
        b.register("sys.config.getHomepageConfig", call -> state.homeTabs);
        b.register("sys.config.getuserdatadb", call -> {
            String me = call.requireUser();
            try {
                return userDataDb(b, me);
            } catch (Exception e) {
                throw new ApiError("DB_FAILED", String.valueOf(e));
            }
        });
        b.register("search.search.searchUsers", call -> {
            String keyword = call.param("keyword", "").trim();
            List<Map<String, Object>> out = new ArrayList<>();
            if (keyword.isEmpty()) {
                return out;
            }
            for (Store.User u : b.store.users()) {
                if (u.nickname.contains(keyword) || u.id.equals(keyword)) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("feedid", u.id);
                    m.put("type", "user");
                    m.put("nickname", u.nickname);
                    m.put("userBase", PlayCalls.userBase(u));
                    m.put("relation", ProfileCalls.relation(ProfileCalls.state(b), call.userId(), u.id));
                    m.put("fanNum", 0);
                    out.add(m);
                }
            }
            return FeedCalls.page(out, call.intParam("start", 0), call.intParam("num", 20));
        });
        b.register("topic.activity.info", call -> {
            String id = call.param("topicid", "0");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("text", "话题活动");
            data.put("infoText", "参与话题发布作品，赢取曝光机会");
            data.put("backgroundColor", "#FFF6DF");
            data.put("textColor", "#333333");
            data.put("infoColor", "#999999");
            data.put("redirect", "claw://topic?topicid=" + id);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("activity", "话题活动");
            out.put("activityid", Integer.parseInt(id.replaceAll("\\D", "").isEmpty() ? "0" : id.replaceAll("\\D", "")));
            out.put("data", data);
            return out;
        });
        b.register("topic.topic.validateTopic", call -> {
            String topic = call.param("topic", "").trim();
            Map<String, Object> out = new LinkedHashMap<>();
            if (topic.isEmpty() || topic.codePointCount(0, topic.length()) > TOPIC_MAX) {
                out.put("status", 0);
                out.put("message", "话题需为1到" + TOPIC_MAX + "个字");
            } else if (topic.contains("#") || topic.contains(" ")) {
                out.put("status", 0);
                out.put("message", "话题不能包含#或空格");
            } else {
                out.put("status", 1);
                out.put("message", "");
            }
            return out;
        });
        b.register("topic.topic.searchTopic", call -> {
            String keyword = call.param("keyword", "");
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map.Entry<String, String> t : state.topics.entrySet()) {
                if (!keyword.isEmpty() && t.getKey().contains(keyword)) {
                    found.add(topic(b, t.getKey(), t.getValue()));
                }
            }
            return Map.of("topics", found);
        });
        b.register("topic.topic.getDefaultTopics", call -> Map.of("topics", allTopics(b, state)));
        b.register("topic.topic.getRecommendedTopicsForWork", call -> Map.of("topics", allTopics(b, state)));
        b.register("topic.topic.getPromotedTopics", call -> {
            // the 发现 header's tags: the fixed entry to the works' total rank, then the topics
            List<Map<String, Object>> topics = new ArrayList<>();
            topics.add(Map.of("topic", "作品榜单", "redirect", "claw://totalrank"));
            topics.addAll(allTopics(b, state));
            return Map.of("topics", topics);
        });
        b.register("topic.topic.getTopicInfo", call -> {
            String name = call.param("topic", "");
            // each song and artist of the catalogue has its topic
            String id = association(b, name) > 0 ? state.topics.computeIfAbsent(name, k -> String.valueOf(b.store.nextId()))
                    : state.topics.get(name);
            if (id == null) {
                throw new ApiError("TOPIC_NOT_EXIST", "话题不存在");
            }
            return Map.of("topic", topic(b, name, id));
        });
        b.register("topic.topic.getTopicThreads", call -> topicWorks(b, call.param("topic", ""), call.param("lastThread", ""), false));
        b.register("topic.topic.getTopicHotThreads", call -> topicWorks(b, call.param("topic", ""), call.param("lastThread", ""), true));
        b.register("upload.Work.createMomentPreWorkid", call -> {
            String me = call.requireUser();
            int num = call.intParam("num", 0);
            if (num < 0 || num > 9) {
                throw new ApiError("PHOTO_NUM_INVALID", "最多选择9张图片");
            }
            String pre = String.valueOf(b.store.nextId());
            state.moments.put(pre, me);
            List<String> photoids = new ArrayList<>();
            List<Map<String, Object>> upinfos = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                String key = "moments/" + pre + "/" + i + ".jpg";
                photoids.add(key);
                upinfos.add(Map.of("key", key, "token", UploadCalls.token(UploadCalls.state(b), key)));
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("preworkid", pre);
            out.put("photoids", photoids);
            out.put("upinfos", upinfos);
            return out;
        });
        b.registerPath("/qiniu-files/moments/", call -> UploadCalls.state(b).files.get(call.action.substring("/qiniu-files/".length())));
        b.register("song.song.getHotPlaySingSongs", call -> {
            // the songs most sung (works made with them) first
            Map<String, Integer> sung = new LinkedHashMap<>();
            for (Map<String, Object> w : PlayCalls.state(b).works.values()) {
                Object song = w.get("song");
                if (song instanceof Map) {
                    sung.merge(String.valueOf(((Map<?, ?>) song).get("songid")), 1, Integer::sum);
                }
            }
            List<PlayCalls.Song> songs = new ArrayList<>(PlayCalls.state(b).songs.values());
            songs.sort((x, y) -> sung.getOrDefault(y.id, 0) - sung.getOrDefault(x.id, 0));
            return PlayCalls.page(songs, call, s -> Map.of("feedid", s.id, "type", "song", "songBase", PlayCalls.songBase(s)));
        });
        b.register("chat.match.accept", call -> "ok");
        b.register("chat.match.refuse", call -> "ok");
    }

    /**
     * Publishes a moment (upload.work.clientconfirm with isMoment=1, as the app's moment editor sends it):
     * its text in "title", the pre-upload's photo keys, an attached work in "referWorkid".
     */
    public static Object publishMoment(Backend b, Call call) throws ApiError {
        String me = call.requireUser();
        String pre = call.param("preWorkid", "");
        if (!me.equals(state(b).moments.remove(pre))) {
            throw new ApiError("PREWORK_NOT_EXIST", "动态不存在");
        }
        Map<String, Object> moment = new LinkedHashMap<>();
        moment.put("text", call.param("title", ""));
        List<Map<String, Object>> photos = new ArrayList<>();
        for (String key : call.param("photoids", "").split(",")) {
            if (!key.isEmpty()) {
                photos.add(Map.of("url", b.url() + "/qiniu-files/" + key));
            }
        }
        moment.put("photos", photos);
        if (!call.param("referWorkid", "").isEmpty()) {
            moment.put("referWork", PlayCalls.work(PlayCalls.state(b), call.param("referWorkid")));
        }
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", pre);
        work.put("title", moment.get("text"));
        work.put("isPrivate", call.intParam("isPrivate", 0));
        work.put("user", PlayCalls.userBase(b.store.user(me)));
        work.put("userMoment", moment);
        PlayCalls.state(b).works.put(pre, work);
        return pre;
    }

    private static List<Map<String, Object>> allTopics(Backend b, State state) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String> t : state.topics.entrySet()) {
            out.add(topic(b, t.getKey(), t.getValue()));
        }
        return out;
    }

    /** Works whose title carries #topic#. */
    private static List<Map<String, Object>> worksOf(Backend b, String topic) {
        return FeedCalls.visible(b, w -> String.valueOf(w.get("title")).contains("#" + topic + "#"), null);
    }

    private static Map<String, Object> topic(Backend b, String name, String id) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("topicid", id);
        m.put("topic", name);
        m.put("status", 1);
        m.put("workNum", worksOf(b, name).size());
        m.put("threadNum", worksOf(b, name).size());
        m.put("momentNum", 0);
        m.put("association", association(b, name));
        m.put("redirect", "claw://topicdetail?topicname=" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        return m;
    }

    /** What a topic's name is in the catalogue, as its page's tabs follow it: 1 an artist, 2 a song, 3 both, 0 neither. */
    private static int association(Backend b, String name) {
        int association = 0;
        for (PlayCalls.Song s : PlayCalls.state(b).songs.values()) {
            association |= (s.artist.equals(name) ? 1 : 0) | (s.name.equals(name) ? 2 : 0);
        }
        return association;
    }

    private static Map<String, Object> topicWorks(Backend b, String topic, String lastThread, boolean hot) {
        List<Map<String, Object>> works = worksOf(b, topic);
        if (hot) {
            works.sort((x, y) -> Integer.compare(((Number) y.getOrDefault("likeNum", 0)).intValue(), ((Number) x.getOrDefault("likeNum", 0)).intValue()));
        }
        int start = 0;
        for (int i = 0; i < works.size(); i++) {
            if (FeedCalls.id(works.get(i)).equals(lastThread)) {
                start = i + 1;
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> w : FeedCalls.page(works, start, FeedCalls.PAGE)) {
            data.add(FeedCalls.card(w));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        out.put("lastThread", data.isEmpty() ? "" : data.get(data.size() - 1).get("feedid"));
        return out;
    }

    /** The user's data database as the app's UserDataOpenHelper tables hold it. */
    private static byte[] userDataDb(Backend b, String userId) throws Exception {
        File file = File.createTempFile("userdata", ".db");
        try {
            try (Connection db = DriverManager.getConnection("jdbc:sqlite:" + file.getAbsolutePath());
                 Statement st = db.createStatement()) {
                st.execute("CREATE TABLE user_follow (userid VARCHAR PRIMARY KEY)");
                st.execute("CREATE TABLE user_blacklist (userid VARCHAR PRIMARY KEY)");
                st.execute("CREATE TABLE work_like (workid VARCHAR PRIMARY KEY)");
                st.execute("CREATE TABLE comment_like (commentid VARCHAR PRIMARY KEY)");
                st.execute("CREATE TABLE reply_like (replyid VARCHAR PRIMARY KEY)");
                st.execute("CREATE TABLE emopa (pname VARCHAR PRIMARY KEY, number INTEGER, isnew SMALLINT, name VARCHAR, designer VARCHAR,"
                        + " designer_desc VARCHAR, \"desc\" VARCHAR, price_desc VARCHAR)");
                st.execute("PRAGMA user_version = 2");
                insert(db, "user_follow", ProfileCalls.follows(b, userId));
                Set<String> blocked = ProfileCalls.state(b).blocked.getOrDefault(userId, Set.of());
                insert(db, "user_blacklist", blocked);
                FeedCalls.State feed = FeedCalls.state(b);
                List<String> likedWorks = new ArrayList<>();
                List<String> likedComments = new ArrayList<>();
                List<String> likedReplies = new ArrayList<>();
                for (Map.Entry<String, Set<String>> e : feed.workLikes.entrySet()) {
                    if (e.getValue().contains(userId)) {
                        likedWorks.add(e.getKey());
                    }
                }
                for (List<FeedCalls.Comment> list : feed.comments.values()) {
                    for (FeedCalls.Comment c : list) {
                        if (c.likes.contains(userId)) {
                            likedComments.add(c.id);
                        }
                        for (FeedCalls.Comment r : c.replies) {
                            if (r.likes.contains(userId)) {
                                likedReplies.add(r.id);
                            }
                        }
                    }
                }
                insert(db, "work_like", likedWorks);
                insert(db, "comment_like", likedComments);
                insert(db, "reply_like", likedReplies);
            }
            return Files.readAllBytes(file.toPath());
        } finally {
            file.delete();
        }
    }

    private static void insert(Connection db, String table, Iterable<String> ids) throws Exception {
        try (PreparedStatement ps = db.prepareStatement("INSERT OR IGNORE INTO " + table + " VALUES (?)")) {
            for (String id : ids) {
                ps.setString(1, id);
                ps.executeUpdate();
            }
        }
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder out = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
            out.append(String.format("%02x", x));
        }
        return out.toString();
    }
}
