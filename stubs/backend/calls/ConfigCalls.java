package backend.calls;

import backend.Backend;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server: the server configuration the app reads at start
 * (sys.config.getandServer). Other areas put the addresses of their own servers in it (e.g. the IM
 * area: "groupmthost", "groupzmqhost").
 */
public final class ConfigCalls {
    /** The configuration served, by the app's keys (see ServerConfig). */
    public static final class State {
        public final Map<String, Object> values = new ConcurrentHashMap<>();
    }

    private ConfigCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Config", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        state.values.put("versioncode", 1);
        state.values.put("stableversioncode", 1);
        state.values.put("mustupdate", "0");
        state.values.put("logmode", 0);
        state.values.put("uploadcore", 0);
        state.values.put("showQQLoginButton", 1);
        state.values.put("playSingMode", "freeMode");
        state.values.put("singRole", 0);
        state.values.put("groupmtkplive", 60);
        state.values.put("emopa_url_prefix", b.url() + "/emoji/");
        state.values.put("rankListRule", "榜单按作品近7天的收听、点赞和评论综合排序，每小时更新一次。");
        b.register("sys.config.getandServer", call -> new LinkedHashMap<>(state.values));
    }
}
