/*
 * Runs the friend and topic search pagers against a local backend with a signed-in test user. In
 * FriendSearchPager's first page, contacts saved through TorreRio come first, most recent first
 * and each only once, then the users followed on the server, and the first item of each section
 * carries the section title. TopicChildrenPager offers a typed topic the server does not know as
 * the only item and ends the list, also when the server answers with a null topic list, while text
 * containing "#" yields nothing. Shown counts full refreshes so each test can wait for a page
 * before asserting.
 */
package app.search;

import android.app.Application;

import com.alibaba.android.arouter.routes.RouteIndex;
import com.obtara.common.service.claw.bean.UserInfo;
import com.obtara.module.claw.ClawTestApp;
import com.obtara.module.core.component.architecture.paging.PagingView;
import com.obtara.module.search.bean.FriendsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.torrerio.TorreRio;
import backend.Backend;
import backend.calls.ProfileCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The "@ a friend" and "# a topic" pickers: recent contacts come first, then the followed users;
 * a typed topic the server does not know is offered on its own and ends the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SearchPagersTest {
    private Backend backend;

    /** The list view: notes each first page shown. */
    static final class Shown implements PagingView {
        /**
         * pages counts onDataSetChanged calls, and onLoadError sets it to -1 so that a wait on
         * pages != 0 ends at once and the assertions fail instead of timing out.
         */
        int pages;
        boolean ended;

        @Override public void onDataSetChanged(boolean isEnded) { ended = isEnded; pages++; }
        @Override public void onItemRemoved(boolean isEnded, int position) { }
        @Override public void onItemRangeInserted(boolean isEnded, int position, int size) { }
        @Override public void onItemRangeChanged(int position, int itemCount) { }
        @Override public void onLoadError() { pages = -1; }
        @Override public void reset() { }
    }

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RouteIndex.prepare(RuntimeEnvironment.getApplication());
        ClawTestApp.start(backend, "13800000051");
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    /**
     * Polls for up to 30 s, running pending main-looper tasks between checks so work posted to the
     * main thread can finish; on timeout it returns quietly and the caller's assertions report the
     * failure.
     */
    private static void await(java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Saves a contact and waits until it loads back as the first entry, so each save has landed
     * before the next one and the order is settled.
     */
    private static void contact(String id) {
        UserInfo user = new UserInfo();
        user.setUserid(id);
        user.setNickname("用户" + id);
        TorreRio.saveFriend(user);
        await(() -> {
            List<UserInfo> saved = TorreRio.loadFriends().toBlocking().first();
            return saved != null && id.equals(saved.get(0).getUserid());
        });
    }

    @Test
    public void recentContactsComeFirstThenTheFollowedUsers() {
        // The followed user is found in the backend store by phone number and added to the
        // signed-in user's follow list on the server.
        String followed = backend.store.userByPhone("13900000001").id;
        ProfileCalls.follows(backend, ClawTestApp.SESSION.userId).add(followed);
        contact("c1");
        contact("c2");
        // Saving c1 again moves it ahead of c2 without adding a second entry, so the recent
        // section reads c1, c2.
        contact("c1");

        FriendSearchPager pager = new FriendSearchPager();
        Shown view = new Shown();
        pager.attachView(view);
        pager.reload();
        await(() -> view.pages != 0);

        List<String> ids = new ArrayList<>();
        for (FriendsInfo info : pager.getItems()) {
            ids.add(info.getUserInfo().getUserid());
        }
        assertEquals(Arrays.asList("c1", "c2", followed), ids);
        // Only the first item of each section has a title: the second recent contact has none, and
        // the followed user opens its own section.
        assertEquals("最近联系", pager.getItem(0).getTitle());
        assertNull(pager.getItem(1).getTitle());
        assertEquals(1, pager.getItem(1).getSearchType());
        assertEquals("我的关注", pager.getItem(2).getTitle());
    }

    @Test
    public void anUnknownTypedTopicIsOfferedAloneAndEndsTheList() {
        TopicChildrenPager pager = new TopicChildrenPager();
        Shown view = new Shown();
        pager.attachView(view);
        // No stored topic matches this text, so the server finds nothing and the typed text itself
        // becomes the one item.
        pager.setTopic("没人写过的话题");
        pager.reload();
        await(() -> view.pages != 0);
        assertEquals(1, pager.getItemCount());
        assertEquals("没人写过的话题", pager.getItem(0).getTopic());
        assertTrue(view.ended);

        pager.setTopic("带#号");
        pager.reload();
        // pages is already 1 after the first reload, so waiting for 2 waits for the second
        // refresh; text with "#" gives no items.
        await(() -> view.pages == 2);
        assertEquals(0, pager.getItemCount());
    }

    @Test
    public void aTypedTopicIsOfferedWhenTheServerAnswersNoTopicList() {
        // Replaces the backend's handler for the topic search so that it answers a map whose
        // "topics" is null. Exactly one page, rather than an error (-1), is expected, again
        // holding the typed topic.
        backend.register("topic.topic.searchTopic", call -> Collections.singletonMap("topics", null));
        TopicChildrenPager pager = new TopicChildrenPager();
        Shown view = new Shown();
        pager.attachView(view);
        pager.setTopic("没人写过的话题");
        pager.reload();
        await(() -> view.pages != 0);
        assertEquals(1, view.pages);
        assertEquals(1, pager.getItemCount());
        assertEquals("没人写过的话题", pager.getItem(0).getTopic());
        assertTrue(view.ended);
    }
}
