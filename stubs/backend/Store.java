package backend;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Supplier;

/**
 * Part of the stand-in server ({@link Backend}): the state it answers from. Users and their sign-in
 * tokens are shared by every area; each area keeps its own state object under its name.
 */
public final class Store {
    /** A user as the server keeps one; the areas read and change its fields. */
    public static final class User {
        public final String id;
        public String phone;
        public String nickname = "";
        public String headphoto = "";
        public String gender = "0";
        public String birthday = "";
        public String signature = "";
        public boolean newUser = true;
        public final Map<String, Object> extra = new ConcurrentHashMap<>();
        /** The store that keeps this user (and the areas' state about them). */
        public final Store store;

        User(String id, Store store) {
            this.id = id;
            this.store = store;
        }
    }

    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final Map<String, Object> areas = new ConcurrentHashMap<>();

    public long nextId() {
        return ids.incrementAndGet();
    }

    public User user(String id) {
        return id == null ? null : users.get(id);
    }

    public Iterable<User> users() {
        return users.values();
    }

    /** The user with this phone number, made on first sight. */
    public User userByPhone(String phone) {
        for (User user : users.values()) {
            if (phone.equals(user.phone)) {
                return user;
            }
        }
        User user = new User(String.valueOf(nextId()), this);
        user.phone = phone;
        users.put(user.id, user);
        return user;
    }

    public String newToken(User user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user.id);
        return token;
    }

    public void dropToken(String token) {
        if (token != null) {
            tokens.remove(token);
        }
    }

    public String userIdForToken(String token) {
        return token == null ? null : tokens.get(token);
    }

    /** An area's own state, made on first use. */
    @SuppressWarnings("unchecked")
    public <T> T area(String name, Supplier<T> make) {
        return (T) areas.computeIfAbsent(name, key -> make.get());
    }
}
