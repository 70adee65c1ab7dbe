package com.obtara.common.sdk.download;

import rx.Observable;

/**
 * DownloadObservables under the names the emotion, gift and licence downloaders call.
 */
public class DownloadFacade extends DownloadObservables {

    /** Skips the download when the file already has this checksum (MD5). */
    public static Observable<Integer> download(String url, String targetPath, String checkSum) {
        return downloadWithChecksum(url, targetPath, checkSum);
    }

    public static Observable<Integer> download(String url, String targetPath, String checkSum, String tag) {
        return downloadTo(url, targetPath, checkSum, tag);
    }

    /** Skips the download when the file already has this MD5. */
    public static Observable<Integer> downloadToFile(String url, String targetPath, String md5) {
        return downloadChecked(url, targetPath, md5);
    }
}
