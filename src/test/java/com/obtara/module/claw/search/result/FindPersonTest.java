/*
 * Signs in three users, opens the find-people route with the keyword 吉他, and checks that the
 * result fragment's presenter holds exactly one item and that the list then shows its end text.
 * The result fragment is found by a recursive search of the activity's fragment manager and its
 * children, so the check holds whether the fragment sits directly in the activity or inside
 * another fragment. Each test starts the backend on a fresh process and stops it afterwards.
 */
package com.obtara.module.claw.search.result;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.search.SearchUserActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Find people (/claw/findperson with a keyword): the search bar's result page lists the users whose name matches. */
@RunWith(RobolectricTestRunner.class)
public class FindPersonTest {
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
     * Depth-first search: returns the first SearchUserResultFragment among the manager's
     * fragments, descending only into the child managers of added fragments; returns null when
     * none is found, including for an empty manager.
     */
    static SearchUserResultFragment find(FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            SearchUserResultFragment r = f instanceof SearchUserResultFragment ? (SearchUserResultFragment) f : f.isAdded() ? find(f.getChildFragmentManager()) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    @Test
    public void aNameFindsTheUser() {
        Screens.signIn(backend, "13800000211", "吉他少年");
        Screens.signIn(backend, "13800000212", "钢琴少女");
        Screens.signIn(backend, "13800000213", "找人的人");
        ARouter.getInstance().build("/claw/findperson").withString("keyword", "吉他").navigation(RuntimeEnvironment.getApplication());
        SearchUserActivity screen = Robolectric.buildActivity(SearchUserActivity.class, Screens.nextStarted()).setup().get();
        // A one-element array lets the lambda passed to waitFor store the fragment it finds for
        // the assertions after it.
        SearchUserResultFragment[] result = new SearchUserResultFragment[1];
        // The fragment is looked up again on each check before its items are read, so a fragment
        // attached after setup is still found.
        assertTrue(Screens.waitFor(() -> (result[0] = find(screen.getSupportFragmentManager())) != null
                && !result[0].getPresenter().getItems().isEmpty()));
        // Of the three signed-in names only 吉他少年 contains 吉他, so exactly one item is expected.
        assertEquals(1, result[0].getPresenter().getItems().size());
        // the empty next page ends the list as the other lists end
        assertTrue(Screens.waitFor(() -> Screens.findText(result[0].getView(), "没有更多了~") != null));
    }
}
