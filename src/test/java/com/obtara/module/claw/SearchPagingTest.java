/*
 * Drives the user-search presenter against the backend replacement, where 25 users are named 小猫0
 * to 小猫24. Events stands in for the list view and logs each callback. settle runs the main looper
 * until the log holds the wanted number of entries. The test reloads once and then loads more
 * twice, expecting 20 items first, then 5 inserted after them, and then an empty page that ends
 * the list.
 */
package com.obtara.module.claw;

import android.app.Application;

import com.obtara.module.claw.search.modle.SearchUserModle;
import com.obtara.module.claw.search.result.SearchUserPresenter;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.core.component.searchbar.search.record.SearchRecordCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Searching users pages through the server's answer: a reload shows the first page, each load-more
 * appends the next one, and the list ends on an empty page; the keyword goes into the history.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPagingTest {
    private Backend backend;

    /** The list view: records what the presenter tells it. */
    static final class Events implements PagingView {
        /**
         * One entry per callback, in call order; settle counts entries, so each wait is for a
         * number of callbacks, not for their content.
         */
        final List<String> log = new ArrayList<>();
        /**
         * Holds isEnded from the latest of the three callbacks that carry it; the other callbacks
         * leave it unchanged.
         */
        boolean ended;

        @Override public void onDataSetChanged(boolean isEnded) { ended = isEnded; log.add("changed"); }
        @Override public void onItemRemoved(boolean isEnded, int position) { ended = isEnded; log.add("removed " + position); }
        @Override public void onItemRangeInserted(boolean isEnded, int position, int size) { ended = isEnded; log.add("inserted " + position + "+" + size); }
        @Override public void onItemRangeChanged(int position, int itemCount) { log.add("range " + position); }
        @Override public void onLoadError() { log.add("error"); }
        @Override public void reset() { log.add("reset"); }
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        // Phone numbers come from "1390000%04d" (i = 7 gives 13900000007), so all 25 are distinct
        // users, and each nickname contains the keyword; 25 is one page of 20 plus 5.
        for (int i = 0; i < 25; i++) {
            backend.store.userByPhone(String.format("1390000%04d", i)).nickname = "小猫" + i;
        }
        // The searching user signs in last; signIn names it 用户0009, which lacks 小猫, so it stays
        // out of the results.
        ClawTestApp.start(backend, "13800000009");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls in 20 ms steps for up to 30 s and returns without failing on timeout; the log.get that
     * follows then fails with an index error instead.
     */
    private static void settle(Events view, int events) {
        long end = System.currentTimeMillis() + 30000;
        while (view.log.size() < events && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Test
    public void pagesAreAppendedUntilAnEmptyPage() {
        // the search page shows the history first
        SearchRecordCache.getRecords(ClawTestApp.SESSION.userId, SearchRecordCache.SearchRecordType.PEOPLE);
        SearchUserPresenter presenter = new SearchUserPresenter();
        Events view = new Events();
        presenter.attachView(view);
        presenter.setKeyword("小猫");

        presenter.reload();
        settle(view, 1);
        assertEquals("changed", view.log.get(0));
        assertEquals(20, presenter.getItemCount());
        assertFalse(view.ended);
        assertTrue(presenter.getItem(0) instanceof SearchUserModle);

        presenter.loadMore();
        settle(view, 2);
        // The second page's 5 users go in at position 20, right after the first page's 20.
        assertEquals("inserted 20+5", view.log.get(1));
        assertEquals(25, presenter.getItemCount());

        presenter.loadMore();
        settle(view, 3);
        // The third page is empty: 0 items are inserted at 25, and isEnded comes back true.
        assertEquals("inserted 25+0", view.log.get(2));
        assertTrue("an empty page ends the list", view.ended);

        // The keyword was stored in the people history by the search itself, under the signed-in
        // user's id.
        assertTrue(SearchRecordCache.getRecords(ClawTestApp.SESSION.userId, SearchRecordCache.SearchRecordType.PEOPLE).contains("小猫"));
    }
}
