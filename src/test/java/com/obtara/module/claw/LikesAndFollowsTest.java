package com.obtara.module.claw;

import com.obtara.module.claw.common.like.WorkLikeStore;
import com.obtara.module.core.biz.follow.FollowManager;
import com.obtara.module.core.component.db.UserDataOpenHelper;
import com.obtara.module.core.component.db.UserFollow;
import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.calls.FeedCalls;
import backend.calls.PlayCalls;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Likes and follows go through the app's stores to the backend replacement: a like counts once per
 * user (and tells the author once) and is taken back by a cancel; a follow shows as followed in the app and on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LikesAndFollowsTest {
    private Backend backend;
    private Map<String, Object> work;
    private String owner;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        owner = backend.store.userByPhone("13800000001").id;
        work = new LinkedHashMap<>();
        work.put("workid", "9001");
        work.put("title", "小星星");
        work.put("likeNum", 0);
        work.put("user", Map.of("userid", owner, "nickname", "作者"));
        PlayCalls.state(backend).works.put("9001", work);
        ClawTestApp.start(backend, "13800000002");
        WorkLikeStore.getInstance().clearCache();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aLikeCountsOncePerUserAndCancelTakesItBack() {
        ClawTestApp.await(WorkLikeStore.getInstance().likeWork("9001")).assertNoErrors();
        assertTrue(WorkLikeStore.getInstance().isWorkLiked("9001"));
        assertEquals(1, work.get("likeNum"));

        assertEquals("the author is told once", 1, FeedCalls.state(backend).notices.get(owner).size());

        ClawTestApp.await(WorkLikeStore.getInstance().likeWork("9001")).assertNoErrors();
        assertEquals("a second like of the same user does not count", 1, work.get("likeNum"));
        assertEquals(1, FeedCalls.state(backend).notices.get(owner).size());

        ClawTestApp.await(WorkLikeStore.getInstance().cancelWorkLike("9001")).assertNoErrors();
        assertFalse(WorkLikeStore.getInstance().isWorkLiked("9001"));
        assertEquals(0, work.get("likeNum"));

        // liked again at once: the request reaches the server (no earlier answer stands in for it)
        ClawTestApp.await(WorkLikeStore.getInstance().likeWork("9001")).assertNoErrors();
        assertEquals(1, work.get("likeNum"));
    }

    @Test
    public void aFollowIsKeptInTheAppAndOnTheServer() {
        FollowManager follows = FollowManager.getInstance();
        assertFalse(follows.isFollowing(owner));
        ClawTestApp.await(follows.follow(owner)).assertNoErrors();
        assertTrue(follows.isFollowing(owner));
        assertTrue(ProfileCalls.follows(backend, ClawTestApp.SESSION.userId).contains(owner));

        ClawTestApp.await(follows.unfollow(owner)).assertNoErrors();
        assertFalse(follows.isFollowing(owner));
        assertFalse(ProfileCalls.follows(backend, ClawTestApp.SESSION.userId).contains(owner));
    }

    @Test
    public void theStoredFollowsAreLoadedAfterAFollowOfThisSession() {
        // a follow kept on the phone from an earlier run
        String friend = backend.store.userByPhone("13800000003").id;
        UserDataOpenHelper.getInstance(RuntimeEnvironment.getApplication()).getUserFollowDao().create(new UserFollow(friend));
        FollowManager follows = FollowManager.getInstance();
        ClawTestApp.await(follows.follow(owner)).assertNoErrors();
        try {
            follows.loadFollows();
            assertTrue(follows.isFollowing(friend));
            assertTrue(follows.isFollowing(owner));
        } finally {
            follows.clearAll(); // the manager lives on into the next test of this process
        }
    }
}
