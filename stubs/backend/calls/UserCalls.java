/*
 * Registers the account and user-info calls on the backend, and also serves head photos and fixed
 * info pages. SMS codes, uploaded photos and third-party bindings are kept in the store's "User"
 * area. Sign-in checks the code stored by sendSmscode and binds a platform token to a phone user.
 * It answers with the action, the next step, the user's JSON and a new token.
 */
package backend.calls;

import backend.Backend;
import backend.Backend.ApiError;
import backend.Store;

import java.security.SecureRandom;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Part of the stand-in server: sign-in and account calls (account.reglogin.*, account.userinfo.*,
 * user.user.getUserInfo). SMS codes are "sent" by keeping them here (and logging them); a
 * third-party sign-in is kept as the platform account bound to a user.
 */
public final class UserCalls {
    private static final String PHONE = "^1\\d{10}$";
    private static final String[] PLATFORMS = {"qq", "wechat", "weibo"};
    private static final String[] NICK_HEADS = {"快乐的", "安静的", "爱唱歌的", "会弹琴的", "追风的", "晚睡的"};
    private static final String[] NICK_TAILS = {"小熊", "鲸鱼", "夜莺", "吉他手", "猫咪", "麦霸"};

    /** The area's state: codes sent per phone, head photos per user, third-party accounts. */
    public static final class State {
        final Map<String, String> codes = new ConcurrentHashMap<>();
        final Map<String, byte[]> photos = new ConcurrentHashMap<>();
        /** "platform:ssoToken" -> user id. */
        final Map<String, String> platformAccounts = new ConcurrentHashMap<>();
        final Random random = new SecureRandom();

        /** The last code sent to this phone (what the user reads off the SMS). */
        public String codeFor(String phone) {
            return codes.get(phone);
        }
    }

    private UserCalls() {
    }

    public static State state(Backend backend) {
        return backend.store.area("User", State::new);
    }

    public static void register(Backend b) {
        State state = state(b);
        b.register("account.reglogin.sendSmscode", call -> {
            String phone = call.param("phone", "");
            if (!phone.matches(PHONE)) {
                throw new ApiError("PHONE_INVALID", "手机号格式不正确");
            }
            String code = String.format("%06d", state.random.nextInt(1000000));
            state.codes.put(phone, code);
            // The code is only printed to standard output and no SMS goes out, so the tester reads
            // it from the log or from State.codeFor.
            System.out.println("[backend] SMS to " + phone + ": 验证码 " + code);
            return "ok";
        });
        b.register("account.reglogin.registryLogin", call -> registryLogin(call, state));
        b.register("account.reglogin.randNickname", call -> {
            String name;
            do {
                name = NICK_HEADS[state.random.nextInt(NICK_HEADS.length)] + NICK_TAILS[state.random.nextInt(NICK_TAILS.length)]
                        + (100 + state.random.nextInt(900));
            } while (nicknameTaken(call.backend.store, name, null));
            return name;
        });
        b.register("account.reglogin.logout", call -> {
            call.backend.store.dropToken(call.param("token"));
            return "ok";
        });
        b.register("account.userinfo.setUserInfo", call -> {
            Store.User user = call.backend.store.user(call.requireUser());
            String nickname = call.param("nickname", user.nickname).trim();
            if (nickname.isEmpty()) {
                throw new ApiError("NICKNAME_EMPTY", "昵称不能为空");
            }
            if (nicknameTaken(call.backend.store, nickname, user)) {
                throw new ApiError("NICKNAME_EXISTS", "昵称已被占用");
            }
            user.nickname = nickname;
            user.birthday = call.param("birthday", user.birthday);
            user.gender = call.param("gender", user.gender);
            user.signature = call.params.getOrDefault("signature", user.signature); // an empty one clears it
            return userJson(user);
        });
        b.register("account.userinfo.uploadHeadphoto", call -> {
            Store.User user = call.backend.store.user(call.requireUser());
            byte[] image = call.files.get("image");
            if (image == null || image.length == 0) {
                throw new ApiError("IMAGE_EMPTY", "请选择头像图片");
            }
            state.photos.put(user.id, image);
            user.headphoto = call.backend.url() + "/user/headphoto/" + user.id + "?v=" + image.length;
            return userJson(user);
        });
        b.register("user.user.getUserInfo", call -> {
            String id = call.param("userid", call.userId());
            Store.User user = call.backend.store.user(id);
            if (user == null) {
                throw new ApiError("USER_NOT_EXIST", "用户不存在");
            }
            Map<String, Object> out = userJson(user);
            out.put("join_group_info", ImCalls.joinedGroup(call.backend, id));
            return out;
        });
        b.registerPath("/app/copyright", call -> page("1".equals(call.param("type")) ? "隐私保护政策"
                : "用户服务使用协议", "本协议是您与本应用之间关于使用本应用服务所订立的协议。"));
        b.registerPath("/app/feedback", call -> page("问题反馈", "请描述您遇到的问题，我们会尽快处理。"));
        b.registerPath("/app/about-us", call -> page("关于我们", "唱歌、弹奏乐器并录下作品，和朋友们一起分享音乐。"));
        b.registerPath("/user/headphoto/", call -> {
            byte[] photo = state.photos.get(call.action.substring("/user/headphoto/".length()));
            if (photo == null) {
                throw new ApiError("NOT_FOUND", "no such photo");
            }
            return photo;
        });
    }

    /**
     * Every sign-in: by phone and SMS code, by a one-tap carrier token, or by a third-party
     * platform (bound to a phone once, with the code, the first time).
     */
    private static Object registryLogin(Backend.Call call, State state) throws ApiError {
        Store store = call.backend.store;
        String type = call.param("type", "");
        if (type.equals("phone")) {
            if ("oneKey".equals(call.param("phoneType"))) {
                // One-tap carrier sign-in is always refused here, whatever token comes in, so the
                // client must fall back to phone and code.
                throw new ApiError("ONEKEY_TOKEN_INVALID", "一键登录校验失败，请使用手机号登录");
            }
            String phone = call.param("account", "");
            checkCode(state, phone, call.param("smsCode"), true);
            return loginResult(store, store.userByPhone(phone), "");
        }
        if (!java.util.Arrays.asList(PLATFORMS).contains(type) || call.param("ssoToken", "").isEmpty()) {
            throw new ApiError("PARAM_ERROR", "登录参数错误");
        }
        String account = type + ":" + call.param("ssoToken");
        String boundId = state.platformAccounts.get(account);
        if (boundId != null) {
            return loginResult(store, store.user(boundId), "");
        }
        String phone = call.param("phone");
        if (phone == null) {
            return result("", "bindphone", null, null);
        }
        checkCode(state, phone, call.param("smsCode"), false);
        boolean phoneKnown = false;
        for (Store.User user : store.users()) {
            phoneKnown |= phone.equals(user.phone);
        }
        Store.User user = store.userByPhone(phone);
        if (user.extra.containsKey("bind_" + type)) {
            return result("", "phonehasbind", null, null);
        }
        if (phoneKnown && !"1".equals(call.param("isCombine"))) {
            // The phone has an account of its own: the user chooses whether to join them.
            return result("", "phonenobind", null, null);
        }
        state.codes.remove(phone);
        user.extra.put("bind_" + type, call.param("ssoToken"));
        state.platformAccounts.put(account, user.id);
        return loginResult(store, user, "");
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private static void checkCode(State state, String phone, String code, boolean consume) throws ApiError {
        if (phone == null || !phone.matches(PHONE)) {
            throw new ApiError("PHONE_INVALID", "手机号格式不正确");
        }
        String sent = state.codes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new ApiError("SMSCODE_ERROR", "验证码错误，请重新输入");
        }
        if (consume) {
            state.codes.remove(phone);
        }
    }

    private static Object loginResult(Store store, Store.User user, String nextIfDone) {
        String action = user.newUser ? "registry" : "login";
        user.newUser = false;
        String next = user.nickname.isEmpty() ? "nickname" : user.headphoto.isEmpty() ? "headphoto" : nextIfDone;
        return result(action, next, userJson(user), store.newToken(user));
    }

    private static Object result(String action, String next, Object user, String token) {
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("action", action);
        out.put("next", next);
        out.put("user", user);
        out.put("token", token);
        return out;
    }

    private static boolean nicknameTaken(Store store, String nickname, Store.User self) {
        for (Store.User user : store.users()) {
            if (user != self && nickname.equals(user.nickname)) {
                return true;
            }
        }
        return false;
    }

    /** A user as the app reads it (UserBase / UserInfo); other areas' fields come from extra. */
    public static Map<String, Object> userJson(Store.User user) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : user.extra.entrySet()) {
            if (!entry.getKey().startsWith("bind_")) {
                out.put(entry.getKey(), entry.getValue());
            }
        }
        out.put("userid", user.id);
        out.put("uniqid", user.id);
        out.put("nickname", user.nickname);
        out.put("headphoto", user.headphoto);
        out.put("gender", user.gender);
        out.put("birthday", user.birthday);
        out.put("signature", user.signature);
        out.put("phone", user.phone);
        out.put("onlineStatus", onlineStatus(user));
        return out;
    }

    /** As the app's user beans carry it: "2" while the user's chat connection (ImCalls' MQTT session) is open, else "0". */
    static String onlineStatus(Store.User user) {
        return user.store.area("Im", ImCalls.State::new).online.containsKey(user.id) ? "2" : "0";
    }
}
