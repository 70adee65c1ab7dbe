/*
 * Checks that another user's profile page shows their nickname and that its follow button records
 * the follow on the server. The singer signs in first and the viewer last, so the page opens in
 * the viewer's session. The page hosts PersonalMainFragment for the singer's id, and the test
 * reads the server's follow set after the tap.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.R;
import com.obtara.module.core.component.components.CommonFragmentActivity;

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

import static org.junit.Assert.assertTrue;

/** Another user's profile page shows their name, and its follow button follows them on the server. */
@RunWith(RobolectricTestRunner.class)
public class ProfilePageTest {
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
    public void aProfileShowsTheUserAndCanBeFollowed() {
        Store.User singer = Screens.signIn(backend, "13800000102", "弹唱小王");
        Store.User me = Screens.signIn(backend, "13800000101", "访客");
        Bundle args = new Bundle();
        // The profile shown is the singer's, not that of the signed-in viewer.
        args.putString(PersonalMainFragment.KEY_USER_ID, singer.id);
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), PersonalMainFragment.class, args)).setup().get();
        TextView name = host.findViewById(R.id.text_name);
        // The name comes from the server, so the wait ends when the loaded profile fills it in.
        assertTrue(Screens.waitFor(() -> "弹唱小王".equals(name.getText().toString())));

        host.findViewById(R.id.layout_follow_btn).performClick();
        // The follow must land in the viewer's follow set on the server, not just change the
        // button.
        assertTrue(Screens.waitFor(() -> ProfileCalls.follows(backend, me.id).contains(singer.id)));
    }
}
