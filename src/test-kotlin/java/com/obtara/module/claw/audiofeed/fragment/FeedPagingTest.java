package com.obtara.module.claw.audiofeed.fragment;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.audiofeed.bean.FeedWorkInfo;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;
import com.obtara.module.core.component.architecture.pager.pagingext.BasePageListPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
    private String singer;

    @Before
    public void setUp() throws Exception {
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkExit(int status) { new Throwable("EXIT " + status).printStackTrace(System.out); throw new SecurityException("exit"); }
            @Override public void checkPermission(java.security.Permission perm) { }
        });
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("UNCAUGHT in " + t); e.printStackTrace(System.out); });
        backend = Backend.startForApp();
        Screens.freshProcess();
        ClawScreens.httpInspector();
        Store.User me = Screens.signIn(backend, "13800000021", "听众");
        singer = backend.store.userByPhone("13800000022").id;
        for (int i = 1; i <= 15; i++) {
            Map<String, Object> work = new LinkedHashMap<>();
            work.put("workid", String.valueOf(7000 + i));
            work.put("title", "歌 " + i);
            work.put("user", Map.of("userid", singer, "nickname", "歌手"));
            PlayCalls.state(backend).works.put(String.valueOf(7000 + i), work);
        }
        ProfileCalls.follows(backend, me.id).add(singer);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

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

    static androidx.viewpager.widget.ViewPager findPager(android.view.View v) {
        if (v instanceof androidx.viewpager.widget.ViewPager) return (androidx.viewpager.widget.ViewPager) v;
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) { androidx.viewpager.widget.ViewPager p = findPager(((android.view.ViewGroup) v).getChildAt(i)); if (p != null) return p; }
        return null;
    }

    @Test
    public void theFollowFeedPagesToTheEnd() {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/claw/main").navigation(app);
        Intent next = Screens.nextStarted();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        main.findViewById(com.obtara.module.claw.R.id.imageViewHome).performClick();
        FellowFeedFragment[] feed = new FellowFeedFragment[1];
        for (Fragment f : main.getSupportFragmentManager().getFragments()) { System.out.println("DBG F " + f + " added=" + f.isAdded() + " hidden=" + f.isHidden() + " view=" + f.getView());
            if (f.isAdded()) for (Fragment c : f.getChildFragmentManager().getFragments()) System.out.println("DBG   C " + c); 
            if (f instanceof FeedWrapperFragment) { androidx.viewpager.widget.ViewPager vp = findPager(f.getView()); System.out.println("DBG VP " + vp + " adapter=" + (vp == null ? null : vp.getAdapter()) + " w=" + (vp == null ? -1 : vp.getWidth())); } }
        assertTrue(Screens.waitFor(() -> (feed[0] = find(main.getSupportFragmentManager())) != null));
        BasePageListPresenter<?> presenter = feed[0].getPresenter();
        if (presenter.getItems().isEmpty()) {
            presenter.reload();
        }
        boolean ok = Screens.waitFor(() -> presenter.getItems().size() == 10);
        System.out.println("DBG items=" + presenter.getItems().size() + " loading=" + presenter.isLoading() + " ended=" + presenter.isEnded() + " " + presenter.getClass());
        assertTrue(ok);
        assertEquals("7015", ((FeedWorkInfo) presenter.getItems().get(0)).getWorkInfo().getWorkid());
        assertFalse(presenter.isEnded());

        presenter.loadMore();
        assertTrue(Screens.waitFor(() -> presenter.getItems().size() == 15));
        assertEquals("7001", ((FeedWorkInfo) presenter.getItems().get(14)).getWorkInfo().getWorkid());
        assertTrue(Screens.waitFor(presenter::isEnded));
    }
}
