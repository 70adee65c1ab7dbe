/*
 * Checks that an effect download that failed can be asked for again: the same effect is requested
 * twice, with a failure in between, and the listener's request callback fires twice. The test
 * thread polls two counters that the listener's callbacks increment.
 */
package com.obtara.module.play.common.helper.download;

import com.obtara.module.play.PlayTestSupport;
import com.obtara.module.play.bean.VideoEffectBean;
import com.obtara.module.play.mvp.playsing.downloader.base.DownloadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import rx.subscriptions.CompositeSubscription;

import static org.junit.Assert.assertTrue;

/** The complete screen's effect downloads. */
@RunWith(RobolectricTestRunner.class)
public class PlaySingDownloaderTest {

    /** An effect whose download failed (here: nothing listens at its address) is fetched again on the next tap. */
    @Test
    public void aFailedEffectIsRequestedAgainOnTheNextTap() throws Exception {
        // Atomic because the listener's callbacks may run off the test thread while waitFor polls
        // from it, and a lambda can only capture an effectively final holder.
        AtomicInteger requests = new AtomicInteger();
        AtomicInteger failures = new AtomicInteger();
        PlaySingDownloader downloader = new PlaySingDownloader(new CompositeSubscription(), new PlaySingDownloader.DownloadListenerAdapter() {
            @Override
            public void onRequestAdded(DownloadRequest request) {
                requests.incrementAndGet();
            }

            @Override
            public void onErrorResponse(int errorStatus) {
                failures.incrementAndGet();
            }

            @Override
            public void onItemProgress(int effectId, int progress) {
            }
        });
        VideoEffectBean effect = new VideoEffectBean(101, "闪光", null, "http://127.0.0.1:1/effects/101.zip");

        downloader.downloadEffect(effect);
        // Waiting for the failure before the second call means a count of two is a fresh request
        // made after the first one ended, not two overlapping taps.
        assertTrue(PlayTestSupport.waitFor(() -> failures.get() == 1));
        downloader.downloadEffect(effect);

        assertTrue(PlayTestSupport.waitFor(() -> requests.get() == 2));
    }
}
