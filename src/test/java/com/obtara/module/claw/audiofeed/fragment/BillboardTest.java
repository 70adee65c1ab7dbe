/*
 * Checks that the total-rank page, opened by its claw link, lists works by play count with the
 * highest first. Each test gets its own backend and a fresh app process. The test seeds two works
 * by the same singer, with 3 and 40 plays, and reads the song names from the first two rows.
 */
package com.obtara.module.claw.audiofeed.fragment;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The overall ranking (claw://totalrank) lists the works with the most plays first. */
@RunWith(RobolectricTestRunner.class)
public class BillboardTest {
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
     * Reads the song name from the row bound at this adapter position. The row must already be
     * laid out, or findViewHolderForAdapterPosition returns null and this line throws.
     */
    private static String song(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.songNameTv)).getText().toString();
    }

    @Test
    public void theMostPlayedWorkLeads() {
        Store.User singer = Screens.signIn(backend, "13800000131", "歌手");
        ClawScreens.work(backend, "9401", "一首", "小幸运", singer).put("playNum", 3);
        ClawScreens.work(backend, "9402", "两首", "平凡之路", singer).put("playNum", 40);
        Activity page = ClawScreens.openLink("claw://totalrank");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // Rows bind only after the ranking has loaded, so wait for the first row before reading
        // it.
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null));
        assertEquals("平凡之路", song(list, 0));
        // Scroll first, so the second row is bound before its holder is looked up.
        list.scrollToPosition(1);
        assertTrue(Screens.waitFor(() -> list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("小幸运", song(list, 1));
    }
}
