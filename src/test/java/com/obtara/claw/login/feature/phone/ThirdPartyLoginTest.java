/*
 * Checks the third-party login buttons on LoginActivity when none of the platforms' apps is
 * installed in the Robolectric environment. After the agreement row is ticked, the WeChat, QQ and
 * Weibo buttons are clicked in turn, and each must show its own missing-app toast. The class
 * starts the shared backend like the other login tests, though this test asserts only toasts.
 */
package com.obtara.claw.login.feature.phone;

import com.obtara.claw.login.R;

import com.obtara.claw.login.Screens;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;

import backend.Backend;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obtara.claw.login.Screens.toastShown;
import static com.obtara.claw.login.Screens.waitFor;
import static org.junit.Assert.assertTrue;

/**
 * Third-party sign-in on a phone without WeChat, QQ or Weibo: each button says the app is missing.
 */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginTest {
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
    public void eachPlatformButtonSaysItsAppIsMissing() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The wait's result is not asserted; the clicks below find out whether the buttons are
        // there.
        waitFor(() -> login.findViewById(R.id.login_wechat) != null);
        // The agreement row is ticked first, as in the phone-login tests, before any platform
        // button is pressed.
        login.findViewById(R.id.proto_desc_select_ll).performClick();
        login.findViewById(R.id.login_wechat).performClick();
        assertTrue(toastShown("您还没有安装微信"));
        login.findViewById(R.id.login_qq).performClick();
        assertTrue(toastShown("您还没有安装QQ"));
        login.findViewById(R.id.login_sina).performClick();
        assertTrue(toastShown("您还没有安装微博"));
    }
}
