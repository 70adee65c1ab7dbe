/*
 * A player is built on the Robolectric application with a callback that logs events and progress.
 * It is given a silent accompaniment and one longer chorus voice track, then prepared, seeked,
 * played to its end and stopped. The test checks the duration, the progress range and the exact
 * event order.
 */
package com.tortavio.songstudio.newplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.merger.PlaySingChorusTrack;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A work's player (as the chorus record screen drives it) knows its length and reports progress up to the end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AudioEffectPlayerTest {
    private static final int RATE = 44100;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void aPreparedPlayerReportsItsProgressToTheEnd() throws Exception {
        // Copy-on-write lists let the test thread read what the callbacks add, whichever thread
        // they run on.
        List<String> events = new CopyOnWriteArrayList<>();
        List<Float> progress = new CopyOnWriteArrayList<>();
        CountDownLatch end = new CountDownLatch(1);
        AudioEffectPlayer player = new AudioEffectPlayer(RuntimeEnvironment.getApplication());
        player.setCallback(new CBMediaPlayerCallBack() {
            @Override public void onMetadata() { events.add("metadata"); }
            @Override public void onPlayProgress(float seconds) { progress.add(seconds); }
            @Override public void onPlayEnd() { events.add("end"); end.countDown(); }
            @Override public void onStopSuccess() { events.add("stop"); }
        });
        // The voice lasts 26460 frames, 0.6 s; the accompaniment lasts 22050 frames, 0.5 s.
        File voice = wav("voice.wav", RATE * 3 / 5);
        player.setPlaySource(wav("acc.wav", RATE / 2).getPath(), AudioEffectStyleEnum.POPULAR, "", 0,
                Collections.singletonList(new PlaySingChorusTrack(voice.getPath(), 0, 1f, 0, 0, 1f)));
        player.prepare();
        // Preparing alone reports metadata; nothing else has been called back yet.
        assertEquals(List.of("metadata"), events);
        assertEquals("the longest source", 0.6f, player.getDuration(), 0.001f);

        // The seek is given in seconds, before play.
        player.seek(0.3f);
        player.play();
        // The latch is released by onPlayEnd; 30 s bounds the wait.
        assertTrue(end.await(30, TimeUnit.SECONDS));
        assertTrue("from the seek on", progress.get(0) > 0.3f);
        // The last progress report equals the 0.6 s duration.
        assertEquals(0.6f, progress.get(progress.size() - 1), 0.001f);
        player.stop();
        // Stopping after the end still reports stop, after end and a single metadata.
        assertEquals(List.of("metadata", "end", "stop"), events);
    }

    /**
     * Writes only the header; ByteBuffer.allocate zero-fills, so the data is silence of the given
     * length.
     */
    private File wav(String name, int frames) throws Exception {
        File file = new File(tmp.getRoot(), name);
        ByteBuffer b = ByteBuffer.allocate(44 + frames * 2).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + frames * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(RATE).putInt(RATE * 2).putShort((short) 2)
                .putShort((short) 16).put("data".getBytes()).putInt(frames * 2);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        return file;
    }
}
