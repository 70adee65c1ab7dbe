/*
 * Downloads a request's remote address into a ".cache" file next to the target path, then moves
 * the finished cache onto the target and passes it to the subclass. start stores the request and
 * remote url, and download picks one of three routes: reuse a non-empty target, copy a local file
 * named by the identifier, or fetch over HTTP. A fetch resumes from the cache's current length
 * with a Range header. Subclasses supply prepare, onProgress, onFileReady, onStop and onError3;
 * onError3 receives codes 1 to 5. Progress and speed are computed chunk by chunk from startTime,
 * which each readStream call resets.
 */
package com.obtara.common.sdk.downloader.base;

import android.text.TextUtils;

import com.jess.arms.utils.FileUtils;
import com.obtara.common.sdk.download.HttpClientProvider;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.common.sdk.utils.file.FileUtil2;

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

/**
 * Generic over the request type, while start accepts any DownloadRequest and casts it to T without
 * a runtime check.
 */
public abstract class AbstractDownloader<T extends DownloadRequest> implements DownloadStarter<DownloadRequest> {
    /**
     * Remote address set by start; inside download a local variable of the same name holds the
     * target file path instead.
     */
    protected String url;
    protected T request;
    private long startTime = 0L;
    private long lastUpdateTime = 0L;
    /**
     * Rounded to one decimal and rewritten on every chunk read; readable by subclasses inside
     * onProgress.
     */
    protected float speed;

    /**
     * Called after the existing-target check and before both the identifier copy and the network
     * fetch.
     */
    protected abstract void prepare();

    @Override // com.obtara.common.sdk.downloader.base.DownloadStarter
    public void start(DownloadRequest downloadRequest) throws DownloadError {
        this.request = (T) downloadRequest;
        this.url = downloadRequest.getUrl();
        startDownload(downloadRequest);
    }

    /**
     * Subclasses can override this to wrap download, for example calling it again with isRetry
     * true.
     */
    protected void startDownload(DownloadRequest request) throws DownloadError {
        download(request, false);
    }

    /**
     * With isRetry true an existing target is not handed back as finished and the download runs
     * again.
     */
    protected void download(DownloadRequest request, boolean isRetry) throws DownloadError {
        String url = request.getFilePath();
        if (!TextUtils.isEmpty(this.url) && !TextUtils.isEmpty(url)) {
            File targetFile = new File(url);
            // After reading, index 0 is the total byte count in the cache and index 1 is the bytes
            // read in this call; both stay zero if a failure comes first.
            long[] completeSize = new long[2];
            InputStream is = null;
            RandomAccessFile raf = null;
            // bytes already in the cache file, reported when an error occurs
            long fileLength = 0;
            try {
                // A non-empty target counts as done and is delivered with fromLocal true; an empty
                // one is recreated and downloaded.
                if (targetFile.exists() && !isRetry) {
                    if (targetFile.length() > 0) {
                        onFileReady(targetFile, true);
                        return;
                    } else {
                        targetFile.delete();
                        targetFile.createNewFile();
                    }
                }
                prepare();
                if (!StringUtils.isBlank(request.getIdentifier())) {
                    // The identifier is read as a local path. If that file exists, it is copied
                    // instead of downloaded.
                    File inFile = new File(request.getIdentifier());
                    if (FileUtil2.fileExists(inFile)) {
                        org.apache.commons.io.FileUtils.copyFile(inFile, targetFile);
                        onFileReady(targetFile, true);
                        return;
                    }
                }
                File cacheFile = new File(url + ".cache");
                if (!cacheFile.exists()) {
                    cacheFile.createNewFile();
                } else if (!checkFile(cacheFile)) {
                    cacheFile.delete();
                    cacheFile.createNewFile();
                }
                // The Range header is built from the cache file's length at this moment.
                Call call = createCall(this.url, cacheFile);
                Response respond = call.execute();
                // Besides checking the status, this empties the cache on a 200 reply so that a
                // full body is not appended after partial data.
                if (isResponseValid(respond, cacheFile)) {
                    ResponseBody body = respond.body();
                    if (body == null) {
                        logStatus(false, false, false, completeSize[1], "statusCode:" + respond.code() + " RESPONSE_ENTITY_NULL");
                        onError3(3, String.valueOf(respond.code()));
                        reportEvent(String.valueOf(respond != null ? Integer.valueOf(respond.code()) : "0"), "Download_Error_Code 3");
                        return;
                    }
                    long localFileSize = cacheFile.length();
                    fileLength = localFileSize;
                    long remoteFileSize = body.contentLength();
                    is = body.byteStream();
                    raf = new RandomAccessFile(cacheFile, "rw");
                    // Writing starts at the end of the cache so that the resumed bytes follow what
                    // is already there.
                    raf.seek(localFileSize);
                    // For a 206 reply the content length covers only the remaining bytes, so the
                    // local size is added: 1000 cached plus 4000 sent gives 5000 expected. With an
                    // unknown length (-1) the expected size becomes the local size, so any amount
                    // read passes the size check.
                    if (remoteFileSize > 0) {
                        remoteFileSize = remoteFileSize + localFileSize;
                        completeSize = readStream(is, raf, request, localFileSize, remoteFileSize);
                    } else {
                        remoteFileSize = localFileSize;
                        completeSize = readStream(is, raf, request, localFileSize);
                    }
                    fileLength = completeSize[0];
                    // readStream stops early on cancel, so the partial cache is handled here and
                    // onStop is called instead of a result.
                    if (request.isCanceled()) {
                        logStatus(false, fileLength != 0, true, completeSize[1], "");
                        discardFile(cacheFile);
                        call.cancel();
                        onStop();
                        return;
                    }
                    // Success needs at least the expected total: 5000 expected and 5000 written
                    // moves the cache onto the target with fromLocal false.
                    if (remoteFileSize <= fileLength) {
                        logStatus(true, fileLength != 0, false, completeSize[1], "");
                        finishFile(cacheFile);
                        moveFile(cacheFile, targetFile);
                        onFileReady(targetFile, false);
                        return;
                    }
                    String reponseUrl = this.url;
                    // A prior response exists when redirects were followed; its request url goes
                    // into the log message.
                    if (respond.priorResponse() != null) {
                        reponseUrl = respond.priorResponse().request().url().toString();
                    }
                    logStatus(false, fileLength != 0, false, completeSize[1], "statusCode:" + respond.code() + " file size error" + " actualUrl:" + reponseUrl);
                    closeStreams(is, raf);
                    onError3(4, String.valueOf(respond.code()));
                    reportEvent(String.valueOf(respond != null ? Integer.valueOf(respond.code()) : "0"), "Download_Error_Code 4");
                } else {
                    logStatus(false, false, false, completeSize[1], "statusCode:" + respond.code());
                    onError3(2, "null_response_" + (respond != null ? Integer.valueOf(respond.code()) : "null"));
                    reportEvent(String.valueOf(respond != null ? Integer.valueOf(respond.code()) : "0"), "Download_Error_Code 2");
                    // The rejected response is closed so its connection is released.
                    if (respond != null) {
                        respond.close();
                    }
                }
            } catch (Exception e) {
                String msg = e.getMessage();
                // A "no space" failure is reported through onError3 and as event 9.
                if (msg == null || !msg.toLowerCase().contains("no space")) {
                    logStatus(false, fileLength != 0, false, completeSize[1], e.getMessage());
                    closeStreams(is, raf);
                    onError3(5, msg + "  url  " + this.url);
                    reportEvent("0", "Download_Error_Code 5");
                } else {
                    onError3(5, msg + "  url  " + this.url);
                    reportEvent("0", "Download_Error_Code 9");
                }
            } finally {
                // Runs on every path, including the early returns, so the streams may be closed a
                // second time here.
                closeStreams(is, raf);
            }
        } else {
            // Code 1 is used when either the remote url or the target path is empty.
            onError3(1, "null_url");
        }
    }

    /**
     * Resolves the host of the remote url unless type is 4 or the url is blank; the result and any
     * exception are discarded.
     */
    protected void checkNetwork(int type, String url) {
        try {
            if (type != 4 && !StringUtils.isBlank(this.url)) {
                InetAddress.getByName(new URI(this.url).getHost());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Given a cache of 1000 bytes, the request carries "bytes=1000-". The call is tagged with its
     * url.
     */
    private Call createCall(String url, final File targetFile) throws IOException {
        OkHttpClient client = HttpClientProvider.getClient();
        Request.Builder builder = new Request.Builder();
        url.contains("bokecc.com/");
        // resume from what the cache file already holds
        if (targetFile.length() > 0) {
            String range = "bytes=" + targetFile.length() + "-";
            builder.addHeader("Range", range);
        }
        builder.url(url).tag(url);
        return client.newCall(builder.build());
    }

    /**
     * Accepts only 200 and 206. A 200 means the whole body is coming regardless of the range, so a
     * non-empty cache is recreated first.
     */
    private boolean isResponseValid(Response response, File cacheFile) throws IOException {
        if (response == null || (response.code() != 200 && response.code() != 206)) {
            return false;
        }
        if (response.code() == 200 && 0 != cacheFile.length()) {
            cacheFile.delete();
            cacheFile.createNewFile();
        }
        return true;
    }

    /**
     * Cancellation is checked before each read of up to 4096 bytes. The method returns {total
     * bytes in the cache, bytes read in this call}.
     */
    private long[] readStream(InputStream is, RandomAccessFile save, DownloadRequest singTask, long completeSize, long maxSize) throws IOException {
        int i;
        byte[] buffer = new byte[4096];
        long fileLength = 0;
        long[] sizes = new long[2];
        this.startTime = System.currentTimeMillis();
        while (!singTask.isCanceled() && (i = is.read(buffer)) != -1) {
            fileLength += i;
            completeSize += i;
            save.write(buffer, 0, i);
            updateProgress(completeSize, fileLength, maxSize);
        }
        sizes[0] = completeSize;
        sizes[1] = fileLength;
        return sizes;
    }

    private long[] readStream(InputStream is, RandomAccessFile save, DownloadRequest singTask, long completeSize) throws IOException {
        int i;
        byte[] buffer = new byte[4096];
        long fileLength = 0;
        long[] sizes = new long[2];
        this.startTime = System.currentTimeMillis();
        while (!singTask.isCanceled() && (i = is.read(buffer)) != -1) {
            fileLength += i;
            completeSize += i;
            save.write(buffer, 0, i);
            // total size unknown: assume 5 MB more than already written
            updateProgress(completeSize, fileLength, 5242880 + completeSize);
        }
        sizes[0] = completeSize;
        sizes[1] = fileLength;
        return sizes;
    }

    /**
     * 2500 of 5000 bytes gives a progress of 50. The speed divides the bytes read in this call by
     * the whole seconds elapsed (at least 1) and multiplies by 0.0009765625: 3,145,728 bytes over
     * 3 s gives 1024.0.
     */
    private void updateProgress(long completeSize, long downloadedBytes, long total) {
        int progress = (int) (completeSize * 100.0 / total);
        this.lastUpdateTime = System.currentTimeMillis();
        int time = (int) ((this.lastUpdateTime - this.startTime) / 1000);
        this.speed = Math.round((((float) downloadedBytes) * 1.0f) / (time == 0 ? 1 : time) * 1.0f * 0.0009765625f * 10.0f) / 10.0f;
        onProgress(progress, total);
    }

    protected abstract void onProgress(int progress, long total);

    /**
     * The error codes are 1 for a missing url or path, 2 for a bad status, 3 for a null body, 4
     * for a short file and 5 for an exception.
     */
    protected abstract void onError3(int error, String errorExtra);

    protected abstract void onStop();

    /**
     * If closing the input stream throws, the file is not closed by this call; the exception is
     * printed and not rethrown.
     */
    private void closeStreams(InputStream is, RandomAccessFile save) {
        try {
            if (is != null) {
                is.close();
            }
            if (save != null) {
                save.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames when it can; otherwise it copies and deletes the source, for example when the two
     * paths are on different file systems.
     */
    protected void moveFile(File from, File to) throws IOException {
        if (!from.renameTo(to)) {
            org.apache.commons.io.FileUtils.copyFile(from, to);
            FileUtils.deleteQuietly(from);
        }
    }

    private boolean checkFile(File cacheFile) {
        if (StringUtils.isBlank(Md5Util.fileMd5(cacheFile))) {
        }
        return false;
    }

    /**
     * fromLocal is true for a reused target or a copied identifier file, and false after a network
     * download.
     */
    protected abstract void onFileReady(File file, boolean fromLocal);

    private void discardFile(File file) {
        if (!StringUtils.isBlank(Md5Util.fileMd5(file))) {
        }
    }

    private void logStatus(boolean success, boolean hasData, boolean canceled, long downloadedBytes, String message) {
    }

    /**
     * Returns without effect unless both the request and the remote url field are set.
     */
    private void reportEvent(String code, String event) {
        T downloadRequest = this.request;
        if (downloadRequest != null && url != null) {
            String tag = downloadRequest.tag;
            String category = downloadRequest.getCategory();
            if (("song_mp3".equals(category) || "download_zrc".equals(category) || "download_zrcx".equals(category)
                    || "download_mel".equals(category) || "song_music".equals(category)) && !"song_mp3".equals(category)
                    && !"download_zrc".equals(category) && !"download_zrcx".equals(category) && !"download_mel".equals(category)) {
                "song_music".equals(category);
            }
        }
    }

    private void finishFile(File file) {
    }
}
