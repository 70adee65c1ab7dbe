package com.tortavio.songstudio;

import android.content.Context;
import android.util.Log;

/**
 * Loads the engine once per process and gives it the application context and the temporary
 * directory its AI modules work in. Where the native library can't be loaded, the engine's
 * native methods are served by its Java stand-in (stubs/.../NativeEngine).
 */
public class SongstudioInitor {
    private static final String TAG = "SongstudioInitor";
    private static volatile SongstudioInitor instance;
    private static volatile boolean libraryTried;
    private static boolean libraryLoaded;
    private static Context context;

    private boolean loaded;

    private SongstudioInitor(Context context) {
        SongstudioInitor.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static SongstudioInitor getInstance(Context context) {
        if (instance == null) {
            synchronized (SongstudioInitor.class) {
                if (instance == null) {
                    instance = new SongstudioInitor(context);
                }
            }
        }
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /** Loads libsongstudio the first time; later calls return at once. */
    public static synchronized boolean loadSongstudioLibrary() {
        if (!libraryTried) {
            libraryTried = true;
            try {
                System.loadLibrary("songstudio");
                libraryLoaded = true;
            } catch (UnsatisfiedLinkError e) {
                Log.w(TAG, "libsongstudio not available, the Java stand-in serves the engine");
            }
        }
        return libraryLoaded;
    }

    /** Loads the engine and hands it the context and the AI temporary directory. */
    public synchronized void startLoad(String tmpAiDir) {
        loadSongstudioLibrary();
        Songstudio.getInstance().initWithContext(context);
        if (tmpAiDir != null) {
            Songstudio.getInstance().setTmpPathForAI(tmpAiDir);
        }
        loaded = true;
    }

    /** Makes sure the engine was loaded before a recording uses it. */
    public void check() {
        if (!loaded) {
            startLoad(null);
        }
    }
}
