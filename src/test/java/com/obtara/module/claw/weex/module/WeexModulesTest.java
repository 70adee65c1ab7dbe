/*
 * Signs in a star and then a fan, checks that the Weex module name cachedUserData resolves to
 * WXCachedUserDataModule, has FollowManager follow the star, and asks a new module instance
 * whether the star is followed. The answer goes to a JSCallback that records plain and keep-alive
 * invocations in one list, so the check holds whichever of the two the module calls.
 */
package com.obtara.module.claw.weex.module;

import com.obtara.claw.login.Screens;
import com.obtara.module.core.biz.follow.FollowManager;
import com.taobao.weex.bridge.JSCallback;
import com.tortavio.weex.WXConfigHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Claw's Weex modules are registered at the app's start (ClawAppLifecycle through the WeexService), and the
 * cachedUserData module answers a page from the app's own stores: a user followed in the app is followed.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexModulesTest {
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
    public void theCachedUserDataModuleAnswersFromTheApp() throws Exception {
        Store.User star = Screens.signIn(backend, "13800000232", "明星");
        Screens.signIn(backend, "13800000231", "粉丝");
        Class<?> module = WXConfigHelper.getInstance().getModule("cachedUserData");
        assertEquals(WXCachedUserDataModule.class, module);
        List<Object> answers = new ArrayList<>();
        // subscribe() starts the follow; the wait below lasts until FollowManager reports it.
        FollowManager.getInstance().follow(star.id).subscribe();
        assertTrue(Screens.waitFor(() -> FollowManager.getInstance().isFollowing(star.id)));
        ((WXCachedUserDataModule) module.getDeclaredConstructor().newInstance()).hasValue(star.id, WXCachedUserDataModule.FOLLOW, new JSCallback() {
            @Override public void invoke(Object data) { answers.add(data); }
            @Override public void invokeAndKeepAlive(Object data) { answers.add(data); }
        });
        // Only the first answer is checked: a map with result true.
        assertEquals(Map.of("result", true), answers.get(0));
    }
}
