/*
 * Each test writes a real MIDI file with javax.sound.midi into a temporary folder, then reads it
 * back through the parser. The parser returns a pitch-row count and fills caller-supplied lists.
 * Missing and non-MIDI files are checked to give zero rows and leave the list untouched.
 */
package com.tortavio.songstudio.melparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.ArrayList;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.Track;

/** A song's melody file becomes the score notes and pitch rows the singing screens draw. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MelParserUtilsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void parsesNotesTimesPitchesAndRows() throws Exception {
        File midi = tmp.newFile("song.mid");
        // At 480 ticks per quarter note and the standard 120 bpm default (no tempo event is
        // written), one beat is 500 ms.
        Sequence sequence = new Sequence(Sequence.PPQ, 480);
        Track track = sequence.createTrack();
        note(track, 60, 0, 480);      // C4 for one beat (500 ms at 120 bpm)
        note(track, 64, 480, 1440);   // E4 for two beats
        MidiSystem.write(sequence, 0, midi);

        ArrayList<MelodyNote> notes = new ArrayList<>();
        // Pitches 60..64 span 64 - 60 + 1 = 5 rows.
        assertEquals("rows from the lowest to the highest pitch", 5, MelParserUtils.parse(midi.getPath(), notes, 44100, 1));
        assertEquals(2, notes.size());
        // E4 runs from tick 480 to tick 1440, that is beats 1..3, giving 500..1500 ms.
        assertEquals(500, notes.get(1).getBeginTimeMs());
        assertEquals(1500, notes.get(1).getEndTimeMs());
        assertEquals(64, notes.get(1).getNote_org());
        // The row position is counted from the lowest pitch: 64 - 60 = 4.
        assertEquals(4, notes.get(1).getExhibitionPos());
        assertTrue(MelParserUtils.isSupportScored(midi.getPath(), 44100, 1));

        ArrayList<KeyScale> scales = new ArrayList<>();
        MelParserUtils.parsePlaySing(midi.getPath(), scales, 44100, 1);
        // The same file, read for play-along, names the second note's pitch class E.
        assertEquals("E", scales.get(1).getChordName());
    }

    @Test
    public void missingOrBrokenFilesGiveNoNotes() throws Exception {
        ArrayList<MelodyNote> notes = new ArrayList<>();
        // The file is never created, so parse must cope with a missing path and answer 0.
        assertEquals(0, MelParserUtils.parse(new File(tmp.getRoot(), "none.mid").getPath(), notes, 44100, 1));
        File junk = tmp.newFile("junk.mid");
        java.nio.file.Files.write(junk.toPath(), "not midi".getBytes());
        // The same list is reused, so the final isEmpty check covers both failed parses.
        assertEquals(0, MelParserUtils.parse(junk.getPath(), notes, 44100, 1));
        assertFalse(MelParserUtils.isSupportScored(junk.getPath(), 44100, 1));
        assertTrue(notes.isEmpty());
    }

    /**
     * Adds a note-on at velocity 90 and a note-off at the given ticks, both on channel 0.
     */
    private static void note(Track track, int pitch, long on, long off) throws Exception {
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, pitch, 90), on));
        track.add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_OFF, 0, pitch, 0), off));
    }
}
