/*
 * Provides three services: a main-looper Handler for running or delaying work on the UI thread, a
 * shared cached thread pool for background work, and helpers for reading bytes and serialized
 * objects from streams and files. The enabled flag gates only the two file readers; when it is off
 * they return null without touching the disk. All members are static and the class cannot be
 * instantiated.
 */
package com.obtara.common.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main-thread posting, a background pool, and the small stream helpers the background jobs use.
 */
public final class ThreadUtils {

    /**
     * Bound to the main looper, so anything posted runs on the main thread whichever thread posts
     * it.
     */
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * A cached pool creates threads as needed and reuses idle ones, with no cap on their number.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /** Whether the file readers may touch the disk (set once the emoji loader is ready). */
    private static volatile boolean enabled = true;

    private ThreadUtils() {
    }

    public static Handler getHandler() {
        return HANDLER;
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs now when already on the main thread, else posts it there. */
    public static void runOnUiThread(Runnable r) {
        // On the main thread r has run by the time this returns; from any other thread it runs
        // later.
        if (isMainThread()) {
            r.run();
        } else {
            HANDLER.post(r);
        }
    }

    public static void runOnMainThread(Runnable r) {
        runOnUiThread(r);
    }

    /**
     * Always queues, even on the main thread, so r runs after the current message finishes.
     */
    public static void post(Runnable r) {
        HANDLER.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void runDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void runOnUiThreadDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable r, long delayMillis) {
        HANDLER.postDelayed(r, delayMillis);
    }

    public static void removeCallbacks(Runnable r) {
        HANDLER.removeCallbacks(r);
    }

    /** Drops every runnable still waiting on the main handler. */
    public static void cancelAll() {
        // A null token removes everything on this shared handler, including work other callers
        // posted through getHandler.
        HANDLER.removeCallbacksAndMessages(null);
    }

    public static void execute(Runnable r) {
        EXECUTOR.execute(r);
    }

    public static void runInBackground(Runnable r) {
        EXECUTOR.execute(r);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException ignored) {
        }
    }

    public static byte[] toByteArray(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Reads until end of stream; the caller still owns in and must close it.
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    public static byte[] readBytes(File file) throws IOException {
        // A null result means reads are switched off, unlike the empty array returned for an empty
        // file.
        if (!enabled) {
            return null;
        }
        InputStream in = new FileInputStream(file);
        try {
            return toByteArray(in);
        } finally {
            closeQuietly(in);
        }
    }

    public static Object readObject(File file) throws IOException, ClassNotFoundException {
        // A missing file gives null here, while readBytes would throw FileNotFoundException.
        if (!enabled || !file.exists()) {
            return null;
        }
        ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
        try {
            return in.readObject();
        } finally {
            closeQuietly(in);
        }
    }

    public static void writeObject(Object obj, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // FileOutputStream replaces any existing contents of the file.
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        try {
            out.writeObject(obj);
        } finally {
            closeQuietly(out);
        }
    }
}
