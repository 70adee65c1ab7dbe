/*
 * Downloads one file over HTTP into a sibling ".cache" file and moves it onto the target path once
 * the byte count reaches the expected length. start stores the request and URL, then download
 * runs. Before any network call, download reuses an existing non-empty target file or copies a
 * file named by the request tag. A partly filled cache is resumed with a Range header, and a 200
 * reply empties it so the whole body is written from byte zero. The transfer loops and
 * updateProgress share startTime and downloadSpeed to turn byte counts into a percentage and KB/s.
 * Subclasses supply prepare and the progress, stop, error and local-file callbacks, and onError
 * receives codes 1 to 5.
 */
package com.obtara.module.play.mvp.playsing.downloader.base;

import android.text.TextUtils;

import com.jess.arms.utils.CLog;
import com.jess.arms.utils.FileUtils;
import com.utils.DeviceInfo;
import com.utils.uuid.UuidUtils;
import com.obtara.common.res.snackbar.SnackbarUtils;
import com.obtara.common.sdk.download.HttpClientProvider;
import com.obtara.common.sdk.downloader.base.DownloadError;
import com.obtara.common.sdk.downloader.base.DownloadStarter;
import com.obtara.common.sdk.utils.AppFileUtil;
import com.obtara.common.sdk.utils.Md5Util;
import com.obtara.common.sdk.utils.StringUtils;
import com.obtara.module.core.api.base.UrlSigner;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URI;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileDownloadTask<T extends DownloadRequest> implements DownloadStarter<DownloadRequest>
{

    /**
     * Holds the request passed to start, cast to T; reportError and the shouldRetry read in
     * download use it.
     */
    protected T request;

    protected String downloadUrl;

    /**
     * Last speed in KB/s, rounded to one decimal, rewritten by updateProgress after every chunk.
     */
    protected float downloadSpeed;

    /**
     * Set at the start of each transfer loop; updateProgress measures elapsed whole seconds from
     * it.
     */
    private long startTime;

    private long lastUpdateTime;

    @Override
    public void start(DownloadRequest request) throws DownloadError
    {

        // Because of erasure this cast is not checked at runtime, so a request of another subtype
        // fails only where a subclass uses T-specific members.
        this.request = (T) request;
        this.downloadUrl = request.getUrl();
        // The field must be set first, because download reads downloadUrl rather than
        // request.getUrl().
        startDownload(request);
    }

    /**
     * Called once per download, only after the existing-file check has not returned, and before
     * the tag copy and cache creation.
     */
    protected abstract void prepare();

    /**
     * URL是否有效
     *
     * @return 是否有效
     */
    protected boolean isUrlValid()
    {
        String url = downloadUrl;
        return (!TextUtils.isEmpty(url)) && (TextUtils.isEmpty("") || !url.contains(""));
    }

    /**
     * 下载文件
     *
     * @param request
     * @throws DownloadError
     */
    protected void startDownload(DownloadRequest request) throws DownloadError
    {
        download(request, false);
    }

    /**
     * 是否支持断点续传
     *
     * @return 是否支持
     * @throws DownloadError
     */
    protected boolean supportsResume() throws DownloadError
    {
        return false;
    }

    /**
     * Blocks on a DNS lookup of the URL's host for every step except 4. Malformed URIs and unknown
     * hosts are swallowed, so callers always continue.
     */
    protected void resolveHost(int step, String message)
    {
        try
        {
            if (step != 4 && !StringUtils.isBlank(downloadUrl))
            {
                URI uri = new URI(downloadUrl);
                InetAddress.getByName(uri.getHost());
            }
        }
        catch (Exception e)
        {
        }
    }

    /**
     * When supportBreakPointResume is true, an existing target file is not reused and the cache
     * path is always taken.
     */
    protected void download(DownloadRequest request, boolean supportBreakPointResume) throws DownloadError
    {
        String localFilePath = request.getFilePath();
        if (TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(localFilePath))
        {
            onError(1, "null_url");
            return;
        }
        File localFile = new File(localFilePath);
        InputStream is = null;
        RandomAccessFile randomAccess = null;
        long readyLength = 0;
        // Slot 0 holds the total bytes in the cache after transfer (earlier plus new) and slot 1
        // the bytes received in this call. Both start at zero, so early error reports pass 0.
        long[] downloadLength = new long[2];
        try
        {
            // 1.是否有本地文件可以直接使用
            if (localFile.exists() && !supportBreakPointResume)
            {
                // A zero-length target is treated as a leftover and recreated empty rather than
                // reported as usable.
                if (localFile.length() > 0)
                {
                    onLocalFile(localFile, true);
                    return;
                }
                else
                {
                    localFile.delete();
                    localFile.createNewFile();
                }
            }
            // 2.准备工作(如创建目录等)
            prepare();
            // The tag doubles as the path of a source file. If that file exists it is copied onto
            // the target and no request is made.
            if (!TextUtils.isEmpty(request.getTag()))
            {
                File sourceFile = new File(request.getTag());
                if (AppFileUtil.fileExists(sourceFile))
                {
                    org.apache.commons.io.FileUtils.copyFile(sourceFile, localFile);
                    onLocalFile(localFile, true);
                    return;
                }
            }
            // 3.创建缓存文件
            File cacheFile = new File(localFilePath + ".cache");
            if (!cacheFile.exists())
            {
                cacheFile.createNewFile();
            }
            else
            {
                // 本地已存在cache文件，校验cache文件
                boolean cacheValid = checkCache(cacheFile);
                // A rejected cache is replaced by an empty file, so buildCall sees length zero and
                // sends no Range header.
                if (!cacheValid)
                {
                    // 若校验不通过，则删除原有cache文件
                    cacheFile.delete();
                    cacheFile.createNewFile();
                }
            }
            boolean shouldRetry = this.request.shouldRetry;
            // 4.下载是否有效
            Call download = buildCall(this.downloadUrl, cacheFile);
            // Synchronous OkHttp call; it runs on the caller's thread until headers arrive.
            Response response = download.execute();
            // Besides checking the status, isResponseValid empties the cache on a 200, which is
            // why readyLength is read only afterwards.
            if (!isResponseValid(response, cacheFile))
            {
                reportStatus(false, false, false, downloadLength[1], "statusCode:" + response.code());
                closeQuietly(is, randomAccess);
                onError(2, "null_response_" + (response != null ? response.code() : "null"));
                reportError(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 2");
                return;
            }

            // 5.开始下载
            ResponseBody responseBody = response.body();
            if (responseBody == null)
            {
                reportStatus(false, false, false, downloadLength[1],
                        "statusCode:" + response.code() + " RESPONSE_ENTITY_NULL");
                closeQuietly(is, randomAccess);
                onError(3, "" + response.code());
                reportError(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 3");
                return;
            }
            // For a 206 this is the resume offset where writing continues; after a 200 it is zero.
            readyLength = cacheFile.length();
            long responseLength = responseBody.contentLength();// 获取服务返回内容的长度
            is = responseBody.byteStream();
            randomAccess = new RandomAccessFile(cacheFile, "rw");
            randomAccess.seek(readyLength);
            long fileLength;
            // contentLength is -1 when the length is unknown. Then fileLength stays at readyLength
            // and transfer estimates progress. Example: 1000 cached bytes plus 4000 announced
            // gives fileLength 5000.
            if (responseLength > 0)
            {
                fileLength = readyLength + responseLength;
                downloadLength = transferWithLimit(is, randomAccess, request, readyLength, fileLength);
            }
            else
            {
                fileLength = readyLength;
                downloadLength = transfer(is, randomAccess, request, readyLength);
            }

            // 下载被取消
            if (request.isCanceled())
            {
                // hasTaken is true when the cache holds any bytes, including ones kept from an
                // earlier run.
                reportStatus(false, downloadLength[0] != 0, true, downloadLength[1], "");
                verifyFile(cacheFile);
                // The loop has already stopped reading; the streams are closed by the finally
                // block.
                download.cancel();
                onStopped();
                return;
            }

            // 6.下载完成，处理文件（包括完整性校验）
            if (fileLength <= downloadLength[0])
            {
                // Example: with an unknown length and an empty cache, fileLength is 0, so any
                // received count, even 0, takes this completion path.
                reportStatus(true, downloadLength[0] != 0, false, downloadLength[1], "");
                discardCache(cacheFile);
                moveFile(cacheFile, localFile);
                onLocalFile(localFile, false);
                return;
            }
            else
            {
                // Code 4, 文件下载不完整
                String actualUrl = downloadUrl;
                // priorResponse is set when OkHttp followed a redirect or auth challenge, and the
                // URL of that earlier request is reported.
                Response prior = response.priorResponse();
                if (prior != null)
                {
                    actualUrl = prior.request().url().toString();
                }
                reportStatus(false, downloadLength[0] != 0, false, downloadLength[1],
                        "statusCode:" + response.code() + " file size error actualUrl:" + actualUrl);
                closeQuietly(is, randomAccess);
                onError(4, "" + response.code());
                reportError(response != null ? String.valueOf(response.code()) : "0", "Download_Error_Code 4");
                return;
            }
        }
        catch (Exception e)
        {
            // Catches network, file and runtime failures from every step above, including
            // buildCall and the tag copy.
            e.printStackTrace();
            // 程序异常，返回下载失败，错误码为5；如果检测出是存储空间不足，则直接提示空间不足
            String msg = e.getMessage();
            // The text test is case-insensitive. In this branch the message is shown and
            // onError is called with code 5.
            if (msg != null && msg.toLowerCase().contains("no space"))
            {
                SnackbarUtils.showMessage("你的存储空间不足，请先清理你的SD卡内容");
                // This branch skips reportStatus and closeQuietly, but the finally block still
                // closes the streams.
                onError(5, msg + "  url  " + downloadUrl);
                reportError("0", "Download_Error_Code 9");
            }
            else
            {
                reportStatus(false, readyLength != 0, false, downloadLength[1], e.getMessage());
                closeQuietly(is, randomAccess);
                onError(5, msg + "  url  " + downloadUrl);
                reportError("0", "Download_Error_Code 5");
            }
        }
        finally
        {
            // Runs after every return above, including the success path, which never closes the
            // streams itself.
            closeQuietly(is, randomAccess);
        }
    }

    /**
     * 创建下载链接
     *
     * @param cacheFile
     * @throws IOException
     */
    private Call buildCall(String url, File cacheFile) throws IOException
    {
        OkHttpClient client = HttpClientProvider.getClient();
        Request.Builder builder = new Request.Builder();
        // Adds the device user agent only for URLs containing this host fragment.
        if (url.contains("bokecc.com/"))
        {
            String ua = DeviceInfo.getUserAgent();
            builder.addHeader("User-Agent", ua);
        }
        if (cacheFile.length() > 0)
        {
            // Open-ended range from the current cache length. For example, 1000 cached bytes sends
            // "bytes=1000-", and a server that honours it replies 206 with the rest.
            builder.addHeader("Range", "bytes=" + cacheFile.length() + "-");
        }
        // 添加UUID请求头
        builder.addHeader("UUID", UuidUtils.getUuid());
        UrlSigner.normalizeUrl(url);
        // The URL string is also set as the request tag.
        builder.url(url).tag(url);

        return client.newCall(builder.build());

    }

    /**
     * 响应是否有效
     *
     * @param response
     * @return
     * @throws IOException
     */
    private boolean isResponseValid(Response response, File cacheFile) throws IOException
    {
        // Only 200 and 206 count as valid. Any other code, or a null response, leads to error code
        // 2.
        if (response != null && (response.code() == HttpURLConnection.HTTP_OK || response.code() == HttpURLConnection.HTTP_PARTIAL))
        {
            if (response.code() == HttpURLConnection.HTTP_OK)
            {
                // A 200 means the server sent the whole file instead of the requested range, so
                // old cache bytes are dropped to avoid a duplicated prefix.
                if (cacheFile.length() != 0)
                {
                    cacheFile.delete();
                    cacheFile.createNewFile();
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Reads chunks of up to 4096 bytes, writing each at the file pointer already placed at
     * readyLength. It returns {total in cache, new bytes}.
     */
    private long[] transferWithLimit(InputStream is, RandomAccessFile randomAccess, DownloadRequest request, long readyLength, long fileLength)
            throws IOException
    {
        final byte[] tmp = new byte[4096];
        long totalLength = readyLength;
        long downloadLength = 0;
        int len = -1;
        long[] downloadResult = new long[2];
        startTime = System.currentTimeMillis();
        // Cancellation is checked before each read, so up to one chunk may still be written after
        // the flag is set, and the partial cache stays on disk.
        while (!request.isCanceled() && (len = is.read(tmp)) != -1)
        {
            downloadLength += len;
            totalLength += len;
            randomAccess.write(tmp, 0, len);
            updateProgress(totalLength, downloadLength, fileLength);
            CLog.d("FileDownloadTask", "curSize=" + totalLength + " ,downloadSize=" + downloadLength + " ,totalSize=" + fileLength);
        }
        downloadResult[0] = totalLength;
        downloadResult[1] = downloadLength;
        return downloadResult;
    }

    /**
     * Same loop as transferWithLimit, but used when the server gives no length, so the progress
     * denominator is an estimate.
     */
    private long[] transfer(InputStream is, RandomAccessFile randomAccess, DownloadRequest request, long readyLength) throws IOException
    {
        final byte[] tmp = new byte[4096];
        long totalLength = readyLength;
        long downloadLength = 0;
        long[] downloadResult = new long[2];
        int len = -1;
        startTime = System.currentTimeMillis();
        while (!request.isCanceled() && (len = is.read(tmp)) != -1)
        {
            downloadLength += len;
            totalLength += len;
            randomAccess.write(tmp, 0, len);
            // 总长度未知时，按当前长度加5MB估算进度
            updateProgress(totalLength, downloadLength, totalLength + 5242880L);
        }
        downloadResult[0] = totalLength;
        downloadResult[1] = downloadLength;
        return downloadResult;
    }

    private void updateProgress(long totalLength, long downloadLength, long fileLength)
    {
        // Fraction of fileLength as a whole percent, truncated by the int cast.
        int progress = (int) (totalLength * 100.0 / fileLength);
        lastUpdateTime = System.currentTimeMillis();
        // Whole seconds, truncated; under one second the divisor becomes 1 below.
        int time = (int) ((lastUpdateTime - startTime) / 1000);
        // 计算速度(KB/s
        downloadSpeed = downloadLength * 1.0F / (time == 0 ? 1 : time);
        downloadSpeed = downloadSpeed * 1.0F / 1024;
        // Example: 1,000,000 bytes in 3 s is 333333.3 B/s, which is 325.52 KB/s and rounds to
        // 325.5.
        downloadSpeed = (float) Math.round(downloadSpeed * 10) / 10;
        onProgress(progress, fileLength);
    }

    /**
     * 关闭IO通道
     *
     * @param is
     * @param randomAccess
     */
    private void closeQuietly(InputStream is, RandomAccessFile randomAccess)
    {
        // Accepts nulls and prints close failures instead of throwing, so it can run on error
        // paths and in finally.
        try
        {
            if (is != null)
            {
                is.close();
            }
            if (randomAccess != null)
            {
                randomAccess.close();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    protected void moveFile(File cacheFile, File localFile) throws IOException
    {
        // renameTo can fail, for example across filesystems. The fallback copies the cache to the
        // target and then deletes the cache.
        boolean renameStatus = cacheFile.renameTo(localFile);
        if (!renameStatus)
        {
            org.apache.commons.io.FileUtils.copyFile(cacheFile, localFile);
            FileUtils.deleteQuietly(cacheFile);
        }
    }

    /**
     * 校验本地的cache文件，目前总是返回false
     *
     * @param cacheFile
     * @return
     */
    private boolean checkCache(File cacheFile)
    {
        String cacheMD5 = Md5Util.fileMd5(cacheFile);
        if (StringUtils.isBlank(cacheMD5))
        {
            return false;
        }
        return false;
    }

    private void discardCache(File cacheFile)
    {

    }

    private void verifyFile(File cacheFile)
    {
        String errorFileMD5 = Md5Util.fileMd5(cacheFile);
        if (!TextUtils.isEmpty(errorFileMD5))
        {
        }
    }

    private void reportError(String code, String error)
    {
        if (request != null && downloadUrl != null)
        {
            String fileName = request.cacheKey;
            String type = request.getCategory();
            if (("song_mp3".equals(type) || "download_zrc".equals(type) || "download_zrcx".equals(type) || "download_mel".equals(type)
                    || "song_music".equals(type))
                    && !"song_mp3".equals(type) && !"download_zrc".equals(type)
                    && !"download_zrcx".equals(type) && !"download_mel".equals(type))
            {
                if ("song_music".equals(type))
                {
                }
            }
        }
    }

    private void reportStatus(boolean success, boolean hasTaken, boolean canceled, long takenTime, String errorInfo)
    {
    }

    /**
     * Receives the truncated percent and the denominator used for it, which on the unknown-length
     * path is the estimate rather than the real size.
     */
    protected abstract void onProgress(int progress, long fileLength);

    /**
     * 下载停止事件
     */
    protected abstract void onStopped();

    /**
     * 下载异常事件
     */
    protected abstract void onError(int errorCode, String msg);

    /*
    * @param localFile
    * @param existLocalFile
    */
    protected abstract void onLocalFile(File localFile, boolean existLocalFile);
}
