/*
 * Downloads a request's URL into a target file through OkHttp. Bytes first go to a sibling
 * ".cache" file, which is moved into place once the byte count matches what the server announced.
 * process and prepareAndDownload store the request and its key as the URL, then downloadFile picks
 * one of three paths: an existing target, a copy of a local source file, or a network fetch that
 * sends a Range header when the cache already holds bytes. Outcomes reach subclasses only through
 * the abstract callbacks. The url, request, speed and timing fields are per-task state shared by
 * these steps.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import android.text.TextUtils;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.FileUtils;
import com.utils.UserAgentUtils;
import com.utils.uuid.UuidUtils;
import com.obtara.common.res.toast.ToastUtils;
import com.obtara.common.sdk.download.HttpClientProvider;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.common.sdk.downloader.base.Downloadable;
import com.obtara.common.sdk.utils.FileHelper;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.module.core.api.UrlSigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.URI;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class AbstractFileDownloadTask<T extends DownloadRequest> implements Downloadable {

    /**
     * Download speed in KB/s, rounded to one decimal place and recomputed by updateProgress after
     * every buffer written.
     */
    protected float speed;
    protected String url;
    /**
     * Set when each read loop begins; updateProgress measures elapsed seconds from it.
     */
    private long startTime;
    private long lastUpdateTime;
    protected T request;

    //计算缓存文件md5，结果未使用
    private void checkFile(File file) {
        TextUtils.isEmpty(Md5Utils.md5File(file));
    }

    @Override
    public void process(Object task) throws DownloadError {
        prepareAndDownload((DownloadRequest) task);
    }

    /**
     * The request must be stored before download runs, because downloadFile reads
     * request.retryEnabled and reportErrorCode reads request. The cast to T is unchecked under
     * erasure, so it does not test the subtype here.
     */
    public void prepareAndDownload(DownloadRequest request) throws DownloadError {
        this.request = (T) request;
        this.url = request.getKey();
        download(request);
    }

    /**
     * download always passes resumeMode false. Partial data is still reused through the cache file
     * and the Range header.
     */
    public boolean supportsResume() throws DownloadError {
        return false;
    }

    //检查url是否正确
    public boolean isUrlValid() {
        return !TextUtils.isEmpty(url) && (TextUtils.isEmpty("") || !url.contains(""));
    }

    public void download(DownloadRequest request) throws DownloadError {
        downloadFile(request, false);
    }

    /**
     * Looks up the host of url unless the error code is 4. The lookup result is discarded and any
     * exception is ignored, so the only effect is the DNS query itself.
     */
    public void checkNetworkHost(int error, String responseBody) {
        try {
            if (error != 4 && !StringUtils2.isBlank(url)) {
                URI uri = new URI(url);
                InetAddress.getByName(uri.getHost());
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Failures are reported through onError rather than thrown. Code 1 means an empty URL or path,
     * 2 an unaccepted status, 3 a missing body, 4 a short stream, and 5 any exception.
     */
    public void downloadFile(DownloadRequest request, boolean resumeMode) throws DownloadError {
        final String path = request.getTarget();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(path)) {
            onError(1, "null_url");
            return;
        }
        final File file = new File(path);
        Call call;
        Response response;
        InputStream inputStream = null;
        RandomAccessFile randomAccessFile = null;
        long[] results = new long[2];
        long downloadSize = 0;
        try {
            // When not resuming, a non-empty target counts as already downloaded and is reported
            // with fromLocalCache true. An empty target is recreated.
            if (file.exists() && !resumeMode) {
                if (file.length() > 0) {
                    onFileComplete(file, true);
                    return;
                } else {
                    file.delete();
                    file.createNewFile();
                }
            }
            onStart();
            // If request.getUrl() names an existing local file, that file is copied to the target
            // and no network request is made.
            if (!TextUtils.isEmpty(request.getUrl()) && FileHelper.fileExists(new File(request.getUrl()))) {
                org.apache.commons.io.FileUtils.copyFile(new File(request.getUrl()), file);
                onFileComplete(file, true);
                return;
            }

            // The cache keeps partial bytes between attempts. Its length drives both the Range
            // header and the write offset.
            File cache = new File(path + ".cache");
            if (cache.exists()) {
                if (!hasContent(cache)) {
                    cache.delete();
                    cache.createNewFile();
                }
            } else {
                cache.createNewFile();
            }

            boolean retryEnabled = this.request.retryEnabled;
            call = createCall(url, cache);
            // execute is synchronous, so this blocks the calling thread until the headers arrive.
            response = call.execute();

            // isResponseValid may empty the cache on a 200, so the cache length below must be read
            // after this call.
            if (isResponseValid(response, cache)) {
                ResponseBody responseBody = response.body();
                if (null != responseBody) {
                    long curSize = cache.length();
                    downloadSize = curSize;
                    long totalSize = responseBody.contentLength();
                    inputStream = responseBody.byteStream();
                    randomAccessFile = new RandomAccessFile(cache, "rw");
                    // Writing starts at the end of the existing partial data. For a 206 response,
                    // contentLength counts only the remaining bytes. For example, with 1000 cached
                    // bytes and a contentLength of 4000, totalSize becomes 5000 and progress
                    // starts at 20%.
                    randomAccessFile.seek(curSize);
                    if (totalSize > 0) {
                        totalSize = curSize + totalSize;
                        results = readStreamWithTotal(inputStream, randomAccessFile, request, curSize, totalSize);
                        curSize = results[0];
                    } else {
                        results = readStream(inputStream, randomAccessFile, request, curSize);
                        curSize = results[0];
                    }
                    downloadSize = curSize;

                    // On cancel, the cache is left on disk, so a later attempt can resume from its
                    // length.
                    if (request.isCanceled()) {
                        onDownloadResult(false, curSize != 0, true, results[1], "");
                        checkFile(cache);
                        call.cancel();
                        onCancelled();
                        return;
                    }

                    // Reading fewer bytes than announced means the stream ended early. The cache
                    // is kept for a resumed retry. A non-positive totalSize never reaches this
                    // branch, so an unknown length counts as success.
                    if (totalSize > curSize) {
                        String realUrl = url;
                        // A prior response exists when the client followed a redirect. Its request
                        // URL is reported instead of the key.
                        if (response.priorResponse() != null) {
                            realUrl = response.priorResponse().request().url().toString();
                        }
                        onDownloadResult(false, curSize != 0, false, results[1], "statusCode:" + response.code() + " file size error " + "actualUrl:" + realUrl);
                        closeStreams(inputStream, randomAccessFile);
                        onError(4, response.code() + "");
                        reportErrorCode(String.valueOf(response != null ? response.code() : "0"), "Download_Error_Code 4");
                    } else {
                        onDownloadResult(true, curSize != 0, false, results[1], "");
                        onFileReady(cache);
                        // The completion callback runs only after the cache has been moved to the
                        // target path.
                        moveFile(cache, file);
                        onFileComplete(file, false);
                    }
                } else {
                    onDownloadResult(false, false, false, results[1], "statusCode:" + response.code() + " RESPONSE_ENTITY_NULL");
                    closeStreams(null, null);
                    onError(3, response.code() + "");
                    reportErrorCode(String.valueOf(response != null ? response.code() : "0"), "Download_Error_Code 3");
                }
            } else {
                onDownloadResult(false, false, false, results[1], "statusCode:" + response.code());
                closeStreams(null, null);
                onError(2, "null_response_" + (response != null ? response.code() : "null"));
                reportErrorCode(String.valueOf(response != null ? response.code() : "0"), "Download_Error_Code 2");
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            final String errorMessage = ex.getMessage();
            // On "no space", a toast and a report are made, and onError is called with code 5.
            if (errorMessage != null && errorMessage.toLowerCase().contains("no space")) {
                ToastUtils.show("你的存储空间不足，请先清理你的SD卡内容");
                reportErrorCode("0", "Download_Error_Code 9");
                onError(5, errorMessage + "  url  " + url);
            } else {
                onDownloadResult(false, downloadSize != 0, false, results[1], ex.getMessage());
                closeStreams(inputStream, randomAccessFile);
                String message = ex.getMessage() + "  url  " + url;
                onError(5, message);
                reportErrorCode("0", "Download_Error_Code 5");
            }
        } finally {
            // Streams may already be closed on the error paths. closeStreams catches any exception
            // a second close throws.
            closeStreams(inputStream, randomAccessFile);
        }
    }

    /**
     * Builds the GET request. The Range header is sent only when the cache is non-empty, so a
     * fresh download asks for the whole body. Every request carries a UUID header and is tagged
     * with its URL.
     */
    private Call createCall(String url, File cache) throws IOException {
        OkHttpClient okHttpClient = HttpClientProvider.getClient();
        Request.Builder requestBuilder = new Request.Builder();
        // The User-Agent header is added only for URLs containing this host fragment.
        if (url.contains("bokecc.com/")) {
            requestBuilder.addHeader("User-Agent", UserAgentUtils.getUserAgent());
        }

        if (cache.length() > 0) {
            requestBuilder.addHeader("Range", "bytes=" + cache.length() + "-");
        }

        requestBuilder.addHeader("UUID", UuidUtils.getUuid());

        UrlSigner.normalizeUrl(url);
        requestBuilder.url(url).tag(url);

        return okHttpClient.newCall(requestBuilder.build());
    }

    /**
     * Only 200 and 206 are accepted. A 200 carries the full body, so any partial cache is cleared
     * first; otherwise the whole file would be appended after the old bytes.
     */
    private boolean isResponseValid(Response response, File cache) throws IOException {
        if (response == null ||  !(response.code() == 200 || response.code() == 206)) {
            return false;
        } else {
            if (response.code() == 200) {
                if (cache.length() != 0) {
                    cache.delete();
                    cache.createNewFile();
                }
            }
        }
        return true;
    }

    /**
     * Copies the stream in 4 KB chunks, checking for cancellation before each read. It returns
     * {final cache length, bytes read in this call}, and downloadFile compares the first value
     * with totalSize.
     */
    private long[] readStreamWithTotal(InputStream inputStream, RandomAccessFile out, DownloadRequest request, long curSize, long totalSize) throws IOException {
        long[] results = new long[2];
        int count = -1;
        long downloadSize = 0;

        final int BUFFER_SIZE = 1024 * 4;
        final byte[] buffer = new byte[BUFFER_SIZE];
        startTime = System.currentTimeMillis();
        while (!request.isCanceled() && (count = inputStream.read(buffer)) != -1) {
            curSize += count;
            downloadSize += count;
            out.write(buffer, 0, count);
            updateProgress(curSize, downloadSize, totalSize);
            CLog.d("FileDownloadTask", "curSize=" + curSize + " ,downloadSize=" + downloadSize + " ,totalSize=" + totalSize);
        }

        results[0] = curSize;
        results[1] = downloadSize;
        return results;
    }

    /**
     * Same copy loop, used when the total size is unknown. Progress is scaled against the current
     * size plus 5 MB, so it never reaches 100. For example, after 5 MB it shows 50%.
     */
    private long[] readStream(InputStream inputStream, RandomAccessFile out, DownloadRequest request, long curSize) throws IOException {
        long[] results = new long[2];
        int count = -1;
        long downloadSize = 0;

        final int BUFFER_SIZE = 1024 * 4;
        final byte[] buffer = new byte[BUFFER_SIZE];
        startTime = System.currentTimeMillis();
        while (!request.isCanceled() && (count = inputStream.read(buffer)) != -1) {
            downloadSize += count;
            curSize += count;
            out.write(buffer, 0, count);
            updateProgress(curSize, downloadSize, curSize + 5 * 1024 * 1024); //假设5M长度
        }

        results[0] = curSize;
        results[1] = downloadSize;
        return results;
    }

    /**
     * progress is the percentage of totalSize already on disk. speed uses only the bytes from this
     * call over whole elapsed seconds, with 0 s treated as 1. For example, 512000 bytes after 2 s
     * gives 250.0 KB/s.
     */
    private void updateProgress(long curSize, long downloadSize, long totalSize) {
        final int progress = (int) (curSize * 100.0 / totalSize);
        lastUpdateTime = System.currentTimeMillis();
        int delta = (int) ((lastUpdateTime - startTime) / 1000);
        speed = downloadSize * 1.0f / (delta == 0 ? 1 : delta) * 1.0f / 1024f;
        speed = Math.round(speed * 10) / 10f;
        onProgress(progress, totalSize);
    }

    private void closeStreams(InputStream inputStream, RandomAccessFile out) {
        try {
            if (null != inputStream) {
                inputStream.close();
            } if (null != out) {
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * renameTo can fail, for example across file systems. In that case the file is copied, and the
     * source is deleted afterwards.
     */
    public void moveFile(File sourceFile, File targetFile) throws IOException {
        if (!sourceFile.renameTo(targetFile)) {
            org.apache.commons.io.FileUtils.copyFile(sourceFile, targetFile);
            FileUtils.deleteQuietly(sourceFile);
        }
    }

    private boolean hasContent(File file) {
        String md5 = Md5Utils.md5File(file);
        if (StringUtils2.isBlank(md5)) {
        }
        return false;
    }

    private void reportErrorCode(String responseCode, String errorCode) {
        if (request == null || url == null) {
            return;
        }
        String remark = request.remark;
        final String tag = request.getTag();
        if ("song_mp3".equals(tag) || "download_zrc".equals(tag)
                || "download_zrcx".equals(tag) || "download_mel".equals(tag)
                || "song_music".equals(tag)) {
            if ("song_mp3".equals(tag)) {
            } else if ("download_zrc".equals(tag)) {
            } else if ("download_zrcx".equals(tag)) {
            } else if ("download_mel".equals(tag)) {
            } else if ("song_music".equals(tag)) {
            }
        }
    }

    private void onDownloadResult(boolean success, boolean fromConnect, boolean isUserCancel, long downloadSize, String statusCode) {

    }

    private void onFileReady(File file) {
    }

    /**
     * size is the total used for the percentage, which may be the 5 MB-based estimate.
     */
    public abstract void onProgress(int progress, long size);

    public abstract void onError(int error, String message);

    /**
     * fromLocalCache is true for an existing target or a local copy, and false after a network
     * download.
     */
    public abstract void onFileComplete(File file, boolean fromLocalCache);

    public abstract void onCancelled();

    public abstract void onStart();

}
