package com.obtara.module.play.mvp.mvp.ui.activity;

import android.content.Intent;
import android.widget.EditText;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.R;
import com.obtara.module.play.mvp.model.Record;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.stream.IntStream;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Record a magic play-sing take on the record screen and publish it through MixUploadTask (issue
 * 17). (A class of its own: the app keeps the pre-work id it fetched for a minute, so one test JVM
 * publishes once.)
 */
@RunWith(RobolectricTestRunner.class)
public class MagicPublishTest {
    private static Backend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Backend.startForApp();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /**
     * Magic play-sing: a take on the record screen in magic mode 2 (the voice with the
     * camera's muted video, the instrument's accompaniment) is mixed by its own mix task before the
     * upload and published as a magic work, whose media is the mix.
     */
    @Test
    public void aMagicTakeIsPublishedAsItsMix() throws Exception {
        PlayTestSupport.signIn(backend, "13800000153");
        Intent take = PlayTestSupport.recordTake(backend, 2);
        Record record = (Record) take.getSerializableExtra("playsing_record_extra");
        assertEquals(2, record.getPlaySingMode());
        assertTrue(record.getPlaySingDraft().ismIsPlaySingMagic());
        // the mix of the accompaniment and the voice is as long as the longer of them
        long mixLength = Math.max(new File(record.getPlaySingDraft().getmOriAccomWavPath()).length(),
                new File(record.getPlaySingDraft().getmOriVocalWavPath()).length());
        PublishWorkActivity publish = PublishTest.publishScreen(take);
        ((EditText) publish.findViewById(R.id.play_desc)).setText("魔法弹唱");
        publish.findViewById(R.id.publish).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask.getState() == 24, 60000));
        Map<String, Object> work = PlayCalls.state(backend).works.values().stream()
                .filter(w -> "魔法弹唱".equals(w.get("title"))).findFirst().get();
        assertEquals(2, work.get("playType"));
        try (InputStream media = new URL(backend.url() + "/qiniu-files/works/" + work.get("workid") + "/work").openStream()) {
            byte[] mix = media.readAllBytes();
            assertEquals("RIFF", new String(mix, 0, 4, StandardCharsets.US_ASCII)); // a WAV here
            assertEquals(mixLength, mix.length);
            // it carries the hummed voice: it is not the take's muted video (silence)
            assertTrue(IntStream.range(44, mix.length).anyMatch(k -> mix[k] != 0));
        }
    }
}
