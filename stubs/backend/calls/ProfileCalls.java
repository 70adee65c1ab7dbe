/*
 * Keeps one State per backend, fetched from the store under the key "Profile", and register binds
 * each call name to a handler that reads or changes that State's maps; follow lists, fan lists and
 * relation codes all come from the one follows map, with fans found by scanning every user's set
 * for the target.
 */
package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server: who follows whom, black lists, who visited whose page, per-user
 * switches (user.config.*), profile counts and background, reports, the user-data database the app
 * syncs (sys.config.getuserdatadb), and real-name verification (user.riskuser.*: the face check
 * itself needs the vendor's service, so only the manual audit can pass here).
 */
public final class ProfileCalls {
    static final int VERIFY_PER_DAY = 3;

    /** The area's state. */
    public static final class State {
        /** user -> users they follow, in the order followed. */
        final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
        /** user -> users they blocked. */
        public final Map<String, Set<String>> blocked = new ConcurrentHashMap<>();
        /** user -> visitor -> [visits, last visit ms]. */
        public final Map<String, Map<String, long[]>> visitors = new ConcurrentHashMap<>();
        /** user -> option -> value. */
        public final Map<String, Map<String, Boolean>> configs = new ConcurrentHashMap<>();
        /** user -> face checks used today. */
        public final Map<String, Integer> verifyUsed = new ConcurrentHashMap<>();
        /** user -> [name, id card number] once verified. */
        public final Map<String, String[]> verified = new ConcurrentHashMap<>();
        /** reports filed, newest last. */
        public final List<Map<String, String>> reports = Collections.synchronizedList(new ArrayList<>());
    }

    private ProfileCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Profile", State::new);
    }

    /** Users the given user follows (empty for null). */
    public static Set<String> follows(Backend b, String userId) {
        return userId == null ? Collections.emptySet() : set(state(b).follows, userId);
    }

    /** Whether viewer has blocked other. */
    public static boolean blocks(Backend b, String viewer, String other) {
        Set<String> set = viewer == null ? null : state(b).blocked.get(viewer);
        return set != null && set.contains(other);
    }

    private static Set<String> set(Map<String, Set<String>> map, String user) {
        return map.computeIfAbsent(user, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("user.follow.follow", call -> {
            String me = call.requireUser();
            Store.User target = user(b, call.param("userid"));
            if (me.equals(target.id)) {
                throw new ApiError("FOLLOW_SELF", "不能关注自己");
            }
            if (blocks(b, target.id, me)) {
                throw new ApiError("BLOCKED", "对方已将你拉黑");
            }
            set(state.follows, me).add(target.id);
            return null; // the app reads the answer as Void
        });
        b.register("room.room.followuserinroom", call -> {
            String me = call.requireUser();
            Store.User target = user(b, call.param("targetid"));
            if (me.equals(target.id)) {
                throw new ApiError("FOLLOW_SELF", "不能关注自己");
            }
            set(state.follows, me).add(target.id);
            return "ok";
        });
        b.register("user.recommend.recommendUsers", call -> {
            String me = call.userId();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Store.User u : b.store.users()) {
                if (u.id.equals(me) || (me != null && set(state.follows, me).contains(u.id)) || out.size() >= 10) {
                    continue;
                }
                Map<String, Object> info = new LinkedHashMap<>();
                info.put("reason", "你可能认识");
                info.put("reason_type", "1");
                info.put("userInfo", UserCalls.userJson(u));
                info.put("isOnline", false);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("recommendUserInfo", info);
                m.put("type", "可能感兴趣的人"); // the heading the message tab shows above them
                out.add(m);
            }
            return out;
        });
        b.register("user.follow.cancelFollow", call -> {
            set(state.follows, call.requireUser()).remove(user(b, call.param("userid")).id);
            return null; // the app reads the answer as Void
        });
        b.register("user.follow.getFollowList", call -> {
            String userId = user(b, call.param("userid", call.userId())).id;
            return userPage(b, call, new ArrayList<>(set(state.follows, userId)));
        });
        b.register("user.follow.getFansList", call -> {
            String userId = user(b, call.param("userid", call.userId())).id;
            return userPage(b, call, fans(state, userId));
        });
        b.register("user.user.getUserPersonalNum", call -> {
            String me = call.userId();
            String userId = user(b, call.param("userid", me)).id;
            if (me != null && !me.equals(userId)) {
                long[] v = state.visitors.computeIfAbsent(userId, k -> new ConcurrentHashMap<>()).computeIfAbsent(me, k -> new long[2]);
                v[0]++;
                v[1] = System.currentTimeMillis();
            }
            FeedCalls.State feed = FeedCalls.state(b);
            int works = 0, moments = 0, obtained = 0, liked = 0;
            for (Map<String, Object> w : PlayCalls.state(b).works.values()) {
                if (userId.equals(FeedCalls.owner(w))) {
                    if (w.get("userMoment") != null) {
                        moments++;
                    } else {
                        works++;
                    }
                    obtained += FeedCalls.likes(feed, FeedCalls.id(w)).size();
                }
                if (FeedCalls.likes(feed, FeedCalls.id(w)).contains(userId)) {
                    liked++;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("fans", fans(state, userId).size());
            out.put("follow", set(state.follows, userId).size());
            out.put("work", works);
            out.put("moment", moments);
            out.put("like", liked);
            out.put("obtainedLike", obtained);
            out.put("visitor", state.visitors.getOrDefault(userId, Map.of()).size());
            out.put("newVisitor", 0);
            out.put("relation", relation(state, me, userId));
            return out;
        });
        b.register("user.visitor.history", call -> {
            String me = call.requireUser();
            List<Map.Entry<String, long[]>> list = new ArrayList<>(state.visitors.getOrDefault(me, Map.of()).entrySet());
            list.sort((x, y) -> Long.compare(y.getValue()[1], x.getValue()[1]));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map.Entry<String, long[]> e : FeedCalls.page(list, call.intParam("start", 0), call.intParam("num", FeedCalls.PAGE))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("feedid", e.getKey());
                m.put("userBase", PlayCalls.userBase(b.store.user(e.getKey())));
                m.put("visitCount", e.getValue()[0]);
                m.put("visitTime", e.getValue()[1] / 1000);
                data.add(m);
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", data);
            out.put("has_more", call.intParam("start", 0) + data.size() < list.size());
            return out;
        });
        b.register("user.user.blockUser", call -> {
            String me = call.requireUser();
            Store.User target = user(b, call.param("userid"));
            if (me.equals(target.id)) {
                throw new ApiError("BLOCK_SELF", "不能拉黑自己");
            }
            set(state.blocked, me).add(target.id);
            set(state.follows, me).remove(target.id);
            set(state.follows, target.id).remove(me);
            return 1;
        });
        b.register("user.user.unblockUser", call -> set(state.blocked, call.requireUser()).remove(call.param("userid", "")) ? 1 : 0);
        b.register("user.user.getBlackList", call -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (String u : FeedCalls.page(set(state.blocked, call.requireUser()), call.intParam("start", 0), call.intParam("num", 20))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("feedid", u);
                m.put("userBase", PlayCalls.userBase(b.store.user(u)));
                out.add(m);
            }
            return out;
        });
        b.register("user.config.get", call -> {
            String option = call.param("option", "");
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(option, state.configs.getOrDefault(call.requireUser(), Map.of()).getOrDefault(option, true));
            return out;
        });
        b.register("user.config.set", call -> {
            String option = call.param("option", "");
            boolean value = "true".equals(call.param("value")) || "1".equals(call.param("value"));
            state.configs.computeIfAbsent(call.requireUser(), k -> new ConcurrentHashMap<>()).put(option, value);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put(option, value);
            return out;
        });
        b.register("user.config.getConfigGroup", call -> new LinkedHashMap<>(state.configs.getOrDefault(call.requireUser(), Map.of())));
        b.register("upload.work.getbackgroundphotoqiniutoken", call -> {
            // one upload slot for a profile background; the photo id is the slot's key, served under /qiniu-files/
            String key = "background/" + call.requireUser() + "/" + System.nanoTime();
            Map<String, Object> slot = new LinkedHashMap<>();
            slot.put("type", "background");
            slot.put("key", key);
            slot.put("token", UploadCalls.token(UploadCalls.state(b), key));
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("photoid", key);
            out.put("upinfos", List.of(slot));
            return out;
        });
        b.registerPath("/qiniu-files/background/", call -> UploadCalls.state(b).files.get(call.action.substring("/qiniu-files/".length())));
        // teenager mode's forgotten password: the phone must be the account's, then its SMS code (UserCalls sends it)
        b.register("account.userinfo.checkuserphone", call -> call.param("phone", "").equals(b.store.user(call.requireUser()).phone) ? 1 : 0);
        b.register("account.reglogin.checksmscode", call -> {
            String phone = call.param("phone", "");
            String code = UserCalls.state(b).codeFor(phone);
            if (code == null || !code.equals(call.param("smsCode"))) {
                throw new ApiError("SMSCODE_ERROR", "验证码错误");
            }
            return ""; // the app reads an empty result as "code accepted"
        });
        b.register("user.user.updateuserbackground", call -> {
            Store.User me = b.store.user(call.requireUser());
            String photo = call.param("photoid", "");
            me.extra.put("background", photo.isEmpty() ? "" : b.url() + "/qiniu-files/" + photo);
            return "ok";
        });
        b.register("account.userinfo.getBirthdayRange", call -> {
            int year = java.time.LocalDate.now().getYear();
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("min", (year - 100) + "-01-01");
            out.put("max", java.time.LocalDate.now().toString());
            return out;
        });
        b.register("report.report.getReportList", call -> List.of(reason(1, "色情低俗", 0), reason(2, "政治敏感", 0),
                reason(3, "广告骚扰", 0), reason(4, "人身攻击", 0), reason(5, "其他", 1)));
        b.register("report.report.prepareReport", call -> Map.of("requestid", String.valueOf(b.store.nextId())));
        b.register("report.report.addReport", call -> {
            Map<String, String> report = new LinkedHashMap<>(call.params);
            report.put("reporter", call.requireUser());
            state.reports.add(report);
            return "ok";
        });
        b.register("user.riskuser.getverifyavailablecount", call ->
                Map.of("cnt", VERIFY_PER_DAY - state.verifyUsed.getOrDefault(call.requireUser(), 0)));
        b.register("user.riskuser.consumeverifycredit", call -> {
            String me = call.requireUser();
            if (state.verifyUsed.merge(me, 1, Integer::sum) > VERIFY_PER_DAY) {
                state.verifyUsed.put(me, VERIFY_PER_DAY);
                throw new ApiError("VERIFY_LIMIT", "今日认证次数已用完，请明天再试");
            }
            return Map.of("success", true);
        });
        b.register("user.riskuser.getbiztoken", call -> {
            call.requireUser();
            idCheck(call.param("name"), call.param("certid"));
            return Map.of("biz_token", "biz" + b.store.nextId(), "sign", Long.toHexString(System.nanoTime()));
        });
        b.register("user.riskuser.faceverify", call -> {
            call.requireUser();
            throw new ApiError("FACE_SERVICE_UNAVAILABLE", "人脸核验服务不可用，请使用人工认证");
        });
        b.register("user.riskuser.auditfaceverify", call -> {
            String me = call.requireUser();
            idCheck(call.param("name"), call.param("id_card_number"));
            if (call.param("filename", "").isEmpty()) {
                throw new ApiError("PHOTO_MISSING", "请先上传身份证照片");
            }
            state.verified.put(me, new String[]{call.param("name"), call.param("id_card_number")});
            return Map.of("success", true);
        });
        b.register("user.riskuser.getuseridentifytoken", call -> {
            call.requireUser();
            idCheck(call.param("name"), call.param("id_card_number"));
            String key = "identity/" + b.store.nextId() + ".jpg";
            return Map.of("code", 1, "msg", "", "upinfo", Map.of("key", key, "token", UploadCalls.token(UploadCalls.state(b), key)));
        });
        b.register("user.riskuser.getverifiedinfo", call -> {
            String[] v = state.verified.get(call.requireUser());
            if (v == null) {
                throw new ApiError("NOT_VERIFIED", "尚未实名认证");
            }
            return Map.of("name", v[0].charAt(0) + "**", "idCard", v[1].substring(0, 3) + "***********" + v[1].substring(v[1].length() - 4));
        });
        b.register("user.riskuser.getuserphone", call -> {
            Store.User me = b.store.user(call.requireUser());
            return me.phone == null ? "" : me.phone;
        });
    }

    private static Store.User user(Backend b, String id) throws ApiError {
        Store.User user = b.store.user(id);
        if (user == null) {
            throw new ApiError("USER_NOT_EXIST", "用户不存在");
        }
        return user;
    }

    private static List<String> fans(State state, String userId) {
        List<String> out = new ArrayList<>();
        for (Map.Entry<String, Set<String>> e : state.follows.entrySet()) {
            if (e.getValue().contains(userId)) {
                out.add(e.getKey());
            }
        }
        return out;
    }

    /** 0 none, 1 I follow them, 2 they follow me, 3 both. */
    static int relation(State state, String me, String other) {
        if (me == null || other == null || me.equals(other)) {
            return 0;
        }
        return (set(state.follows, me).contains(other) ? 1 : 0) + (set(state.follows, other).contains(me) ? 2 : 0);
    }

    private static Map<String, Object> userPage(Backend b, Call call, List<String> ids) {
        State state = state(b);
        int start = call.intParam("start", 0);
        List<Map<String, Object>> data = new ArrayList<>();
        for (String id : FeedCalls.page(ids, start, call.intParam("num", 20))) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("feedid", id);
            m.put("relation", relation(state, call.userId(), id));
            m.put("userInfo", UserCalls.userJson(b.store.user(id)));
            data.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        out.put("has_more", start + data.size() < ids.size() ? 1 : 0);
        return out;
    }

    private static Map<String, Object> reason(int type, String name, int edit) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("type", type);
        m.put("name", name);
        m.put("edit", edit);
        return m;
    }

    /** A name and an 18-character ID card number (17 digits and a digit or X). */
    static void idCheck(String name, String idCard) throws ApiError {
        if (name == null || name.trim().isEmpty()) {
            throw new ApiError("NAME_EMPTY", "请输入真实姓名");
        }
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            throw new ApiError("ID_CARD_INVALID", "身份证号码格式不正确");
        }
    }
}
