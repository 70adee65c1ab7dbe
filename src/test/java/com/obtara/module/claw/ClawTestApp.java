package com.obtara.module.claw;

import android.app.Application;
import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.jess.arms.utils.ArmsUtils;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;
import com.obtara.common.service.login.bean.LoginExtra;
import com.obtara.common.service.login.service.LoginCallback;
import com.obtara.common.service.login.service.LoginService;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import rx.observers.TestSubscriber;

/**
 * Test set-up for claw's code against the backend replacement: ARouter up, and a signed-in
 * session (the login module is another part's; its service is stood in by {@link Session}).
 */
public final class ClawTestApp {
    private ClawTestApp() {
    }

    /** The signed-in user the app's requests carry (token and curuserid). */
    public static final class Session implements LoginService {
        public String userId;
        public String token;

        @Override public void init(Context context) { }
        @Override public void openLoginPage(Context context) { }
        @Override public void login(Context context, @Nullable LoginExtra loginExtra) { }
        @Override public void loginWithCallback(Context context, @Nullable LoginExtra loginExtra, @Nullable LoginCallback callback) { }
        @Override public void refreshSession() { }
        @Override public LoginAccount getLoginResult() {
            LoginAccount account = new LoginAccount(userId);
            UserBase user = new UserBase();
            user.setUserid(userId);
            account.setUser(user);
            return account;
        }
        @Override public boolean isLoggedIn() { return token != null; }
        @Override public String getToken() { return token; }
        @Override public String getUserId() { return userId; }
        @Override public boolean checkUserId(String id) { return id != null && id.equals(userId); }
        @Override public void logout() { token = null; }
        @Override public boolean isUserValid() { return token != null; }
        @Override public void saveUser(UserBase userBase) { }
    }

    public static final Session SESSION = new Session();

    /** Starts ARouter with the session as "/login/service/LoginService" and signs in {@code user}. */
    public static Application start(Backend backend, String phone) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ArmsUtils.setContext(app);
        Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        @SuppressWarnings("unchecked") Map<String, RouteMeta> routes = (Map<String, RouteMeta>) staticField(warehouse, "routes");
        @SuppressWarnings("unchecked") Map<Class<?>, Object> providers = (Map<Class<?>, Object>) staticField(warehouse, "providers");
        routes.put("/login/service/LoginService", RouteMeta.build(RouteType.PROVIDER, Session.class,
                "/login/service/LoginService", "login", null, -1, Integer.MIN_VALUE));
        providers.put(Session.class, SESSION);
        // after the stand-in is in place: init builds the interceptors, which look the login service up, on another thread
        ARouter.init(app);
        signIn(backend, phone);
        return app;
    }

    /** Signs in the user with this phone number (made on first sight); returns its id. */
    public static String signIn(Backend backend, String phone) {
        backend.store.userByPhone(phone).nickname = "用户" + phone.substring(phone.length() - 4);
        SESSION.userId = backend.store.userByPhone(phone).id;
        SESSION.token = backend.store.newToken(backend.store.userByPhone(phone));
        return SESSION.userId;
    }

    private static Object staticField(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(null);
    }

    /** Waits for the request's answer, running the main looper the answer is delivered on. */
    public static <T> TestSubscriber<T> await(rx.Observable<T> observable) {
        TestSubscriber<T> subscriber = new TestSubscriber<>();
        observable.subscribe(subscriber);
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (subscriber.getCompletions() == 0 && subscriber.getOnErrorEvents().isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            subscriber.awaitTerminalEvent(20, TimeUnit.MILLISECONDS);
        }
        return subscriber;
    }
}
