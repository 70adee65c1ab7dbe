/*
 * Gets the create tab from PlayService through ARouter and hosts it in a plain AppCompatActivity.
 * It checks that the swipe cards fill from the backend's works and that the song-board entry
 * starts ShowPlaySingOrKSongActivity on its 弹唱 tab. A work by a second account is added to the
 * catalogue first, so the cards have something to show.
 */
package com.obtara.module.play.mvp.playsing.mainboard.card.ui;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obtara.common.res.view.swipe.SwipeFlingView;
import com.obtara.common.service.play.service.PlayService;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.mainboard.ShowPlaySingOrKSongActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The main screen's create tab: PlayService gives the tab, whose swipe cards come from the
 * server's recommended works, and its "弹唱" entry opens the song board.
 */
@RunWith(RobolectricTestRunner.class)
public class CreateTabTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void theCreateTabShowsTheServersCardsAndOpensTheSongBoard() throws Exception {
        PlayTestSupport.signIn(backend, "13800000101");
        PlayCalls.State catalogue = PlayCalls.state(backend);
        // Adds a work on the first catalogued song for another account; without it the card frame
        // could stay empty and the wait below would fail.
        catalogue.addWork("9001", backend.store.userByPhone("13800000102"), catalogue.songs.values().iterator().next(), "小星星弹唱", 0);
        // ARouter resolves the path to the registered PlayService and navigation() returns that
        // instance, cast here to the service interface.
        PlayService playService = (PlayService) ARouter.getInstance().build("/play/service/PlayService").navigation();
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Fragment tab = playService.getPlayFragment();
        // commitNow attaches the tab at once, so getView() on the next lines is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        SwipeFlingView cards = tab.getView().findViewById(R.id.play_sing_item_frame);
        // Cards are added only after the works answer arrives, so the child count is polled rather
        // than read once.
        boolean shown = PlayTestSupport.waitFor(() -> cards.getChildCount() > 0);
        assertTrue(shown);

        tab.getView().findViewById(R.id.play_sing).performClick();
        // nextStarted gives the intent that the entry's click started; its tab_tag extra picks the
        // board's tab.
        Intent board = PlayTestSupport.nextStarted();
        assertEquals(ShowPlaySingOrKSongActivity.class.getName(), board.getComponent().getClassName());
        assertEquals("弹唱", board.getStringExtra("tab_tag"));
    }
}
