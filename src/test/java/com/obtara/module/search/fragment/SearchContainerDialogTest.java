/*
 * Shows the friend and topic search dialogs over a bare framework activity and types keywords into
 * their search box. Each check looks for what the in-process backend finds in the dialog's
 * keyword-result child fragment. The backend starts once for the class and is shared by both
 * tests, while setUp signs the publisher in and builds a fresh host each time. search sets the
 * text and then polls shown, which scans the dialog's child fragments for one of the given class
 * whose view contains the text. A second keyword must replace the first one's results, not add to
 * them.
 */
package com.obtara.module.search.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.integration.FrameworkLifecycleTest;
import com.jess.arms.mvp.IPresenter;
import com.obtara.claw.login.Screens;
import com.obtara.module.core.R;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.room.RoomTestApp;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The publish screen's "@ a friend" and "# a topic" dialogs: each keyword typed in the search box
 * lists what the server finds for it, one keyword after another.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchContainerDialogTest {
    private static Backend backend;
    private BaseActivity<IPresenter> host;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        Screens.signIn(backend, "13800000161", "发布者");
        // a screen of the app, as the publish screen that opens the dialogs
        host = Robolectric.buildActivity(FrameworkLifecycleTest.TestActivity.class).setup().get();
    }

    private static Bundle clickSource() {
        Bundle bundle = new Bundle();
        // The click-source argument both dialogs are given before they are shown.
        bundle.putString("clksrc", "创作流程_发布页");
        return bundle;
    }

    /** Types the keyword in the dialog's search box and waits until the keyword list shows the text. */
    private static boolean search(Fragment dialog, Class<?> keywordList, String keyword, String found) throws InterruptedException {
        EditText box = dialog.getView().findViewById(R.id.searchbar_input_box);
        box.setText(keyword);
        // Waits up to 10 s, because the search reply and the list update arrive asynchronously.
        return PlayTestSupport.waitFor(() -> shown(dialog, keywordList, found), 10000);
    }

    private static boolean shown(Fragment dialog, Class<?> keywordList, String text) {
        for (Fragment f : dialog.getChildFragmentManager().getFragments()) {
            View view = f.getView();
            // A child fragment whose view is not yet created is skipped instead of failing the
            // scan.
            if (keywordList.isInstance(f) && view != null && RoomTestApp.shows(view, text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void eachKeywordTypedForAFriendListsItsUsers() throws Exception {
        // Registers the two users to be found, then signs the publisher in again so the publisher
        // is the signed-in user while searching.
        Screens.signIn(backend, "13800000162", "周一");
        Screens.signIn(backend, "13800000163", "周二");
        Screens.signIn(backend, "13800000161", "发布者");
        SearchFriendsContainerDialogFragment dialog = new SearchFriendsContainerDialogFragment();
        dialog.setArguments(clickSource());
        dialog.show(host.getSupportFragmentManager(), "SearchFriendsContainerDialogFragment");
        assertTrue(PlayTestSupport.waitFor(() -> dialog.getView() != null));

        assertTrue(search(dialog, SearchFriendsByKeyFragment.class, "周一", "周一"));
        assertTrue("the next keyword searches again", search(dialog, SearchFriendsByKeyFragment.class, "周二", "周二"));
        // The first keyword's result must be gone, showing each search replaces the list.
        assertFalse(shown(dialog, SearchFriendsByKeyFragment.class, "周一"));
    }

    @Test
    public void eachKeywordTypedForATopicListsItsTopics() throws Exception {
        SearchTopicContainerDialogFragment dialog = new SearchTopicContainerDialogFragment();
        dialog.setArguments(clickSource());
        dialog.show(host.getSupportFragmentManager(), "SearchTopicContainerDialogFragment");
        assertTrue(PlayTestSupport.waitFor(() -> dialog.getView() != null));

        // No topics are seeded in this test, so these names must be ones the backend already
        // serves.
        assertTrue(search(dialog, SearchTopicByKeyFragment.class, "周末K歌", "周末K歌"));
        assertTrue("the next keyword searches again", search(dialog, SearchTopicByKeyFragment.class, "原创弹唱", "原创弹唱"));
        assertFalse(shown(dialog, SearchTopicByKeyFragment.class, "周末K歌"));
    }
}
