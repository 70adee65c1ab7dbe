/*
 * Checks AudioMerger.mergeChorus on small mono WAV files, written to a temporary folder, that each
 * repeat one constant 16-bit sample. A successful merge must report progress ending at 100 and
 * write samples that are the sums of the tracks playing at that moment. A missing input must fail
 * with no progress and no output file. ArmsUtils is given the Robolectric application as its
 * context before each test.
 */
package com.obtara.module.play.mvp.playsing.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.jess.arms.utils.ArmsUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

/** A chorus card's instrument, voice and accompaniment are merged into one file (the merger CardMergeTaskManager runs). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioMergerTest {
    /**
     * Rate written into every header, so a track of RATE frames lasts one second.
     */
    private static final int RATE = 44100;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ArmsUtils.setContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void aChorusMergesItsTracksWithProgressToTheEnd() throws Exception {
        File instrument = wav("a.wav", RATE, (short) 1000);
        // Half as many frames, so the voice stops halfway through the longer tracks.
        File voice = wav("b.wav", RATE / 2, (short) 500);
        File accompany = wav("c.wav", RATE, (short) 250);
        File out = new File(tmp.getRoot(), "card_target.aac");
        List<Integer> progress = new ArrayList<>();

        // The expected samples below are plain sums: while all three tracks play, 1000 + 500 + 250
        // = 1750.
        assertTrue(new AudioMerger().mergeChorus(instrument, voice, new ArrayList<>(), new ArrayList<>(), 1f, 1f, accompany, 0, out.getPath(), progress::add));
        assertEquals(100, (int) progress.get(progress.size() - 1));
        short[] mix = samples(out);
        // RATE * 2 samples means one second of the longest track across two channels.
        assertEquals("stereo, as long as the longest track", RATE * 2, mix.length);
        assertEquals(1750, mix[0]);
        // Once the voice has ended only instrument and accompaniment remain, 1000 + 250 = 1250.
        assertEquals("the voice has ended", 1250, mix[mix.length - 1]);
    }

    @Test
    public void aMissingTrackFailsWithoutMerging() throws Exception {
        List<Integer> progress = new ArrayList<>();
        File out = new File(tmp.getRoot(), "card_target.aac");
        assertFalse(new AudioMerger().mergeChorus(wav("a.wav", RATE, (short) 1000), new File(tmp.getRoot(), "none.wav"),
                new ArrayList<>(), new ArrayList<>(), 1f, 1f, wav("c.wav", RATE, (short) 250), 0, out.getPath(), progress::add));
        // Neither progress nor output: the missing voice stops the merge before any work is
        // reported.
        assertTrue(progress.isEmpty());
        assertFalse(out.exists());
    }

    /**
     * Writes a 44-byte PCM header (mono, 16-bit, rate always RATE) and then frames copies of
     * value, so only the frame count changes the length; frames = 44100 gives 44 + 88200 bytes.
     */
    private File wav(String name, int frames, short value) throws Exception {
        File file = new File(tmp.getRoot(), name);
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        for (int k = 0; k < frames; k++) {
            b.putShort(value);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }

    /**
     * Skips the 44-byte header and reads the rest as little-endian 16-bit samples; an odd trailing
     * byte is dropped by the integer division.
     */
    private static short[] samples(File wav) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(wav.toPath());
        short[] out = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, out.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }
}
