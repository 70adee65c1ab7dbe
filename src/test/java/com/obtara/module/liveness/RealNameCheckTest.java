/*
 * Walks real-name verification: the liveness service is opened through ARouter, the form is
 * filled, and a bad phone number is refused with no screen started. With a valid number the
 * statement screen opens for a result, its box is ticked, and it answers 1000. That result is
 * handed back to the form, and the test waits until the backend records one used try for the user.
 */
package com.obtara.module.liveness;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.common.service.liveness.service.LivenessService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;
import backend.Store;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Real-name verification (the liveness service's screen): the form is checked, the user agrees to the
 * statement, and a face check that fails (this device has no face SDK) uses up one of the day's tries.
 */
@RunWith(RobolectricTestRunner.class)
public class RealNameCheckTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own backend and a fresh process state before signing in.
        backend = Backend.startForApp();
        Screens.freshProcess();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aFailedFaceCheckUsesATry() {
        Store.User me = Screens.signIn(backend, "13800000171", "实名用户");
        // Camera and storage are granted up front so the face check is reached without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((LivenessService) ARouter.getInstance().build("/liveness/service").navigation()).startLiveness(RuntimeEnvironment.getApplication());
        // The form is built from the intent the service started.
        ZhimaAuthActivity form = Robolectric.buildActivity(ZhimaAuthActivity.class, Screens.nextStarted()).setup().get();
        ((EditText) form.findViewById(R.id.el_activity_auth_name_edt)).setText("张三");
        ((EditText) form.findViewById(R.id.el_activity_auth_phone_edt)).setText("1380000017");
        ((EditText) form.findViewById(R.id.el_activity_auth_id_edt)).setText("11010519491231002X");
        form.findViewById(R.id.el_activity_auth_button_btn).performClick();
        // a 10-digit phone number is refused before anything else
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ((EditText) form.findViewById(R.id.el_activity_auth_phone_edt)).setText("13800000171");
        form.findViewById(R.id.el_activity_auth_button_btn).performClick();
        // The statement screen is started for a result, so its intent is taken from the form's
        // result requests.
        Intent statement = shadowOf(form).getNextStartedActivityForResult().intent;
        ZhimaAuthStatementActivity agree = Robolectric.buildActivity(ZhimaAuthStatementActivity.class, statement).setup().get();
        // The agreement box must be ticked before the confirm button.
        agree.findViewById(R.id.protocal_check_icon).performClick();
        agree.findViewById(R.id.el_activity_statement_auth_btn).performClick();
        // 1000 is the code the statement screen finishes with once agreed.
        assertEquals(1000, shadowOf(agree).getResultCode());
        // Robolectric does not pass the result back by itself, so it is handed to the form with
        // the same intent and code.
        shadowOf(form).receiveResult(statement, 1000, null);
        // verifyUsed maps a user id to that day's used tries; it must reach exactly 1.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(ProfileCalls.state(backend).verifyUsed.get(me.id))));
    }
}
