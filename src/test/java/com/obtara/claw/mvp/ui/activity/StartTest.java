/*
 * Covers the app's cold start from SplashActivity, launched as the launcher entry. launch builds
 * the splash, gives it window focus and drains the main looper; privacyDialog then finds the
 * dialog by its fragment tag. Agreeing leads to QuickLoginActivity and on to phone login. Refusing
 * finishes the splash and kills the process. A second launch in the same test finds no dialog, so
 * the choice carries across launches. Unlike the other classes, this one has its own nextStarted
 * that polls with a sleep, because the router may start activities from worker threads.
 */
package com.obtara.claw.mvp.ui.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtara.claw.R;
import com.obtara.claw.login.feature.phone.LoginActivity;
import com.obtara.claw.login.feature.privacydialog.PrivacyDialog;
import com.obtara.claw.login.feature.quick.QuickLoginActivity;

import com.obtara.claw.login.Screens;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: the launcher shows the privacy dialog; agreeing opens the login
 * screen; refusing ends the app; a later start skips the dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void freshProcess() {
        Screens.freshProcess();
    }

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

    static ActivityController<SplashActivity> launch() {
        Application app = RuntimeEnvironment.getApplication();
        // ACTION_MAIN plus the launcher category make the intent match what a tap on the launcher
        // icon sends.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        // Window focus is delivered explicitly and the main looper idled, so work posted by either
        // runs before the test looks for the dialog.
        splash.windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        return splash;
    }

    /**
     * The next activity the app starts (the router starts them from worker threads too, after the
     * splash's io work, which takes seconds on a loaded machine), or null after 60 s.
     */
    static Intent nextStarted() throws InterruptedException {
        // 1200 polls with a 50 ms sleep each give the stated limit: 1200 × 50 ms = 60 000 ms, plus
        // the time spent idling.
        return nextStarted(1200);
    }

    /**
     * Each poll first runs pending main-looper work, then takes the next recorded started intent,
     * and sleeps between polls so worker threads can start one. It returns null once polls run
     * out; refusingEndsTheApp relies on that with 100 polls, about 5 s.
     */
    static Intent nextStarted(int polls) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < polls; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static PrivacyDialog privacyDialog(Activity splash) {
        // A fragment with the "privacy_dialog" tag that is not a PrivacyDialog, or is no longer
        // added, counts as no dialog.
        Fragment dialog = ((SplashActivity) splash).getSupportFragmentManager().findFragmentByTag("privacy_dialog");
        return dialog instanceof PrivacyDialog && dialog.isAdded() ? (PrivacyDialog) dialog : null;
    }

    @Test
    public void agreeingToPrivacyOpensTheLoginScreen() throws Exception {
        SplashActivity splash = launch().get();
        PrivacyDialog dialog = privacyDialog(splash);
        TextView info = dialog.getView().findViewById(com.obtara.claw.login.R.id.privacy_info);
        // The dialog text is compared with the shell app's string resource, while the view ids
        // come from the login module's R.
        assertEquals(splash.getString(R.string.privacy_dialog_content), info.getText().toString());

        // In this test clicking btn_exit is the agreement, and the one-tap login must be the next
        // started screen.
        dialog.getView().findViewById(com.obtara.claw.login.R.id.btn_exit).performClick();
        Intent quick = nextStarted();
        assertEquals(QuickLoginActivity.class.getName(), quick.getComponent().getClassName());
        // no carrier number here: the one-tap screen falls back to phone login
        Robolectric.buildActivity(QuickLoginActivity.class, quick).setup();
        Intent phone = nextStarted();
        assertEquals(LoginActivity.class.getName(), phone.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, phone).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(com.obtara.claw.login.R.id.phone_edit).isShown());
    }

    @Test
    public void refusingEndsTheApp() throws Exception {
        SplashActivity splash = launch().get();
        privacyDialog(splash).getView().findViewById(com.obtara.claw.login.R.id.btn_reject).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
        // ShadowProcess records killProcess calls instead of ending the JVM, which lets the kill
        // be asserted.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        // Only 100 polls, about 5 s, are spent showing that nothing else is started after refusal.
        assertNull(nextStarted(100));
    }

    @Test
    public void aLaterStartSkipsTheDialog() throws Exception {
        SplashActivity first = launch().get();
        privacyDialog(first).getView().findViewById(com.obtara.claw.login.R.id.btn_exit).performClick();
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // freshProcess runs only before each test, not between these two launches, so the
        // agreement made during the first launch is still there for the second.
        SplashActivity again = launch().get();
        assertNull(privacyDialog(again));
        assertEquals(QuickLoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The second splash must not be destroyed while it hands over to the one-tap screen.
        assertFalse(again.isDestroyed());
    }
}
