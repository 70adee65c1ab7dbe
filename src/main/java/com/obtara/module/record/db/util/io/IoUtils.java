/*
 * Static helpers for reading a whole character stream into one string and for closing Closeable
 * objects. Each method first calls PatchProxy with the shared changeQuickRedirect field, and when
 * the returned result reports isSupported, that result is returned instead of running the body.
 * closeQuietly goes through closeAndMaybeThrow with throwing turned off, so both close paths share
 * the same null check and logging.
 */
package com.obtara.module.record.db.util.io;

import com.jess.arms.utils.CLog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String readAll(BufferedReader reader) throws IOException {
        PatchProxyResult result = PatchProxy.proxy(
                new Object[]{reader},
                null,
                changeQuickRedirect,
                true,
                25186,
                new Class[]{BufferedReader.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Every line gets a newline appended, including the last, because readLine strips line
        // terminators. Input "a\r\nb" becomes "a\nb\n" before trimming. An empty reader leaves the
        // builder empty, so the result is an empty string.
        StringBuilder sb = new StringBuilder();
        for (String line; (line = reader.readLine()) != null; ) {
            sb.append(line).append("\n");
        }
        // drop the trailing newline
        if (sb.length() > 0) {
            sb.setLength(sb.length() - 1);
        }
        return sb.toString();
    }
    public static void closeAndMaybeThrow(Closeable closeable, boolean shouldThrow) throws IOException {
         if (PatchProxy.proxy(
                new Object[]{closeable, new Byte (shouldThrow ? (byte) 1 : (byte) 0)},
                null,
                changeQuickRedirect,
                true,
                25193,
                new Class[]{Closeable.class, boolean.class},
                void.class).isSupported) {
            return;
        }
        // A null closeable is ignored, so callers can pass a resource that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException e) {
            // With shouldThrow false, a close failure is only logged and the method returns
            // normally.
            if (shouldThrow) {
                throw e;
            }
            CLog.e("IOException thrown while closing Closeable.", e.getMessage());
        }
    }
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.proxy(
                new Object[]{closeable},
                null,
                changeQuickRedirect,
                true,
                25194,
                new Class[]{Closeable.class},
                void.class).isSupported) {
            return;
        }
        try {
            // Passing false means closeAndMaybeThrow logs a close failure instead of rethrowing
            // it.
            closeAndMaybeThrow(closeable, false);
        } catch (IOException impossible) {
            CLog.e("IOException thrown while closing Closeable.", impossible.getMessage());
        }
    }
}
