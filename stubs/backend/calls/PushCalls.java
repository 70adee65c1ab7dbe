package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server: the push tokens each signed-in user's phone registers (one per
 * vendor channel), the user's push switches (push.push.getPushAuth / setPushAuth), and the
 * arrival and click reports of push messages. Calls that only act answer true (the app reads
 * the answer into an Observable, which may not carry null).
 */
public final class PushCalls {
    /** The switches and their values for a user who changed nothing (1 = on; DM 0 nobody, 1 all, 2 followed). */
    static final String[] SWITCHES = {"com_like", "work_like", "newFans", "com_reply", "at", "follow_create_work", "DM"};
    static final String[] VENDOR_IDS = {"xmId", "hwId", "oppoId", "vivoId", "umpId"};

    /** The area's state. */
    public static final class State {
        /** user -> vendor id name -> token. */
        public final Map<String, Map<String, String>> clients = new ConcurrentHashMap<>();
        /** user -> switch -> value. */
        public final Map<String, Map<String, Integer>> settings = new ConcurrentHashMap<>();
        /** reports, newest last: [kind ("click"/"callback"), messageId, title, clawUrl]. */
        public final List<String[]> reports = Collections.synchronizedList(new ArrayList<>());
    }

    private PushCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("Push", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("client.client.registerAndroid", call -> {
            String userId = call.requireUser();
            Map<String, String> tokens = state.clients.computeIfAbsent(userId, k -> new ConcurrentHashMap<>());
            for (String name : VENDOR_IDS) {
                String token = call.param(name);
                if (token != null && !token.isEmpty()) {
                    tokens.put(name, token);
                }
            }
            return true;
        });
        b.register("push.push.getPushAuth", call -> settings(state, call.requireUser()));
        b.register("push.push.setPushAuth", call -> {
            Map<String, Integer> settings = settings(state, call.requireUser());
            for (String name : SWITCHES) {
                if (call.param(name) != null) {
                    int value = call.intParam(name, -1);
                    int max = "DM".equals(name) ? 2 : 1;
                    if (value < 0 || value > max) {
                        throw new ApiError("PARAM_ERROR", "设置值不正确");
                    }
                    settings.put(name, value);
                }
            }
            return true;
        });
        for (String kind : new String[]{"click", "callback"}) {
            b.register("push.push." + kind, call -> {
                state.reports.add(new String[]{kind, call.param("messageId", ""), call.param("title", ""), call.param("clawUrl", "")});
                return true;
            });
        }
    }

    /** The user's switches (made with every switch on on first use). */
    public static Map<String, Integer> settings(State state, String userId) {
        return state.settings.computeIfAbsent(userId, k -> {
            Map<String, Integer> m = Collections.synchronizedMap(new LinkedHashMap<>());
            for (String name : SWITCHES) {
                m.put(name, 1);
            }
            return m;
        });
    }
}
