/*
 * Opens PlaySingSearchActivity, whose results appear inside a dialog fragment, and works on that
 * dialog's views once the awaited view shows. A keyword in the intent is searched at start and its
 * song is listed. A later open without a keyword shows the history, where the past keyword's tag
 * runs the search again. Selecting the dialog's second tab stores the keyword under a preference
 * key that includes the user id.
 */
package com.obtara.module.play.mvp.playsing.mainboard.search;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.obtara.claw.login.Screens;
import com.obtara.common.sdk.prefs.AppPrefs;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Song search: /play/PlaySingSearch searches its keyword and lists the server's matching songs. */
@RunWith(RobolectricTestRunner.class)
public class SongSearchTest {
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
    public void theKeywordsSongIsListed() throws Exception {
        PlayTestSupport.signIn(backend, "13800000141");
        // The dialog is returned only once a song name row exists, so the search has already
        // answered.
        View dialog = searchDialog(new Intent().putExtra("keyword", "送别"), R.id.song_name_tv);

        TextView name = PlayTestSupport.find(dialog, R.id.song_name_tv);
        assertEquals("送别", name.getText().toString());
    }

    @Test
    public void aPastKeywordIsSearchedAgainFromTheHistory() throws Exception {
        PlayTestSupport.signIn(backend, "13800000142");
        // This first search puts the keyword into the history for this account.
        searchDialog(new Intent().putExtra("keyword", "送别"), R.id.song_name_tv);

        // opened again without a keyword, the search shows its history: the past keyword is a tag
        View dialog = searchDialog(new Intent(), R.id.tag_item_tv);
        Screens.tap(dialog, "送别");
        assertTrue(PlayTestSupport.waitFor(() -> PlayTestSupport.find(dialog, R.id.song_name_tv) != null));
        assertEquals("送别", ((TextView) PlayTestSupport.find(dialog, R.id.song_name_tv)).getText().toString());
    }

    @Test
    public void aSearchShownOnTheKSongTabIsKeptInTheKSongHistory() throws Exception {
        // signIn returns the user id, which forms part of the history preference key checked
        // below.
        String userId = PlayTestSupport.signIn(backend, "13800000143");
        View dialog = searchDialog(new Intent().putExtra("keyword", "送别"), R.id.song_name_tv);

        // the tab's own tap selects it
        ((TabLayout) PlayTestSupport.find(dialog, R.id.tab_layout)).getTabAt(1).select();
        // the K歌 search history that the next run reads back
        assertTrue(PlayTestSupport.waitFor(() -> "[\"送别\"]".equals(AppPrefs.getPrefs().getString("search_record_shortsong_k" + userId, null))));
    }

    /** Opens the search screen and returns its dialog once it shows a view with this id. */
    private static View searchDialog(Intent intent, int shownId) throws Exception {
        // Each call builds a fresh search activity; setup() runs it through to resumed.
        PlaySingSearchActivity search = Robolectric.buildActivity(PlaySingSearchActivity.class, intent).setup().get();
        // A one-element array lets the polling lambda pass the found view out.
        View[] dialog = new View[1];
        assertTrue(PlayTestSupport.waitFor(() -> {
            for (Fragment f : search.getSupportFragmentManager().getFragments()) {
                // Only a dialog fragment whose dialog exists has a window to search; if several
                // match, the last one found wins.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    dialog[0] = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                }
            }
            // True only once the dialog shows the wanted view, for example a song row after a
            // keyword search or a history tag without one.
            return dialog[0] != null && PlayTestSupport.find(dialog[0], shownId) != null;
        }));
        return dialog[0];
    }
}
