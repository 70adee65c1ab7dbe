/*
 * Runs logout against a local backend under Robolectric. One backend is started per class and
 * shared by both tests, and each test starts from a fresh app process. The first test calls the
 * login service's logout directly and checks three effects: the one-tap login screen opens, the
 * service reports no user, and the server no longer maps the old token to a user. The second goes
 * through the "/login/logout" route, which first opens LogoutEmptyActivity. That activity is then
 * built by hand so that its own start-up can open the login screen.
 */
package com.obtara.claw.login.feature.logout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;
import com.obtara.common.service.login.service.LoginService;

import com.obtara.claw.login.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.signIn;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Logout: the server drops the session, the app forgets the user and opens the login page. */
@RunWith(RobolectricTestRunner.class)
public class LogoutTest {
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    /**
     * Static because JUnit's class-level hooks are static; every test in the class uses this one
     * backend.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() {
        signIn(backend, "13500001111", "唱歌的人");
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // The token is read before logout so the server's store can be checked for it afterwards.
        String token = loginService.getToken();
        assertTrue(loginService.isLoggedIn());

        loginService.logout();
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The logged-out state is polled with waitFor rather than asserted at once, so the test
        // allows it to change after logout returns.
        assertTrue(waitFor(() -> !loginService.isLoggedIn()));
        assertNull(backend.store.userIdForToken(token));
    }

    @Test
    public void theLogoutRouteOpensLogin() {
        signIn(backend, "13500002222", "另一个人");
        ARouter.getInstance().build("/login/logout").navigation();
        assertEquals(LogoutEmptyActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Robolectric only records started intents and does not launch them, so building
        // LogoutEmptyActivity here is what runs its start-up and produces the next started intent.
        org.robolectric.Robolectric.buildActivity(LogoutEmptyActivity.class).setup();
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        LoginService loginService = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        assertFalse(loginService.isLoggedIn());
    }
}
