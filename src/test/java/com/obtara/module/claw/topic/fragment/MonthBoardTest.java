package com.obtara.module.claw.topic.fragment;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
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
import backend.calls.MiscCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A topic's monthly board (claw://toprank) ranks the topic's works, most played first, and no others; a song topic's work tab shows the row that opens it. */
@RunWith(RobolectricTestRunner.class)
public class MonthBoardTest {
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

    private static String song(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // The wait's result is not asserted; if the row never binds, the next line fails on the
        // null holder.
        Screens.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.songNameTv)).getText().toString();
    }

    @Test
    public void theTopicsWorksAreRanked() {
        Store.User singer = Screens.signIn(backend, "13800000241", "歌手");
        ClawScreens.work(backend, "9801", "#周末K歌# 一", "七里香", singer).put("playNum", 5);
        ClawScreens.work(backend, "9802", "#周末K歌# 二", "简单爱", singer).put("playNum", 50);
        // Most plays but another topic, so it must not appear: the board counts four items, not
        // five.
        ClawScreens.work(backend, "9803", "#原创弹唱# 三", "不算", singer).put("playNum", 500);
        // The topic's id is read from the backend's topic table by name.
        String topicId = MiscCalls.state(backend).topics.get("周末K歌");
        // The topic parameter is 周末K歌 percent-encoded as UTF-8.
        Activity page = ClawScreens.openLink("claw://toprank?topicid=" + topicId + "&topic=%E5%91%A8%E6%9C%ABK%E6%AD%8C");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // the board's header, the two works, the list's end
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        // After the header at 0, 50 plays ranks above 5: 简单爱 at 1, 七里香 at 2.
        assertEquals("简单爱", song(list, 1));
        assertEquals("七里香", song(list, 2));
    }

    @Test
    public void aSongTopicsWorksShowTheBoardRowWhichOpensTheBoard() {
        Store.User singer = Screens.signIn(backend, "13800000242", "歌手");
        ClawScreens.work(backend, "9804", "#送别# 一", "送别", singer);
        Activity page = ClawScreens.openLink("claw://topicdetail?topicname=%E9%80%81%E5%88%AB"); // 送别, a song of the catalogue
        TabLayout tabs = page.findViewById(R.id.tab_layout);
        assertTrue(Screens.waitFor(() -> tabs.getTabCount() == 4));
        tabs.getTabAt(2).select();
        assertTrue(Screens.waitFor(() -> page.findViewById(R.id.billBoardCl) != null && page.findViewById(R.id.billBoardCl).isShown()));
        page.findViewById(R.id.billBoardCl).performClick();
        // Only checks that the fragment's class name appears in the extras' string form.
        assertTrue(String.valueOf(Screens.nextStarted().getExtras()).contains(MonthBoardFragment.class.getName()));
    }
}
