package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Part of the stand-in server: publishing works. upload.work.uploadworkwithqiniu hands out a
 * pre-work id with one upload slot (key and upload token) per file kind; the files then come to
 * /qiniu/up as the cloud storage's form upload would (the Qiniu SDK is pointed here by the
 * claw.backend setting) and are kept here; upload.work.clientconfirm turns a pre-work
 * into a work (see {@link PlayCalls}) after the title check; the app confirms while the upload may
 * still run, and the work's file fields fill in as its files arrive.
 */
public final class UploadCalls {
    /** The file kinds a work is uploaded in, as UploadInfoModel.Item names them. */
    static final String[] KINDS = {"cfg", "cover", "aac", "caf", "musicAac", "voiceAac", "work"};
    /** The work's field of a file kind, where WorkInfo names it otherwise (the others keep the kind's name). */
    static final Map<String, String> FIELDS = Map.of("cfg", "config", "work", "media");

    /** One pre-work: who asked, its slots (kind -> key) and the files that arrived (key -> bytes). */
    public static final class PreWork {
        public final String id;
        public final String userId;
        public final Map<String, String> keys = new LinkedHashMap<>();
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
        /** The confirm call's parameters once it came (the app confirms while the upload still runs). */
        volatile Map<String, String> confirmed;
        /** The work once it is made; files that arrive later are added to it. */
        volatile Map<String, Object> work;

        PreWork(String id, String userId) {
            this.id = id;
            this.userId = userId;
        }
    }

    public static final class State {
        public final Map<String, PreWork> preWorks = new ConcurrentHashMap<>();
        /** The pre-works whose work (or audio) file arrived, by id (their other files may still be arriving). */
        final Map<String, PreWork> published = new ConcurrentHashMap<>();
        /** upload token -> key it allows. */
        final Map<String, String> tokens = new ConcurrentHashMap<>();
        final AtomicLong ids = new AtomicLong(50000);
        /** Files that arrived for slots of other areas (crash logs ...): key -> bytes. */
        public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    }

    private UploadCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Upload", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("upload.work.uploadworkwithqiniu", call -> {
            String user = call.requireUser();
            String id = call.param("preWorkid");
            PreWork pre;
            if (id == null || id.isEmpty()) {
                pre = new PreWork(String.valueOf(state.ids.incrementAndGet()), user);
                for (String kind : KINDS) {
                    pre.keys.put(kind, "works/" + pre.id + "/" + kind);
                }
                state.preWorks.put(pre.id, pre);
            } else {
                pre = preWork(state, id, user);
            }
            List<Map<String, Object>> infos = new ArrayList<>();
            for (Map.Entry<String, String> slot : pre.keys.entrySet()) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("type", slot.getKey());
                item.put("key", slot.getValue());
                item.put("token", token(state, slot.getValue()));
                infos.add(item);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("preworkid", pre.id);
            out.put("upinfos", infos);
            return out;
        });
        b.registerPath("/qiniu/up", call -> {
            String key = call.param("key");
            String allowed = state.tokens.get(call.param("token", ""));
            byte[] file = call.files.get("file");
            Map<String, Object> reply = new LinkedHashMap<>();
            if (allowed == null || !allowed.equals(key) || file == null) {
                reply.put("error", allowed == null ? "invalid token" : "bad upload");
                return reply;
            }
            String id = key.startsWith("works/") ? key.split("/")[1] : null;
            PreWork pre = id == null ? null : state.preWorks.containsKey(id) ? state.preWorks.get(id) : state.published.get(id);
            (pre == null ? state.files : pre.files).put(key, file);
            if (pre != null) {
                publishWhenComplete(b, state, pre);
            }
            reply.put("key", key);
            reply.put("hash", sha1(file));
            return reply;
        });
        b.register("upload.work.clientconfirm", call -> "1".equals(call.param("isMoment")) ? MiscCalls.publishMoment(b, call) : confirm(b, state, call));
    }

    /**
     * The publish request of a pre-work: checked now (title, song), kept, and the work made at once;
     * its files are listed as they are uploaded.
     */
    private static Object confirm(Backend b, State state, Call call) throws ApiError {
        String userId = call.requireUser();
        PreWork pre = preWork(state, call.param("preWorkid"), userId);
        PlayCalls.checkTitle(call.param("title", ""));
        PlayCalls.song(PlayCalls.state(b), call.param("songid"));
        pre.confirmed = Map.copyOf(call.params);
        publishWhenComplete(b, state, pre);
        return pre.id;
    }

    /**
     * Makes the work of a confirmed pre-work, once, as soon as it is confirmed. The work lists every
     * file of the pre-work, also those that arrive after it was made; the pre-work takes no more
     * upload requests once its work (or audio) file arrived.
     */
    private static synchronized void publishWhenComplete(Backend b, State state, PreWork pre) {
        if (pre.work != null) {
            listFiles(b, pre);
            if (pre.files.get(pre.keys.get("work")) != null || pre.files.get(pre.keys.get("aac")) != null) {
                state.published.put(pre.id, pre);
                state.preWorks.remove(pre.id);
            }
            return;
        }
        Map<String, String> p = pre.confirmed;
        if (p == null || !state.preWorks.containsKey(pre.id)) {
            return;
        }
        PlayCalls.State play = PlayCalls.state(b);
        Map<String, Object> work;
        try {
            work = play.addWork(pre.id, b.store.user(pre.userId), PlayCalls.song(play, p.get("songid")),
                    p.get("title").trim(), Integer.parseInt(p.getOrDefault("isPrivate", "0")));
        } catch (ApiError e) {
            return;
        }
        for (String name : new String[]{"type", "playType", "duration", "isAllowCooperate"}) {
            String value = p.getOrDefault(name, "0");
            // the duration comes in seconds with a fraction; the work keeps whole seconds
            work.put(name, value.matches("-?\\d+(\\.\\d+)?") ? (int) Math.round(Double.parseDouble(value)) : 0);
        }
        work.put("instrumentid", p.getOrDefault("instrumentid", ""));
        Map<String, Object> source = play.works.get(p.getOrDefault("sourceWorkid", ""));
        if (source != null) {
            work.put("sourceWorkid", p.get("sourceWorkid"));
            partners(play, work, source);
        }
        pre.work = work;
        b.registerPath("/qiniu-files/works/" + pre.id + "/", c -> pre.files.get(c.action.substring("/qiniu-files/".length())));
        publishWhenComplete(b, state, pre);
    }

    /**
     * The partners of a work made on another (chorus 4, relay 5, or a track added): the maker of the
     * work it was made on, after the work's own user for a chorus or relay, or with the part they
     * played (and that work's partners) otherwise.
     */
    @SuppressWarnings("unchecked")
    private static void partners(PlayCalls.State play, Map<String, Object> work, Map<String, Object> source) {
        Map<String, Object> partner = new LinkedHashMap<>((Map<String, Object>) source.get("user"));
        if (partner.get("userid").equals(((Map<String, Object>) work.get("user")).get("userid"))) {
            return;
        }
        int playType = ((Number) work.get("playType")).intValue();
        if (playType == 4 || playType == 5) {
            work.put(playType == 4 ? "ktvPartner" : "playPartner", List.of(work.get("user"), partner));
            work.put("partnerInfo", "与" + partner.get("nickname") + (playType == 4 ? "合唱" : "接力"));
            return;
        }
        partner.put("bandRole", "演唱");
        for (Map<String, Object> instrument : play.instruments) {
            if (instrument.get("instrumentid").equals(source.get("instrumentid"))) {
                partner.put("bandRole", instrument.get("name"));
            }
        }
        List<Object> partners = new ArrayList<>(List.of(partner));
        partners.addAll((List<Object>) source.getOrDefault("partner", List.of()));
        work.put("partner", partners);
        work.put("partnerInfo", "与" + partner.get("nickname") + (partners.size() > 1 ? "等" + partners.size() + "人" : "") + "合作");
    }

    /** The addresses of the work's files, by kind ("" for one that has not arrived). */
    private static void listFiles(Backend b, PreWork pre) {
        for (String kind : KINDS) {
            String key = pre.keys.get(kind);
            pre.work.put(FIELDS.getOrDefault(kind, kind), pre.files.containsKey(key) ? b.url() + "/qiniu-files/" + key : "");
        }
    }

    private static PreWork preWork(State state, String id, String userId) throws ApiError {
        PreWork pre = id == null ? null : state.preWorks.get(id);
        if (pre == null || !pre.userId.equals(userId)) {
            throw new ApiError("PREWORK_NOT_EXIST", "上传信息已失效，请重新发布");
        }
        return pre;
    }

    /** A token in the cloud storage's form (access key, signature, url-safe base64 policy). */
    static String token(State state, String key) {
        String policy = "{\"scope\":\"works:" + key + "\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
        String token = "backend:" + sha1(encoded.getBytes(StandardCharsets.UTF_8)).substring(0, 27) + ":" + encoded;
        state.tokens.put(token, key);
        return token;
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
