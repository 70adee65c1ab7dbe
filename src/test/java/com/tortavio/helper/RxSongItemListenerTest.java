/*
 * Drives the listener that turns one song part's download into an Rx progress stream, reading the
 * results back through TestSubscriber. Progress callbacks emit a percentage scaled by the part's
 * share, success completes the stream and an error code arrives as a DownloadException whose
 * message is that code. A start callback cancels the stream with DownloadCancleException for id
 * 103 but leaves the stream for id 101 open.
 */
package com.tortavio.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rx.observers.TestSubscriber;

/**
 * One download of a song part as a progress stream: percent scaled by the part's share, done,
 * failed with the server's code, or (for the accompaniment, task 103) cancelled.
 */
public class RxSongItemListenerTest {

    @Test
    public void progressIsScaledByThePartsShareAndSuccessEndsTheStream() {
        TestSubscriber<RxSongItemListener.Progress> s = new TestSubscriber<>();
        // The arguments are the part's id, its share of the whole download, the subscriber that
        // receives events, and null for the last parameter.
        RxSongItemListener listener = new RxSongItemListener(104, 0.45f, s, null);
        listener.onProgress(50);
        listener.onProgress(99);
        listener.onSuccess(null);

        // The fraction is dropped: 50 × 0.45 = 22.5 becomes 22, and 99 × 0.45 = 44.55 becomes 44.
        assertEquals(22, s.getOnNextEvents().get(0).getPercent());
        assertEquals(44, s.getOnNextEvents().get(1).getPercent());
        assertEquals(104, s.getOnNextEvents().get(1).getId());
        s.assertCompleted();
    }

    @Test
    public void anErrorCarriesTheCodeAndOnlyTheAccompanimentCanBeCancelled() {
        TestSubscriber<RxSongItemListener.Progress> failed = new TestSubscriber<>();
        // The server's code 404 comes back as the exception's message text "404".
        new RxSongItemListener(101, 0.05f, failed, null).onError2(404);
        assertTrue(failed.getOnErrorEvents().get(0) instanceof RxSongItemListener.DownloadException);
        assertEquals("404", failed.getOnErrorEvents().get(0).getMessage());

        TestSubscriber<RxSongItemListener.Progress> music = new TestSubscriber<>();
        // For id 103 a start callback is enough to end the stream with the cancel error.
        new RxSongItemListener(103, 0.5f, music, null).onStart2();
        assertTrue(music.getOnErrorEvents().get(0) instanceof RxSongItemListener.DownloadCancleException);

        TestSubscriber<RxSongItemListener.Progress> lyric = new TestSubscriber<>();
        // The same callback for id 101 neither fails nor completes the stream, so it stays open
        // for further progress.
        new RxSongItemListener(101, 0.05f, lyric, null).onStart2();
        lyric.assertNoErrors();
        lyric.assertNotCompleted();
    }
}
