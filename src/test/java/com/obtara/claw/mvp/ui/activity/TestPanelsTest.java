/*
 * Checks two developer panels: the shell's MainActivity and TestForLoginActivity. Each test builds
 * a panel and clicks a button, by id or by its visible text through Screens.clickText. It then
 * compares the next started activity with the screen the button names. Before every test, the
 * storage and phone-state permissions are granted.
 */
package com.obtara.claw.mvp.ui.activity;

import android.Manifest;

import com.obtara.claw.R;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;
import com.obtara.claw.login.feature.test.TestForLoginActivity;
import com.obtara.claw.webview.mvp.ui.activity.WebViewActivity;

import com.obtara.claw.login.Screens;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.obtara.claw.login.Screens.clickText;
import static com.obtara.claw.login.Screens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

/** The developers' test panels: the shell's /app/MainActivity and TestForLoginActivity open what their buttons name. */
@RunWith(RobolectricTestRunner.class)
public class TestPanelsTest {
    @BeforeClass
    public static void keepJvm() {
        Screens.keepJvmOnCrash();
    }

    @Before
    public void freshProcess() {
        Screens.freshProcess();
        // the panels ask for storage and the phone state on start; the user has allowed them
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
    }

    @Test
    public void theShellPanelOpensTheBrowserAndLogin() {
        MainActivity panel = Robolectric.buildActivity(MainActivity.class).setup().get();
        // (it asks for storage on every start)
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        panel.findViewById(R.id.web_test).performClick();
        assertEquals(WebViewActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The gold_test button is expected to open the phone LoginActivity.
        panel.findViewById(R.id.gold_test).performClick();
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theLoginPanelOpensBothLoginScreens() {
        TestForLoginActivity panel = Robolectric.buildActivity(TestForLoginActivity.class).setup().get();
        // This panel's buttons are found by their shown text rather than by id, and each click is
        // asserted before its next-screen check.
        assertTrue(clickText(panel.getWindow().getDecorView(), "手机号登录"));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(clickText(panel.getWindow().getDecorView(), "一键登录"));
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
