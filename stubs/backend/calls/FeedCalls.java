package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Backend.Call;
import backend.Store;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

/**
 * Part of the stand-in server: the feed (follow feed, a user's works and likes, rankings, newest,
 * hot), a work's likes, play count and comments with replies, the moments published, notices and
 * the reminder counts. Works are the ones {@link UploadCalls} published ({@link PlayCalls}' work
 * map); their likeNum, commentNum and playNum are kept up to date in that map.
 */
public final class FeedCalls {
    static final int PAGE = 10;
    static final int COMMENT_MAX = 200;

    /** One comment (or reply) as the server keeps it. */
    public static final class Comment {
        final String id;
        final String workId;
        final String userId;
        final String content;
        final long time;
        final String toUserId;
        final Set<String> likes = ConcurrentHashMap.newKeySet();
        final List<Comment> replies = new CopyOnWriteArrayList<>();

        Comment(String id, String workId, String userId, String content, String toUserId) {
            this.id = id;
            this.workId = workId;
            this.userId = userId;
            this.content = content;
            this.toUserId = toUserId;
            this.time = System.currentTimeMillis();
        }
    }

    /** The area's state. */
    public static final class State {
        /** work -> users who like it. */
        public final Map<String, Set<String>> workLikes = new ConcurrentHashMap<>();
        /** work -> its comments, oldest first. */
        public final Map<String, List<Comment>> comments = new ConcurrentHashMap<>();
        /** user -> notices to them, newest last. */
        public final Map<String, List<Map<String, Object>>> notices = new ConcurrentHashMap<>();
        /** user -> how many of their notices were handed to their app (the app keeps what it got). */
        final Map<String, Integer> noticesHanded = new ConcurrentHashMap<>();
        /** user -> reminder counts (newFeedNum, noticeNum...). */
        public final Map<String, Map<String, Integer>> reminders = new ConcurrentHashMap<>();
        final AtomicLong ids = new AtomicLong(50000);
    }

    private FeedCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Feed", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("work.following.getFeedList", call -> {
            String me = call.requireUser();
            Set<String> follows = ProfileCalls.follows(b, me);
            return feedPage(b, call, "feedid", w -> follows.contains(owner(w)) || me.equals(owner(w)), me);
        });
        b.register("work.work.getListBase", call -> {
            String me = call.userId();
            String userId = call.param("userid", me);
            String tab = call.param("tab", "work");
            if ("like".equals(tab)) {
                return feedPage(b, call, "feed_id", w -> likes(state, id(w)).contains(userId), me);
            }
            boolean moment = "moment".equals(tab);
            return feedPage(b, call, "feed_id", w -> userId != null && userId.equals(owner(w)) && moment == (w.get("userMoment") != null), me);
        });
        b.register("work.following.getRecommendList", call -> {
            // users the caller does not follow yet, each with their newest works
            String me = call.userId();
            Set<String> follows = me == null ? java.util.Collections.emptySet() : ProfileCalls.follows(b, me);
            List<Map<String, Object>> cards = new ArrayList<>();
            for (backend.Store.User u : b.store.users()) {
                if (u.id.equals(me) || follows.contains(u.id)) {
                    continue;
                }
                List<Map<String, Object>> works = new ArrayList<>();
                for (Map<String, Object> w : PlayCalls.state(b).works.values()) {
                    if (u.id.equals(owner(w)) && works.size() < 2) {
                        works.add(w);
                    }
                }
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("userBase", PlayCalls.userBase(u));
                user.put("workList", works);
                user.put("reason", works.isEmpty() ? "新朋友" : "最近有新作品");
                Map<String, Object> card = new LinkedHashMap<>();
                card.put("recommendUser", user);
                card.put("position", cards.size());
                cards.add(card);
                if (cards.size() == PAGE) {
                    break;
                }
            }
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("title", "值得关注的猫友");
            out.put("data", cards);
            return out;
        });
        b.register("work.discover.getworkrecommendtitle", call -> "今日推荐");
        b.register("work.work.getOnlineWorkList", call -> {
            // works of users who are in a room now: none are, while no room is open here
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", new ArrayList<>());
            out.put("has_more", 0);
            return out;
        });
        b.register("work.rank.rule", call -> {
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("title", "榜单规则");
            out.put("content", "按作品的点赞数和播放数排名，每天更新。");
            return out;
        });
        b.register("work.newest.getListInfo", call -> feedPage(b, call, "feed_id", w -> true, call.userId()));
        b.register("work.rank.getlistbase", call -> {
            // a topic's board (topicid) ranks the works posted under the topic
            String topic = MiscCalls.state(b).topics.entrySet().stream().filter(t -> t.getValue().equals(call.param("topicid", "")))
                    .map(t -> "#" + t.getKey() + "#").findFirst().orElse("");
            return ranked(b, call.userId(), PAGE * 5, w -> String.valueOf(w.get("title")).contains(topic));
        });
        b.register("work.work.getHotFeeds", call -> feedPage(b, call, "feedid", w -> true, call.userId(), HOT));
        b.register("work.work.getHotWorkFeedList", call -> ranked(b, call.userId(), call.intParam("num", PAGE)));
        b.register("work.work.addWorkPlayNum", call -> {
            Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
            synchronized (w) {
                w.put("playNum", ((Number) w.getOrDefault("playNum", 0)).intValue() + 1);
            }
            return "ok";
        });
        b.register("work.work.isWorkInvalid", call -> PlayCalls.state(b).works.containsKey(call.param("workid", "")) ? 0 : 1);
        b.register("work.work.deleteWork", call -> {
            Map<String, Object> w = ownWork(b, call);
            PlayCalls.state(b).works.remove(id(w));
            return "ok";
        });
        b.register("work.work.hiddenUserWork", call -> {
            ownWork(b, call).put("isPrivate", 1);
            return "ok";
        });
        b.register("work.work.setWorkPrivate", call -> {
            ownWork(b, call).put("isPrivate", call.intParam("isprivate", 1) == 1 ? 1 : 0);
            return "ok";
        });
        b.register("work.work.publishUserWork", call -> {
            ownWork(b, call).put("isPrivate", 0);
            return "ok";
        });
        b.register("work.work.getDerivativesListNum", call -> derivatives(b, call.param("workid")).size());
        b.register("work.work.getDerivativesList", call -> page(derivatives(b, call.param("workid")), call.intParam("start", 0), call.intParam("num", PAGE)));
        b.register("work.work.getPartnerWorkList", call -> derivatives(b, call.param("workid")));
        b.register("work.workLike.like", call -> {
            String me = call.requireUser();
            Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
            if (likes(state, id(w)).add(me)) {
                countLikes(state, w);
                notice(state, owner(w), b.store.user(me), "like", "赞了你的作品", id(w));
            }
            return "ok";
        });
        b.register("work.workLike.cancelLike", call -> {
            String me = call.requireUser();
            Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
            likes(state, id(w)).remove(me);
            countLikes(state, w);
            return "ok";
        });
        b.register("work.workLike.getLikeList", call -> {
            String workId = id(PlayCalls.work(PlayCalls.state(b), call.param("workid")));
            List<Map<String, Object>> out = new ArrayList<>();
            for (String u : likes(state, workId)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("userBase", PlayCalls.userBase(b.store.user(u)));
                out.add(m);
            }
            return page(out, call.intParam("start", 0), call.intParam("num", PAGE));
        });
        b.register("work.comment.giveworkcomment", call -> {
            String me = call.requireUser();
            Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
            Comment c = new Comment(String.valueOf(state.ids.incrementAndGet()), id(w), me, content(call), null);
            comments(state, id(w)).add(c);
            countComments(state, w);
            notice(state, owner(w), b.store.user(me), "comment", c.content, id(w));
            return c.id;
        });
        b.register("work.comment.giveworkcommentreply", call -> {
            String me = call.requireUser();
            Comment parent = comment(state, call.param("workid"), call.param("commentid"));
            String toUser = call.param("touserid", parent.userId);
            Comment reply = new Comment(String.valueOf(state.ids.incrementAndGet()), parent.workId, me, content(call), toUser);
            parent.replies.add(reply);
            countComments(state, PlayCalls.work(PlayCalls.state(b), parent.workId));
            notice(state, toUser, b.store.user(me), "reply", reply.content, parent.workId);
            return reply.id;
        });
        b.register("work.comment.getcomment", call -> {
            List<Comment> all = new ArrayList<>(comments(state, call.param("workid", "")));
            all.sort(Comparator.comparingLong((Comment c) -> -c.time).thenComparing(c -> -Long.parseLong(c.id)));
            int start = cursorIndex(all, call.param("cursor", ""));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment c : all.subList(start, Math.min(all.size(), start + PAGE))) {
                data.add(commentJson(b, c));
            }
            return listWrapper(data, start + PAGE < all.size(), data.isEmpty() ? "" : all.get(start + data.size() - 1).id);
        });
        b.register("work.comment.getHotComment", call -> {
            List<Comment> hot = new ArrayList<>();
            for (Comment c : comments(state, call.param("workid", ""))) {
                if (!c.likes.isEmpty()) {
                    hot.add(c);
                }
            }
            hot.sort(Comparator.comparingInt((Comment c) -> -c.likes.size()));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment c : hot.subList(0, Math.min(3, hot.size()))) {
                data.add(commentJson(b, c));
            }
            return listWrapper(data, false, "");
        });
        b.register("work.comment.getcommentreply", call -> {
            Comment parent = comment(state, call.param("workid"), call.param("commentid"));
            List<Comment> replies = new ArrayList<>(parent.replies);
            int start = cursorIndex(replies, call.param("cursor", ""));
            List<Map<String, Object>> data = new ArrayList<>();
            for (Comment r : replies.subList(start, Math.min(replies.size(), start + PAGE))) {
                data.add(replyJson(b, parent, r));
            }
            return listWrapper(data, start + PAGE < replies.size(), data.isEmpty() ? "" : replies.get(start + data.size() - 1).id);
        });
        b.register("work.comment.delworkcomment", call -> {
            String me = call.requireUser();
            Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
            Comment c = comment(state, id(w), call.param("commentid"));
            String replyId = call.param("replyid", "");
            Comment target = replyId.isEmpty() ? c : reply(c, replyId);
            if (!me.equals(target.userId) && !me.equals(owner(w))) {
                throw new ApiError("NO_PERMISSION", "只能删除自己的评论");
            }
            if (target == c) {
                comments(state, id(w)).remove(c);
            } else {
                c.replies.remove(target);
            }
            countComments(state, w);
            return "ok";
        });
        b.register("work.comment.likecomment", call -> likeComment(state, call, true, false));
        b.register("work.comment.unlikecomment", call -> likeComment(state, call, false, false));
        b.register("work.comment.likereplycomment", call -> likeComment(state, call, true, true));
        b.register("work.comment.unlikereplycomment", call -> likeComment(state, call, false, true));
        b.register("notice.notice.getNoticeListBase", call -> {
            // each notice is handed once: the app stores them and lists the stored ones
            String me = call.requireUser();
            List<Map<String, Object>> all = new ArrayList<>(state.notices.getOrDefault(me, List.of()));
            List<Map<String, Object>> mine = new ArrayList<>(all.subList(Math.min(all.size(), state.noticesHanded.getOrDefault(me, 0)), all.size()));
            state.noticesHanded.put(me, all.size());
            java.util.Collections.reverse(mine);
            reminders(state, call.userId()).put("noticeNum", 0);
            Map<String, Object> out = new LinkedHashMap<>();
            out.put("data", mine);
            out.put("has_more", 0);
            return out;
        });
        b.register("reminder.reminder.getuserreminds", call -> new LinkedHashMap<>(reminders(state, call.requireUser())));
        b.register("reminder.reminder.resetRemind", call -> {
            reminders(state, call.requireUser()).put(call.param("field", "newFeedNum"), 0);
            return "ok";
        });
    }

    // --- works ---

    static String id(Map<String, Object> w) {
        return String.valueOf(w.get("workid"));
    }

    @SuppressWarnings("unchecked")
    static String owner(Map<String, Object> w) {
        Object user = w.get("user");
        return user instanceof Map ? String.valueOf(((Map<String, Object>) user).get("userid")) : null;
    }

    static Set<String> likes(State state, String workId) {
        return state.workLikes.computeIfAbsent(workId, k -> ConcurrentHashMap.newKeySet());
    }

    static List<Comment> comments(State state, String workId) {
        return state.comments.computeIfAbsent(workId, k -> new CopyOnWriteArrayList<>());
    }

    private static void countLikes(State state, Map<String, Object> w) {
        w.put("likeNum", likes(state, id(w)).size());
    }

    private static void countComments(State state, Map<String, Object> w) {
        int n = 0;
        for (Comment c : comments(state, id(w))) {
            n += 1 + c.replies.size();
        }
        w.put("commentNum", n);
    }

    private static Map<String, Object> ownWork(Backend b, Call call) throws ApiError {
        String me = call.requireUser();
        Map<String, Object> w = PlayCalls.work(PlayCalls.state(b), call.param("workid"));
        if (!me.equals(owner(w))) {
            throw new ApiError("NO_PERMISSION", "只能操作自己的作品");
        }
        return w;
    }

    private static List<Map<String, Object>> derivatives(Backend b, String workId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : PlayCalls.state(b).works.values()) {
            if (workId != null && workId.equals(String.valueOf(w.get("sourceWorkid")))) {
                out.add(w);
            }
        }
        return out;
    }

    /** Works the viewer may see (public, or their own), newest first. */
    static List<Map<String, Object>> visible(Backend b, Predicate<Map<String, Object>> filter, String viewer) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : PlayCalls.state(b).works.values()) {
            boolean open = "0".equals(String.valueOf(w.getOrDefault("isPrivate", 0))) || (viewer != null && viewer.equals(owner(w)));
            if (open && filter.test(w) && !ProfileCalls.blocks(b, viewer, owner(w))) {
                out.add(w);
            }
        }
        out.sort(Comparator.comparingLong((Map<String, Object> w) -> -Long.parseLong(id(w))));
        return out;
    }

    /** One page of works as feed cards: after the card named by the cursor parameter on "pullup". */
    static Map<String, Object> feedPage(Backend b, Call call, String cursorParam, Predicate<Map<String, Object>> filter, String viewer) {
        return feedPage(b, call, cursorParam, filter, viewer, null);
    }

    /** The same, in the given order (newest first where it ties; null: newest first). */
    static Map<String, Object> feedPage(Backend b, Call call, String cursorParam, Predicate<Map<String, Object>> filter, String viewer,
                                        Comparator<Map<String, Object>> order) {
        List<Map<String, Object>> works = visible(b, filter, viewer);
        if (order != null) {
            works.sort(order);
        }
        int start = 0;
        if ("pullup".equals(call.param("operation"))) {
            String after = call.param(cursorParam, "");
            for (int i = 0; i < works.size(); i++) {
                if (id(works.get(i)).equals(after)) {
                    start = i + 1;
                }
            }
        }
        List<Map<String, Object>> data = new ArrayList<>();
        for (Map<String, Object> w : works.subList(Math.min(start, works.size()), Math.min(works.size(), start + PAGE))) {
            data.add(card(w));
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cursor", data.isEmpty() ? "" : data.get(data.size() - 1).get("feedid"));
        out.put("data", data);
        out.put("has_more", start + PAGE < works.size() ? 1 : 0);
        return out;
    }

    /** Hot first: likes count ten plays. */
    static final Comparator<Map<String, Object>> HOT = Comparator.comparingInt((Map<String, Object> w) -> -(((Number) w.getOrDefault("likeNum", 0)).intValue() * 10
            + ((Number) w.getOrDefault("playNum", 0)).intValue()));

    private static Map<String, Object> ranked(Backend b, String viewer, int num) {
        return ranked(b, viewer, num, w -> true);
    }

    private static Map<String, Object> ranked(Backend b, String viewer, int num, Predicate<Map<String, Object>> which) {
        List<Map<String, Object>> works = visible(b, which, viewer);
        works.sort(HOT);
        List<Map<String, Object>> data = new ArrayList<>();
        int rank = 1;
        for (Map<String, Object> w : works.subList(0, Math.min(num, works.size()))) {
            Map<String, Object> card = card(w);
            card.put("rank", rank++);
            data.add(card);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("data", data);
        out.put("has_more", 0);
        return out;
    }

    static Map<String, Object> card(Map<String, Object> w) {
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("feedid", id(w));
        card.put("type", w.get("userMoment") != null ? "moment" : "workInfo");
        card.put("description", w.getOrDefault("title", ""));
        w.putIfAbsent("meta", Map.of("trackListInfo", List.of())); // the work's track details (none recorded)
        card.put("workInfo", w);
        return card;
    }

    static <T> List<T> page(Collection<T> all, int start, int num) {
        List<T> list = new ArrayList<>(all);
        return new ArrayList<>(list.subList(Math.min(Math.max(0, start), list.size()), Math.min(list.size(), Math.max(0, start) + Math.max(0, num))));
    }

    // --- comments ---

    private static String content(Call call) throws ApiError {
        String content = call.param("content", "").trim();
        if (content.isEmpty()) {
            throw new ApiError("CONTENT_EMPTY", "评论内容不能为空");
        }
        if (content.codePointCount(0, content.length()) > COMMENT_MAX) {
            throw new ApiError("CONTENT_TOO_LONG", "评论不能超过" + COMMENT_MAX + "个字");
        }
        return content;
    }

    private static Comment comment(State state, String workId, String commentId) throws ApiError {
        for (Comment c : comments(state, workId == null ? "" : workId)) {
            if (c.id.equals(commentId)) {
                return c;
            }
        }
        throw new ApiError("COMMENT_NOT_EXIST", "评论不存在");
    }

    private static Comment reply(Comment c, String replyId) throws ApiError {
        for (Comment r : c.replies) {
            if (r.id.equals(replyId)) {
                return r;
            }
        }
        throw new ApiError("COMMENT_NOT_EXIST", "回复不存在");
    }

    private static Object likeComment(State state, Call call, boolean like, boolean isReply) throws ApiError {
        String me = call.requireUser();
        Comment c = comment(state, call.param("workid"), call.param("commentid"));
        Comment target = isReply ? reply(c, call.param("replyid", "")) : c;
        if (like) {
            target.likes.add(me);
        } else {
            target.likes.remove(me);
        }
        return "ok";
    }

    private static int cursorIndex(List<Comment> list, String cursor) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).id.equals(cursor)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static Map<String, Object> listWrapper(List<Map<String, Object>> data, boolean more, String cursor) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("cursor", cursor);
        out.put("data", data);
        out.put("has_more", more ? "1" : "0");
        return out;
    }

    private static String time(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    private static Map<String, Object> commentJson(Backend b, Comment c) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("commentid", c.id);
        m.put("workid", c.workId);
        m.put("content", c.content);
        m.put("addTime", time(c.time));
        m.put("formatTime", time(c.time));
        m.put("likeNum", c.likes.size());
        m.put("replyNum", c.replies.size());
        m.put("user", PlayCalls.userBase(b.store.user(c.userId)));
        List<Map<String, Object>> hot = new ArrayList<>();
        for (Comment r : c.replies.subList(0, Math.min(2, c.replies.size()))) {
            hot.add(replyJson(b, c, r));
        }
        m.put("hotReplys", hot);
        return m;
    }

    private static Map<String, Object> replyJson(Backend b, Comment parent, Comment r) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("replyid", r.id);
        m.put("commentid", parent.id);
        m.put("content", r.content);
        m.put("addTime", time(r.time));
        m.put("formatTime", time(r.time));
        m.put("likeNum", r.likes.size());
        m.put("fromUser", PlayCalls.userBase(b.store.user(r.userId)));
        Store.User to = b.store.user(r.toUserId);
        m.put("toUser", to == null || r.toUserId.equals(parent.userId) ? null : PlayCalls.userBase(to));
        return m;
    }

    // --- notices and reminders ---

    static Map<String, Integer> reminders(State state, String userId) {
        return state.reminders.computeIfAbsent(userId == null ? "" : userId, k -> new ConcurrentHashMap<>());
    }

    private static void notice(State state, String toUser, Store.User from, String type, String text, String workId) {
        if (toUser == null || from == null || toUser.equals(from.id)) {
            return;
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("noticeid", String.valueOf(state.ids.incrementAndGet()));
        n.put("msgType", type);
        n.put("contentType", "text");
        n.put("addTime", time(System.currentTimeMillis()));
        n.put("content", "{\"text\":\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"workid\":\"" + workId + "\"}");
        n.put("url", "claw://playuserwork?workid=" + workId);
        n.put("user", PlayCalls.userBase(from));
        state.notices.computeIfAbsent(toUser, k -> new CopyOnWriteArrayList<>()).add(n);
        reminders(state, toUser).merge("noticeNum", 1, Integer::sum);
    }

    /** A new work of a followed user: the follower's feed shows a red dot. */
    static void newFeed(Backend b, String authorId) {
        State state = state(b);
        for (Store.User u : b.store.users()) {
            if (ProfileCalls.follows(b, u.id).contains(authorId)) {
                reminders(state, u.id).merge("newFeedNum", 1, Integer::sum);
            }
        }
    }
}
