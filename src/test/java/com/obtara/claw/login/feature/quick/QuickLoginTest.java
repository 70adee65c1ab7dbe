/*
 * Checks one-tap login when the Robolectric device has no carrier number. Building
 * QuickLoginActivity alone is enough for it to show a failure toast, start the phone LoginActivity
 * and finish itself. No backend is started; the test uses only the screen's own start-up.
 */
package com.obtara.claw.login.feature.quick;

import com.obtara.claw.login.feature.phone.LoginActivity;

import com.obtara.claw.login.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.obtara.claw.login.Screens.nextStarted;
import static com.obtara.claw.login.Screens.toastShown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** One-tap login (/login/quick): without a carrier number it says so and falls back to phone login. */
@RunWith(RobolectricTestRunner.class)
public class QuickLoginTest {
    @BeforeClass
    public static void keepJvm() {
        Screens.keepJvmOnCrash();
    }

    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

    @Test
    public void withoutACarrierNumberItFallsBackToPhoneLogin() {
        QuickLoginActivity quick = Robolectric.buildActivity(QuickLoginActivity.class).setup().get();
        assertTrue(toastShown("一键登录失败，请使用手机号登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Finishing is asserted as well as the new screen, so the fallback is expected to replace
        // the one-tap screen rather than stack on top of it.
        assertTrue(quick.isFinishing());
    }
}
