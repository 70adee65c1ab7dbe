package com.obtara.module.claw.topic.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.core.component.widget.progress.LoadingDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import backend.Backend;
import backend.Store;
import backend.calls.MiscCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A topic's page (claw://topicdetail) lists the works posted under the topic, and only those; a
 * song's topic page shows play's 弹唱 and K歌 tabs.
 */
@RunWith(RobolectricTestRunner.class)
public class TopicPageTest {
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
    public void theTopicsWorksAreListed() {
        Store.User singer = Screens.signIn(backend, "13800000141", "歌手");
        ClawScreens.work(backend, "9501", "周末一起唱 #周末K歌#", "后来", singer);
        // A work under another topic: left out, the list holds three items, not four.
        ClawScreens.work(backend, "9502", "自己弹的 #原创弹唱#", "晴天", singer);
        Activity page = ClawScreens.openLink("claw://topicdetail?topicname=%E5%91%A8%E6%9C%ABK%E6%AD%8C");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // the hot/new switch, the topic's one work, the list's end
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        // The end row at position 2 must have the view type Integer.MIN_VALUE.
        assertEquals(Integer.MIN_VALUE, list.getAdapter().getItemViewType(2));
        list.scrollToPosition(1);
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("后来", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.songNameTv)).getText().toString());
    }

    @Test
    public void aTopicWithAnAmpersandInItsNameListsItsWorks() {
        Store.User singer = Screens.signIn(backend, "13800000143", "歌手");
        // Adds the topic R&B with id 9600 to the backend before its work is posted.
        MiscCalls.state(backend).topics.put("R&B", "9600");
        ClawScreens.work(backend, "9503", "节奏布鲁斯 #R&B#", "后来", singer);
        Activity page = ClawScreens.openLink("claw://topicdetail?topicname=R%26B");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // the topic "R&B" (not "R"): the hot/new switch, the topic's one work, the list's end
        assertTrue(Screens.waitFor(() -> list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 3));
        list.scrollToPosition(1);
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("后来", ((TextView) list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.songNameTv)).getText().toString());
    }

    @Test
    public void aSongsTopicPageShowsItsTabs() {
        Screens.signIn(backend, "13800000142", "听众");
        Activity page = ClawScreens.openLink("claw://topicdetail?topicname=%E9%80%81%E5%88%AB"); // 送别, a song of the catalogue
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == 4));
        assertEquals("弹唱", tabs.getTabAt(0).getText().toString());
        assertEquals("K歌", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void aTopicPageLeftWhileItsTopicLoadsClosesItsLoadingDialog() {
        Screens.signIn(backend, "13800000144", "听众");
        CountDownLatch left = new CountDownLatch(1);
        // Replaces the backend's handler for topic.topic.getTopicInfo with one that blocks until
        // the latch opens, so the page's topic request stays pending.
        backend.register("topic.topic.getTopicInfo", call -> {
            try {
                left.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            return Map.of("topic", Map.of("topicid", 9700, "topic", "周末K歌"));
        });
        ARouter.getInstance().build(Uri.parse("claw://topicdetail?topicname=%E5%91%A8%E6%9C%ABK%E6%AD%8C")).navigation(RuntimeEnvironment.getApplication());
        try {
            // The whole lifecycle runs to destroy while the request is still blocked.
            Robolectric.buildActivity(CommonFragmentActivity.class, Screens.nextStarted()).setup().pause().stop().destroy();
            // the page is gone before its topic came: nothing is left waiting for the answer
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                // Only a LoadingDialog that is still showing fails the test; other dialogs and
                // dismissed ones pass.
                assertFalse(dialog instanceof LoadingDialog && dialog.isShowing());
            }
        } finally {
            // Opens the latch even when an assertion fails, so the blocked handler is released
            // before tearDown stops the backend.
            left.countDown();
        }
    }
}
