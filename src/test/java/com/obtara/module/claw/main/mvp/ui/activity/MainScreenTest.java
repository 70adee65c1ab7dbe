/*
 * Checks the main screen a signed-in user lands on: bottom-tab switching, the empty chat list, the
 * teenager prompt, profile rows and the people search. One backend serves the whole class, and
 * before each test the process state is reset and the same user signs in. shown() returns the
 * visible fragment in the content container. chatList() searches nested fragment managers for the
 * message list. Tests click tab views or tap words, then check the shown fragment, the started
 * intent or the latest dialog.
 */
package com.obtara.module.claw.main.mvp.ui.activity;


import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.audiofeed.fragment.FeedWrapperFragment;
import com.obtara.module.claw.personal.activity.PersonalInfoActivity;
import com.obtara.module.claw.personal.fragment.FollowsTabFragment;
import com.obtara.module.claw.personal.fragment.PersonalMainFragment;
import com.obtara.module.claw.personal.fragment.SettingFragment;
import com.obtara.module.core.component.components.CommonFragmentActivity;
import com.obtara.module.im.message.fragment.MessageTabFragment;
import com.obtara.module.im.message.maintab.MessageListFragment;
import com.obtara.module.play.mvp.playsing.mainboard.card.ui.PlaySingSongSocialFragment;
import com.obtara.module.room.home.RoomHomeFragment;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** A signed-in user lands on the main screen (the splash's route): its five bottom tabs switch; the teenager-mode prompt shows on the first visit only. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Static and shared by every test here, so server state carries over between tests; a test
     * that signs in a second user would add a user to the server that the nobody-to-recommend test
     * relies on being alone.
     */
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void signedIn() {
        // The process state is reset before signing in, so each test starts from a fresh session
        // for the same user.
        Screens.freshProcess();
        Screens.signIn(backend, "13800000011", "小爪");
    }


    /**
     * Tabs are kept as added fragments in one container and only hidden, so the visible tab is the
     * one here that is added, not hidden and in contentLayout; gives null if none matches.
     */
    private static Fragment shown(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isAdded() && !f.isHidden() && f.getId() == R.id.contentLayout) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void tabsSwitch() {
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        // This wait's result is not asserted; the home tab's selected state is asserted next.
        Screens.waitFor(() -> shown(main) instanceof FeedWrapperFragment);
        assertTrue(main.findViewById(R.id.imageViewHome).isSelected());

        main.findViewById(R.id.imageViewMe).performClick();
        // The Me tab is checked right after the click with no wait, so this switch must happen at
        // once.
        assertTrue(shown(main) instanceof PersonalMainFragment);
        assertTrue(main.findViewById(R.id.imageViewMe).isSelected());

        // the rooms, create and messages tabs come from the room, play and message modules' services
        main.findViewById(R.id.imageViewRoom).performClick();
        // These three tabs are checked at once too, just like the Me tab.
        assertTrue(shown(main) instanceof RoomHomeFragment);
        main.findViewById(R.id.imageViewRecord).performClick();
        assertTrue(shown(main) instanceof PlaySingSongSocialFragment);
        main.findViewById(R.id.imageViewIm).performClick();
        assertTrue(shown(main) instanceof MessageTabFragment);
        // its list loads before we leave: the recommendation request, which the app keeps for the process, ends signed in
        assertTrue(Screens.waitFor(() -> chatList(main.getSupportFragmentManager()) != null
                && Screens.findText(chatList(main.getSupportFragmentManager()).getView(), "还没有消息，去找人聊聊吧") != null));
        // leaving it sets the message tab's badges again, on titles that now stand in badge frames
        main.findViewById(R.id.imageViewHome).performClick();
        // Ends on the home tab, so leaving the message tab runs and its badge update happens
        // before the test finishes.
        Screens.waitFor(() -> shown(main) instanceof FeedWrapperFragment);
    }

    @Test
    public void theChatListShowsWithNobodyToRecommend() {
        // the only user on the server: the recommendation answer is empty, and the list still shows
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewIm).performClick();
        // An array slot lets the lambda keep the found list for the assertions after the wait.
        MessageListFragment[] chats = new MessageListFragment[1];
        assertTrue(Screens.waitFor(() -> (chats[0] = chatList(main.getSupportFragmentManager())) != null
                && Screens.findText(chats[0].getView(), "还没有消息，去找人聊聊吧") != null));
        // The empty-list text must come with no network error text, so an empty recommendation
        // answer is not treated as a failure.
        assertNull(Screens.findText(chats[0].getView(), "网络不给力，请检查网络后重试"));
        assertNull("no heading without recommendations", Screens.findText(chats[0].getView(), "可能感兴趣的人"));
    }

    /**
     * A depth-first search for the message list: each fragment is tested, then the child fragments
     * of each added one, and the first match wins; null if none is found.
     */
    private static MessageListFragment chatList(androidx.fragment.app.FragmentManager fm) {
        for (Fragment f : fm.getFragments()) {
            // Fragments that are not added are skipped without a look at their children.
            MessageListFragment found = f instanceof MessageListFragment ? (MessageListFragment) f : f.isAdded() ? chatList(f.getChildFragmentManager()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void theTeenagerPromptShowsOncePerUser() {
        MainActivity first = ClawScreens.openMain();
        // The first open shows the prompt; the second open in the same test, for the same user,
        // must not.
        assertNotNull(first.getSupportFragmentManager().findFragmentByTag("TeenagersDialogFragment"));
        MainActivity again = ClawScreens.openMain();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("TeenagersDialogFragment"));
    }

    /** My profile's counts, edit and settings are tapped by their words and open their screens. */
    @Test
    public void profileRowsAreTappedByTheirWords() {
        MainActivity main = ClawScreens.openMain();
        // The decor view is the whole window, so taps by word can reach any row on the screen.
        View root = main.getWindow().getDecorView();
        Screens.tap(root, "我的");
        assertTrue(Screens.waitFor(() -> Screens.findShown(root, "小爪") != null));
        Screens.tap(root, "粉丝");
        // Fans opens a CommonFragmentActivity whose FRAGMENT_CLASSNAME extra names the fragment to
        // host; edit profile starts PersonalInfoActivity directly, so its component is checked
        // instead.
        assertEquals(FollowsTabFragment.class.getName(), Screens.nextStarted().getStringExtra(CommonFragmentActivity.FRAGMENT_CLASSNAME));
        Screens.tap(root, "编辑资料");
        assertEquals(PersonalInfoActivity.class.getName(), Screens.nextStarted().getComponent().getClassName());
        Screens.tap(root, "设置");
        assertEquals(SettingFragment.class.getName(), Screens.nextStarted().getStringExtra(CommonFragmentActivity.FRAGMENT_CLASSNAME));
    }

    /** The feed's find-people button opens the people search, whose box takes a name and submits it. */
    @Test
    public void findPeopleOpensTheSearchBox() {
        MainActivity main = ClawScreens.openMain();
        // The feed tab is found by its word rather than its view id.
        Screens.tap(main.getWindow().getDecorView(), "作品");
        Screens.waitFor(() -> shown(main) instanceof FeedWrapperFragment);
        Screens.tap(main.getWindow().getDecorView(), "找人");
        // The people search is a dialog, so its views are looked up in the latest dialog's window,
        // not the activity's.
        View search = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText box = search.findViewById(com.obtara.module.core.R.id.searchbar_input_box);
        // isShown alone could pass for a box of zero size; the height check shows it was laid out.
        assertTrue("the search box shows", box.isShown() && box.getHeight() > 0);
        box.setText("小猫");
        Screens.tap(search, "搜索");
        // After the submit, the bar's button text is expected to turn back to cancel.
        assertNotNull("submitted, the button turns back to cancel", Screens.findShown(search, "取消"));
    }
}
