/*
 * Checks that a comment on my work raises my unread notice count, that opening the notice list
 * resets it, and that a second comment adds exactly one row. The work is put straight into the
 * server's play state with me as its owner. A fan then comments through the app's WorkApi and the
 * server count becomes 1. Signed in again as the author, the notice list is hosted in a
 * CommonFragmentActivity and read. The second comment goes as a raw request with the fan's token,
 * so the app session stays the author's; a newly built list must then show one more row.
 */
package com.obtara.module.claw.notice;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.api.WorkApi;
import com.obtara.module.core.component.components.CommonFragmentActivity;

import java.net.URL;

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
import backend.calls.FeedCalls;
import backend.calls.PlayCalls;
import rx.observers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Someone's comment on my work reaches my notice list, and opening the list clears the unread count; each notice is listed once. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {
    /**
     * A fresh server per test, stopped afterwards.
     */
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
    public void aCommentOnMyWorkIsNoticedOnce() throws Exception {
        Store.User me = Screens.signIn(backend, "13800000091", "作者");
        // The work map holds only an id, a title and an owner whose userid is mine, which is what
        // ties the comment's notice to me.
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", "8201");
        work.put("title", "夜曲");
        work.put("user", Map.of("userid", me.id, "nickname", "作者"));
        // Stored by workid straight into the server's play state; the app never uploads it.
        PlayCalls.state(backend).works.put("8201", work);

        // The fan's sign-in makes the WorkApi comment below go out as the fan.
        Store.User fan = Screens.signIn(backend, "13800000092", "听众");
        // TestSubscriber records each onNext, so the wait ends when the server's answer has
        // arrived.
        TestSubscriber<String> posted = new TestSubscriber<>();
        WorkApi.postWorkComment("8201", "唱得真好").subscribe(posted);
        assertTrue(Screens.waitFor(() -> !posted.getOnNextEvents().isEmpty()));
        // One comment gives me exactly one unread notice on the server.
        assertEquals(Integer.valueOf(1), FeedCalls.state(backend).reminders.get(me.id).get("noticeNum"));

        // Signing in as the author again makes the list load my notices.
        Screens.signIn(backend, "13800000091", "作者");
        CommonFragmentActivity host = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), NoticeListFragment.class, null)).setup().get();
        // The host holds just the requested fragment, so the first fragment is the notice list.
        Fragment list = host.getSupportFragmentManager().getFragments().get(0);
        RecyclerView notices = list.getView().findViewById(R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> notices.getAdapter() != null && notices.getAdapter().getItemCount() > 0));
        // Opening the list must bring my unread count on the server back to 0.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(0).equals(FeedCalls.state(backend).reminders.get(me.id).get("noticeNum"))));

        // a second comment: the list, opened again, adds it once and the first one is not handed again
        int shown = notices.getAdapter().getItemCount();
        // A raw GET with the fan's token posts the second comment, leaving the app signed in as
        // the author; closing the stream discards the response body.
        new URL(backend.url() + "/index.php?ac=work.comment.giveworkcomment&content=%E5%86%8D%E6%9D%A5&workid=8201&token=" + backend.store.newToken(fan)).openStream().close();
        // A new host activity builds a new list, so the rows come from a fresh load and not from
        // the first list.
        Fragment again = Robolectric.buildActivity(CommonFragmentActivity.class,
                CommonFragmentActivity.getIntent(RuntimeEnvironment.getApplication(), NoticeListFragment.class, null)).setup().get()
                .getSupportFragmentManager().getFragments().get(0);
        RecyclerView reopened = again.getView().findViewById(R.id.recycler_view);
        // The wait ends at any growth, and the exact check then demands one row more: the new
        // notice is added once and the earlier one is not listed twice.
        assertTrue(Screens.waitFor(() -> reopened.getAdapter() != null && reopened.getAdapter().getItemCount() > shown));
        assertEquals(shown + 1, reopened.getAdapter().getItemCount());
    }
}
