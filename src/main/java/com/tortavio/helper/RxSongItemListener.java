/*
 * Adapts download callbacks into an RxJava Subscriber of Progress values: onProgress scales the
 * raw value by a per-task factor and emits it, onSuccess completes the stream, and onError2, or
 * onStart2 for the music id, ends it with a DownloadException or DownloadCancleException. Each
 * instance reports for one task id, which travels in every Progress so several tasks can share one
 * subscriber.
 */
package com.tortavio.helper;

import com.obtara.common.sdk.downloader.base.DownloadRequest;
import com.obtara.common.sdk.downloader.base.DownloadCallback;
import com.tortavio.models.Song;

import java.lang.ref.WeakReference;

import rx.Subscriber;

/**
 * 与rx相关联的DownloadListener
 */
public class RxSongItemListener implements DownloadCallback {

    private int id;
    private int state;
    private float scale = 1;
    protected Subscriber<Progress> subscriber;
    private int scaledProgress;

    public RxSongItemListener(int id, float scale, Subscriber subscriber, DownloadCallback callback) {
        state = 0;
        this.id = id;
        this.scale = scale;
        this.subscriber = subscriber;
        new WeakReference<>(callback);
    }


    private void updateProgress(int progress) {
        // The cast truncates toward zero: raw progress 55 with scale 0.5 gives 27.
        scaledProgress = (int) (progress * scale);
    }

    @Override
    public void onProgress(int progress) {
        if (subscriber != null) {
            updateProgress(progress);
            Progress progressBean = new Progress(getId(), scaledProgress, state);
            subscriber.onNext(progressBean);
        }
    }

    @Override
    public void onComplete(DownloadRequest request) {

    }

    @Override
    public void onSuccess(Object o) {
        // Completing here is what ends a download stream in VideoEffectDownloader, whose
        // request-building code never completes it itself.
        if (subscriber != null) {
            subscriber.onCompleted();
        }
    }

    @Override
    public void onError2(int errorCode) {
        // The code travels in a DownloadException; the merged stream ends here.
        if (subscriber != null) {
            subscriber.onError(new DownloadException(errorCode));
        }
    }

    @Override
    public void onStart2() {
        // only the music task reports this callback as a cancel error
        if (subscriber != null && Song.SONG_MUSIC == getId()) {
            subscriber.onError(new DownloadCancleException());
        }
    }


    public int getId() {
        return id;
    }

    /**
     * Only id and percent can be read back; percent is already scaled by the listener's factor.
     */
    public static class Progress {
        private int id;
        private int percent;

        public Progress(int id, int percent) {
            this.id = id;
            this.percent = percent;
        }

        public Progress(int id, int percent, int state) {
            this.id = id;
            this.percent = percent;
        }

        public int getPercent() {
            return percent;
        }

        public int getId() {
            return id;
        }
    }


    /**
     * getMessage returns the code as decimal text, so code 7 becomes "7", which
     * VideoEffectDownloader parses back with Integer.parseInt.
     */
    public class DownloadException extends Throwable {
        private int errorcode;

        public DownloadException(int code) {
            errorcode = code;
        }

        @Override
        public String getMessage() {
            return String.valueOf(errorcode);
        }

    }

    public class DownloadCancleException extends Throwable {

        public DownloadCancleException() {
        }

        @Override
        public String getMessage() {
            return "Download Cancle";
        }

    }
}
