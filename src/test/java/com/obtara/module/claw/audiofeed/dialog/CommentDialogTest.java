/*
 * Seeds work 8101 with a count of 0 on the backend replacement, signs in a listener and opens the
 * main screen. Each test then shows the comment sheet through CommentDialogLauncher and drives it
 * by typing, tapping and long-pressing. Screens.waitFor polls until the server's state or the
 * views change. Fragments and views found inside the polling lambdas are handed out through
 * one-element arrays, since a lambda cannot assign a local.
 */
package com.obtara.module.claw.audiofeed.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.obtara.claw.login.Screens;
import com.obtara.common.res.widget.keyboard.KeyBoardMentionEditView;
import com.obtara.common.service.claw.bean.WorkInfo;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.audiofeed.bean.CommentUserWrapper;
import com.obtara.module.claw.audiofeed.fragment.CommentFragment;
import com.obtara.module.claw.audiofeed.fragment.LikeListFragment;
import com.obtara.module.claw.audiofeed.viewholder.LikeViewHolder;
import com.obtara.module.claw.common.comment.CommentDialogLauncher;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;
import backend.Store;
import backend.calls.FeedCalls;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A work's comment sheet: a typed comment is posted, counted on the work and listed; its likes tab lists who liked the work. */
@RunWith(RobolectricTestRunner.class)
public class CommentDialogTest {
    private Backend backend;
    /**
     * The same map the backend holds for 8101, so commentNum read from it is the server's count.
     */
    private Map<String, Object> work;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        Screens.freshProcess();
        // The listener who writes the comments; the singer below is the work's author.
        Screens.signIn(backend, "13800000041", "乐迷");
        String singer = backend.store.userByPhone("13800000042").id;
        work = new LinkedHashMap<>();
        work.put("workid", "8101");
        work.put("title", "晴天");
        // Starts at 0, so the tests can wait for the count to reach 1 and then 2.
        work.put("commentNum", 0);
        work.put("user", Map.of("userid", singer, "nickname", "歌手"));
        PlayCalls.state(backend).works.put("8101", work);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void aPostedCommentIsCountedAndShown() {
        MainActivity main = ClawScreens.openMain();
        // Copies the work map into a WorkInfo through a Gson round trip; only keys matching
        // WorkInfo's fields carry over.
        WorkInfo info = new Gson().fromJson(new Gson().toJson(work), WorkInfo.class);
        CommentDialogLauncher.showCommentDialog(null, info, null);
        CommentDialogFragment[] sheet = new CommentDialogFragment[1];
        CommentFragment[] list = new CommentFragment[1];
        assertTrue(Screens.waitFor(() -> {
            sheet[0] = (CommentDialogFragment) main.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment");
            // The sheet appears asynchronously and has no child fragments until it is added, so
            // the poll goes on.
            if (sheet[0] == null || !sheet[0].isAdded()) {
                return false;
            }
            for (Fragment f : sheet[0].getChildFragmentManager().getFragments()) {
                if (f instanceof CommentFragment) {
                    list[0] = (CommentFragment) f;
                }
            }
            return list[0] != null;
        }));

        KeyBoardMentionEditView input = sheet[0].getView().findViewById(com.obtara.module.claw.R.id.bottom_keyboard);
        ((EditText) input.getEditText()).setText("副歌太好听了");
        input.findViewById(com.obtara.common.res.R.id.right_send_btn).performClick();

        // Waits first for the server's count, then for the sheet's list to take the comment.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(work.get("commentNum"))));
        RecyclerView comments = list[0].getView().findViewById(com.obtara.module.claw.R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> comments.getAdapter().getItemCount() > 0));
    }

    /**
     * Opens the work's comment sheet, posts a comment and replies to it (a tap on its row); returns
     * the sheet's comment list.
     */
    private RecyclerView commentAndReply(MainActivity main) {
        CommentDialogLauncher.showCommentDialog(null, new Gson().fromJson(new Gson().toJson(work), WorkInfo.class), null);
        CommentFragment[] list = new CommentFragment[1];
        assertTrue(Screens.waitFor(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment");
            // A missing or unadded sheet yields an empty list, so the lambda returns false and is
            // polled again.
            for (Fragment f : sheet == null || !sheet.isAdded() ? List.<Fragment>of() : sheet.getChildFragmentManager().getFragments()) {
                // Also waits for the fragment's view, which is read right after the wait.
                if (f instanceof CommentFragment && f.getView() != null) {
                    list[0] = (CommentFragment) f;
                }
            }
            return list[0] != null;
        }));
        send(main, "副歌太好听了");
        RecyclerView comments = list[0].getView().findViewById(com.obtara.module.claw.R.id.recycler_view);
        // the list's load-more footer may be its only child until the comment's row is laid out
        View[] row = new View[1];
        // row[0] is set only when the first child has contentTv, that is, once it is the comment's
        // row and not the footer.
        assertTrue(Screens.waitFor(() -> comments.getChildCount() > 0
                && (row[0] = comments.getChildAt(0).findViewById(com.obtara.module.claw.R.id.contentTv)) != null));

        // The tap on the comment's text makes the next send go out as a reply to it.
        row[0].performClick();
        send(main, "谢谢");
        // The reply counts on the work too: comment plus reply gives 2.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(2).equals(work.get("commentNum"))));
        // the app has taken the reply's answer once the typing bar's hint is the general one again
        EditText input = typingBar(main).getEditText();
        assertTrue(Screens.waitFor(() -> main.getString(com.obtara.module.claw.R.string.claw_reply_des).equals(String.valueOf(input.getHint()))));
        return comments;
    }

    private static KeyBoardMentionEditView typingBar(MainActivity main) {
        // Looks up the sheet afresh on each call; the sheet must be shown, or getView is called on
        // null.
        return main.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment").getView()
                .findViewById(com.obtara.module.claw.R.id.bottom_keyboard);
    }

    /** Types the text into the sheet's typing bar and sends it. */
    private static void send(MainActivity main, String text) {
        KeyBoardMentionEditView input = typingBar(main);
        ((EditText) input.getEditText()).setText(text);
        input.findViewById(com.obtara.common.res.R.id.right_send_btn).performClick();
    }

    @Test
    public void aCommentSentAfterAReplyIsPostedAsAComment() {
        MainActivity main = ClawScreens.openMain();
        commentAndReply(main);

        // after the reply, a new comment under the general hint
        send(main, "再来一首");
        // Passes when the server's comment list for 8101 holds exactly two entries, the first
        // comment and this one; the reply is not counted among them.
        assertTrue(Screens.waitFor(() -> FeedCalls.state(backend).comments.get("8101").size() == 2));
    }

    @Test
    public void aConfirmedDeleteOfOnesOwnReplyRemovesIt() {
        MainActivity main = ClawScreens.openMain();
        RecyclerView comments = commentAndReply(main);
        // applyRv is the first comment row's nested list of replies.
        RecyclerView replies = comments.getChildAt(0).findViewById(com.obtara.module.claw.R.id.applyRv);
        View[] reply = new View[1];
        assertTrue(Screens.waitFor(() -> replies.getChildCount() > 0
                && (reply[0] = replies.getChildAt(0).findViewById(com.obtara.module.claw.R.id.commonLl)) != null));

        // A long press on one's own reply brings up a dialog; its confirm button confirms the
        // delete.
        reply[0].performLongClick();
        ShadowDialog.getLatestDialog().findViewById(com.obtara.common.res.R.id.confirm_btn).performClick();
        // The count drops from 2 back to 1 once the reply is deleted.
        assertTrue(Screens.waitFor(() -> Integer.valueOf(1).equals(work.get("commentNum"))));
    }

    @Test
    public void theLikeTabListsWhoLiked() {
        // The fan is made through a sign-in with the nickname the likes row must show; 乐迷 is
        // signed in again after it.
        Store.User fan = Screens.signIn(backend, "13800000043", "点赞的人");
        Screens.signIn(backend, "13800000041", "乐迷");
        // The server's like set for 8101 is created here as a concurrent set, and then the fan's
        // id is added to it.
        FeedCalls.state(backend).workLikes.put("8101", ConcurrentHashMap.newKeySet());
        FeedCalls.state(backend).workLikes.get("8101").add(fan.id);
        MainActivity main = ClawScreens.openMain();
        CommentDialogLauncher.showCommentDialog(null, new Gson().fromJson(new Gson().toJson(work), WorkInfo.class), null);
        LikeListFragment[] likes = new LikeListFragment[1];
        assertTrue(Screens.waitFor(() -> {
            Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment");
            for (Fragment f : sheet == null || !sheet.isAdded() ? List.<Fragment>of() : sheet.getChildFragmentManager().getFragments()) {
                if (f instanceof LikeListFragment && f.getView() != null) {
                    likes[0] = (LikeListFragment) f;
                }
            }
            return likes[0] != null;
        }));
        // the sheet's second tab, likes (the pager scrolls to it as frames are drawn)
        ViewPager pager = main.getSupportFragmentManager().findFragmentByTag("CommentDialogFragment").getView()
                .findViewById(com.obtara.module.claw.R.id.viewPager);
        // Index 1 is the likes tab.
        pager.setCurrentItem(1);
        RecyclerView list = likes[0].getView().findViewById(com.obtara.module.claw.R.id.recycler_view);
        assertTrue(Screens.waitFor(() -> {
            // Each poll steps the pager's scroll along, so the likes page comes into view and lays
            // out its rows.
            pager.computeScroll();
            return list.getChildCount() > 0 && "点赞的人".equals(
                    ((TextView) list.getChildAt(0).findViewById(com.obtara.module.claw.R.id.nameTv)).getText().toString());
        }));
    }

    @Test
    public void aTapOnALikeRowWithoutItsUserOpensNothing() {
        MainActivity main = ClawScreens.openMain();
        // Builds a like row outside any sheet and binds it to a wrapper that has only an add time
        // and no user.
        LikeViewHolder row = LikeViewHolder.create(new FrameLayout(main));
        CommentUserWrapper like = new CommentUserWrapper();
        like.setAddTime("刚刚");
        row.bind(like);
        // Takes any activity already queued by opening the main screen, so the check below sees
        // only what the tap starts.
        shadowOf(main).getNextStartedActivity();
        row.itemView.performClick();
        // Null means the tap started no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
