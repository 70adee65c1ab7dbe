/*
 * Downloads one URL to a local file path and reports progress, completion and numbered errors
 * through abstract callbacks that subclasses implement. A message enters through process or start,
 * which store the request and its URL in fields. download and doDownload then choose among three
 * sources: an existing target file, a local asset copy, or an HTTP fetch into a ".cache" sibling
 * file that is moved into place once complete. newCall, isResponseValid, copyStream or
 * copyStreamChunked, and updateProgress carry the HTTP path and share the timing and speed fields.
 * Most concrete methods first offer their arguments to the Robust PatchProxy and return the
 * patched result when one is supported.
 */
package com.obtara.common.sdk.downloader.base;

import android.text.TextUtils;

import com.jess.arms.utils.FileUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.obtara.common.sdk.download.HttpClientProvider;
import com.obtara.common.sdk.utils.Md5Utils;
import com.obtara.common.sdk.utils.StringUtils2;
import com.obtara.common.sdk.utils.storage.FileUtils2;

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
 * T narrows the stored request type; start casts whatever DownloadRequest it receives to T without
 * checking.
 */
public abstract class BaseDownloadTask<T extends DownloadRequest> implements Downloadable, DownloadStarter<DownloadRequest> {
    /**
     * Handed to every PatchProxy call as the redirect target for patched methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Copied from the request in start; doDownload and newCall read this field rather than the
     * message's URL, so start must run first.
     */
    protected String url;
    /**
     * Kept for reportStatus, which reads its debug name and tag.
     */
    protected T request;
    /**
     * Reset at the start of each copy loop, so speed covers only the current connection.
     */
    private long startTime;
    private long lastUpdateTime;
    /**
     * Transfer rate in KB/s with one decimal, recomputed by updateProgress after every buffer
     * written; visible to subclasses.
     */
    protected float speed;

    private void removeTempFile(File f) {

    }

    @SuppressWarnings("unchecked")
    @Override
    public void process(Object message) throws DownloadError {
        // When a Robust patch handles this call, the body below is skipped.
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9523, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // The raw Downloadable interface makes the parameter Object; anything other than a
        // DownloadRequest fails this cast with ClassCastException.
        start((DownloadRequest) message);
    }

    public void start(DownloadRequest message) throws DownloadError {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9509, new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        request = (T) message;
        url = message.getUrl();
        // download always passes forceDownload as false, so an existing non-empty target file is
        // reused.
        download(message);
    }

    public void download(DownloadRequest message) throws DownloadError {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 9510, new Class[]{DownloadRequest.class}, Void.TYPE).isSupported) {
            return;
        }
        doDownload(message, false);
    }

    private void logResult(boolean isDownloadSuc, boolean isDownloadHasResource, boolean isCanceled, long fileSize, String errMsg) {


    }

    /**
     * Codes passed to onError3 are: 1 for an empty URL or path, 2 for a missing response or one
     * that is not 200/206, 3 for no body, 4 for fewer bytes than announced, and 5 for any
     * exception. With forceDownload true, an existing target file is not reused.
     */
    public void doDownload(DownloadRequest message, boolean forceDownload) throws DownloadError {
        if (PatchProxy.proxy(new Object[]{message, new Byte(forceDownload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9511, new Class[]{DownloadRequest.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        String filePath = message.getFilePath();
        // Checks the url field, not message.getUrl(), so a call without a prior start sees null
        // here.
        if (TextUtils.isEmpty(this.url) || TextUtils.isEmpty(filePath)) {
            onError3(1, "null_url");
            return;
        }
        InputStream inputs = null;
        RandomAccessFile outputs = null;
        File targetFile = new File(filePath);
        // result[0] is the byte total in the cache file after copying and result[1] the bytes from
        // this connection alone; it is preset so failure paths can log it before any copy.
        long[] result = new long[2];
        long totalRead = 0L;
        try {
            // A non-empty target counts as already downloaded and is reported with hitCache true
            // without touching the network; an empty one is recreated and the download continues.
            if (targetFile.exists() && !forceDownload) {
                if (targetFile.length() > 0) {
                    onFileReady(targetFile, true);
                    return;
                } else {
                    targetFile.delete();
                    targetFile.createNewFile();
                }
            }

            // Subclass hook run before the identifier is examined.
            getAsset();

            // The identifier is used as a local file path; when it names a file FileUtils2
            // accepts, that file is copied straight to the target instead of downloading.
            if (!StringUtils2.isBlank(message.getIdentifier())) {
                File assetFile = new File(message.getIdentifier());
                // OK try asset strategy!

                if (FileUtils2.isFileValid(assetFile)) {
                    org.apache.commons.io.FileUtils.copyFile(assetFile, targetFile);
                    onFileReady(targetFile, true);
                    return;
                }
            }
            // Bytes land in a sibling file, e.g. /x/a.mp3.cache, and the target only appears after
            // a full transfer.
            File outfile = new File(filePath + ".cache");
            if (outfile.exists()) {
                // An existing cache file is kept only when checkFile accepts it; otherwise it is
                // truncated to empty.
                if (!checkFile(outfile)) {
                    outfile.delete();
                    outfile.createNewFile();
                }
            } else {
                outfile.createNewFile();
            }
            // newCall reads the cache file's current length to decide on a Range header, so this
            // must follow the truncation above.
            Call call = newCall(url, outfile);
            Response response = call.execute();
            // isResponseValid may empty the cache file on a plain 200, so the file length is read
            // only after it returns.
            if (isResponseValid(response, outfile)) {
                ResponseBody body = response.body();
                if (body != null) {
                    // Starting offset: 0 after a reset, or the bytes already in the cache file
                    // when the server answered 206.
                    totalRead = outfile.length();
                    long totalSize = body.contentLength();
                    long expectedSize;
                    inputs = body.byteStream();
                    outputs = new RandomAccessFile(outfile, "rw");
                    // Writing begins after the kept bytes, so a 206 body appends to them.
                    outputs.seek(totalRead);
                    // A known body length fixes the expected total, e.g. 1000 kept + 4000
                    // announced = 5000. An unknown length (contentLength -1) takes the chunked
                    // copy and sets expectedSize to the start offset, so the size check below
                    // cannot fail.
                    if (totalSize > 0) {
                        expectedSize = totalRead + totalSize;
                        result = copyStream(inputs, outputs, message, totalRead, expectedSize);
                        totalRead = result[0];
                    } else {
                        expectedSize = totalRead;
                        result = copyStreamChunked(inputs, outputs, message, totalRead);
                        totalRead = result[0];
                    }

                    // The copy loops stop before the next read once the request is canceled; the
                    // cache file goes to deleteFile, the HTTP call is canceled and cancelAll is
                    // invoked, with no error callback.
                    if (message.isCanceled()) {
                        logResult(false, totalRead != 0, true, result[1], "");
                        deleteFile(outfile);
                        call.cancel();
                        cancelAll();
                        return;
                    }

                    //记录 异常场景：服务器可用，网络通，文件大小不对
                    if (expectedSize > totalRead) {
                        // Short read, e.g. 4800 of 5000 bytes; when OkHttp followed a redirect,
                        // the logged URL is the one from the prior response.
                        String responseUrl = url;
                        Response priorResponse = response.priorResponse();
                        if (priorResponse != null) {
                            responseUrl = priorResponse.request().url().toString();
                        }
                        logResult(false, totalRead != 0, false, result[1], "statusCode:" + response.code() + " file size error actualUrl:" + responseUrl);
                        closeQuietly(inputs, outputs);
                        onError3(4, response.code() + "");
                        reportStatus(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 4");
                        return;
                    }
                    // On success the cache file is renamed or copied onto the target, and hitCache
                    // is false because the bytes came from the network.
                    logResult(true, totalRead != 0, false, result[1], "");
                    removeTempFile(outfile);
                    moveFile(outfile, targetFile);
                    onFileReady(targetFile, false);
                } else {
                    // Valid status but no body gives code 3.
                    logResult(false, false, false, result[1], "statusCode:" + response.code() + " RESPONSE_ENTITY_NULL");
                    closeQuietly(null, null);
                    onError3(3, response.code() + "");
                    reportStatus(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 3");
                }
            } else {
                // Any status other than 200/206 gives code 2, and the response is closed here
                // because its body is never read.
                logResult(false, false, false, result[1], "statusCode:" + response.code());
                closeQuietly(null, null);
                onError3(2, "null_response_" + (response != null ? response.code() : "null"));
                reportStatus(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 2");
                if (response != null) {
                    response.close();
                }
            }
        } catch (Exception e) {
            // Exceptions from file setup, the call, copying or moving all land here and end with
            // error code 5.
            String msg = e.getMessage();
            // Out-of-space failures are reported through onError3 as an exception and get their own status code.
            if (msg != null && msg.toLowerCase().contains("no space")) {
                onError3(5, msg + "  url  " + url);
                // Out-of-space failures use status label 9 while onError3 still receives 5.
                reportStatus("0", "Download_Error_Code 9");
            } else {
                logResult(false, totalRead != 0, false, result[1], e.getMessage());
                closeQuietly(inputs, outputs);
                onError3(5, msg + "  url  " + url);
                reportStatus("0", "Download_Error_Code 5");
            }
            return;
        } finally {
            // Runs on every exit, including the early returns, so both streams end up closed.
            closeQuietly(inputs, outputs);
        }
    }

    private void deleteFile(File outfile) {
        if (PatchProxy.proxy(new Object[]{outfile}, this, changeQuickRedirect, false, 9520, new Class[]{File.class}, Void.TYPE).isSupported) {
            return;
        }
        String md5 = Md5Utils.md5File(outfile);
        boolean needRetry = StringUtils2.isBlank(md5);
    }

    /**
     * Network diagnostic: for any error type except 4, it resolves the URL's host by DNS lookup;
     * lookup failures and malformed URLs are swallowed.
     */
    public void checkNetworkError(int tptTypeErr, String tptMsg) {
        if (PatchProxy.proxy(new Object[]{tptTypeErr, tptMsg}, this, changeQuickRedirect, false, 9517, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (tptTypeErr != 4 && !StringUtils2.isBlank(url)) {
                // resolve the host of the failed url
                URI uri = new URI(url);
                String hostname = uri.getHost();
                InetAddress.getByName(hostname);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a GET on the shared client from HttpClientProvider, tagged with the URL. A cache file
     * already holding 1000 bytes adds "Range: bytes=1000-" so the server can send only the
     * remainder.
     */
    private Call newCall(String url, File outfile) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url, outfile}, this, changeQuickRedirect, false, 9512, new Class[]{String.class, File.class}, Call.class);
        if (proxyResult.isSupported) {
            return (Call) proxyResult.result;
        }
        OkHttpClient client = HttpClientProvider.getClient();
        Request.Builder builder = new Request.Builder();
        if (url.contains("bokecc.com/")) {
        }
        if (outfile.length() > 0)//断点续传要用到的，指示下载的区间
        {
            builder.addHeader("Range", "bytes=" + outfile.length() + "-");
        }
        Request request = builder.url(url).tag(url).build();//增加要求的地址
        return client.newCall(request);

    }


    /**
     * Accepts 200 and 206 only. A 200 means the full body is coming despite any Range header, so a
     * non-empty temp file is emptied rather than having a whole file appended to a partial one; a
     * 206 keeps it.
     */
    private boolean isResponseValid(Response response, File tempFile) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{response, tempFile}, this, changeQuickRedirect, false, 9513, new Class[]{Response.class, File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if ((response != null && (response.code() == 200 || response.code() == 206))) {
            if (response.code() == 200 && tempFile.length() != 0) {

                tempFile.delete();
                tempFile.createNewFile();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Copies in 4096-byte buffers until end of stream or cancellation, checking cancellation
     * before each read. totalRead is the expected final size and serves as the progress
     * denominator; returns {bytes now in file, bytes from this connection}.
     */
    private long[] copyStream(InputStream inputs, RandomAccessFile outPut, DownloadRequest message, long alreadyRead, long totalRead) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputs, outPut, message, new Long(alreadyRead), new Long(totalRead)}, this, changeQuickRedirect, false, 9514, new Class[]{InputStream.class, RandomAccessFile.class, DownloadRequest.class, Long.TYPE, Long.TYPE}, long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        byte[] buffer = new byte[4096];
        int bytesRead = -1;
        long totalSize = alreadyRead;
        long[] result = new long[2];
        long totalToThisConnection = 0L;
        startTime = System.currentTimeMillis();
        while (!message.isCanceled() && (bytesRead = inputs.read(buffer)) != -1) {
            totalSize += bytesRead;
            totalToThisConnection += bytesRead;
            outPut.write(buffer, 0, bytesRead);
            updateProgress(totalSize, totalToThisConnection, totalRead);
        }
        result[0] = totalSize;
        result[1] = totalToThisConnection;
        return result;
    }

    /**
     * Same loop as copyStream, for bodies of unknown length.
     */
    private long[] copyStreamChunked(InputStream inputs, RandomAccessFile outPut, DownloadRequest message, long alreadyRead) throws IOException {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inputs, outPut, message, new Long(alreadyRead)}, this, changeQuickRedirect, false, 9515, new Class[]{InputStream.class, RandomAccessFile.class, DownloadRequest.class, Long.TYPE}, long[].class);
        if (proxyResult.isSupported) {
            return (long[]) proxyResult.result;
        }
        int bytesRead = -1;
        long totalSize = alreadyRead;
        long[] result = new long[2];
        long totalToThisConnection = 0L;
        byte[] buffer = new byte[4096];
        startTime = System.currentTimeMillis();
        while (!message.isCanceled() && (bytesRead = inputs.read(buffer)) != -1) {
            totalSize += bytesRead;
            totalToThisConnection += bytesRead;
            outPut.write(buffer, 0, bytesRead);
            // With no known size, the denominator is always 5 MiB beyond what has arrived, e.g. 1
            // MiB read gives 1/6, about 16%, so progress rises but stays below 100.
            updateProgress(totalSize, totalToThisConnection, totalSize + 5 * 1024 * 1024);
        }

        result[0] = totalSize;
        result[1] = totalToThisConnection;
        return result;
    }

    private void updateProgress(long totalSize, long totalReadFromThisConnection, long totalSizeNeeded) {
        if (PatchProxy.proxy(new Object[]{new Long(totalSize), new Long(totalReadFromThisConnection), new Long(totalSizeNeeded)}, this, changeQuickRedirect, false, 9516, new Class[]{Long.TYPE, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Percent of totalSizeNeeded, truncated; e.g. 2500 of 5000 gives 50.
        int progress = (int) (totalSize * 100.0 / totalSizeNeeded);
        lastUpdateTime = System.currentTimeMillis();
        // Whole seconds since the copy loop started; anything under one second is clamped to 1 to
        // avoid dividing by zero.
        int s = (int) ((lastUpdateTime - startTime) / (long) 1000);
        if (s == 0) {
            s = 1;
        }
        // KB/s rounded to one decimal: 2,560,000 bytes after 2.7 s gives s=2 and 2560000/2/1024 =
        // 1250.0.
        speed = Math.round(totalReadFromThisConnection * 1.0f / s * 1.0f / 1024f * 10) / 10f;
        onProgress(progress, totalSizeNeeded);
    }

    /**
     * Closes whichever streams are non-null and prints, rather than throws, any close failure, so
     * it can run in finally and on error paths.
     */
    private void closeQuietly(InputStream inputs, RandomAccessFile outPut) {
        if (PatchProxy.proxy(new Object[]{inputs, outPut}, this, changeQuickRedirect, false, 9518, new Class[]{InputStream.class, RandomAccessFile.class}, Void.TYPE).isSupported) {
            return;
        }
        try {
            if (inputs != null) {
                inputs.close();
            }
            if (outPut != null) {
                outPut.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * hitCache is true when the target already existed or came from the asset file, false after a
     * network download.
     */
    public abstract void onFileReady(File file, boolean hitCache);

    public abstract void getAsset();

    public abstract void onProgress(int progress, long totalLength);

    /**
     * Receives the numeric code listed on doDownload and a message such as the status code or
     * exception text.
     */
    public abstract void onError3(int typeHttpError, String nullResponse);

    /**
     * Invoked only after a canceled transfer.
     */
    public abstract void cancelAll();

    /**
     * A rename is tried first; when it fails, the file is copied and the source deleted quietly.
     */
    public void moveFile(File from, File to) throws IOException {
        if (PatchProxy.proxy(new Object[]{from, to}, this, changeQuickRedirect, false, 9519, new Class[]{File.class, File.class}, Void.TYPE).isSupported) {
            return;
        }
        if (!from.renameTo(to)) {
            org.apache.commons.io.FileUtils.copyFile(from, to);
            FileUtils.deleteQuietly(from);
        }
    }

    private boolean checkFile(File outfile) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{outfile}, this, changeQuickRedirect, false, 9521, new Class[]{File.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String md5 = Md5Utils.md5File(outfile);
        if (StringUtils2.isBlank(md5)) {
        }
        // an existing cache file is never treated as complete
        return false;
    }

    /**
     * Receives the HTTP status, or "0" when there is none, with a Download_Error_Code label.
     */
    private void reportStatus(String statusCode, String errorCode) {
        if (PatchProxy.proxy(new Object[]{statusCode, errorCode}, this, changeQuickRedirect, false, 9522, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        T request = this.request;
        if (request != null && url != null) {
            String debugName = request.debugName;
            String tappTags = request.getTag();
            // only evaluates the tag; nothing is reported
            if (("song_mp3".equals(tappTags) || "download_zrc".equals(tappTags) || "download_zrcx".equals(tappTags)
                    || "download_mel".equals(tappTags) || "song_music".equals(tappTags)) && !"song_mp3".equals(tappTags)
                    && !"download_zrc".equals(tappTags) && !"download_zrcx".equals(tappTags) && !"download_mel".equals(tappTags)) {
                "song_music".equals(tappTags);
            }
        }
    }
}
