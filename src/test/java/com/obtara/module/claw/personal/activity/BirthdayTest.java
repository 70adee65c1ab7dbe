/*
 * Checks that a birthday chosen in the edit profile screen's date picker is saved to the signed-in
 * user on the server. The screen gets a UserInfo with only the id and nickname, and tapping the
 * birthday row opens a DatePickerDialog. Setting a date and confirming it should update the
 * server's user.
 */
package com.obtara.module.claw.personal.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.obtara.claw.login.Screens;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Edit profile: a birthday picked in the date picker (within the server's birthday range) is saved on the server. */
@RunWith(RobolectricTestRunner.class)
public class BirthdayTest {
    /**
     * A fresh server per test, stopped afterwards.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPickedBirthdayIsSaved() {
        Store.User me = Screens.signIn(backend, "13800000251", "寿星");
        // The screen reads its user from this extra, built here with just the id and nickname.
        UserInfo info = new UserInfo();
        info.setUserid(me.id);
        info.setNickname(me.nickname);
        PersonalInfoActivity screen = Robolectric.buildActivity(PersonalInfoActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PersonalInfoActivity.class).putExtra(PersonalInfoActivity.KEY_USER_INFO, info)).setup().get();
        screen.findViewById(R.id.layout_birthday).performClick();
        // The birthday row shows a DatePickerDialog, so the latest dialog can be cast to it.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 4 is May and the saved date is expected as
        // 2000-05-20.
        picker.updateDate(2000, 4, 20);
        // The positive button confirms the date; just setting it sends nothing.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait reads the server's own user object, so it passes only after the app's request
        // was handled.
        assertTrue(Screens.waitFor(() -> "2000-05-20".equals(me.birthday)));
    }
}
