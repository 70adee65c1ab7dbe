/*
 * Drives the teenager-mode code screen through its keypad by tapping buttons by their visible
 * text, and reads results from the screen's title and from the AppPrefs keys of
 * TeenagersPasswordPresenter. One test sets a password: a mismatched confirmation stores nothing,
 * the back control restarts at 设置密码, and a matching pair stores it and opens the teenager home.
 * The other seeds a password and checks that only it turns the mode off and opens the main
 * screen's createcenter tab. A user is signed in before each test on a fresh process.
 */
package com.obtara.module.claw.teenagers.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.obtara.claw.login.Screens;
import com.obtara.common.res.titlebar.MyTitleBar;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.claw.teenagers.TeenagersModeConfig;
import com.obtara.module.claw.teenagers.presenter.TeenagersPasswordPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Teenager mode's password keypad: a new password is saved only when the confirmation matches, and
 * the mode is switched off only with the saved password.
 */
@RunWith(RobolectricTestRunner.class)
public class TeenagerPasswordTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        Screens.signIn(backend, "13800000031", "家长");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /** Taps the keypad's digits one by one, then the next button, by what they show. */
    private static void enter(TeenagersTypeCodeActivity screen, String digits) {
        View root = screen.getWindow().getDecorView();
        for (char c : digits.toCharArray()) {
            // Each digit is found by its label, so a keypad whose buttons show other text fails
            // here.
            Screens.tap(root, String.valueOf(c));
        }
        // The next button's label is read from the view first because tapping works by matching
        // text.
        Screens.tap(root, ((TextView) screen.findViewById(R.id.btn_next)).getText().toString());
    }

    /** Deletes the typed digits with the keypad's delete key. */
    private static void erase(TeenagersTypeCodeActivity screen, int count) {
        for (int i = 0; i < count; i++) {
            // One tap per digit; erase(screen, 4) clears a four-digit entry.
            Screens.tap(screen.getWindow().getDecorView(), "删除");
        }
    }

    /**
     * The title names the stage the screen is in: 设置密码, 确认密码 or 输入密码.
     */
    private static String prompt(TeenagersTypeCodeActivity screen) {
        return ((TextView) screen.findViewById(R.id.type_code_title)).getText().toString();
    }

    @Test
    public void aNewPasswordIsSavedOnlyWhenConfirmed() {
        TeenagersTypeCodeActivity screen = Robolectric.buildActivity(TeenagersTypeCodeActivity.class).setup().get();
        assertEquals("设置密码", prompt(screen));
        enter(screen, "1234");
        assertEquals("确认密码", prompt(screen));
        // 5678 differs from 1234, so PASSWORD_SAVE must stay false and PASSWORD absent.
        enter(screen, "5678");
        assertFalse(AppPrefs.getPrefs().getBoolean(TeenagersPasswordPresenter.PASSWORD_SAVE, false));
        assertNull(AppPrefs.getPrefs().getString(TeenagersPasswordPresenter.PASSWORD, null));

        ((MyTitleBar) screen.findViewById(R.id.myTitleBar)).getLeftView().performClick();
        // After the back control the screen is at the first step again rather than closed.
        assertEquals("设置密码", prompt(screen));
        enter(screen, "1234");
        enter(screen, "1234");
        // This time the confirmation matches, so 1234 is stored.
        assertEquals("1234", AppPrefs.getPrefs().getString(TeenagersPasswordPresenter.PASSWORD, null));
        Intent next = Screens.nextStarted();
        assertEquals(TeenagerPlaySingActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyTheSavedPasswordSwitchesTheModeOff() {
        // Seeds the saved password 2468 with its saved flag and turns the mode on, so the screen
        // opens at 输入密码.
        AppPrefs.getPrefs().putString(TeenagersPasswordPresenter.PASSWORD, "2468");
        AppPrefs.getPrefs().putBoolean(TeenagersPasswordPresenter.PASSWORD_SAVE, true);
        TeenagersModeConfig.getInstance().setModeEnabled(true);
        TeenagersTypeCodeActivity screen = Robolectric.buildActivity(TeenagersTypeCodeActivity.class).setup().get();
        assertEquals("输入密码", prompt(screen));

        // A wrong code leaves the mode on; its four digits are then erased so the next entry
        // starts empty.
        enter(screen, "1357");
        assertTrue(TeenagersModeConfig.getInstance().isModeEnabled());
        erase(screen, 4);

        enter(screen, "2468");
        // The stored code turns the mode off, and the next screen is the main activity asked for
        // its createcenter tab.
        assertFalse(TeenagersModeConfig.getInstance().isModeEnabled());
        Intent next = Screens.nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("createcenter", next.getStringExtra("mainTab"));
    }
}
