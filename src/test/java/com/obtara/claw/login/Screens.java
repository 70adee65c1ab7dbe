package com.obtara.claw.login;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.common.service.login.bean.LoginAccount;

import com.alibaba.android.arouter.routes.RouteIndex;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.Backend;
import backend.Store;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the login tests share: running the main looper until the app has answered, and reading what it shows. */
public final class Screens {
    private Screens() {
    }

    /**
     * What a new process of the app would have: Robolectric makes a new application for each test
     * but keeps static state, so the router and the session singletons are set up again for it.
     */
    public static void freshProcess() {
        Application app = RuntimeEnvironment.getApplication();
        RouteIndex.prepare(app);
        // the router stays initialised while it is set up again: the last test's app threads (the chat
        // connection) still call it, and the crash reporter ends the JVM on their InitException; route
        // lookups wait on the lock that LogisticsCenter.completion holds
        try {
            Class<?> router = Class.forName("com.alibaba.android.arouter.launcher._ARouter");
            Method init = router.getDeclaredMethod("init", Application.class);
            Method afterInit = router.getDeclaredMethod("afterInit");
            Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
            init.setAccessible(true);
            afterInit.setAccessible(true);
            clear.setAccessible(true);
            synchronized (Class.forName("com.alibaba.android.arouter.core.LogisticsCenter")) {
                clear.invoke(null);
                init.invoke(null, app);
            }
            afterInit.invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // signed out, as the app leaves it after a logout
        UserSessionManager.reloadPending.set(true);
        UserSessionManager.reloadIfPending();
    }

    /** Uncaught exceptions of the app's background threads since {@link #keepJvmOnCrash()}. */
    public static final List<Throwable> CRASHES = new CopyOnWriteArrayList<>();

    /**
     * Call from @BeforeClass, before the test's application exists. The app's crash reporter
     * (Bugly, started by ClawAppLifecycle) hands an uncaught exception on to the handler it found
     * when it started and, finding none, ends the process with System.exit, which would end the
     * test JVM too. With this handler in place it hands the exception on, and the test sees it
     * in {@link #CRASHES}.
     */
    public static void keepJvmOnCrash() {
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            e.printStackTrace();
            CRASHES.add(e);
        });
    }

    /** Runs the main looper (and its delayed posts) until the condition holds, for at most 30 s (real time). */
    public static boolean waitFor(BooleanSupplier condition) {
        // a real-time bound: on a loaded machine the app's background work takes longer
        for (long end = System.currentTimeMillis() + 30_000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    /** The next activity the app starts, or null if it starts none within 30 s. */
    public static Intent nextStarted() {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The text of the latest toast, plain or with the app's own toast view. */
    public static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        View view = toast.getView();
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        TextView text = view == null ? null : view.findViewById(com.obtara.common.res.R.id.text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Signs a user of the backend in, as a finished login leaves the app. */
    public static Store.User signIn(Backend backend, String phone, String nickname) {
        Store.User user = backend.store.userByPhone(phone);
        user.nickname = nickname;
        user.headphoto = backend.url() + "/user/headphoto/" + user.id;
        user.newUser = false;
        UserInfo info = new UserInfo();
        info.setUserid(user.id);
        info.setNickname(nickname);
        info.setHeadphoto(user.headphoto);
        LoginAccount account = new LoginAccount("login");
        account.setPassword(backend.store.newToken(user));
        account.setUser(info);
        UserSessionManager.setAccount(account);
        return user;
    }

    /** Clicks the view under root that shows this text; false if there is none. */
    public static boolean clickText(View root, String text) {
        TextView view = findText(root, text);
        return view != null && view.performClick();
    }

    /** The view under root that shows this text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Taps what the screen shows under this word, as a user would: a text (or a picture button's
     * word, its content description) that is shown with a size; the tap goes to the row or button
     * that holds it. Waits for it to show; fails when it does not.
     */
    public static void tap(View root, String text) {
        View[] shown = new View[1];
        waitFor(() -> (shown[0] = findShown(root, text)) != null && shown[0].getWidth() > 0 && shown[0].getHeight() > 0);
        View view = shown[0];
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            throw new AssertionError("\"" + text + "\" is not on screen" + (view == null ? "" : " (0 px)"));
        }
        View clickable = view;
        while (!clickable.hasOnClickListeners() && clickable.getParent() instanceof View) {
            clickable = (View) clickable.getParent();
        }
        clickable.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view under root with this text, or (not a text) with this word for screen readers; null if none. */
    public static View findShown(View root, String text) {
        if (!root.isShown()) {
            return null;
        }
        if (root instanceof TextView ? text.equals(((TextView) root).getText().toString())
                : text.equals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findShown(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static boolean toastShown(String text) {
        return waitFor(() -> text.equals(lastToast()));
    }
}
