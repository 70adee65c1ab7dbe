package com.obtara.module.im;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.claw.service.ClawService;
import com.obtara.common.service.im.service.MessageService;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.serverconfig.ServerConfigManager;
import com.obtara.module.im.connection.IMAndroidService;
import com.obtara.module.im.message.db.UserMessageOpenHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import backend.Backend;
import backend.Store;
import backend.calls.ImCalls;
import backend.calls.UserCalls;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user of the backend signed in as a finished login leaves the app, with the app's IM session
 * connected as the main screen does it (server config, then IMService.refresh). The Robolectric
 * host does not create bound services, so the IM service is made here and handed to the binding.
 */
public final class ImTestSupport {
    private static ServiceController<IMAndroidService> service;
    private static Backend sessionBackend;
    private static Store.User sessionUser;

    private ImTestSupport() {
    }

    public static Store.User signIn(Backend backend, String phone, String nickname) {
        signOut();
        Screens.freshProcess();
        Store.User user = Screens.signIn(backend, phone, nickname);
        user.extra.put("authentication", 1);
        // the app keeps the user as the server describes it (real-name verified, see GroupListFragment)
        com.google.gson.Gson gson = new com.google.gson.Gson();
        ((com.obtara.common.service.login.service.LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation())
                .saveUser(gson.fromJson(gson.toJson(UserCalls.userJson(user)), com.obtara.common.service.claw.bean.UserInfo.class));
        Application app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(IMAndroidService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, IMAndroidService.class),
                service.get().onBind(new Intent()));
        standInClawService();
        ServerConfigManager.fetchConfig(null);
        messages().refresh();
        assertTrue("IM session of " + nickname, Screens.waitFor(() -> ImCalls.state(backend).online.containsKey(user.id)));
        sessionBackend = backend;
        sessionUser = user;
        return user;
    }

    /**
     * claw's "/claw/service/main" is not in the build yet (its route table waits for claw's
     * screens): the chat keyboard and the messages tab get one answering with empty lists.
     */
    private static void standInClawService() {
        try {
            Class<?> warehouse = Class.forName("com.alibaba.android.arouter.core.Warehouse");
            if (ARouter.getInstance().build("/claw/service/main").navigation() != null) {
                return;
            }
            Object claw = java.lang.reflect.Proxy.newProxyInstance(ImTestSupport.class.getClassLoader(), new Class<?>[]{ClawService.class},
                    (proxy, method, args) -> method.getReturnType() == rx.Observable.class ? rx.Observable.just(new java.util.ArrayList<>())
                            : method.getReturnType() == Class.class ? androidx.fragment.app.Fragment.class
                            : method.getReturnType() == boolean.class ? false : null);
            java.lang.reflect.Field providers = warehouse.getDeclaredField("providers");
            providers.setAccessible(true);
            java.lang.reflect.Field routes = warehouse.getDeclaredField("routes");
            routes.setAccessible(true);
            @SuppressWarnings("unchecked")
            java.util.Map<String, com.alibaba.android.arouter.facade.model.RouteMeta> routeMap =
                    (java.util.Map<String, com.alibaba.android.arouter.facade.model.RouteMeta>) routes.get(null);
            routeMap.put("/claw/service/main", com.alibaba.android.arouter.facade.model.RouteMeta.build(
                    com.alibaba.android.arouter.facade.enums.RouteType.PROVIDER, claw.getClass(), "/claw/service/main", "claw", null, -1, Integer.MIN_VALUE));
            @SuppressWarnings("unchecked")
            java.util.Map<Class<?>, Object> providerMap = (java.util.Map<Class<?>, Object>) providers.get(null);
            providerMap.put(claw.getClass(), claw);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Leaving the app as the main screen does (IMService.initMessage), and the user's caches. */
    public static void signOut() {
        if (service != null) {
            messages().initMessage(RuntimeEnvironment.getApplication());
            service.destroy();
            service = null;
            // the next user is on the same phone: the old session is closed first, which also
            // shuts the MQTT client's dispatcher down
            assertTrue("IM session of " + sessionUser.nickname + " ended",
                    Screens.waitFor(() -> !ImCalls.state(sessionBackend).online.containsKey(sessionUser.id)
                            && ImCalls.state(sessionBackend).broker.listConnectedClients().isEmpty()));
            // the dispatcher finishes its shutdown on a thread of its own; the next session's
            // service restarts it only once that is done
            for (int i = 0; i < 500; i++) {
                try {
                    org.fusesource.hawtdispatch.internal.DispatcherConfig.getDefaultDispatcher().restart();
                    break;
                } catch (IllegalStateException stillShuttingDown) {
                    java.util.concurrent.locks.LockSupport.parkNanos(20_000_000L);
                }
            }
            UserMessageOpenHelper.clearCaches();
            clearAnswers();
        }
    }

    /** The next user is on another phone: the answers the network layer keeps for a minute are not his. */
    public static void clearAnswers() {
        com.obtara.module.core.api.ApiClient.requestQueue.stop();
        java.io.File kept = com.android.volley.misc.DiskCacheUtils.getDiskCacheFile(RuntimeEnvironment.getApplication(), "volley");
        java.io.File[] files = kept.listFiles();
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            file.delete();
        }
        com.obtara.module.core.api.ApiClient.requestQueue = com.obtara.module.core.api.ApiClient.createRequestQueue();
    }

    /** The main screen's messages tab (IMService's fragment) in the app's fragment host screen. */
    public static androidx.fragment.app.Fragment showMessagesTab() {
        return show(messages().getMessageFragment());
    }

    /** A screen fragment in the app's fragment host screen (as CommonFragmentActivity.show opens it). */
    public static androidx.fragment.app.Fragment show(androidx.fragment.app.Fragment fragment) {
        Application app = RuntimeEnvironment.getApplication();
        return hosted(CommonFragmentActivity.getIntent(app, fragment.getClass().getName(), new android.os.Bundle()));
    }

    /** The fragment the app's fragment host screen shows for this intent. */
    public static androidx.fragment.app.Fragment hosted(Intent intent) {
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
        Screens.waitFor(() -> !host.getSupportFragmentManager().getFragments().isEmpty());
        return host.getSupportFragmentManager().getFragments().get(0);
    }

    /**
     * The first item of an app call. The network layer answers on the main looper, which only the
     * test thread runs: blocking that thread (toBlocking) would wait for ever, so the looper runs here.
     */
    public static <T> T await(rx.Observable<T> call) {
        Object[] result = new Object[3];
        call.first().subscribe(value -> result[0] = value, error -> result[1] = result[2] = error, () -> result[2] = true);
        if (!Screens.waitFor(() -> result[2] != null)) {
            throw new AssertionError("no answer within 30 s");
        }
        if (result[1] != null) {
            throw new RuntimeException((Throwable) result[1]);
        }
        @SuppressWarnings("unchecked") T value = (T) result[0];
        return value;
    }

    public static MessageService messages() {
        return (MessageService) ARouter.getInstance().build("/im/service/IMService").navigation();
    }
    /** The view showing this text, or the clickable row that holds it. */
    public static android.view.View find(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return group.isClickable() && group.getParent() instanceof androidx.recyclerview.widget.RecyclerView ? group : found;
                }
            }
        }
        return null;
    }
}
