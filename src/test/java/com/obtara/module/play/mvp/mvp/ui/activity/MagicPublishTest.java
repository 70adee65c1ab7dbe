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
import java.nio.file.Files;
import java.util.Map;

import backend.Backend;
import backend.calls.PlayCalls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Publish a magic play-sing work through MixUploadTask (issue 17). (A class of its own: the app
 * keeps the pre-work id it fetched for a minute, so one test JVM publishes once.)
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
     * Magic play-sing (issue 17): a magic take (mode 2: the voice, the instrument's accompaniment and
     * the camera's muted video) is mixed by its own mix task before the upload and published as a
     * magic work, whose media is the mix.
     */
    @Test
    public void aMagicTakeIsPublishedAsItsMix() throws Exception {
        PlayTestSupport.signIn(backend, "13800000153");
        Intent take = PlayTestSupport.recordTake(backend);
        // the record screen makes the take a free one here (no camera): it is made a magic take, with
        // the video the camera would have recorded
        Record record = (Record) take.getSerializableExtra("playsing_record_extra");
        record.setPlaySingMode(2);
        record.getPlaySingDraft().setmIsPlaySingMagic(true);
        Files.write(new File(record.getPlaySingDraft().getmOriMp4Path()).toPath(), new byte[]{0, 0, 0, 8, 'f', 't', 'y', 'p'});
        PublishWorkActivity publish = PublishTest.publishScreen(take.putExtra("playsing_record_extra", record));
        ((EditText) publish.findViewById(R.id.play_desc)).setText("魔法弹唱");
        publish.findViewById(R.id.publish).performClick();

        assertTrue(PlayTestSupport.waitFor(() -> publish.mixUploadTask.getState() == 24, 60000));
        Map<String, Object> work = PlayCalls.state(backend).works.values().stream()
                .filter(w -> "魔法弹唱".equals(w.get("title"))).findFirst().get();
        assertEquals(2, work.get("playType"));
        try (InputStream media = new URL(backend.url() + "/qiniu-files/works/" + work.get("workid") + "/work").openStream()) {
            assertEquals("RIFF", new String(media.readNBytes(4), StandardCharsets.US_ASCII)); // the mix (WAV here), not the video
        }
    }
}
