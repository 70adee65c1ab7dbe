/*
 * The encoder runs as a Runnable on its own thread and takes frames while recording is on. Turning
 * recording off lets the thread finish, and join waits for it. The written file is then read with
 * OggPages, and a player is run on it until its completion listener fires. Two more tests give
 * both players a missing file and expect no completion.
 */
package com.tortavio.speex.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.obtara.claw.login.Screens.waitFor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** A voice message is recorded frame by frame into an Ogg file and played back to its end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VoiceMessageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordedMessagePlaysToTheEnd() throws Exception {
        File file = new File(tmp.getRoot(), "voice.spx");
        // The thread is started before recording is switched on, and frames are handed in only
        // after that.
        SpeexEncoder encoder = new SpeexEncoder(file.getPath());
        Thread encodeThread = new Thread(encoder);
        encodeThread.start();
        encoder.setRecording(true);
        // 160-sample frames; the first sample is set to the frame number so no two frames are
        // equal.
        short[] frame = new short[160];
        for (int k = 0; k < 10; k++) {
            frame[0] = (short) k;
            encoder.putData(frame, frame.length);
        }
        encoder.setRecording(false);
        // Join waits up to 60 s for the encoder thread to finish writing.
        encodeThread.join(60000);

        int packets = 0;
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            // The first read must begin with the 8-byte Speex header magic; the second read is
            // skipped and not counted.
            assertEquals("Speex   ", new String(OggPages.read(in), 0, 8, "US-ASCII"));
            OggPages.read(in);
            byte[] packet;
            // Reads until null at the end, counting only non-empty results.
            while ((packet = OggPages.read(in)) != null) {
                if (packet.length > 0) {
                    packets++;
                }
            }
        }
        assertEquals("every frame handed in is written", 10, packets);

        final CountDownLatch done = new CountDownLatch(1);
        OggSpeexPlayer player = new OggSpeexPlayer();
        player.setDataSource(file.getPath());
        player.setOnCompletionListener(new OnCompletionListener() {
            @Override
            public void onCompletion() {
                done.countDown();
            }
        });
        player.start();
        // The latch is released by onCompletion; 60 s bounds the playback.
        assertTrue(done.await(60, TimeUnit.SECONDS));
    }

    @Test
    public void stoppedMessageDoesNotReportCompletion() throws Exception {
        // The file is never created.
        File file = new File(tmp.getRoot(), "missing.spx");
        OggSpeexPlayer player = new OggSpeexPlayer();
        player.setDataSource(file.getPath());
        final CountDownLatch done = new CountDownLatch(1);
        player.setOnCompletionListener(done::countDown);
        player.start();
        // Checked right after start: the Ogg player is expected not to be playing at all.
        assertFalse("a missing file never starts playing", player.isPlaying());
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
    }

    @Test
    public void aRawMessageWithAMissingFileStopsPlayingWithoutCompletion() throws Exception {
        SpeexPlayer player = new SpeexPlayer();
        player.setDataSource(new File(tmp.getRoot(), "missing.spx").getPath());
        final CountDownLatch done = new CountDownLatch(1);
        player.setOnCompletionListener(done::countDown);
        player.start();
        // Here the test polls until the raw player stops instead of checking once.
        assertTrue("a missing file stops playing", waitFor(() -> !player.isPlaying()));
        // No completion within 200 ms after the player stopped.
        assertFalse(done.await(200, TimeUnit.MILLISECONDS));
    }
}
