/*
 * Fetches one inclusive byte range of an HTTP resource into a new array whose length is the range
 * size. The three-argument overload uses a 2000 ms connect and read timeout. Each overload first
 * asks the Robust PatchProxy for a replacement result and runs its own body only when none is
 * supplied. A short read is logged rather than thrown, so callers can get a buffer whose tail was
 * never filled.
 */
package com.tortavio.songstudio.newplayer.datasource;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

public class Downloader {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "Downloader";

    /**
     * Uses the same value, 2000 ms, for both the connect timeout and the read timeout.
     */
    public static byte[] downRange(String strUrl, int start, int end) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strUrl, new Integer(start), new Integer(end)}, null, changeQuickRedirect, true, 4646, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, byte[].class);
        return proxy.isSupported ? (byte[]) proxy.result : downRange(strUrl, start, end, 2000);
    }

    public static byte[] downRange(String strUrl, int start, int end, int timeout) throws IOException {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{strUrl, new Integer(start), new Integer(end), new Integer(timeout)}, null, changeQuickRedirect, true, 4647, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, byte[].class);
        if (proxy.isSupported) {
            return (byte[]) proxy.result;
        }
        int downbytes = 0;
        URL url = new URL(strUrl);
        // The range is inclusive at both ends, so start=100 and end=199 give a 100-byte buffer.
        byte[] download_buffer = new byte[(end - start) + 1];
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
        // Asks for the same inclusive range, for example "bytes=100-199".
        conn.setRequestProperty("Range", String.format(Locale.getDefault(), "bytes=%d-%d", Integer.valueOf(0 + start), Integer.valueOf(end)));
        int code = conn.getResponseCode();
        // A 200 means the server ignored Range and is sending the body from byte 0. That is
        // accepted only when start is 0, where the first bytes still line up with the buffer.
        if (code != HttpURLConnection.HTTP_PARTIAL && (start != 0 || code != HttpURLConnection.HTTP_OK)) {
            conn.disconnect();
            throw new IOException("unexpected response " + code + " for range " + start + "-" + end);
        }
        while (true) {
            if (downbytes >= download_buffer.length) {
                break;
            }
            // read may return fewer bytes than requested, so the loop continues from downbytes
            // until the buffer is full or the stream ends.
            int downsize = conn.getInputStream().read(download_buffer, downbytes, download_buffer.length - downbytes);
            if (downsize != -1) {
                downbytes += downsize;
            } else {
                break;
            }
        }
        conn.disconnect();
        // If the stream ended early, the unfilled bytes stay zero and the buffer is still
        // returned; only the log records the shortfall.
        if (download_buffer.length != downbytes) {
            android.util.Log.e(TAG, "downbytes = " + downbytes + "/" + download_buffer.length);
        } else {
            android.util.Log.i(TAG, "downRange = " + downbytes + "/" + download_buffer.length + " pos = " + start + "-" + end);
        }
        return download_buffer;
    }
}
