package com.obtara.module.claw;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.audiofeed.utils.SyncIntentService;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.im.connection.IMAndroidService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;

/** What claw's screen tests share. */
public final class ClawScreens {
    private ClawScreens() {
    }

    /** Opens a claw:// link as the app does (router with the core's path replacement) and builds the screen it starts. */
    public static Activity openLink(String link) {
        ARouter.getInstance().build(Uri.parse(link)).navigation(RuntimeEnvironment.getApplication());
        Intent next = Screens.nextStarted();
        try {
            return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** A public work of {@code author} on the server (as the play module publishes one). */
    public static Map<String, Object> work(Backend backend, String id, String title, String song, Store.User author) {
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", id);
        work.put("title", title);
        work.put("song", Map.of("songid", id, "name", song));
        work.put("user", Map.of("userid", author.id, "nickname", author.nickname));
        PlayCalls.state(backend).works.put(id, work);
        return work;
    }

    /** Runs the user-data sync the main screen enqueues (SyncIntentService, a JobIntentService: Robolectric runs no job by itself). */
    public static void runUserDataSync() {
        try {
            java.lang.reflect.Method work = SyncIntentService.class.getDeclaredMethod("onHandleWork", Intent.class);
            work.setAccessible(true);
            work.invoke(Robolectric.buildService(SyncIntentService.class).create().get(), new Intent());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The message module's connection service (the main screen binds it), bound as the system binds a local service. */
    public static void messageServiceBindable() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName im = new ComponentName(app, IMAndroidService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(im,
                Robolectric.buildService(IMAndroidService.class).create().get().onBind(new Intent().setComponent(im)));
    }

    /** The main screen, opened as the splash opens it for a signed-in user (route /claw/main). */
    public static MainActivity openMain() {
        Application app = RuntimeEnvironment.getApplication();
        messageServiceBindable();
        ARouter.getInstance().build("/claw/main").navigation(app);
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }
}
