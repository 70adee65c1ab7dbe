/*
 * Signs a user in, drops that user's token on the backend, and then saves profile data through
 * LoginRepository so the server refuses the call. It checks that a dialog with the relogin message
 * appears, that the call's subscriber gets one error, and that tapping 重新登录 starts
 * QuickLoginActivity. The backend is shared by the class's tests, started once before them and
 * stopped once after, while each test gets a fresh process.
 */
package com.obtara.module.core.api.base;

import android.app.Dialog;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.claw.login.api.LoginRepository;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;
import com.obtara.claw.mvp.ui.activity.MainActivity;
import com.obtara.common.service.login.service.LoginService;
import com.obtara.module.core.api.locator.ServiceLocator;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import rx.observers.TestSubscriber;

import static com.obtara.claw.login.Screens.clickText;
import static com.obtara.claw.login.Screens.findText;
import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A call the server refuses because the session ended (ACCESS_TOKEN_INVALID) asks the user to log in again. */
@RunWith(RobolectricTestRunner.class)
public class ExpiredLoginTest {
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

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void anEndedSessionAsksToLogInAgain() {
        Screens.signIn(backend, "13300001111", "老听众");
        LoginService session = (LoginService) ARouter.getInstance().build("/login/service/LoginService").navigation();
        // Invalidates the token the app holds, so its next authenticated call is refused.
        backend.store.dropToken(session.getToken());
        Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing the activities started so far leaves nextStarted below to return only what the
        // relogin tap starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        TestSubscriber<Object> save = new TestSubscriber<>();
        ServiceLocator.getInstance().getService(LoginRepository.class).setUserInfo("新名字", "", "1").subscribe(save);
        // The refusal arrives asynchronously, so the dialog is waited for before it is read.
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "登录状态已失效，请重新登录"));
        // The save itself still ends in exactly one error.
        assertEquals(1, save.getOnErrorEvents().size());

        assertTrue(clickText(dialog.getWindow().getDecorView(), "重新登录"));
        Intent login = nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
