/*
 * Fetches a clip over HTTP on an io thread, streams it into localPath after creating missing
 * parent folders, and hands true or false to the caller's action. A non-2xx status or a missing
 * body yields false, and an exception also deletes the partly written file.
 */
package com.obtara.module.im.message.controller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/** Downloads a received voice clip to its local path and reports whether that worked. */
public class VoiceMessageDownloader {
    /**
     * A single OkHttp client shared by every download.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private final String localPath;
    private final String url;

    public VoiceMessageDownloader(String localPath, String url) {
        this.localPath = localPath;
        this.url = url;
    }

    /** Runs on an io thread; private and group clips are fetched alike. */
    public void download(boolean isPersonTopic, Action1<Boolean> result) {
        // There is no observeOn, so the result action runs on the io thread.
        Observable.fromCallable(this::fetch).subscribeOn(Schedulers.io()).subscribe(result);
    }

    private boolean fetch() {
        File file = new File(localPath);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return false;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                int n;
                // Copies in 8 KB chunks until read signals the end of the stream.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (Exception e) {
            // Removes any partial file, so a failed download leaves nothing at localPath.
            file.delete();
            return false;
        }
    }
}
