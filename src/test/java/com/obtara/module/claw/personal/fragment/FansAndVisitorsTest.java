/*
 * Checks that someone who follows me and has visited my profile appears in both my fans list and
 * my visitors list. Both relations are written straight into the server's profile state. My
 * profile is then opened in a CommonFragmentActivity, and its fans count must read 1. The fans and
 * visitors rows start new activities, built from the started intents. lists() checks each list's
 * first row for the fan's name.
 */
package com.obtara.module.claw.personal.fragment;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.R;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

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

/** Someone followed me and viewed my profile: my profile's fans and visitors lists show them. */
@RunWith(RobolectricTestRunner.class)
public class FansAndVisitorsTest {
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

    /**
     * Hosts PersonalMainFragment for the given user id, passed as the fragment's argument.
     */
    private static CommonFragmentActivity profile(String userId) {
        Bundle args = new Bundle();
        args.putString(PersonalMainFragment.KEY_USER_ID, userId);
        return Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), PersonalMainFragment.class, args)).setup().get();
    }

    /**
     * True only when the list exists, has at least one row, and its first row's name equals the
     * given name; later rows are not checked.
     */
    private static boolean lists(CommonFragmentActivity page, String name) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        return list != null && list.getChildCount() > 0
                && name.equals(((TextView) list.getChildAt(0).findViewById(R.id.text_name)).getText().toString());
    }

    @Test
    public void aFanIsListedAsFanAndVisitor() {
        Store.User fan = Screens.signIn(backend, "13800000192", "小粉丝");
        Store.User me = Screens.signIn(backend, "13800000191", "主人");
        // Adding me to the fan's follows is what makes the fan one of my fans.
        ProfileCalls.follows(backend, fan.id).add(me.id);
        // My visitors map gets the fan with a two-value record holding the current time. Map.of is
        // immutable, so it is copied into a ConcurrentHashMap.
        ProfileCalls.state(backend).visitors.put(me.id, new ConcurrentHashMap<>(Map.of(fan.id, new long[]{1, System.currentTimeMillis()})));
        CommonFragmentActivity own = profile(me.id);
        // With one follower, the fans count must read "1" once the profile has loaded.
        assertTrue(Screens.waitFor(() -> "1".equals(((TextView) own.findViewById(R.id.text_fans)).getText().toString())));
        own.findViewById(R.id.layout_fans).performClick();
        // The fans row only starts an intent, so its page is built from the next started intent;
        // the visitors row below works the same way.
        CommonFragmentActivity fans = Robolectric.buildActivity(CommonFragmentActivity.class, Screens.nextStarted()).setup().get();
        assertTrue(Screens.waitFor(() -> lists(fans, "小粉丝")));
        own.findViewById(R.id.layout_look).performClick();
        CommonFragmentActivity visitors = Robolectric.buildActivity(CommonFragmentActivity.class, Screens.nextStarted()).setup().get();
        assertTrue(Screens.waitFor(() -> lists(visitors, "小粉丝")));
    }
}
