/*
 * Drives the sing-and-play record screen under Robolectric against one backend that all tests in
 * the class share. It is started once before the class and stopped after it. Each test signs in
 * its own account through PlayTestSupport and, where the screen needs them, grants the record
 * permissions. It then takes a song id the backend serves and builds PlaySingRecordActivity with
 * that id and a play mode extra. UI changes that may land later are awaited with
 * PlayTestSupport.waitFor rather than read at once. One test edits the backend's instrument
 * catalogue in place and puts it back in a finally block, so the other tests see the data as
 * served.
 */
package com.obtara.module.play.mvp.playsing.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.obtara.claw.login.Screens;
import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.complete.tortavio.activity.CompleteMVRecordActivity;
import com.obtara.module.play.mvp.playsing.fragment.MusicToolsSettingDialogFragment;
import com.obtara.module.play.mvp.playsing.widget.recyclerviewselect.MusicalInstrumentLayout2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sing and play a song: the record screen downloads the song's files and the instrument,
 * a tap on the instrument starts the take, a tap on the start button ends it, and the take goes
 * to the complete screen; the standard mode shows its chord buttons (view/standardchord); the
 * instrument settings, opened by their word, raise the key; the instrument's sounds, reloaded
 * after its download, leave it one show rhythm each.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {
    /**
     * Shared by every test here, so catalogue changes made by one test stay visible to the next;
     * this is why the rhythm test restores what it edits.
     */
    private static Backend backend;

    /**
     * Runs once for the whole class, so all tests talk to the same backend with the same stored
     * accounts and catalogue.
     */
    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    /**
     * Pairs with startBackend, so the backend started for this class is stopped once all of its
     * tests have run.
     */
    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Test
    public void aTakeGoesToTheCompleteScreen() throws Exception {
        PlayTestSupport.signIn(backend, "13800000121");

        // recordTake in PlayTestSupport returns the intent the take ends with; it must be non-null
        // and must name the complete screen.
        Intent complete = PlayTestSupport.recordTake(backend);

        assertNotNull(complete);
        assertEquals(CompleteMVRecordActivity.class.getName(), complete.getComponent().getClassName());
    }

    @Test
    public void theFreeModeHidesTheStandardChordTips() throws Exception {
        PlayTestSupport.signIn(backend, "13800000125");
        PlayTestSupport.grantRecordPermissions();
        // Any song id the backend serves is enough here, so the first key of its song map is
        // taken.
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        // setup() takes the activity through create, start and resume, so findViewById below finds
        // the laid-out views.
        PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class,
                new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", 0)).setup().get();
        View standardChords = record.findViewById(R.id.standard_chord);
        View chordTips = record.findViewById(R.id.standard_chord_tip);
        // Showing the chords first gives the later switch to free mode something to hide; checking
        // free mode alone would also pass if the chords had never shown.
        record.findViewById(R.id.record_mode_standard).performClick();
        assertTrue(PlayTestSupport.waitFor(() -> standardChords.getVisibility() == View.VISIBLE));

        record.findViewById(R.id.record_mode_free).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> standardChords.getVisibility() != View.VISIBLE));
        // Read only after the chords have hidden, so the tips are checked in the settled free
        // mode; not VISIBLE accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, chordTips.getVisibility());
    }

    @Test
    public void theStandardModeShowsItsChordButtons() throws Exception {
        PlayTestSupport.signIn(backend, "13800000122");
        PlayTestSupport.grantRecordPermissions();
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class,
                new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", 0)).setup().get();
        View standardChords = record.findViewById(R.id.standard_chord);
        // The chords start hidden, so a later VISIBLE can only come from the click below.
        assertNotEquals(View.VISIBLE, standardChords.getVisibility());

        record.findViewById(R.id.record_mode_standard).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> standardChords.getVisibility() == View.VISIBLE));
    }

    @Test
    public void theInstrumentSettingsRaiseTheKey() throws Exception {
        PlayTestSupport.signIn(backend, "13800000123");
        PlayTestSupport.grantRecordPermissions();
        String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
        PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class,
                new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", -1)).setup().get();
        MusicalInstrumentLayout2 instruments = record.findViewById(R.id.musical);
        // Waits for the current instrument config, so the settings opened next act on a loaded
        // instrument.
        assertTrue(PlayTestSupport.waitFor(() -> instruments.getCurInstrumentConfig() != null));

        Screens.tap(record.getWindow().getDecorView(), "乐器设置");
        // A one-element array lets the polling lambda hand the found dialog back, because a local
        // captured by a lambda must be effectively final.
        MusicToolsSettingDialogFragment[] settings = new MusicToolsSettingDialogFragment[1];
        // The assignment inside the condition keeps each lookup, so once waitFor succeeds
        // settings[0] holds a dialog whose view exists.
        assertTrue(PlayTestSupport.waitFor(() -> (settings[0] = shown(record)) != null));
        Screens.tap(settings[0].getView(), "升调");

        // The key is read back from the dialog's own text, so the check covers what is shown after
        // a single raise.
        assertEquals("1", ((TextView) settings[0].getView().findViewById(R.id.key_txt)).getText().toString());
    }

    @Test
    public void aReloadedInstrumentKeepsOneShowRhythm() throws Exception {
        PlayTestSupport.signIn(backend, "13800000126");
        PlayTestSupport.grantRecordPermissions();
        // each instrument also offers a show rhythm (type 4), on the sounds of its first rhythm
        List<Map<String, Object>> instrumentList = PlayCalls.state(backend).instruments;
        // Keeps each instrument's original rhythm value by index, so the finally block can put
        // back exactly what was served.
        List<Object> served = new ArrayList<>();
        for (Map<String, Object> instrument : instrumentList) {
            served.add(instrument.get("rhythm"));
            // Copies the list before adding to it, so the original list kept in served is left
            // unchanged.
            @SuppressWarnings("unchecked") List<Map<String, Object>> rhythms = new ArrayList<>((List<Map<String, Object>>) instrument.get("rhythm"));
            // The show rhythm copies every field of the first rhythm and then overrides id and
            // type: rhythms [r1, r2] become [r1, r2, show], where show is r1 with rhythmid 3 and
            // type 4.
            Map<String, Object> show = new LinkedHashMap<>(rhythms.get(0));
            show.put("rhythmid", 3);
            show.put("type", 4);
            rhythms.add(show);
            // Replaces the entry in the backend's own map, so the record screen built below is
            // served the longer list.
            instrument.put("rhythm", rhythms);
        }
        try {
            String songId = PlayCalls.state(backend).songs.keySet().iterator().next();
            PlaySingRecordActivity record = Robolectric.buildActivity(PlaySingRecordActivity.class,
                    new Intent().putExtra("songid", songId).putExtra("extra_playsing_mode", -1)).setup().get();
            MusicalInstrumentLayout2 instruments = record.findViewById(R.id.musical);
            // the loaded instrument's sounds are reloaded once its rhythms are downloaded
            assertTrue(PlayTestSupport.waitFor(() -> instruments.getCurInstrumentConfig() != null
                    && instruments.getCurInstrumentConfig().getDownloadProcess() == 100));

            // Only the single type 4 entry added above may appear; reloading the sounds after the
            // download must not add it a second time.
            assertEquals(1, instruments.getCurInstrumentConfig().getRhythmShowList().size());
        } finally {
            // Restores by index, which holds only while the instrument list keeps its order and
            // size during the test.
            for (int i = 0; i < instrumentList.size(); i++) {
                instrumentList.get(i).put("rhythm", served.get(i));
            }
        }
    }

    /**
     * Returns the first settings dialog whose view has been created, or null. A dialog that has
     * been added but has no view yet is skipped, so a tap on its view cannot hit null.
     */
    private static MusicToolsSettingDialogFragment shown(PlaySingRecordActivity record) {
        for (Fragment fragment : record.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MusicToolsSettingDialogFragment && fragment.getView() != null) {
                return (MusicToolsSettingDialogFragment) fragment;
            }
        }
        return null;
    }
}
