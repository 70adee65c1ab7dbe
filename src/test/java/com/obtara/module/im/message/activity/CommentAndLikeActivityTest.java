/*
 * Seeds a work owned by the signed-in user, then has another user comment on it and like it. Those
 * two actions go as plain HTTP requests to the backend, made with that user's token. The test then
 * hosts the message tab, taps its "评论和赞" head, and checks that the notice screen has two pages.
 * The first page must hold the comment and not the like.
 */
package com.obtara.module.im.message.activity;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.obtara.claw.login.Screens;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.im.ImTestSupport;
import com.obtara.module.im.R;
import com.obtara.module.im.message.fragment.MessageTabFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import backend.Backend;
import backend.Store;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The comment and like notices (/im/commentandzan), opened from the head of the message tab's chat list. */
@RunWith(RobolectricTestRunner.class)
public class CommentAndLikeActivityTest {
    /**
     * Started once for the class and stopped after it.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        Screens.keepJvmOnCrash();
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        ImTestSupport.signOut();
        backend.stop();
    }

    @Test
    public void theChatListHeadOpensTheCommentsAndTheLikesEachOnItsTab() throws Exception {
        Store.User fan = backend.store.userByPhone("13800000802");
        fan.nickname = "乐乐";
        // The fan never signs in; this token lets his actions reach the backend directly.
        String token = backend.store.newToken(fan);
        Store.User me = ImTestSupport.signIn(backend, "13800000801", "安安");
        Map<String, Object> work = new LinkedHashMap<>();
        work.put("workid", "8301");
        work.put("title", "夜曲");
        // Names the signed-in user as the work's owner, the user the notices are for.
        work.put("user", Map.of("userid", me.id, "nickname", "安安"));
        PlayCalls.state(backend).works.put("8301", work);
        // the other user comments on my work and likes it
        for (String action : new String[]{"work.comment.giveworkcomment&content=" + URLEncoder.encode("唱得真好", StandardCharsets.UTF_8), "work.workLike.like"}) {
            // Opening and closing the stream sends the GET request; the response body is not read.
            new URL(backend.url() + "/index.php?ac=" + action + "&workid=8301&token=" + token).openStream().close();
        }

        // The message tab is hosted in CommonFragmentActivity, and the notice screen opens from
        // it.
        CommonFragmentActivity tab = Robolectric.buildActivity(CommonFragmentActivity.class, CommonFragmentActivity.getIntent(
                RuntimeEnvironment.getApplication(), MessageTabFragment.class, null)).setup().get();
        View root = tab.getWindow().getDecorView();
        Screens.tap(root, "评论和赞");
        CommentAndLikeActivity notices = Robolectric.buildActivity(CommentAndLikeActivity.class, Screens.nextStarted()).setup().get();
        ViewPager pages = notices.findViewById(R.id.viewPager);
        assertEquals(2, pages.getAdapter().getCount());
        // the first tab (typeKey 1) holds the comment, not the like
        assertTrue(Screens.waitFor(() -> page(notices, 0) != null && Screens.findText(page(notices, 0), "唱得真好") != null));
        assertNull(Screens.findText(page(notices, 0), "赞了你的作品"));
    }

    /** The view of the pager's page at this position (the pager's own fragment tags end with it). */
    private static View page(CommentAndLikeActivity notices, int position) {
        // Pager fragments are tagged with a name ending in ":" and their position, so position 0
        // matches a tag ending ":0". The result is null while that page has not been created.
        for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
            if (f.getTag() != null && f.getTag().endsWith(":" + position)) {
                return f.getView();
            }
        }
        return null;
    }
}
