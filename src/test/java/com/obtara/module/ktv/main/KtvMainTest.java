/*
 * Runs the ktv module's main screen against a backend started and signed in before every test and
 * stopped after it. One test counts the home tab's rows and looks for a song title and a singer
 * name among them. The other taps the first row, builds the activity it starts, and presses the
 * score button. The rank text that appears must read as a percentage.
 */
package com.obtara.module.ktv.main;

import android.Manifest;

import androidx.recyclerview.widget.RecyclerView;

import com.obtara.module.room.RoomTestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ktv module's own screen: its home tab lists the songs of the bundled song_list.json. */
@RunWith(RobolectricTestRunner.class)
public class KtvMainTest {
    /**
     * A new backend for each test, since setUp and tearDown run around every test.
     */
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.startForApp();
        RoomTestApp.signIn(backend, "13900000041", "歌手");
        // Storage permission is granted before the screen is built so it does not stop to ask.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void theHomeTabListsTheBundledSongs() {
        KtvMainActivity main = Robolectric.buildActivity(KtvMainActivity.class).setup().get();
        // Gives the screen 1.5 s to load and lay out the list before it is read.
        RoomTestApp.settle(1500);
        RecyclerView list = main.findViewById(com.obtara.module.ktv.R.id.recycler_view);
        // Seven items: six songs plus one footer row.
        assertEquals("six songs and the list's footer", 7, list.getAdapter().getItemCount());
        assertTrue(RoomTestApp.shows(list, "晚风里的歌"));
        assertTrue(RoomTestApp.shows(list, "林小舟"));
    }

    @Test
    public void aSongRowOpensTheScoreScreenWhichScores() {
        KtvMainActivity main = Robolectric.buildActivity(KtvMainActivity.class).setup().get();
        RoomTestApp.settle(1500);
        RecyclerView list = main.findViewById(com.obtara.module.ktv.R.id.recycler_view);
        // The row must already be laid out, which the settle above provides; otherwise the view
        // holder would be null.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row starts its activity through the application, so the intent is read from the
        // application's shadow.
        android.content.Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.obtara.module.ktv.main.ui.home.ScoreTestActivity.class.getName(), opened.getComponent().getClassName());
        android.app.Activity score = Robolectric.buildActivity(com.obtara.module.ktv.main.ui.home.ScoreTestActivity.class, opened).setup().get();
        score.findViewById(com.obtara.module.ktv.R.id.score_test_button).performClick();
        String rank = ((android.widget.TextView) score.findViewById(com.obtara.module.ktv.R.id.defeat_user_percent)).getText().toString();
        // The rank must read like "击败了42%的用户", with any whole number of percent.
        assertTrue("a score's rank shows: " + rank, rank.matches("击败了\\d+%的用户"));
    }
}
