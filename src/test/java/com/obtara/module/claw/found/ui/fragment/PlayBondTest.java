/*
 * Checks that tapping the singers' heads on the discover tab's most played card opens the play
 * bond sheet, listing a cover of that work. Each test gets its own backend, started before and
 * stopped after it. The test seeds an original work and a cover linked to it through sourceWorkid.
 * The static helper then signs in a listener and drives the main screen to that card. It is
 * package-visible so other tests can reach the same sheet.
 */
package com.obtara.module.claw.found.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.obtara.claw.login.Screens;
import com.obtara.module.claw.ClawScreens;
import com.obtara.module.claw.R;
import com.obtara.module.claw.main.mvp.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.Store;

import static org.junit.Assert.assertTrue;

/** A discover card's singers open the play bond sheet, which lists the works sung after this one. */
@RunWith(RobolectricTestRunner.class)
public class PlayBondTest {
    /**
     * A new server per test, so users and works seeded here never reach another test.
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

    /** Opens the discover tab from the main screen and clicks the singers' heads on the most played card. */
    static MainActivity clickSingersOfTheHotCard(Backend backend) {
        // Signed in last, this listener is the session the main screen opens with; the singer and
        // cover a caller creates beforehand remain only as server users.
        Screens.signIn(backend, "13800000263", "听众");
        MainActivity main = ClawScreens.openMain();
        main.findViewById(R.id.imageViewHome).performClick();
        // A one-element array lets the lambda store the fragment it finds, since a captured local
        // must be effectively final.
        FoundFragment[] found = new FoundFragment[1];
        assertTrue(Screens.waitFor(() -> (found[0] = DiscoverTest.find(main.getSupportFragmentManager())) != null));
        // If the presenter has no items yet, a reload is asked for so the card list gets filled.
        if (found[0].getPresenter().getItems().isEmpty()) {
            found[0].getPresenter().reload();
        }
        RecyclerView cards = found[0].getView().findViewById(R.id.recycler_view);
        // topics, today's pick, then the most played work
        assertTrue(Screens.waitFor(() -> found[0].getPresenter().getItems().size() >= 3));
        // Scrolling first is needed because findViewHolderForAdapterPosition gives null for a
        // position that is not laid out.
        cards.scrollToPosition(2);
        assertTrue(Screens.waitFor(() -> cards.findViewHolderForAdapterPosition(2) != null));
        cards.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.cooperation_head).performClick();
        return main;
    }

    @Test
    public void thePlayBondListsTheWorksSungAfterIt() {
        Store.User singer = Screens.signIn(backend, "13800000261", "原唱者");
        Store.User cover = Screens.signIn(backend, "13800000262", "翻唱者");
        // A play count of 99 makes this original the most played work, so it becomes the card at
        // position 2.
        ClawScreens.work(backend, "9901", "原作", "晴天", singer).put("playNum", 99);
        // sourceWorkid 9901 links the cover to the original, which is what puts the cover singer
        // on the original's bond sheet.
        ClawScreens.work(backend, "9902", "跟唱", "晴天", cover).put("sourceWorkid", "9901");
        MainActivity main = clickSingersOfTheHotCard(backend);
        // The sheet is found by its fragment tag, and its view must exist before the cover
        // singer's name can be searched in it.
        assertTrue(Screens.waitFor(() -> {
            Fragment bond = main.getSupportFragmentManager().findFragmentByTag("PlayBondDialogFragment");
            return bond != null && bond.getView() != null && Screens.findText(bond.getView(), "翻唱者") != null;
        }));
    }
}
