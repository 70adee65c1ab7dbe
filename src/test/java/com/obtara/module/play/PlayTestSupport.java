package com.obtara.module.play;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.common.service.base.UserBase;
import com.obtara.common.service.login.bean.LoginAccount;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Test set-up for play's screens: a signed-in user of the backend replacement, and waits. */
public final class PlayTestSupport {
    private PlayTestSupport() {
    }

    /** Signs the user with this phone number in through the login module's session. */
    public static String signIn(Backend backend, String phone) {
        // Chuck, the HTTP inspector the app's network layer logs to, keeps its log in this provider;
        // a device starts it with the app, Robolectric on request.
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.obtara.claw.chuck.provider");
        backend.store.userByPhone(phone).nickname = "用户" + phone.substring(phone.length() - 4);
        String userId = backend.store.userByPhone(phone).id;
        LoginAccount account = new LoginAccount(phone);
        account.setPassword(backend.store.newToken(backend.store.userByPhone(phone)));
        UserBase user = new UserBase();
        user.setUserid(userId);
        user.setUniqid(userId);
        user.setNickname(backend.store.userByPhone(phone).nickname);
        account.setUser(user);
        UserSessionManager.setAccount(account);
        return userId;
    }

    /** Runs the main looper (answers and worker results are delivered there) until the condition holds. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** The next activity the app starts. */
    public static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }
}
