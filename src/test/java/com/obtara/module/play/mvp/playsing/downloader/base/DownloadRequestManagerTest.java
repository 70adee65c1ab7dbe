package com.obtara.module.play.mvp.playsing.downloader.base;

import android.app.Application;

import com.obtara.common.sdk.downloader.base.DownloadStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Queued downloads: a tag's requests are cancelled together; the workers skip cancelled ones and run the rest. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadRequestManagerTest {
    static final List<String> started = new CopyOnWriteArrayList<>();
    static CountDownLatch release;
    static CountDownLatch done;

    /** Stands for a download: notes the request, and the two "busy" ones hold the workers until released. */
    public static class RecordingDownload implements DownloadStarter<DownloadRequest> {
        @Override
        public void start(DownloadRequest request) {
            started.add(request.getUrl());
            try {
                if (request.getUrl().startsWith("busy")) {
                    release.await(30, TimeUnit.SECONDS);
                }
            } catch (InterruptedException ignored) {
            }
            done.countDown();
        }
    }

    private static DownloadRequest request(String url) {
        return new DownloadRequest(RecordingDownload.class, url, "/tmp/" + url, null);
    }

    @Test
    public void cancellingATagSkipsItsRequestsAndKeepsTheOthers() throws Exception {
        release = new CountDownLatch(1);
        done = new CountDownLatch(3);          // the two busy ones and the one left after the cancel
        DownloadRequestManager manager = DownloadRequestManager.getInstance();
        manager.addWithTag("busy", request("busy1"));
        manager.addWithTag("busy", request("busy2"));
        DownloadRequest chord = request("chord.mel"), beat = request("beat.mp3"), song = request("song.mp3");
        manager.addWithTag("rhythm", chord);
        manager.addWithTag("rhythm", beat);
        manager.addWithTag("song", song);

        manager.cancelByTag("rhythm");
        release.countDown();

        assertTrue(done.await(30, TimeUnit.SECONDS));
        assertTrue(chord.isCanceled() && beat.isCanceled());
        assertTrue(started.contains("song.mp3"));
        assertEquals(3, started.size());       // the rhythm requests never reached a download
    }
}
