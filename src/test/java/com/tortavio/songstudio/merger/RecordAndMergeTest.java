/*
 * The first test drives the singleton engine end to end. It starts recording over a one-second
 * WAV, pushes voice buffers into its record processor and stops. It then reads back the raw vocal
 * and the stereo mix. The second test uses the merger directly: init, then seek and read for
 * listening, then mergeMusic into a work file, then destroy. Both tests compare fixed sample
 * values to check the voice is added onto the accompaniment.
 */
package com.tortavio.songstudio.merger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tortavio.songstudio.Songstudio;
import com.tortavio.songstudio.audioeffect.AudioEffect;
import com.tortavio.songstudio.audioeffect.AudioEffectEQEnum;
import com.tortavio.songstudio.audioeffect.AudioEffectParamController;
import com.tortavio.songstudio.audioeffect.AudioEffectStyleEnum;
import com.tortavio.songstudio.audioeffect.AudioInfo;
import com.tortavio.songstudio.recorder.RecordProcessor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** Record a voice over an accompaniment through the engine, then merge it into the work. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class RecordAndMergeTest {
    private static final int RATE = 44100;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void recordingWritesTheVoiceAndAMixAsLongAsTheAccompaniment() throws Exception {
        // One second of mono 16-bit accompaniment, every sample 1000.
        File acc = wav(tmp.newFile("acc.wav"), RATE, (short) 1000);
        File vocal = new File(tmp.getRoot(), "rec/vocal.pcm");
        File mix = new File(tmp.getRoot(), "rec/mix.wav");
        AudioEffect effect = AudioEffectParamController.getInstance().extractParam(AudioEffectStyleEnum.POPULAR, AudioEffectEQEnum.STANDARD);

        Songstudio.getInstance().startRecording(false, acc.getPath(), "song", vocal.getPath(), mix.getPath(), false, 1, RATE, effect);
        RecordProcessor processor = Songstudio.getInstance().getAudioRecorder();
        // Half a second of voice at 500: 22050 samples.
        short[] voice = new short[RATE / 2];
        java.util.Arrays.fill(voice, (short) 500);
        // The same buffer goes in once as recorded audio and once as paused audio; only the first
        // should reach the vocal file.
        processor.pushAudioBufferToQueue(voice, voice.length);
        processor.pushPausedAudioBufferToQueue(voice, voice.length);
        Songstudio.getInstance().stopRecord();

        assertTrue(Songstudio.getInstance().isFinishedMergeInRecording());
        assertEquals(100, Songstudio.getInstance().getMergeProgressInRecording());
        // 22050 16-bit samples make 44100 bytes, so only the buffer pushed before the paused one
        // was written.
        assertEquals("paused audio is not recorded", RATE, vocal.length());
        short[] out = samples(mix);
        // 44100 frames of two channels give 88200 samples.
        assertEquals("stereo, as long as the accompaniment", RATE * 2, out.length);
        // Both channels of the first frame carry 1000 + 500 = 1500.
        assertArrayEquals(new short[]{1500, 1500}, new short[]{out[0], out[1]});
        // The voice stops after half a second, so the last sample is the accompaniment alone.
        assertEquals("accompaniment alone after the voice ends", 1000, out[out.length - 1]);
    }

    @Test
    public void mergerMixesVoiceAndAccompanimentForListeningAndIntoTheWork() throws Exception {
        // The accompaniment is one second at -2000; the voice is a quarter second at 30000.
        File acc = wav(tmp.newFile("acc.wav"), RATE, (short) -2000);
        File voice = wav(tmp.newFile("voice.wav"), RATE / 4, (short) 30000);
        File work = new File(tmp.getRoot(), "work.wav");
        AudioEffect effect = new AudioEffect();
        AudioInfo info = new AudioInfo(1, RATE, 250, 1000, 1f, 1f, 1f, "", 0);
        RealTimeEchoMerger merger = new NativeRealTimeEchoMerger();
        // A positive return is taken as a successful init.
        assertTrue(merger.init(new MergeMusicInfo(acc.getPath(), voice.getPath(), work.getPath(), RATE, effect, info, 128000), 4096, 1024) > 0);
        // The reported length is the accompaniment's one second; the voice is shorter.
        assertEquals(1000, merger.getTotalTimeMills());
        assertEquals(500, merger.seekTo(500));
        short[] buffer = new short[RATE * 4];
        // After seeking to 500 ms, 22050 frames remain; as stereo that is 44100 samples, which
        // fits in the larger buffer.
        assertEquals("half a second left after the seek", RATE, merger.readSamples(buffer));
        // A read at the end answers -1.
        assertEquals(-1, merger.readSamples(buffer));

        merger.mergeMusic();
        assertEquals(100, merger.getMergeProgress());
        short[] out = samples(work);
        // The merged first sample is 30000 + (-2000) = 28000.
        assertEquals(28000, out[0]);
        assertEquals(-2000, out[out.length - 1]);
        merger.destory();
    }

    /**
     * Writes the 44-byte canonical PCM header (mono, 16-bit, RATE Hz, byte rate RATE * 2, block
     * align 2, RIFF size 36 + data), then every frame as the same sample.
     */
    private static File wav(File file, int frames, short value) throws Exception {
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
     * Assumes the 44-byte header written by wav and reads the remaining bytes as little-endian
     * 16-bit samples.
     */
    private static short[] samples(File wav) throws Exception {
        byte[] bytes = java.nio.file.Files.readAllBytes(wav.toPath());
        short[] out = new short[(bytes.length - 44) / 2];
        ByteBuffer.wrap(bytes, 44, out.length * 2).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(out);
        return out;
    }
}
