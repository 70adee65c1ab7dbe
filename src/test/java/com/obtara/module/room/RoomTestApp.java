package com.obtara.module.room;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtara.claw.login.Screens;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import backend.Backend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The room screens' tests on the program's own start: a signed-in user, the screen's looper, other members. */
public final class RoomTestApp {
    private RoomTestApp() {
    }

    /** The app as started, with this user signed in (start's Screens); returns the user id. */
    public static String signIn(Backend backend, String phone, String nickname) {
        Screens.freshProcess();
        try {
            // a new process has a new LocalBroadcastManager (its handler is on this test's main looper)
            java.lang.reflect.Field instance = androidx.localbroadcastmanager.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        String id = Screens.signIn(backend, phone, nickname).id;
        // nor the last process's answers: the app keeps GET answers a minute, keyed by URL alone
        java.io.File[] answers = org.robolectric.util.ReflectionHelpers.<java.io.File>getField(
                com.obtara.module.core.api.ApiClient.requestQueue.getCache(), "root").listFiles();
        for (java.io.File answer : answers == null ? new java.io.File[0] : answers) {
            answer.delete();
        }
        return id;
    }

    /** Runs the main looper (with its delayed posts) for about this long, while the server and sockets answer. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until the condition holds (at most 15 s). */
    public static boolean until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            settle(50);
        }
        return true;
    }

    /** Whether a shown text under this view contains the text. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The signed-in user makes a room of this play mode on the server, as the lobby's create dialog does. */
    public static com.obtara.common.service.room.bean.room.SessionInfo createRoom(String title, int playMode) {
        rx.observers.TestSubscriber<com.obtara.common.service.room.bean.room.SessionInfo> made = com.obtara.module.claw.ClawTestApp.await(
                com.obtara.module.core.api.locator.ServiceLocator.getInstance()
                        .getService(com.obtara.module.room.api.LiveRoomAPI.class).createRoom(title, false, playMode));
        made.assertNoErrors();
        return made.getOnNextEvents().get(0);
    }

    /** Opens the room's screen (RoomKTVActivity / RoomPkActivity) with what RoomLauncher sends. */
    public static <A extends android.app.Activity> org.robolectric.android.controller.ActivityController<A> openRoom(
            Class<A> screen, com.obtara.common.service.room.bean.room.SessionInfo created) {
        android.content.Intent open = new android.content.Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("sessionid", created.getRoomInfo().getSessionId())
                .putExtra("ownerid", created.getRoomInfo().getOwner())
                .putExtra("src", "createroom")
                .putExtra("extra_room_create", created)
                .putExtra("playmode", created.getRoomInfo().getPlayMode());
        org.robolectric.android.controller.ActivityController<A> room = Robolectric.buildActivity(screen, open).setup();
        settle(3000);
        return room;
    }

    /** What another member's phone does: a call to the server with that member's login. */
    public static void member(Backend backend, String phone, String nickname, String action, String query) {
        backend.store.userByPhone(phone).nickname = nickname;
        String token = backend.store.newToken(backend.store.userByPhone(phone));
        try (InputStream in = new URL(backend.url() + "/index.php?ac=" + action + "&token=" + token + "&" + query).openStream()) {
            String answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(answer, answer.contains("\"errorcode\":\"ok\""));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
