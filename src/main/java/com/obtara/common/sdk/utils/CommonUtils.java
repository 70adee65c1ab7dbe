/*
 * Collects static helpers for flag-gated logging, exception reporting to an optional
 * uncaught-exception handler, and posting or cancelling runnables on one lazily created
 * main-looper Handler. It also covers stream copying and Java serialization of objects to and from
 * files. The reading and object-file helpers close what they open in finally blocks through
 * closeQuietly, and return null or false on failure instead of throwing. The dp and UI-thread
 * methods only forward to UiUtils and ThreadUtils.
 */
package com.obtara.common.sdk.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jess.arms.utils.CLog;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.StreamCorruptedException;
import java.util.HashMap;

public class CommonUtils extends ObjectUtils {
    /**
     * False until setLogEnabled(true); it gates logIfEnabled only, while logWarning always logs.
     */
    private static boolean logEnabled;

    private static Handler mainHandler;

    /**
     * When set, reportException hands each reported throwable to it on the calling thread.
     */
    private static Thread.UncaughtExceptionHandler uncaughtHandler;

    static {
        new HashMap<>();
        new HashMap<>();
    }

    public static void setLogEnabled(boolean logget) {
        logEnabled = logget;
    }

    public static void logWarning(Object o, Object m) {
        CLog.w("AQuery", o + ":" + m);
    }

    public static void logIfEnabled(Object o, Object m) {
        if (logEnabled) {
            CLog.w("AQuery", o + ":\n" + m);
        }
    }

    public static boolean isMainThread() {
        return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
    }

    /**
     * Logs the full stack trace as a warning, then passes the throwable to uncaughtHandler if one
     * is set. Null input is ignored, and an Exception thrown while logging or by the handler is
     * printed rather than rethrown.
     */
    public static void reportException(Throwable t) {

        if (t == null) return;

        try {
            String msg = Log.getStackTraceString(t);
            logWarning("reporting", msg);
            if (uncaughtHandler != null) {
                uncaughtHandler.uncaughtException(Thread.currentThread(), t);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




    /**
     * Removes pending posts of this exact Runnable from the shared main handler; a runnable still
     * waiting in a view's queue from postToActivity is not there yet.
     */
    public static void cancelRunnable(Runnable run) {
        getMainHandler().removeCallbacks(run);
    }

    /**
     * Returns null for a null or missing file or when opening fails.
     */
    public static byte[] readFileBytes(File file) {
        if (file != null && file.exists()) {
            try {
                return readStreamBytes(new FileInputStream(file));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Created on first call and reused by every post and cancel helper, so all of them share one
     * main-looper queue.
     */
    public static Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public static void postToMainThread(final Runnable run) {
        getMainHandler().post(run);
    }

    /**
     * With a usable decor view, the runnable first goes through View.post, which holds it until
     * the view is attached, and is then reposted to the main handler. With a null activity, window
     * or decor view, it is posted to the main handler at once.
     */
    public static void postToActivity(Activity act, final Runnable run) {
        if (act == null || act.getWindow() == null || act.getWindow().getDecorView() == null) {
            postToMainThread(run);
        } else {

            act.getWindow().getDecorView().post(new Runnable() {

                @Override
                public void run() {
                    postToMainThread(run);
                }
            });
        }
    }

    public static void postToMainThreadDelayed(final Runnable run, long delay) {
        getMainHandler().postDelayed(run, delay);
    }

    /**
     * Copies in 4096-byte chunks until read returns -1 and closes neither stream; a 10000-byte
     * stream read in full chunks takes writes of 4096, 4096 and 1808 bytes.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[4096];
        int read = 0;
        while ((read = is.read(buffer)) != -1) {
            os.write(buffer, 0, read);
        }
    }

    /**
     * Reads the stream to its end and closes it in every case; an IOException is passed to
     * reportException and an OutOfMemoryError is printed, and both give null.
     */
    public static byte[] readStreamBytes(InputStream is) {
        ByteArrayOutputStream baos = null;
        try {
            baos = new ByteArrayOutputStream();
            copyStream(is, baos);
            byte[] data = baos.toByteArray();
            return data;
        } catch (IOException e) {
            reportException(e);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        } finally {
            CommonUtils.closeQuietly(is);
            CommonUtils.closeQuietly(baos);
        }
        return null;
    }

    /**
     * 序列化存储对象到本地
     */
    public static boolean writeObjectToFile(Object object, File file) {
        // Returns false for a null file or object or on any failure, including an object that is
        // not Serializable; a failed write deletes the file so no partial file stays behind.
        boolean result = false;
        if (file != null && object != null) {
            ObjectOutputStream objectOutputStream = null;
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(file);
                objectOutputStream = new ObjectOutputStream(outputStream);
                objectOutputStream.writeObject(object);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                file.delete();
                result = false;
            } finally {
                // The object stream is closed first so its buffered bytes are flushed into the
                // file stream before that one closes.
                CommonUtils.closeQuietly(objectOutputStream);
                CommonUtils.closeQuietly(outputStream);
            }

        }

        return result;
    }

    /**
     * 反序列化获取对象
     */
    public static Object readObjectFromFile(File file) {
        // Returns the stored object for the caller to cast, or null for a null or missing file and
        // for any failure, which is logged.
        Object result = null;
        if (file != null && file.exists()) {
            FileInputStream inStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                inStream = new FileInputStream(file);
                objectInputStream = new ObjectInputStream(inStream);
                result = objectInputStream.readObject();
            } catch (StreamCorruptedException localStreamCorruptedException) {
                localStreamCorruptedException.printStackTrace();
                CLog.e("AQUtility:", "StreamCorruptedException.");
            } catch (ClassNotFoundException localClassNotFoundException) {
                localClassNotFoundException.printStackTrace();
                CLog.e("AQUtility:", "ClassNotFoundException.");
            } catch (Exception e) {
                e.printStackTrace();
                CLog.e("AQUtility:", "Exception.");
            } finally {
                CommonUtils.closeQuietly(inStream);
                CommonUtils.closeQuietly(objectInputStream);
            }


        }
        return result;

    }

    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception e) {

            }
        }
    }

    public static int dipToPxInt(android.content.Context context, float dip) {
        return UiUtils.dpToPx(context, dip);
    }

    public static int dipToPxApp(float dip) {
        // Uses the application context from ArmsUtils instead of one supplied by the caller.
        return UiUtils.dpToPx(com.jess.arms.utils.ArmsUtils.getContext(), dip);
    }

    public static void runOnUiThread(Runnable run) {
        ThreadUtils.runOnUiThread(run);
    }

    public static void runOnMainThread(Runnable run) {
        ThreadUtils.runOnUiThread(run);
    }
}
