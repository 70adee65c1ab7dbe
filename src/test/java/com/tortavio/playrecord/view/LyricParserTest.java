/*
 * Feeds timed lyric text to LyricParser and checks the lines, words and score notes it produces. A
 * "[start:N]" header sets the start time, and lines that begin before it are dropped. Word times
 * are the line's begin plus the word's offset. A line that runs past the next line's begin is
 * shortened, and its words are shortened with it. A malformed word tag stops parsing at that line.
 * Notes come from a pitch file read in 60 ms slots.
 */
package com.tortavio.playrecord.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

/** A song's timed lyric ("[begin,duration]<offset,duration,0>word…") read into lines, words and score notes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LyricParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The start is 1000, so the 500 line is dropped. The 1000 line runs to 3500, past the 3000
     * line that follows it, which exercises the cut-back.
     */
    private static final String LYRIC = "[start:1000]\n"
            + "[500,400]<0,200,0>早\n"
            + "[1000,2500]<0,500,0>一<600,500,0>闪\n"
            + "[3000,1000]<0,1000,0>亮\n";

    @Test
    public void readsLinesAndWordsWithAbsoluteTimes() {
        LyricParser parser = new LyricParser();
        // The second argument decides whether lines beginning at 0 are kept, as the third test
        // shows.
        parser.parseLyrics(LYRIC, false);
        List<LyricSentence> lines = parser.getLines();

        assertEquals(1000, parser.getStartTime());
        assertEquals(2, lines.size());                    // the line before [start] is dropped
        assertEquals("一闪", lines.get(0).text);
        assertEquals(2, lines.get(0).words.size());
        assertEquals("亮", lines.get(1).words.get(0).text);
        // The word's absolute time is the line begin plus the word offset: 3000 + 0 = 3000, and it
        // ends 1000 later at 4000.
        assertEquals(3000, lines.get(1).words.get(0).startTime); // offset 0 from the line's 3000
        assertEquals(4000, lines.get(1).words.get(0).endTime);
        assertFalse(parser.isOneSentencePerLine());
    }

    @Test
    public void aLineRunningIntoTheNextIsCutBackAndItsWordsShare() {
        LyricParser parser = new LyricParser();
        parser.parseLyrics(LYRIC, false);
        LyricSentence first = parser.getLines().get(0);

        assertEquals(3000, first.endTime);                // was 3500: the next line starts at 3000
        assertEquals(1350, first.words.get(0).endTime);   // 500 over by two words: each gives 250, then gaps close
        assertEquals(1350, first.words.get(1).startTime);
        assertEquals(3000, first.words.get(1).endTime);
    }

    @Test
    public void linesAtZeroAreKeptOnlyWhenAskedAndBrokenTagsStopTheParse() {
        LyricParser parser = new LyricParser();
        // With the flag false, a line that begins at 0 is dropped, so nothing remains.
        parser.parseLyrics("[0,1000]<0,1000,0>啊\n", false);
        assertEquals(0, parser.getLines().size());
        // Each parse replaces the earlier result, so the counts are 0, then 1, then 1, and never
        // add up.
        parser.parseLyrics("[0,1000]<0,1000,0>啊\n", true);
        assertEquals(1, parser.getLines().size());
        // The "<0>" tag lacks its duration fields, so parsing stops there: the 100 line is kept,
        // and the 3000 line after the bad one is never read.
        parser.parseLyrics("[100,1000]<0,1000,0>啊\n[2000,500]<0>坏\n[3000,500]<0,500,0>后\n", false);
        assertEquals(1, parser.getLines().size());
    }

    @Test
    public void scoreNotesTakeTheirPitchFromTheTableAtSixtyMsASlot() throws Exception {
        LyricParser parser = new LyricParser();
        // The line begins at 120. The first word covers 120 to 240, and the second starts at 240
        // and asks for 3000 ms.
        parser.parseLyrics("[120,5000]<0,120,0>啦<120,3000,0>长\n", false);
        // Each slot's byte equals its index, so an averaged pitch can be checked by hand from the
        // slot numbers.
        byte[] table = new byte[100];
        for (int i = 0; i < table.length; i++) {
            table[i] = (byte) i;
        }
        File file = tmp.newFile("pitch.bin");
        Files.write(file.toPath(), table);

        // One note is made per word, and its pitch is read from the slots that fall under the
        // word's time span.
        List<ScoreNote> notes = parser.extractNotes(parser.getLines(), file);
        assertEquals(2, notes.size());
        assertEquals(1, notes.get(0).originalPitch);      // slots 3..4: (3 + 4) / (2 * 2)
        assertEquals(2000, notes.get(1).duration);        // the last word of a line counts 2000 ms at most
        assertEquals(10, notes.get(1).originalPitch);     // slots 5..37: 693 / (33 * 2)
    }
}
