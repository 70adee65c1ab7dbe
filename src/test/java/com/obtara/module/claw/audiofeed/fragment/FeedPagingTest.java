/*
 * Checks that the follow feed pages through a followed singer's fifteen works in pages of ten and
 * then ends. setUp signs a listener in and seeds fifteen works by another user straight into the
 * backend's play state. It then adds that user to the listener's follows. The test finds the feed
 * fragment inside the main screen's fragment tree, drives its presenter directly with reload and
 * loadMore, and waits for each page to land.
 */
package com.obtara.module.claw.audiofeed.fragment;


import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The follow feed of the home tab pages through the works of the users one follows: ten a page,
 * newest first, the next page after the last card, and the end once the server has no more.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedPagingTest {
    private Backend backend;
    /**
     * Id of the followed account, read from the backend store by phone number; every seeded work
     * names it as the author.
     */
    private String singer;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        Store.User me = Screens.signIn(backend, "13800000021", "听众");
        // This account is never signed in; its id is looked up only so the works can name it.
        singer = backend.store.userByPhone("13800000022").id;
        // Seeds works 7001 to 7015. The feed is expected newest first, so 7015 opens the first
        // page and 7001 closes the second.
        for (int i = 1; i <= 15; i++) {
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("workid", String.valueOf(7000 + i));
            work.put("title", "歌 " + i);
            work.put("user", Map.of("userid", singer, "nickname", "歌手"));
            PlayCalls.state(backend).works.put(String.valueOf(7000 + i), work);
        }
        // Puts the singer into the signed-in user's follow list on the backend, which is the
        // feed's premise.
        ProfileCalls.follows(backend, me.id).add(singer);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Searches the fragment tree depth first and returns null when no follow feed is found. It
     * descends into a fragment's child manager only when the fragment is added, because a child
     * manager can't be asked for before the fragment is attached.
     */
    private static FellowFeedFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            if (f instanceof FellowFeedFragment) {
                return (FellowFeedFragment) f;
            }
            FellowFeedFragment child = f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void theFollowFeedPagesToTheEnd() {
        MainActivity main = ClawScreens.openMain();
        main.findViewById(com.obtara.module.claw.R.id.imageViewHome).performClick();
        FellowFeedFragment[] feed = new FellowFeedFragment[1];
        // The one-element array lets the lambda keep the fragment it finds, since a lambda can
        // capture only effectively final locals.
        assertTrue(Screens.waitFor(() -> (feed[0] = find(main.getSupportFragmentManager())) != null));
        BasePageListPresenter<?> presenter = feed[0].getPresenter();
        // If the fragment has not begun its first load by itself, start it here; either way the
        // wait below is for the first page.
        if (presenter.getItems().isEmpty()) {
            presenter.reload();
        }
        // The first page holds ten of the fifteen works, with the newest, 7015, at index 0.
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 10));
        assertEquals("7015", ((FeedWorkInfo) presenter.getItems().get(0)).getWorkInfo().getWorkid());
        assertFalse(presenter.isEnded());

        // The second page brings the remaining five, so the oldest, 7001, lands at index 14. The
        // list is not marked ended yet.
        presenter.loadMore();
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 15));
        assertEquals("7001", ((FeedWorkInfo) presenter.getItems().get(14)).getWorkInfo().getWorkid());
        assertFalse(presenter.isEnded());

        // the page after the last card is empty: the list ends there
        presenter.loadMore();
        assertTrue(Screens.waitFor(presenter::isEnded));
        // The empty page adds nothing, so the count stays at 15.
        assertEquals(15, presenter.getItems().size());
    }
}
