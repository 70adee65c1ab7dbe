package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Store;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in server: share links of works, users and web pages (pages this server
 * hosts under /share/), and the works' share counts.
 */
public final class ShareCalls {
    /** Topic the channels that take one (Weibo, Douyin) get with each link. */
    static final String TOPIC = "#猫爪唱歌#";

    private ShareCalls() {
    }

    public static void register(Backend b) {
        PlayCalls.State play = PlayCalls.state(b);
        b.register("work.work.getShareUrl", call -> {
            String workId = String.valueOf(PlayCalls.work(play, call.param("workid")).get("workid"));
            return links(b.url() + "/share/work?workid=" + workId);
        });
        b.register("user.user.getShareUrl", call -> {
            Store.User user = call.param("userid") == null ? null : b.store.user(call.param("userid"));
            if (user == null) {
                throw new ApiError("USER_NOT_EXIST", "用户不存在");
            }
            return links(b.url() + "/share/user?userid=" + user.id);
        });
        b.register("activity.activity.getShareUrl", call -> {
            String url = call.param("url", "");
            if (url.isEmpty()) {
                throw new ApiError("PARAM_ERROR", "缺少分享地址");
            }
            return links(b.url() + "/share/page?url=" + URLEncoder.encode(url, StandardCharsets.UTF_8));
        });
        b.register("work.work.addWorkShareNum", call -> {
            Map<String, Object> work = PlayCalls.work(play, call.param("workid"));
            synchronized (work) {
                int count = ((Number) work.getOrDefault("shareNum", 0)).intValue() + 1;
                work.put("shareNum", count);
                return count;
            }
        });
        b.registerPath("/share/", call -> {
            String title;
            if (call.action.startsWith("/share/work")) {
                Map<String, Object> work = PlayCalls.work(play, call.param("workid"));
                title = String.valueOf(work.get("title"));
            } else if (call.action.startsWith("/share/user")) {
                Store.User user = b.store.user(call.param("userid", ""));
                title = user == null ? "猫爪" : user.nickname;
            } else {
                title = call.param("url", "猫爪");
            }
            return "<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1></body></html>";
        });
    }

    /** The link for the channels in general and the one for Weibo (own channel mark), with topics. */
    private static Map<String, Object> links(String url) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("other", url);
        out.put("weibo", url + "&channel=weibo");
        out.put("weiboExtra", TOPIC);
        out.put("douyinExtra", TOPIC);
        return out;
    }
}
