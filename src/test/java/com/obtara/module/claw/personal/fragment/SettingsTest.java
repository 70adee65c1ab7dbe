/*
 * Checks three settings pages. In privacy, the statistics switch is saved to the server and the
 * black list lists a blocked user. In general, the auto-play network choice is stored in
 * preferences and shown again. The account page shows the phone number. Each page starts from
 * SettingFragment in a CommonFragmentActivity, and taps by word start the next page; next() builds
 * it from the started intent.
 */
package com.obtara.module.claw.personal.fragment;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.claw.login.service.LoginManager;
import com.obtara.claw.login.service.UserSessionManager;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.claw.R;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.Set;

import backend.Backend;
import backend.Store;
import backend.calls.ProfileCalls;
import backend.calls.UserCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings -> privacy: the statistics switch is kept on the server, and the black list shows whom I blocked;
 * settings -> general: the auto-play network choice is kept and shown; settings -> account shows the phone.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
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
     * Pages are opened through intents the app starts, so each one is built from the most recently
     * started intent.
     */
    private static CommonFragmentActivity next() {
        Intent intent = Screens.nextStarted();
        return Robolectric.buildActivity(CommonFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void privacySwitchAndBlackList() {
        Store.User pest = Screens.signIn(backend, "13800000152", "路人");
        Store.User me = Screens.signIn(backend, "13800000151", "我");
        ProfileCalls.state(backend).blocked.put(me.id, Set.of(pest.id));
        CommonFragmentActivity settings = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SettingFragment.class, null)).setup().get();
        Screens.tap(settings.getWindow().getDecorView(), "隐私设置");
        CommonFragmentActivity privacy = next();
        ((CompoundButton) privacy.findViewById(R.id.look_room_switch)).setChecked(true);
        assertTrue(Screens.waitFor(() -> Boolean.TRUE.equals(ProfileCalls.state(backend).configs.getOrDefault(me.id, Map.of()).get("showPersonalStatistic"))));

        Screens.tap(privacy.getWindow().getDecorView(), "黑名单");
        RecyclerView blocked = next().findViewById(R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> blocked.getAdapter() != null && blocked.findViewHolderForAdapterPosition(0) != null));
        // The adapter is expected to hold two items for the one blocked user.
        assertEquals(2, blocked.getAdapter().getItemCount());
    }

    @Test
    public void generalSettingsAutoPlayNetwork() {
        Screens.signIn(backend, "13800000153", "我");
        CommonFragmentActivity settings = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SettingFragment.class, null)).setup().get();
        Screens.tap(settings.getWindow().getDecorView(), "通用设置");
        // The controller is kept so the general page can be paused and resumed after the choice.
        org.robolectric.android.controller.ActivityController<CommonFragmentActivity> general =
                Robolectric.buildActivity(CommonFragmentActivity.class, Screens.nextStarted()).setup();
        Screens.tap(general.get().getWindow().getDecorView(), "自动播放视频");
        next().findViewById(R.id.set_select_only_wifi).performClick();
        // The default 2 is returned only if the key is missing, so reading 1 proves the only-wifi
        // choice was stored.
        assertEquals(1, AppPrefs.getPrefs().getInt("play_video_auto_net", 2));
        // Pausing and resuming the general page makes it show the stored choice again.
        general.pause().resume();
        assertNotNull(Screens.findText(general.get().getWindow().getDecorView(), "仅wifi环境下"));
    }

    @Test
    public void theAccountPageShowsThePhone() {
        Store.User me = Screens.signIn(backend, "13800000154", "我");
        // signed in as the login leaves it: the account made from the server's answer
        com.obtara.claw.login.feature.phone.model.LoginResult login = new com.google.gson.Gson().fromJson(
                new com.google.gson.Gson().toJson(Map.of("token", backend.store.newToken(me), "user", UserCalls.userJson(me))),
                com.obtara.claw.login.feature.phone.model.LoginResult.class);
        // The account is set from that login info, so the account page has the phone number to
        // show.
        UserSessionManager.setAccount(LoginManager.getInstance().createLoginInfo(login));
        CommonFragmentActivity settings = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), SettingFragment.class, null)).setup().get();
        settings.findViewById(R.id.layout_account_setting).performClick();
        // The account page is the one the tap started, and it must show the signed-in user's phone
        // number.
        assertNotNull(Screens.findText(next().getWindow().getDecorView(), "13800000154"));
    }
}
