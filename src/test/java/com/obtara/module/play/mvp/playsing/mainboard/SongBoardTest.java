package com.obtara.module.play.mvp.playsing.mainboard;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import com.obtara.claw.login.Screens;
import com.obtara.module.core.component.searchbar.SearchBar;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.playsing.activity.PlaySingRecordActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The song board: the 弹唱 board lists the server's songs, and a song's sing button opens
 * the record screen for that song; its search bar opens the search; the server's magic
 * event card opens the record screen in its magic mode.
 */
@RunWith(RobolectricTestRunner.class)
public class SongBoardTest {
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
    public void freshProcess() {
        Screens.freshProcess(); // the router starts screens from this test's application
    }

    @Test
    public void aSongsSingButtonOpensTheRecordScreen() throws Exception {
        PlayTestSupport.signIn(backend, "13800000111");
        PlayTestSupport.grantRecordPermissions();
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ShowPlaySingOrKSongActivity.TAB_TAG, "弹唱");
        ShowPlaySingOrKSongActivity board = Robolectric.buildActivity(ShowPlaySingOrKSongActivity.class, intent).setup().get();
        View root = board.getWindow().getDecorView();

        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.btn_sing) != null));
        // the songs' lengths (the server's seconds) show as minutes and seconds
        String length = ((android.widget.TextView) PlayTestSupport.find(root, R.id.song_duration_tv)).getText().toString();
        assertTrue(length, length.matches("00:(17|26|18)"));
        // the song row's own button, by its word (the board's tab shows the same word)
        Screens.tap((View) PlayTestSupport.find(root, R.id.btn_sing).getParent(), "弹唱");

        Intent record = PlayTestSupport.nextStarted();
        assertNotNull(record);
        assertEquals(PlaySingRecordActivity.class.getName(), record.getComponent().getClassName());
        assertTrue(PlayCalls.state(backend).songs.containsKey(record.getStringExtra("songid")));
    }

    @Test
    public void theMagicEventCardOpensTheRecordScreenInItsMode() throws Exception {
        PlayTestSupport.signIn(backend, "13800000114");
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ShowPlaySingOrKSongActivity.TAB_TAG, "弹唱");
        ShowPlaySingOrKSongActivity board = Robolectric.buildActivity(ShowPlaySingOrKSongActivity.class, intent).setup().get();
        View root = board.getWindow().getDecorView();
        // the card gallery turns to its second card, the server's event of mode 2; a tap counts only when the card shows whole
        assertTrue(PlayTestSupport.waitFor(() -> {
            View event = Screens.findText(root, "小星星 · 用表情弹出和弦");
            View card = event == null ? null : (View) event.getParent();
            Rect shown = new Rect();
            return card != null && card.getWidth() > 0 && card.getLocalVisibleRect(shown) && shown.width() == card.getWidth();
        }));

        Screens.tap(root, "小星星 · 用表情弹出和弦");

        Intent record = PlayTestSupport.nextStarted();
        assertNotNull(record);
        assertEquals(PlaySingRecordActivity.class.getName(), record.getComponent().getClassName());
        assertEquals(2, record.getIntExtra("extra_playsing_mode", -1));
        assertEquals(PlayCalls.state(backend).songs.keySet().iterator().next(), record.getStringExtra("songid"));
    }

    @Test
    public void theSearchBarOpensTheSearch() throws Exception {
        PlayTestSupport.signIn(backend, "13800000112");
        // a public work: the board's card gallery shows a card for its song
        PlayCalls.State catalogue = PlayCalls.state(backend);
        catalogue.addWork("9001", backend.store.userByPhone("13800000113"), catalogue.songs.values().iterator().next(), "小星星弹唱", 0);
        Intent intent = new Intent(Intent.ACTION_VIEW).putExtra(ShowPlaySingOrKSongActivity.TAB_TAG, "弹唱");
        ShowPlaySingOrKSongActivity board = Robolectric.buildActivity(ShowPlaySingOrKSongActivity.class, intent).setup().get();
        View root = board.getWindow().getDecorView();
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(root, R.id.placeholder_btn) != null));
        View bar = PlayTestSupport.find(root, R.id.placeholder_btn);
        while (!(bar instanceof SearchBar)) {
            bar = (View) bar.getParent();
        }

        bar.performClick();

        // the board hides its card gallery while the search shows
        assertTrue(PlayTestSupport.waitFor(() -> {
            DialogFragment search = (DialogFragment) board.getSupportFragmentManager().findFragmentByTag("searchDialog");
            return search != null && search.getDialog() != null && search.getDialog().isShowing();
        }));
    }
}
